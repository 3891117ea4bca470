package tv.yixia.bobo.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.mirovex.v3.model.taskcenterbean.TaskNodeBean;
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
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import appcontext.AppContextHolder;
import okhttp3.OkHttpClient;
import tv.yixia.component.third.net.okhttp.INetModule;
import tv.yixia.component.third.net.okhttp.NetModuleConfig;
import tv.yixia.component.third.net.okhttp.dns.DNSPointer;

/** The player's task red packets, from a task server of its own on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class TaskRedPacketPresentTest {

    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] bytes = ("{\"code\":\"0\",\"data\":{\"dayShowNum\":1,"
                    + "\"taskList\":[{\"taskId\":\"t1\",\"status\":0},{\"taskId\":\"t2\",\"status\":0},{\"taskId\":\"t3\",\"status\":2}],"
                    + "\"config\":{\"t1\":{\"ttPid\":\"p1\"}}}}").getBytes(StandardCharsets.UTF_8);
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

    @Test
    public void onlyOpenTasksShowAndEachAtMostDayShowNumTimesADay() throws Exception {
        TaskRedPacketPresent present = new TaskRedPacketPresent(new ITaskRedPacketView() { });
        present.onInitToPlay(true);
        present.safeQueryTask();
        long end = System.currentTimeMillis() + 10000;
        while (!present.hasTaskRedPacketTask() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        assertTrue(present.hasTaskRedPacketTask());

        Set<String> picked = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            TaskNodeBean task = present.pickTaskRedPacket();
            picked.add(task.getTaskId());
            if ("t1".equals(task.getTaskId())) {
                assertEquals("p1", task.getAdConfig().getTtPid());
            }
        }
        assertEquals(2, picked.size());
        assertFalse(picked.contains("t3"));
        assertNull(present.pickTaskRedPacket());

    }
}
