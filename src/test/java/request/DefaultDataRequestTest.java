package request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import cpu.CpuData;
import okhttp3.OkHttpClient;
import tv.yixia.component.third.net.okhttp.INetModule;
import tv.yixia.component.third.net.okhttp.NetModuleConfig;
import tv.yixia.component.third.net.okhttp.dns.DNSPointer;

/** A feed page's paged request against a server of its own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DefaultDataRequestTest {

    private HttpServer server;
    private String base;
    private volatile int status = 200;
    private final BlockingQueue<String> sentPages = new ArrayBlockingQueue<>(10);
    private final BlockingQueue<String> handed = new ArrayBlockingQueue<>(10);
    /** What the page's parser makes of an answer: 1 when it gave cards. */
    private volatile int parsed = 1;

    private final DataRequestCallback page = new DataRequestCallback() {
        @Override public String getRequestUri() { return base + "/feed"; }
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
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int read;
            while ((read = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, read);
            }
            try {
                sentPages.add(new JSONObject(new String(buffer.toByteArray(), StandardCharsets.UTF_8))
                        .getJSONObject("params").getString("page"));
            } catch (Exception e) {
                sentPages.add("?");
            }
            byte[] bytes = "{\"data\":[1]}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        final OkHttpClient client = new OkHttpClient();
        new NetModuleConfig.Builder(RuntimeEnvironment.getApplication(), new INetModule() {
            @Override public String API_DOMAIN() { return "127.0.0.1"; }
            @Override public int provideIdentity() { return Identity_Bb; }
            @Override public OkHttpClient findSuitableOkHttpClient(int identity) { return client; }
            @Override public boolean encryption(String url) { return false; }
            @Override public boolean contentTypeNotJson(String host) { return false; }
            @Override public Context getApplicationContext() { return RuntimeEnvironment.getApplication(); }
            @Override public List<DNSPointer> queryDNSListByDomain(String domain) { return null; }
        }).build().executeInit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String next(BlockingQueue<String> queue) throws InterruptedException {
        return queue.poll(10, TimeUnit.SECONDS);
    }

    /** Waits until the request has handed its answer on and is done. */
    private static void awaitDone(DataRequest request) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (request.getRequestState() != DataRequest.REQUEST_STATE_DONE && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
    }

    @Test
    public void pagesAdvanceOnDataAndARefreshStartsAgainAtPageOne() throws Exception {
        DefaultDataRequest request = new DefaultDataRequest(page);

        request.request();
        assertEquals("1", next(sentPages));
        assertEquals("{\"data\":[1]}", next(handed));
        awaitDone(request);
        assertEquals(2, request.getPageIndex());

        // An answer the page can't use leaves the page where it was.
        parsed = 0;
        request.request();
        assertEquals("2", next(sentPages));
        next(handed);
        awaitDone(request);
        assertEquals(2, request.getPage());

        parsed = 1;
        request.setRequestType(DataRequest.REQUEST_TYPE_REFRESH);
        request.request();
        assertEquals("1", next(sentPages));
        next(handed);
        awaitDone(request);
        assertEquals(2, request.getPage());
    }

    @Test
    public void aFailedRequestHandsNullOnWithItsError() throws Exception {
        status = 500;
        parsed = 0;
        DefaultDataRequest request = new DefaultDataRequest(page);

        request.request();
        assertEquals("<failed>", next(handed));
        awaitDone(request);
        assertNotNull(request.getNetException());
        assertNull(request.getResponseString());
        assertEquals(1, request.getPage());
    }
}
