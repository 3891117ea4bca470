/*
 * Page timing stores each start time under the page name in one shared map, so a second start of
 * the same name replaces the first. An end with no matching start logs nothing, and an end while
 * disabled still clears the stored start.
 */
package statistics;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's statistics SDK, which this build can't link. It keeps the SDK's calls
 * working: while enabled, each event and each page visit (with its duration) is written to the log
 * under the tag "StatisticsUploader"; nothing is sent anywhere.
 */
public class StatisticsUploader {

    private static final String TAG = "StatisticsUploader";

    private static volatile boolean enabled = true;
    private static volatile boolean debug;
    private static final Map<String, Long> pageStarts = new HashMap<>();

    public static void init(Context context) {
    }

    public static void init(Context context, String appKey, String channel, String deviceId, boolean debugMode) {
        debug = debugMode;
    }

    public static void setEnabled(Context context, boolean on) {
        enabled = on;
    }

    public static void setDebug(Context context, boolean on) {
        debug = on;
    }

    public static void upload(Context context, String event) {
        uploadWithParams(context, event, null);
    }

    public static void upload(Context context, String event, Map<String, String> params, int value) {
        if (enabled) {
            Log.i(TAG, event + " " + params + " value=" + value);
        }
    }

    public static void uploadWithParams(Context context, String event, Map<String, String> params) {
        if (enabled) {
            Log.i(TAG, event + " " + (params == null ? "{}" : params));
        }
    }

    public static void onResume(Activity activity) {
        onPageStart(activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        onPageEnd(activity.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        synchronized (pageStarts) {
            pageStarts.put(page, System.currentTimeMillis());
        }
    }

    public static void onPageEnd(String page) {
        Long start;
        synchronized (pageStarts) {
            start = pageStarts.remove(page);
        }
        if (enabled && start != null) {
            Log.i(TAG, "page " + page + " " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    public static void onPageResume(String page) {
        onPageStart(page);
    }

    public static void onPagePause(String page) {
        onPageEnd(page);
    }

    public static void start(String page) {
        onPageStart(page);
    }

    public static void stop(String page) {
        onPageEnd(page);
    }

    public static void pageStart(String page) {
        onPageStart(page);
    }

    public static void pageEnd(String page) {
        onPageEnd(page);
    }
}
