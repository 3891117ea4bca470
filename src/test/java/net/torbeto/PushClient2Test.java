/*
 * Posts a JSON map through PushClient2 to a LocalServer whose first answer is a 503 and whose
 * later answers are 200. The callback's result and the server's request count show that the
 * failure was retried once and that only the successful body reached onSuccess.
 */
package net.torbeto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.LocalServer;

/** The push server's requests as PushClient2 posts them, with its retry on a failed answer. */
@RunWith(RobolectricTestRunner.class)
public class PushClient2Test {

    private LocalServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void aFailedAnswerIsAskedAgainAndTheNextAnswerReachesTheCallback() throws Exception {
        // The handler decides by how many requests the server has recorded: with one recorded, the
        // 503 goes out; from the second on, the 200 body does.
        server = LocalServer.start(request -> server.requests().size() == 1
                ? LocalServer.reply(503, "{\"msg\":\"busy\"}")
                : LocalServer.reply(200, "{\"code\":0}"));
        final AtomicReference<String> outcome = new AtomicReference<>();
        // A count of one is enough because exactly one of the two callbacks should fire; the
        // reference carries its result back to the test thread.
        final CountDownLatch done = new CountDownLatch(1);
        new PushClient2().postJson(server.url("/push/bind"), Collections.singletonMap("token", "t1"),
                new PushClient2.Callback2<String>() {
                    @Override
                    public void onSuccess(String data) {
                        outcome.set(data);
                        done.countDown();
                    }

                    @Override
                    public void onFailure(String err) {
                        // The failed prefix puts the error text into the equality assertion's
                        // message if this path runs.
                        outcome.set("failed: " + err);
                        done.countDown();
                    }
                });

        assertTrue(done.await(10, TimeUnit.SECONDS));
        assertEquals("{\"code\":0}", outcome.get());
        assertEquals(2, server.requests().size());
    }
}
