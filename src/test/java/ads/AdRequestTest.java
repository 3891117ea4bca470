/*
 * Checks that AdRequest, pointed at a local server that answers every request with the same three
 * ads, hands only the usable ad to its callback and caches it in the preference store. setUp
 * prepares the app context and starts the server before each test, and tearDown stops it. The test
 * then loads, waits for the callback and inspects both the request path and the ads it got back.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mirovex.ads.model.AdBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import appcontext.AppContextHolder;
import prefs.PreferenceStore;
import testsupport.LocalServer;
import tv.yixia.component.third.net.model.NetException;

/** An ad request answered by a server of the test's own: the ads come back as BbAdBean. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestTest {

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        // One hour ahead in epoch milliseconds, so ad 7 is still live, while ad 8, ending at 1000,
        // is long past and ad 9 has no image at all.
        long future = System.currentTimeMillis() + 3600_000L;
        server = LocalServer.start(request -> LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"adList\":["
                + "{\"_id\":7,\"source\":0,\"creative_id\":\"c7\",\"creative_title\":\"Shoes\","
                + "\"img_url\":\"http://127.0.0.1/a.jpg\",\"end_time\":" + future + ","
                + "\"monitor_info\":{\"click_url\":[\"http://127.0.0.1/click?x=__DOWN_X__\"]}},"
                + "{\"_id\":8,\"source\":0,\"creative_id\":\"c8\",\"img_url\":\"http://127.0.0.1/b.jpg\","
                + "\"end_time\":1000},"
                + "{\"_id\":9,\"source\":0,\"creative_id\":\"c9\"}]}}")).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void onlyTheAdsThatCanStillBeShownAreHandedOnAndCached() throws Exception {
        final AtomicReference<List<AdBean>> loaded = new AtomicReference<>();
        // Source 51 is checked again below, on the ad's statistic source and in the cache key. A
        // failure callback becomes an AssertionError instead of leaving the wait to run on.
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
        // The list is read only once this returns, that is, after the callback has stored it.
        LocalServer.awaitMain(() -> loaded.get() != null);

        assertTrue(server.requests().stream().anyMatch(request -> "/v3/ads/common.json".equals(request.path)));
        List<AdBean> ads = loaded.get();
        // the expired ad and the one with nothing to show are dropped
        assertEquals(1, ads.size());
        AdBean ad = ads.get(0);
        assertEquals("c7", ad.getCreative_id());
        assertEquals("Shoes", ad.getCreative_title());
        assertEquals(51, ad.getStatisticFromSource());
        assertEquals("http://127.0.0.1/click?x=__DOWN_X__", ad.getMonitor_info().getClick_url()[0]);
        // The cache key ends in the request's source, and the stored text must hold the kept
        // creative id in quotes.
        assertTrue(PreferenceStore.getInstance().getString("bb_ad_request_show_51", "").contains("\"c7\""));
    }
}
