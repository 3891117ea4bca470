/*
 * Opens H5ReaderActivity from the intent that ReaderRouter.openBook starts, then calls its
 * WebViewClient and its private banner ad module by hand. The tests check that a failed image
 * keeps the page shown, that an ad error arriving after the stop posts no more ad work once the
 * page is destroyed, and that a page opened with the user's details keeps its encoded query
 * values. tearDown destroys the page unless the test has already done so.
 */
package tv.yixia.bb.cyvatro.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.mirovex.reader.model.BookBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.yixia.reader.admodule.BannerAdModule;
import router.ReaderRouter;
import tv.yixia.bb.cyvatro.R;

/** The reader's web page (H5ReaderActivity): its page load and its banner ad. */
@RunWith(RobolectricTestRunner.class)
public class H5ReaderActivityTest {

    /**
     * A loopback URL; Robolectric's WebView makes no network calls, so nothing is fetched from it.
     */
    private static final String BOOK_URL = "http://127.0.0.1/book/1.html";

    /**
     * Kept so that tearDown can close the page when a test leaves it open.
     */
    private ActivityController<H5ReaderActivity> page;

    @After
    public void tearDown() {
        // The ad test destroys the page itself, and this check keeps tearDown from destroying it
        // twice.
        if (page != null && !page.get().isDestroyed()) {
            page.pause().stop().destroy();
        }
    }

    private H5ReaderActivity open() {
        BookBean book = new BookBean();
        book.setH5_url(BOOK_URL);
        ReaderRouter.openBook(RuntimeEnvironment.getApplication(), book, "100");
        // openBook only starts an activity, so the intent is taken from Robolectric's record of it
        // and used to build the page.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        page = Robolectric.buildActivity(H5ReaderActivity.class, intent).setup();
        // Runs what setup posted to the main looper, so the page has finished starting before the
        // test uses it.
        ShadowLooper.idleMainLooper();
        return page.get();
    }

    @Test
    public void aPictureOfThePageThatFailsLeavesThePageShown() {
        H5ReaderActivity reader = open();
        WebView web = reader.findViewById(R.id.web_webview);
        // Robolectric's shadow returns the client the activity set, and its callbacks are called
        // directly here in place of a real load.
        WebViewClient client = shadowOf(web).getWebViewClient();

        client.onPageStarted(web, BOOK_URL, null);
        client.onReceivedError(web, new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse("http://127.0.0.1/book/cover.png"); }
            // The failed request is an image on the page, not the page itself.
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.emptyMap(); }
        }, new WebResourceError() {
            public int getErrorCode() { return WebViewClient.ERROR_HOST_LOOKUP; }
            public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
        });
        client.onPageFinished(web, BOOK_URL);

        // The error tip stays hidden and the web view stays enabled, so a failed image is not
        // treated as a failed page.
        assertEquals(View.GONE, reader.findViewById(R.id.tips).getVisibility());
        assertTrue(web.isEnabled());
    }

    @Test
    public void anAdAnswerAfterTheStopLoadsNoMoreAdsOnceThePageIsClosed() throws Exception {
        H5ReaderActivity reader = open();
        // adModule is private, so it is read by reflection; renaming the field breaks this test.
        Field field = H5ReaderActivity.class.getDeclaredField("adModule");
        field.setAccessible(true);
        BannerAdModule ads = (BannerAdModule) field.get(reader);
        List<String> events = new ArrayList<>();
        // Records each event the module reports from here on.
        ads.setListener(events::add);
        page.pause().stop();

        ads.onError(TTAdNative.NO_AD, TTAdNative.NO_AD_MESSAGE); // the load begun before the stop answers
        page.destroy();
        // Events from before the destroy are dropped, so only what happens after it counts.
        events.clear();
        // Runs everything posted to the main looper for the next minute, including delayed tasks
        // such as a retried ad load.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));

        assertTrue("ads still load for the closed page: " + events, events.isEmpty());
    }

    @Test
    public void aPageOpenedWithTheUsersDetailsKeepsItsOwnQueryValues() {
        Bundle extras = new Bundle();
        extras.putBoolean(BaseWebViewActivity.EXTRA_NEED_USER_INFO, true); // as the book store's icons open it
        // The value of d contains '=' signs and q holds an escaped '&' (%26); both must survive
        // the user details being added to the URL.
        ReaderRouter.openWeb(RuntimeEnvironment.getApplication(), null, "http://127.0.0.1/task.html?d=YQ==&q=a%26b", extras);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<H5DeepCustomizedActivity> deep = Robolectric.buildActivity(H5DeepCustomizedActivity.class, intent).setup();
        try {
            ShadowLooper.idleMainLooper();
            // Reads the URL the web view was last told to load.
            Uri loaded = Uri.parse(shadowOf((WebView) deep.get().findViewById(R.id.web_webview)).getLastLoadedUrl());

            assertEquals("YQ==", loaded.getQueryParameter("d"));
            // q still decodes to "a&b", so %26 was not turned into a separator that would split q.
            assertEquals("a&b", loaded.getQueryParameter("q"));
        } finally {
            // Closes the page even when an assert fails.
            deep.pause().stop().destroy();
        }
    }
}
