package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mirovex.ads.model.AdBean;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import appcontext.AppContextHolder;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import prefs.PreferenceStore;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.okhttp.INetModule;
import tv.yixia.component.third.net.okhttp.NetModuleConfig;
import tv.yixia.component.third.net.okhttp.dns.DNSPointer;

/** An ad request answered by a server of the test's own: the ads come back as BbAdBean. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

    private HttpServer server;
    private final AtomicReference<String> path = new AtomicReference<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            path.set(exchange.getRequestURI().getPath());
            long future = System.currentTimeMillis() + 3600_000L;
            String body = "{\"code\":\"A0000\",\"data\":{\"adList\":["
                    + "{\"_id\":7,\"source\":0,\"creative_id\":\"c7\",\"creative_title\":\"Shoes\","
                    + "\"img_url\":\"http://127.0.0.1/a.jpg\",\"end_time\":" + future + ","
                    + "\"monitor_info\":{\"click_url\":[\"http://127.0.0.1/click?x=__DOWN_X__\"]}},"
                    + "{\"_id\":8,\"source\":0,\"creative_id\":\"c8\",\"img_url\":\"http://127.0.0.1/b.jpg\","
                    + "\"end_time\":1000},"
                    + "{\"_id\":9,\"source\":0,\"creative_id\":\"c9\"}]}}";
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        final int port = server.getAddress().getPort();
        // Every request of the app goes to this server.
        final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url().newBuilder().scheme("http").host("127.0.0.1").port(port).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build();
        final Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        new NetModuleConfig.Builder(app, new INetModule() {
            @Override public String API_DOMAIN() { return "127.0.0.1"; }
            @Override public int provideIdentity() { return Identity_Bb; }
            @Override public OkHttpClient findSuitableOkHttpClient(int identity) { return client; }
            @Override public boolean encryption(String url) { return false; }
            @Override public boolean contentTypeNotJson(String host) { return false; }
            @Override public Context getApplicationContext() { return app; }
            @Override public List<DNSPointer> queryDNSListByDomain(String domain) { return null; }
        }).build().executeInit();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void onlyTheAdsThatCanStillBeShownAreHandedOnAndCached() throws Exception {
        final AtomicReference<List<AdBean>> loaded = new AtomicReference<>();
        new AdRequest(51, new AdRequest.AdRequestCallback() {
            @Override
            public void onAdsLoaded(List<AdBean> adBeanList, String fromType) {
                loaded.set(adBeanList);
            }

            @Override
            public void onAdsFailed(NetException error) {
                throw new AssertionError(error);
            }
        }).load();
        long end = System.currentTimeMillis() + 10000;
        while (loaded.get() == null && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        assertEquals("/v3/ads/common.json", path.get());
        List<AdBean> ads = loaded.get();
        // the expired ad and the one with nothing to show are dropped
        assertEquals(1, ads.size());
        AdBean ad = ads.get(0);
        assertEquals("c7", ad.getCreative_id());
        assertEquals("Shoes", ad.getCreative_title());
        assertEquals(51, ad.getStatisticFromSource());
        assertEquals("http://127.0.0.1/click?x=__DOWN_X__", ad.getMonitor_info().getClick_url()[0]);
        assertTrue(PreferenceStore.getInstance().getString("bb_ad_request_show_51", "").contains("\"c7\""));
    }
}
