/*
 * Opens SearchResultActivity for the word "sea" with the app's net layer sent to a LocalServer
 * whose reply holds one empty item. The first test waits for that one row and then adds an ad,
 * giving two rows. The second test stops the server after the first load and checks that a pull
 * which fails still clears the spinner and keeps the row it had.
 */
package tv.yixia.bb.cyvatro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.LocalServer;
import tv.yixia.bb.cyvatro.activity.SearchResultActivity;
import tv.yixia.bb.cyvatro.mvp.bean.BookWrapBeanWithAd;

/** The reader's search results, served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class SearchResultTest {

    @Test
    public void anAdJoinsAPageOfOneBook() throws Exception {
        // The data field is itself a JSON string, escaped inside the outer JSON, holding a list
        // with one empty object.
        LocalServer server = LocalServer.start(request -> LocalServer.reply(200,
                "{\"code\":\"\",\"data\":\"{\\\"list\\\":[{}],\\\"token\\\":\\\"\\\"}\"}")).serveAppNet();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                    .putExtra("word", "sea");
            SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
            RecyclerView list = page.findViewById(com.lanveto.player.R.id.id_recyclerView);
            // awaitMain returns quietly on timeout, so the assert on the next line is what fails
            // the test.
            LocalServer.awaitMain(() -> list.getAdapter().getItemCount() == 1);
            assertEquals(1, list.getAdapter().getItemCount());

            // A dynamic proxy stands in for the ad interface; every call on it returns null.
            TTNativeAd ad = (TTNativeAd) Proxy.newProxyInstance(TTNativeAd.class.getClassLoader(),
                    new Class<?>[]{TTNativeAd.class}, (proxy, method, args) -> null);
            page.showAd(new BookWrapBeanWithAd(ad), 1, false);
            // The ad adds a row to the one book row, making two.
            assertEquals(2, list.getAdapter().getItemCount());
        } finally {
            // Stops the server even when an assert fails.
            server.stop();
        }
    }

    @Test
    public void aPullThatCannotReachTheServerStopsTheSpinner() throws Exception {
        LocalServer server = LocalServer.start(request -> LocalServer.reply(200,
                "{\"code\":\"\",\"data\":\"{\\\"list\\\":[{}],\\\"token\\\":\\\"\\\"}\"}")).serveAppNet();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class)
                .putExtra("word", "sea");
        SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class, intent).setup().get();
        RecyclerView list = page.findViewById(com.lanveto.player.R.id.id_recyclerView);
        LocalServer.awaitMain(() -> list.getAdapter().getItemCount() == 1);
        // Stopped only after the first page has loaded, so the initial load succeeds and the
        // refresh has nothing to connect to.
        server.stop();

        // A pull shows the spinner, then asks the page to refresh; the connection is refused.
        SwipeRefreshLayout refresh = page.findViewById(com.lanveto.player.R.id.id_swipe_refresh);
        refresh.setRefreshing(true);
        page.onRefresh();
        LocalServer.awaitMain(() -> !refresh.isRefreshing());
        assertFalse(refresh.isRefreshing());
        // The failed refresh clears the spinner but leaves the row that was already loaded.
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
