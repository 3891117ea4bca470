package com.kg.v1.friends.user.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.support.annotation.NonNull;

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
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.okhttp.INetModule;
import tv.yixia.component.third.net.okhttp.NetModuleConfig;
import tv.yixia.component.third.net.okhttp.dns.DNSPointer;

/** A screen's data loaded through the present from an HTTP server of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class SimpleListDataPresentTest {

    private HttpServer server;
    private String base;
    private final AtomicReference<String> lastBody = new AtomicReference<>();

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
            String path = exchange.getRequestURI().getPath();
            byte[] bytes = (path.equals("/page") ? "cats" : path.equals("/empty") ? "" : "down")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(path.equals("/broken") ? 500 : 200, bytes.length == 0 ? -1 : bytes.length);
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

    /** Records what the screen is told, in order. */
    private static class Screen implements SimpleListDataPresent.SimpleListView<String> {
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
                        String body = response == null ? null : response.getBody();
                        return body == null || body.isEmpty() ? null : body.toUpperCase();
                    }
                };
            }
        };
    }

    private static void await(Screen screen) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!screen.told.contains("end") && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void theParsedAnswerReachesTheScreenAndTheRequestCarriesTheParams() throws Exception {
        Screen screen = new Screen();
        present(base + "/page", screen).loadData();
        await(screen);

        assertEquals("[data CATS, end]", screen.told.toString());
        assertEquals("u7", new JSONObject(lastBody.get()).getJSONObject("params").getString("userId"));
    }

    @Test
    public void aServerErrorOrAnAnswerWithNothingInItIsAnError() throws Exception {
        Screen failed = new Screen();
        present(base + "/broken", failed).loadData();
        await(failed);
        assertEquals("[error, end]", failed.told.toString());

        Screen empty = new Screen();
        present(base + "/empty", empty).loadData();
        await(empty);
        assertEquals("[error, end]", empty.told.toString());
    }

    @Test
    public void aResetLoadIsNotHandedOn() throws Exception {
        Screen screen = new Screen();
        SimpleListDataPresent<String> present = present(base + "/page", screen);
        present.loadData();
        present.reset();
        long end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(screen.told.isEmpty());
    }
}
