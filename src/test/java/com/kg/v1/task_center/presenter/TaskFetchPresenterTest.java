package com.kg.v1.task_center.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.kg.v1.model.BbRewardGoldNode;
import com.kg.v1.task_center.contract.TaskFetchContact;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.OkHttpClient;
import tv.yixia.component.third.net.okhttp.INetModule;
import tv.yixia.component.third.net.okhttp.NetModuleConfig;
import tv.yixia.component.third.net.okhttp.dns.DNSPointer;

/** A task's reward claim against a reward server of its own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class TaskFetchPresenterTest {

    private HttpServer server;
    private volatile String answer;
    private volatile String received;
    private final List<String> answers = new ArrayList<>();

    private final TaskFetchContact view = new TaskFetchContact() {
        @Override
        public void onAddTaskFetch(boolean success, String taskId, BbRewardGoldNode giftData) {
            answers.add(success + " " + taskId + " " + (giftData == null ? null : giftData.getRewardText()));
        }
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
            received = new String(buffer.toByteArray(), StandardCharsets.UTF_8);
            byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        });
        server.start();
        final int port = server.getAddress().getPort();
        final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .scheme("http").host("127.0.0.1").port(port).build()).build())).build();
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

    private void awaitAnswers(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (answers.size() < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertEquals(count, answers.size());
    }

    @Test
    public void codeZeroHandsTheRewardOnAndAnyOtherCodeFailsWithTheServerMessage() throws Exception {
        TaskFetchPresenter presenter = new TaskFetchPresenter(RuntimeEnvironment.getApplication(), view);
        Map<String, Object> params = new HashMap<>();
        params.put("taskId", "t9");

        answer = "{\"code\":\"0\",\"data\":{\"rewardText\":\"+50金币\"}}";
        presenter.addTaskFetch("t9", params);
        awaitAnswers(1);
        assertEquals("true t9 +50金币", answers.get(0));
        assertTrue(received, received.contains("t9"));

        answer = "{\"code\":\"1001\",\"msg\":\"今日已领取\",\"data\":{\"rewardText\":\"+50金币\"}}";
        presenter.addTaskFetch("t9", params);
        awaitAnswers(2);
        assertEquals("false t9 null", answers.get(1));
        assertEquals("今日已领取", ShadowToast.getTextOfLatestToast());
    }
}
