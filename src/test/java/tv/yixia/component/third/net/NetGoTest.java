package tv.yixia.component.third.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.HttpConstants;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.okhttp.INetModule;
import tv.yixia.component.third.net.okhttp.NetModuleConfig;
import tv.yixia.component.third.net.okhttp.ServerErrorException;
import tv.yixia.component.third.net.okhttp.dns.DNSPointer;

/** The net layer against an HTTP server of its own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class NetGoTest {

    private HttpServer server;
    private String base;
    private final AtomicReference<String> lastBody = new AtomicReference<>();
    private final AtomicReference<String> lastContentType = new AtomicReference<>();

    /** The answers the server gives, by path. */
    private final Map<String, String> answers = new HashMap<>();

    public static class Bean {
        String code;
        List<String> data;
    }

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
            lastBody.set(new String(buffer.toByteArray(), StandardCharsets.UTF_8));
            lastContentType.set(exchange.getRequestHeaders().getFirst("Content-Type"));
            String path = exchange.getRequestURI().getPath();
            if (path.equals("/slow")) {
                try {
                    Thread.sleep(3000);
                } catch (InterruptedException ignored) {
                    // answer at once
                }
            }
            String answer = answers.get(path);
            byte[] bytes = (answer == null ? "missing" : answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(answer == null ? 500 : 200, bytes.length);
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

    /** Runs the main looper until the callback has been called. */
    private static void awaitMain(AtomicReference<?> result) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void postSendsCommonAndParamsAsJsonAndParsesTheAnswerIntoTheBean() throws Exception {
        answers.put("/list", "{\"code\":\"0\",\"data\":[\"a\",\"b\"]}");
        final AtomicReference<Object> result = new AtomicReference<>();
        NetGo.<String>post(base + "/list").requestType(0).tag("t").addParams("page", "2")
                .enqueue(new JavaBeanCallback<Bean>() {
                    @Override
                    public void onSuccess(NetResponse<Bean> response) {
                        assertTrue(Looper.myLooper() == Looper.getMainLooper());
                        result.set(response.getBody());
                    }

                    @Override
                    public void onFailure(NetException exception) {
                        result.set(exception);
                    }
                });
        awaitMain(result);
        Bean bean = (Bean) result.get();
        assertEquals("0", bean.code);
        assertEquals("b", bean.data.get(1));
        JSONObject sent = new JSONObject(lastBody.get());
        assertEquals("2", sent.getJSONObject("params").getString("page"));
        assertNotNull(sent.getJSONObject("common").getString("_t"));
        assertEquals("application/json; charset=utf-8", lastContentType.get());
    }

    @Test
    public void formPostOfAnOutsideHostCarriesOnlyItsOwnParams() throws Exception {
        answers.put("/form", "ok");
        final AtomicReference<String> result = new AtomicReference<>();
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
        awaitMain(result);
        assertEquals("ok", result.get());
        assertEquals("a=1", lastBody.get());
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
        awaitMain(serverError);
        assertEquals(HttpConstants.ERROR_SERVER, serverError.get().getErrorCode());
        assertEquals(500, serverError.get().getStatusCode());
        assertTrue(serverError.get().getCause() instanceof ServerErrorException);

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
        awaitMain(parseError);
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
        Thread.sleep(300);
        NetGo.cancel("stop-me", 0);
        awaitMain(result);
        assertEquals(HttpConstants.ERROR_CANCELED, ((NetException) result.get()).getErrorCode());
    }

    @Test
    public void executeReturnsTheRawAnswer() throws Exception {
        answers.put("/sync", "done");
        try (tv.yixia.component.third.net.model.RawResponse raw =
                     NetGo.post(base + "/sync").requestType(4).setParams(new JSONObject("{\"x\":1}")).execute()) {
            assertTrue(raw.isSuccessful());
            assertEquals("done", raw.getStringContent());
        }
        assertEquals("{\"x\":1}", lastBody.get());
    }
}
