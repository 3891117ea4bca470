package com.kg.v1.redpacket.presenter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.kg.v1.model.TreasureNode;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import app.treasure.view.TreasureView;
import okhttp3.OkHttpClient;
import tv.yixia.component.third.net.okhttp.INetModule;
import tv.yixia.component.third.net.okhttp.NetModuleConfig;
import tv.yixia.component.third.net.okhttp.dns.DNSPointer;

/** The home treasure box's request against a server of its own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class IndexCoinActionPresenterTest {

    private HttpServer server;
    private String url;
    private volatile String answer;
    private final List<String> shown = new ArrayList<>();

    private final TreasureView view = new TreasureView() {
        @Override
        public void showTreasureNode(TreasureNode result, boolean isFromAdcfg) {
            shown.add("node " + result.getCoinNum() + " " + isFromAdcfg);
        }

        @Override
        public void showTreasureMessage(String msg) {
            shown.add("message " + msg);
        }
    };

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/api/task/homeTreasure";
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

    private void awaitShown(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (shown.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(count, shown.size());
    }

    @Test
    public void onlyStatusOneOpensTheBoxAndOtherwiseTheServerMessageShows() throws Exception {
        IndexCoinActionPresenter presenter = new IndexCoinActionPresenter(RuntimeEnvironment.getApplication(), view);

        answer = "{\"code\":\"A0000\",\"data\":{\"status\":1,\"num\":30}}";
        presenter.requestTreasure(url, 1, true);
        awaitShown(1);
        assertEquals("node 30 true", shown.get(0));

        answer = "{\"code\":\"A0000\",\"data\":{\"status\":2,\"msg\":\"明天再来\"}}";
        presenter.requestTreasure(url, 1, false);
        awaitShown(2);
        assertEquals("message 明天再来", shown.get(1));

        answer = "{\"code\":\"A0000\",\"data\":{\"status\":0}}";
        presenter.requestTreasure(url, 1, false);
        awaitShown(3);
        assertEquals("message 获取数据失败", shown.get(2));
    }
}
