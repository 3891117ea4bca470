/*
 * Runs DefaultDataRequest against a LocalServer and checks the page number it sends and the one it
 * keeps. The page callback supplies the URL and parameters, records what dealWithData receives,
 * and returns parsed as the parse result. The next page is kept only when that result is 1 and the
 * answer came through. A refresh sends page 1 again, and a server error hands null on while the
 * error is kept.
 */
package request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import cpu.CpuData;
import testsupport.LocalServer;

/** A feed page's paged request against a server of its own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DefaultDataRequestTest {

    private LocalServer server;
    /**
     * Volatile because the server's thread reads it when it answers.
     */
    private volatile int status = 200;
    /**
     * dealWithData puts every answer here, with null recorded as <failed>, so the test can wait
     * for it across threads.
     */
    private final BlockingQueue<String> handed = new ArrayBlockingQueue<>(10);
    /** What the page's parser makes of an answer: 1 when it gave cards. */
    private volatile int parsed = 1;

    private final DataRequestCallback page = new DataRequestCallback() {
        @Override public String getRequestUri() { return server.url("/feed"); }
        @Override public String getRequestCid() { return "1"; }
        @Override public Map<String, Object> getRequestParams() {
            Map<String, Object> params = new HashMap<>();
            params.put("cateId", 1);
            return params;
        }
        @Override public int dealWithData(String data) {
            handed.add(data == null ? "<failed>" : data);
            return parsed;
        }
        @Override public int dealWithDataForCpu(CpuData data) { return 0; }
    };

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(status, "{\"data\":[1]}")).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Waits until the request has handed its answer on and is done; gives what it handed on. */
    private String answered(DataRequest request) throws Exception {
        String data = handed.poll(10, TimeUnit.SECONDS);
        // Waiting for the done state as well means the next request() starts from a finished
        // request, not one still in progress.
        LocalServer.awaitMain(() -> request.getRequestState() == DataRequest.REQUEST_STATE_DONE);
        return data;
    }

    private String sentPage() throws Exception {
        // Reads params.page from the JSON body of the last request the server received.
        return new JSONObject(server.last().body).getJSONObject("params").getString("page");
    }

    @Test
    public void pagesAdvanceOnDataAndARefreshStartsAgainAtPageOne() throws Exception {
        DefaultDataRequest request = new DefaultDataRequest(page);

        request.request();
        assertEquals("{\"data\":[1]}", answered(request));
        assertEquals("1", sentPage());
        // The first answer gave cards (parsed 1), so the next page is 2.
        assertEquals(2, request.getPageIndex());

        // An answer the page can't use leaves the page where it was.
        parsed = 0;
        request.request();
        answered(request);
        assertEquals("2", sentPage());
        assertEquals(2, request.getPage());

        parsed = 1;
        // A refresh resets the page: page 1 goes out, and since parsed is 1 the next page is 2
        // again.
        request.setRequestType(DataRequest.REQUEST_TYPE_REFRESH);
        request.request();
        answered(request);
        assertEquals("1", sentPage());
        assertEquals(2, request.getPage());
    }

    @Test
    public void aFailedRequestHandsNullOnWithItsError() throws Exception {
        status = 500;
        parsed = 0;
        DefaultDataRequest request = new DefaultDataRequest(page);

        request.request();
        assertEquals("<failed>", answered(request));
        assertNotNull(request.getNetException());
        assertNull(request.getResponseString());
        // The failure leaves the page at its starting value, 1.
        assertEquals(1, request.getPage());
    }
}
