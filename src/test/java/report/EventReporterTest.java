/*
 * Starts EventReporter with a scripted DeliverHandler and checks how uploads are batched and
 * retried. With a batch size of 2, the second report sends a and b together. Both attempts are
 * refused, the reporter calls flush, and the batch is kept. An immediate event then sends the kept
 * batch first, followed by its own batch holding c.
 */
package report;

import android.app.Application;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import eventreport.EventReportConfig;
import tracking.DeliverHandler;

@RunWith(RobolectricTestRunner.class)
// A plain Application: the program's own start (PlayerApplication) would already have set this part up.
@Config(application = Application.class)
public class EventReporterTest {

    /** Answers uploads from a script and records each batch it was given. */
    private static class ScriptedDelivery implements DeliverHandler {
        /**
         * Answers are taken in order, one per upload attempt.
         */
        final Deque<Boolean> answers = new ArrayDeque<>();
        /**
         * The test reads this list while the reporter may still be adding to it.
         */
        final List<String> batches = Collections.synchronizedList(new ArrayList<String>());
        /**
         * Volatile because the test replaces the latch between the two phases, and the reporter's
         * flush must count down the new one.
         */
        volatile CountDownLatch flushed = new CountDownLatch(1);

        @Override
        public Map<String, String> buildCommonParams(String eventId) {
            return Collections.singletonMap("_t", "7");
        }

        @Override
        public boolean uploadEvents(JSONArray events) {
            StringBuilder ids = new StringBuilder();
            for (int i = 0; i < events.length(); i++) {
                // Each event adds its id and its _t value, so a7b7 means a and b each carried the
                // common parameter from buildCommonParams.
                ids.append(events.optJSONObject(i).optString("eventId"))
                        .append(events.optJSONObject(i).optString("_t"));
            }
            batches.add(ids.toString());
            // poll gives null on an empty queue, so any upload beyond the script counts as
            // refused.
            Boolean answer = answers.poll();
            return answer != null && answer;
        }

        @Override
        public void flush() {
            flushed.countDown();
        }
    }

    @Test
    public void fullBatchGoesUpRefusedBatchIsKeptAndSentWithTheNextImmediateEvent() throws Exception {
        ScriptedDelivery delivery = new ScriptedDelivery();
        delivery.answers.add(false);
        delivery.answers.add(false);
        delivery.answers.add(true);
        delivery.answers.add(true);
        EventReporter.init(new EventReportConfig.Builder(RuntimeEnvironment.getApplication())
                .setBatchSize(2).setRetryCount(2).setUploadInterval(3600)
                .setMaxCacheSize(1024 * 1024L).setDelivery(delivery).build());

        EventReporter.report("a", Collections.singletonMap("k", "v"));
        EventReporter.report("b", Collections.<String, String>emptyMap());
        assertTrue(delivery.flushed.await(5, TimeUnit.SECONDS));
        // tried twice (retryCount 2), refused both times
        assertEquals(2, delivery.batches.size());
        assertEquals("a7b7", delivery.batches.get(0));

        delivery.flushed = new CountDownLatch(1);
        // The two remaining true answers go to the resend of a7b7 and then to c7, in that order.
        EventReporter.reportWithType(EventReporter.TYPE_IMMEDIATE, "c", null);
        assertTrue(delivery.flushed.await(5, TimeUnit.SECONDS));
        assertEquals(4, delivery.batches.size());
        assertEquals("a7b7", delivery.batches.get(2));
        assertEquals("c7", delivery.batches.get(3));
    }
}
