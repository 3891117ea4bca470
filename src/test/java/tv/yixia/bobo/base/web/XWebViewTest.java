/*
 * Robolectric tests for XWebView's back handling, offline loading and cookie sync. Back is checked
 * against a history pushed into the shadow WebView. Offline loading goes through a
 * WebCacheHandler: a page with a local copy loads from that file's content, and a page without one
 * loads by URL and asks the handler to update its copy. Cookie sync asks a CookieSyncCallback
 * which URLs need cookies, remembers hosts already written, and forgets them on the static
 * clearCache.
 */
package tv.yixia.bobo.base.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.webkit.CookieManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;

/** The back key walks the page history and lets the screen close once there is none. */
@RunWith(RobolectricTestRunner.class)
public class XWebViewTest {

    /**
     * A fresh folder for each test, deleted when the test ends.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void backGoesToThePreviousPageUntilTheFirst() {
        XWebView webView = new XWebView(RuntimeEnvironment.getApplication());
        // The history the engine keeps as the two pages open.
        ShadowWebView history = Shadows.shadowOf(webView);
        // Two entries, so exactly one step back is possible.
        history.pushEntryToHistory("http://127.0.0.1/a");
        history.pushEntryToHistory("http://127.0.0.1/b");

        assertTrue(webView.handleBack());
        // The first back press is expected to call goBack once. After that the shadow reports no
        // earlier page, so the second press returns false.
        assertEquals(1, history.getGoBackInvocations());
        assertFalse(webView.handleBack());
    }

    @Test
    public void offlinePageComesFromItsLocalCopyAndOtherwiseFromTheNetwork() throws Exception {
        final File copy = folder.newFile("a.html");
        try (FileOutputStream out = new FileOutputStream(copy)) {
            // The copy is written as UTF-8, and its exact text is what the load must show.
            out.write("<p>saved</p>".getBytes("utf-8"));
        }
        XWebView webView = new XWebView(RuntimeEnvironment.getApplication());
        final StringBuilder updated = new StringBuilder();
        // The handler is built with a null argument. Only its two overridden methods take part
        // here.
        webView.setCacheHandler(new XWebView.WebCacheHandler(null) {
            @Override
            public String getCacheFile(String url) {
                // The article page names its copy with the page's query.
                return url.startsWith("http://127.0.0.1/a") ? copy.getPath() + "?uid=1&fontSize=2" : null;
            }

            @Override
            public void onCacheUpdate(String url) {
                updated.append(url);
            }
        });
        // Offline loading is switched on, so loadPage consults the cache handler.
        webView.setOfflineEnabled(true);
        ShadowWebView shadow = Shadows.shadowOf(webView);

        webView.loadPage("http://127.0.0.1/a?uid=1&fontSize=2");
        // The copy is loaded as data with a base URL, not by URL, even though its path carries a
        // query. No update is asked for, because a copy exists.
        assertEquals("<p>saved</p>", shadow.getLastLoadDataWithBaseURL().data);
        assertEquals("", updated.toString());

        // The handler returns null for this URL, so no copy exists.
        webView.loadPage("http://127.0.0.1/b");
        assertEquals("http://127.0.0.1/b", shadow.getLastLoadedUrl());
        // Without a copy the handler is asked to fetch one.
        assertEquals("http://127.0.0.1/b", updated.toString());
    }

    @Test
    public void cookiesAreWrittenOnceForAHostThatShouldHaveThem() {
        XWebView webView = new XWebView(RuntimeEnvironment.getApplication());
        // A one-element array, so the anonymous callback can count its writes.
        final int[] writes = {0};
        XWebView.CookieSyncCallback callback = new XWebView.CookieSyncCallback() {
            @Override
            public boolean shouldSync(String url) {
                // Only URLs carrying a token parameter need cookies in this callback.
                return url.contains("token=");
            }

            @Override
            public boolean syncCookies(String host, CookieManager manager) {
                writes[0]++;
                manager.setCookie(host, "token=t1");
                return true;
            }
        };
        String url = "http://127.0.0.1/page?token=t1";

        // A URL that needs no cookies already counts as synced.
        assertTrue(webView.isCookieSynced("http://127.0.0.1/plain", callback));
        assertFalse(webView.isCookieSynced(url, callback));
        // The callback's syncCookies writes the cookie for the host.
        webView.syncCookie(RuntimeEnvironment.getApplication(), url, callback);
        assertTrue(webView.isCookieSynced(url, callback));
        // CookieManager is process-wide, so the written cookie can be read back by host.
        assertEquals("token=t1", CookieManager.getInstance().getCookie("127.0.0.1"));

        XWebView.clearCache();
        // clearCache forgets the synced hosts, so the same URL needs syncing again.
        assertFalse(webView.isCookieSynced(url, callback));
        // Still one write: isCookieSynced only checks and never calls syncCookies.
        assertEquals(1, writes[0]);
    }
}
