/*
 * Exercises the NetGo request builder end to end against a local HTTP server that answers from the
 * answers map by path, giving a 500 "missing" for unknown paths. The tests cover an async JSON
 * post parsed into a bean, a form post, failure codes for server errors and unparseable bodies,
 * cancelling by tag, and a synchronous execute. Async results are awaited on the main thread with
 * LocalServer.awaitMain, and what the server actually received is read back through server.last().
 */
package tv.yixia.component.third.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import testsupport.LocalServer;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.HttpConstants;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.okhttp.ServerErrorException;

/** The net layer against an HTTP server of its own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetGoTest {

    private LocalServer server;
    private String base;

    /** The answers the server gives, by path. */
    private final Map<String, String> answers = new HashMap<>();

    /**
     * Target of the JavaBeanCallback parse; its field names match the keys code and data in the
     * canned JSON.
     */
    public static class Bean {
        String code;
        List<String> data;
    }

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> {
            // The three-second delay on /slow keeps that request in flight long enough for the
            // cancel test to cancel it.
            if (request.path.equals("/slow")) {
                Thread.sleep(3000);
            }
            String answer = answers.get(request.path);
            // A path with no entry becomes a 500, which the error test relies on for /nothing.
            return LocalServer.reply(answer == null ? 500 : 200, answer == null ? "missing" : answer);
        }).serveAppNet();
        // Base URL with an empty path; each test appends its own path.
        base = server.url("");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postSendsCommonAndParamsAsJsonAndParsesTheAnswerIntoTheBean() throws Exception {
        answers.put("/list", "{\"code\":\"0\",\"data\":[\"a\",\"b\"]}");
        final AtomicReference<Object> result = new AtomicReference<>();
        // With requestType 0 the body the server sees is expected to be JSON holding a params
        // object and a common object.
        NetGo.<String>post(base + "/list").requestType(0).tag("t").addParams("page", "2")
                .enqueue(new JavaBeanCallback<Bean>() {
                    @Override
                    public void onSuccess(NetResponse<Bean> response) {
                        // Success is expected to be delivered on the main looper.
                        assertTrue(Looper.myLooper() == Looper.getMainLooper());
                        result.set(response.getBody());
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        result.set(exception);
                    }
                });
        // Waits until either callback stored something; a stored failure would make the cast below
        // throw.
        LocalServer.awaitMain(() -> result.get() != null);
        Bean bean = (Bean) result.get();
        assertEquals("0", bean.code);
        assertEquals("b", bean.data.get(1));
        // The body wraps the addParams values under params and adds a common block that carries
        // _t.
        JSONObject sent = new JSONObject(server.last().body);
        assertEquals("2", sent.getJSONObject("params").getString("page"));
        assertNotNull(sent.getJSONObject("common").getString("_t"));
        assertEquals("application/json; charset=utf-8", server.last().headers.getFirst("Content-Type"));
    }

    @Test
    public void formPostOfAnOutsideHostCarriesOnlyItsOwnParams() throws Exception {
        answers.put("/form", "ok");
        final AtomicReference<String> result = new AtomicReference<>();
        // requestType 1 with a form content type sends only the added parameter, so the body is
        // exactly a=1 with no common block.
        NetGo.post(base + "/form").requestType(1).submitType("application/x-www-form-urlencoded")
                .addParams("a", "1").enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        result.set(response.getBody());
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        result.set("failed " + exception);
                    }
                });
        LocalServer.awaitMain(() -> result.get() != null);
        assertEquals("ok", result.get());
        assertEquals("a=1", server.last().body);
    }

    @Test
    public void serverErrorsAndBadJsonFailWithTheirCodes() throws Exception {
        final AtomicReference<NetException> serverError = new AtomicReference<>();
        NetGo.post(base + "/nothing").enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
            }

            @Override
            public void onFailure(NetException exception) {
                serverError.set(exception);
            }
        });
        LocalServer.awaitMain(() -> serverError.get() != null);
        // A 500 reply maps to ERROR_SERVER, keeps the HTTP status and wraps a ServerErrorException
        // as the cause.
        assertEquals(HttpConstants.ERROR_SERVER, serverError.get().getErrorCode());
        assertEquals(500, serverError.get().getStatusCode());
        assertTrue(serverError.get().getCause() instanceof ServerErrorException);

        // A 200 whose body is not JSON fails the bean parse and is reported as ERROR_PARSE.
        answers.put("/bad", "not json");
        final AtomicReference<NetException> parseError = new AtomicReference<>();
        NetGo.post(base + "/bad").enqueue(new JavaBeanCallback<Bean>() {
            @Override
            public void onSuccess(NetResponse<Bean> response) {
            }

            @Override
            public void onFailure(NetException exception) {
                parseError.set(exception);
            }
        });
        LocalServer.awaitMain(() -> parseError.get() != null);
        assertEquals(HttpConstants.ERROR_PARSE, parseError.get().getErrorCode());
    }

    @Test
    public void cancelStopsTheCallsOfTheTag() throws Exception {
        answers.put("/slow", "late");
        final AtomicReference<Object> result = new AtomicReference<>();
        NetGo.post(base + "/slow").tag("stop-me").requestType(0).enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                result.set(response.getBody());
            }

            @Override
            public void onFailure(NetException exception) {
                result.set(exception);
            }
        });
        // Gives the request time to reach the server, which then sleeps three seconds, before
        // cancelling.
        Thread.sleep(300);
        // Cancels the calls tagged stop-me; the callback is then expected to get ERROR_CANCELED
        // instead of the late answer.
        NetGo.cancel("stop-me", 0);
        LocalServer.awaitMain(() -> result.get() != null);
        assertEquals(HttpConstants.ERROR_CANCELED, ((NetException) result.get()).getErrorCode());
    }

    @Test
    public void executeReturnsTheRawAnswer() throws Exception {
        answers.put("/sync", "done");
        // execute blocks and returns the raw response, which try-with-resources closes.
        try (tv.yixia.component.third.net.model.RawResponse raw =
                     NetGo.post(base + "/sync").requestType(4).setParams(new JSONObject("{\"x\":1}")).execute()) {
            assertTrue(raw.isSuccessful());
            assertEquals("done", raw.getStringContent());
        }
        // With requestType 4 the JSON given to setParams is sent as the whole body, unwrapped.
        assertEquals("{\"x\":1}", server.last().body);
    }
}
