package tv.yixia.bobo.base.web;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import tv.yixia.bobo.base.web.jsbridge.BridgeWebView;

/**
 * The app's web view: loads a page, goes back through its history on the back key, and tells a
 * listener each time it is laid out (the article page measures its content then). It is a
 * BridgeWebView, so the page and the app call each other's handlers.
 *
 * Cache: initCache sets whether pages may come from the web cache (and keep DOM storage), and the
 * headers each page is asked with. With offline reading on, loadPage shows the local copy that the
 * WebCacheHandler names for the url, when there is one, instead of asking the network.
 *
 * Cookies: syncCookie lets a CookieSyncCallback write the cookies of a url's host once, when the
 * callback says the url should have them; isCookieSynced tells whether that is done.
 */
public class XWebView extends BridgeWebView {

    /**
     * Told after each layout; finishInflate is whether the view's size or place changed.
     */
    public interface WebLayoutListener {
        void onWebViewonFinishInflate(boolean finishInflate);
    }

    /**
     * Names the local copy of a page, and hears when a page's copy was updated. A handler may hand
     * the questions it can't answer on to the next one.
     */
    public abstract static class WebCacheHandler {
        private final WebCacheHandler next;

        public WebCacheHandler(WebCacheHandler next) {
            this.next = next;
        }

        /**
         * The path of the local copy of url, or null when there is none.
         */
        public String getCacheFile(String url) {
            return next != null ? next.getCacheFile(url) : null;
        }

        public void onCacheUpdate(String url) {
            if (next != null) {
                next.onCacheUpdate(url);
            }
        }
    }

    /**
     * Decides which urls get the app's cookies, and writes them for a host.
     */
    public interface CookieSyncCallback {
        boolean shouldSync(String url);

        /**
         * Writes the host's cookies into manager; true when it did.
         */
        boolean syncCookies(String host, CookieManager manager);
    }

    /** The hosts whose cookies have been written (forgotten by clearCache). */
    private static final Set<String> sSyncedHosts = Collections.synchronizedSet(new HashSet<String>());

    private WebLayoutListener webLayoutListener;
    private WebCacheHandler cacheHandler;
    private boolean offlineEnabled;
    private Map<String, String> requestHeaders = new HashMap<>();

    public XWebView(Context context) {
        super(context);
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnWebLayoutListener(WebLayoutListener listener) {
        this.webLayoutListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (webLayoutListener != null) {
            webLayoutListener.onWebViewonFinishInflate(changed);
        }
    }

    /**
     * Sets the cache of the page at url: whether it may come from the web cache, whether it keeps
     * DOM storage (page cache), and the headers it is asked with.
     */
    public void initCache(Context context, String url, boolean enableCache, boolean enablePageCache, Map<String, String> headers) {
        setCacheEnabled(enableCache);
        getSettings().setDomStorageEnabled(enablePageCache);
        requestHeaders = headers != null ? new HashMap<>(headers) : new HashMap<String, String>();
    }

    /**
     * initCache for a page read offline; params go with its headers.
     */
    public void initOfflineCache(Context context, String url, boolean enableCache, boolean enablePageCache,
                                 Map<String, String> params, Map<String, String> headers) {
        Map<String, String> all = new HashMap<>();
        if (params != null) {
            all.putAll(params);
        }
        if (headers != null) {
            all.putAll(headers);
        }
        initCache(context, url, enableCache, enablePageCache, all);
    }

    public void setCacheEnabled(boolean enabled) {
        getSettings().setCacheMode(enabled ? WebSettings.LOAD_DEFAULT : WebSettings.LOAD_NO_CACHE);
    }

    public void setOfflineEnabled(boolean enabled) {
        this.offlineEnabled = enabled;
    }

    public void setCacheHandler(WebCacheHandler handler) {
        this.cacheHandler = handler;
    }

    /**
     * Shows the local copy of url when offline reading is on and there is one, else loads it with
     * the cache's headers.
     */
    public void loadPage(String url) {
        if (offlineEnabled && cacheHandler != null) {
            String path = cacheHandler.getCacheFile(url);
            // The article page's copy comes with its page's query (uid, fontSize), which the base
            // url carries as well.
            int query = path == null ? -1 : path.indexOf('?');
            String html = path == null ? null : readFile(new File(query < 0 ? path : path.substring(0, query)));
            if (html != null) {
                loadDataWithBaseURL(url, html, "text/html", "utf-8", url);
                return;
            }
            // No local copy yet: the handler fetches one for the next time.
            cacheHandler.onCacheUpdate(url);
        }
        loadUrl(url, requestHeaders);
    }

    /**
     * Goes back one page when the history has one; false when there is none to go back to.
     */
    public boolean handleBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /**
     * Whether url has the cookies it should have: true when the callback gives it none, or once its
     * host's cookies were written.
     */
    public boolean isCookieSynced(String url, CookieSyncCallback callback) {
        if (callback == null || !callback.shouldSync(url)) {
            return true;
        }
        String host = hostOf(url);
        return host != null && sSyncedHosts.contains(host);
    }

    /**
     * Lets the callback write the cookies of url's host, when it says url should have them.
     */
    public void syncCookie(Context context, String url, CookieSyncCallback callback) {
        String host = hostOf(url);
        if (callback == null || host == null || !callback.shouldSync(url)) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        manager.setAcceptCookie(true);
        if (callback.syncCookies(host, manager)) {
            manager.flush();
            sSyncedHosts.add(host);
        }
    }

    /**
     * Makes the written cookies take effect (writes them through to storage).
     */
    public void applyCookies(Context context) {
        CookieManager.getInstance().flush();
    }

    /**
     * Drops the pages' stored data (DOM storage) and cookies; the hosts' cookies are written again
     * on their next syncCookie.
     */
    public static void clearCache() {
        sSyncedHosts.clear();
        WebStorage.getInstance().deleteAllData();
        CookieManager.getInstance().removeAllCookies(null);
    }

    private static String hostOf(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        return Uri.parse(url).getHost();
    }

    private static String readFile(File file) {
        if (!file.isFile()) {
            return null;
        }
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("utf-8");
        } catch (IOException e) {
            return null;
        }
    }
}
