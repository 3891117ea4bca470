package report;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import eventreport.EventReportConfig;
import tracking.DeliverHandler;

/**
 * The app's own event pipeline. Events are JSON objects with their "eventId" and the delivery's
 * common values; they wait in memory (at most maxCacheSize characters, the oldest dropped first)
 * and go up in batches of batchSize: when a batch is full, every uploadInterval seconds, and at
 * once for events of type 1. A batch the delivery refuses is tried retryCount times in all, then
 * put back to wait for the next round.
 */
public class EventReporter {

    /** Type of events that are uploaded at once. */
    public static final int TYPE_IMMEDIATE = 1;

    private static final Object LOCK = new Object();
    private static final Deque<String> pending = new ArrayDeque<>();
    private static long pendingSize;
    private static EventReportConfig config;
    private static ScheduledExecutorService executor;
    private static final EventReporter INSTANCE = new EventReporter();

    /** For callers that report through an instance; every method is static. */
    public static EventReporter getInstance() {
        return INSTANCE;
    }

    public static void init(EventReportConfig reportConfig) {
        synchronized (LOCK) {
            config = reportConfig;
            if (executor == null && reportConfig != null && reportConfig.enabled) {
                executor = Executors.newSingleThreadScheduledExecutor();
                executor.scheduleWithFixedDelay(new Runnable() {
                    @Override
                    public void run() {
                        uploadAll();
                    }
                }, reportConfig.uploadInterval, reportConfig.uploadInterval, TimeUnit.SECONDS);
            }
        }
    }

    /** The delivery's common values of an event with this id (empty before init). */
    public static Map<String, String> getEventParams(String eventId) {
        DeliverHandler delivery = config == null ? null : config.delivery;
        if (delivery == null) {
            return Collections.emptyMap();
        }
        Map<String, String> params = delivery.buildCommonParams(eventId);
        return params == null ? Collections.<String, String>emptyMap() : new HashMap<>(params);
    }

    public static void report(JSONObject event) {
        report(0, event);
    }

    public static void report(int type, JSONObject event) {
        if (event == null) {
            return;
        }
        EventReportConfig c = config;
        if (c == null || !c.enabled) {
            return;
        }
        try {
            for (Map.Entry<String, String> e : getEventParams(event.optString("eventId")).entrySet()) {
                if (!event.has(e.getKey())) {
                    event.put(e.getKey(), e.getValue());
                }
            }
        } catch (JSONException ignored) {
            // the event goes up without the common values
        }
        boolean full;
        synchronized (LOCK) {
            String text = event.toString();
            pending.addLast(text);
            pendingSize += text.length();
            while (pendingSize > c.maxCacheSize && pending.size() > 1) {
                pendingSize -= pending.removeFirst().length();
            }
            full = pending.size() >= c.batchSize;
        }
        if (type == TYPE_IMMEDIATE || full) {
            scheduleUpload();
        }
    }

    public static void report(String eventId, Map<String, String> params) {
        reportWithType(0, eventId, params);
    }

    public static void onEvent(String eventId, Map<String, String> params) {
        report(eventId, params);
    }

    public static void reportWithType(int type, String eventId, Map<String, String> params) {
        JSONObject event = new JSONObject();
        try {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    if (e.getKey() != null) {
                        event.put(e.getKey(), e.getValue());
                    }
                }
            }
            event.put("eventId", eventId);
        } catch (JSONException e) {
            return;
        }
        report(type, event);
    }

    private static void scheduleUpload() {
        ScheduledExecutorService ex;
        synchronized (LOCK) {
            ex = executor;
        }
        if (ex != null) {
            ex.execute(new Runnable() {
                @Override
                public void run() {
                    uploadAll();
                }
            });
        }
    }

    /** Uploads what waits, batch by batch, and stops at the first batch that can't go up. */
    static void uploadAll() {
        EventReportConfig c = config;
        if (c == null || c.delivery == null) {
            return;
        }
        while (true) {
            JSONArray batch = new JSONArray();
            synchronized (LOCK) {
                while (batch.length() < c.batchSize && !pending.isEmpty()) {
                    String text = pending.removeFirst();
                    pendingSize -= text.length();
                    try {
                        batch.put(new JSONObject(text));
                    } catch (JSONException ignored) {
                        // not an object any more: dropped
                    }
                }
            }
            if (batch.length() == 0) {
                break;
            }
            boolean sent = false;
            for (int i = 0; i < c.retryCount && !sent; i++) {
                try {
                    sent = c.delivery.uploadEvents(batch);
                } catch (RuntimeException e) {
                    sent = false;
                }
            }
            if (!sent) {
                synchronized (LOCK) {
                    for (int i = batch.length() - 1; i >= 0; i--) {
                        String text = batch.optJSONObject(i).toString();
                        pending.addFirst(text);
                        pendingSize += text.length();
                    }
                }
                break;
            }
        }
        c.delivery.flush();
    }
}
