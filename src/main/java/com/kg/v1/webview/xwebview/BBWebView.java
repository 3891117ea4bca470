package com.kg.v1.webview.xwebview;

import android.content.Context;
import android.util.AttributeSet;

import java.util.Map;

import tv.yixia.bobo.base.web.XWebView;

/**
 * The web view of the app's own pages (web screens, the task centre, articles).
 */
public class BBWebView extends XWebView {

    public BBWebView(Context context) {
        super(context);
    }

    public BBWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BBWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** The url its page last loaded (recorded by the page, with the common params filled in). */
    private String loadedUrl;

    /**
     * Lets the page call inject's JavaScript interface under the names the app's pages use (the
     * ones BaseWebViewFragment gives its WebViewInject).
     */
    public void addJavascriptInject(Object inject) {
        addJavascriptInterface(inject, "NativeFunction");
        addJavascriptInterface(inject, "H5_RPC");
        addJavascriptInterface(inject, "android");
    }

    /**
     * Sets the page's cache (params and headers go with its request, as initOfflineCache) and
     * loads it.
     */
    public void loadWebPage(Context context, String url, boolean enableCache, boolean enablePageCache,
                            Map<String, String> params, Map<String, String> headers) {
        initOfflineCache(context, url, enableCache, enablePageCache, params, headers);
        loadPage(url);
    }

    /** Whether the page may load from the network. */
    public void enableLoading(boolean enabled) {
        getSettings().setBlockNetworkLoads(!enabled);
    }

    public void recordLoadedUrl(String url) {
        this.loadedUrl = url;
    }
}
