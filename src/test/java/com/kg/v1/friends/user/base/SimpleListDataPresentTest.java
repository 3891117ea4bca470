/*
 * Drives SimpleListDataPresent against a local server and records what it tells the screen. setUp
 * maps /page to 200 "cats", /broken to 500, /empty to an empty body and any other path to "down".
 * Each test builds a present whose ListRequest targets one of those URLs, sends userId u7 and
 * upper-cases the body, then calls loadData and waits for the screen's "end". The last test resets
 * the present straight after loadData and checks that nothing reaches the screen.
 */
package com.kg.v1.friends.user.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.annotation.NonNull;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import testsupport.LocalServer;
import tv.yixia.component.third.net.model.NetResponse;

/** A screen's data loaded through the present from an HTTP server of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class SimpleListDataPresentTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The status is 500 only for /broken; its body "down" is never read as data, since the
        // test expects an error.
        server = LocalServer.start(request -> LocalServer.reply(request.path.equals("/broken") ? 500 : 200,
                request.path.equals("/page") ? "cats" : request.path.equals("/empty") ? "" : "down")).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Records what the screen is told, in order. */
    private static class Screen implements SimpleListDataPresent.SimpleListView<String> {
        /**
         * Synchronized so the waiting test thread and the thread delivering callbacks can share
         * the list.
         */
        final List<String> told = Collections.synchronizedList(new ArrayList<String>());

        @Override
        public void onLoadDataSucc(@NonNull String data) {
            told.add("data " + data);
        }

        @Override
        public void onLoadDataErr(@NonNull String desc) {
            told.add("error");
        }

        @Override
        public void onRefreshEnd() {
            told.add("end");
        }
    }

    /**
     * Builds a present for one URL; each call to createRequest yields a fresh request with the
     * same URL, params and parsing.
     */
    private static SimpleListDataPresent<String> present(final String url, Screen screen) {
        return new SimpleListDataPresent<String>(RuntimeEnvironment.getApplication(), screen) {
            @Override
            protected ListRequest createRequest() {
                return new ListRequest() {
                    @NonNull
                    @Override
                    public String getUrl() {
                        return url;
                    }

                    @NonNull
                    @Override
                    public Map<String, Object> getParams() {
                        return Collections.<String, Object>singletonMap("userId", "u7");
                    }

                    @Override
                    public Object parseResponse(NetResponse<String> response) {
                        // A missing response or an empty body parses to null, which the /empty
                        // case expects to be reported as an error.
                        String body = response == null ? null : response.getBody();
                        // For example, "cats" becomes "CATS", matching the expected "data CATS".
                        return body == null || body.isEmpty() ? null : body.toUpperCase();
                    }
                };
            }
        };
    }

    private static void await(Screen screen) throws InterruptedException {
        // "end" is expected last after both success and error, so waiting for it means the load
        // has finished.
        LocalServer.awaitMain(() -> screen.told.contains("end"));
    }

    @Test
    public void theParsedAnswerReachesTheScreenAndTheRequestCarriesTheParams() throws Exception {
        Screen screen = new Screen();
        present(server.url("/page"), screen).loadData();
        await(screen);

        assertEquals("[data CATS, end]", screen.told.toString());
        // The request body is JSON whose "params" object carries the map from getParams.
        assertEquals("u7", new JSONObject(server.last().body).getJSONObject("params").getString("userId"));
    }

    @Test
    public void aServerErrorOrAnAnswerWithNothingInItIsAnError() throws Exception {
        Screen failed = new Screen();
        present(server.url("/broken"), failed).loadData();
        await(failed);
        // A 500 answer is reported as an error followed by the end of the refresh.
        assertEquals("[error, end]", failed.told.toString());

        Screen empty = new Screen();
        present(server.url("/empty"), empty).loadData();
        await(empty);
        // A 200 answer with an empty body also ends as an error, because parseResponse returns
        // null for it.
        assertEquals("[error, end]", empty.told.toString());
    }

    @Test
    public void aResetLoadIsNotHandedOn() throws Exception {
        Screen screen = new Screen();
        SimpleListDataPresent<String> present = present(server.url("/page"), screen);
        present.loadData();
        // Reset runs before the server can answer, so the later reply must not be handed to the
        // screen.
        present.reset();
        // Nothing signals that no callback will come, so the test pumps the main looper for a
        // fixed second and then checks that the screen heard nothing, not even "end".
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(screen.told.isEmpty());
    }
}
