/*
 * Base activity that hosts an XWebView and drives the page's load life cycle. onCreate reads
 * intent extras, binds the views, installs the WebViewClient and WebChromeClient and a JavaScript
 * interface, then loads the url through validateUrl, which subclasses override to rewrite it. The
 * page callbacks share the loadFailed flag: it is reset when a page starts, set by main-frame
 * errors or by an "error" title, and checked at onPageFinished to show a retry tip or to hide the
 * tip and report the title and loaded url. Requests under baseUrl are served from local files, and
 * links with schemes other than http, https and file are handed to other apps. Messages from the
 * JS interface reach handleWorkMessage on the main thread through ActivityHandler.
 */
package tv.yixia.bb.cyvatro.webview;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.tencent.sonic.sdk.util.MimeTypeMapUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.base.BaseActivity;
import tv.yixia.bb.cyvatro.widget.Tips;
import tv.yixia.bobo.base.web.XWebView;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetworkUtils;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * 内部浏览器页面
 */
public abstract class BaseWebViewActivity extends BaseActivity implements View.OnClickListener, Tips.TipCallback {

    protected static final String TAG = BaseWebViewActivity.class.getSimpleName();
    public static final String EXTRA_WEB_URL = "webUrl";
    public static final String EXTRA_OPEN_TITLE = "openTitle";
    public static final String EXTRA_FULL_SCREEN = "fullScreen";
    public static final String EXTRA_NEED_USER_INFO = "needUserInfo";
    protected XWebView webView;
    protected Tips tips;
    /**
     * Main-looper handler passed to the JS interface; it is created in onCreate before
     * setupJsInterface, which needs it.
     */
    protected ActivityHandler handler;
    protected ProgressBar progressBar;
    protected boolean fullScreen = false;
    // 打开的url
    protected String url = null;
    // 页面title
    protected String title = null;

    // 加载是否失败
    private boolean loadFailed;

    // 加载开始时间
    protected long startTimeMillis;

    // 基本地址
    protected String baseUrl;


    /**
     * Shared client that serves local files, routes external links and keeps loadFailed and the
     * enabled state of the view in step with page loads.
     */
    private WebViewClient webViewClient = new WebViewClient() {

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = null;
            // Only urls that start with baseUrl are considered for local serving; with no baseUrl
            // every request goes to the default loader.
            if (getBaseUrl() != null && url.startsWith(getBaseUrl())) {
                try {
                    URL parsedUrl = new URL(url);

                    String extension = MimeTypeMapUtils.getFileExtensionFromUrl(url);
                    String mimeType = MimeTypeMapUtils.getMimeTypeFromExtension(extension);

                    File file = new File(parsedUrl.getPath());
                    // The canonical-path check keeps the file within the base url's folder before
                    // it is opened.
                    if (isInsideBaseFolder(file) && file.exists()) {
                        // An empty encoding is passed; the mime type comes from the url's
                        // extension and may be null for unknown extensions.
                        response = new WebResourceResponse(
                                mimeType,
                                "",
                                new FileInputStream(file)
                        );
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (MalformedURLException e) {
                    e.printStackTrace();
                }
            }
            // When no local file was served, the request falls back to the WebView's default
            // handling.
            return response != null ? response : super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "shouldOverrideUrlLoading url:" + url);
            }
            if (null != url) {
                Uri uri = Uri.parse(url);
                // Returning true stops the WebView from loading the link itself because another
                // app was asked to open it.
                if (handleExternalUri(uri)) {
                    return true;
                }
            }
            return false;
        }

        // Request-based overload with the same external-scheme rule; here the url is passed on
        // without a null check.
        @TargetApi(24)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "shouldOverrideUrlLoading" + " " + "url:" + request.getUrl() + " " + "header:" + request.getRequestHeaders());
            }
            return handleExternalUri(request.getUrl());
        }

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "onPageStarted url:" + url);
            }

            // Reset at each page start so an earlier failure does not trigger the retry tip for
            // this load.
            loadFailed = false;

            if (webView != null) {
                // The view stays disabled until a load finishes without an error.
                webView.setEnabled(false);
            }
            // Reports the title from the intent or the default title, which may be null or empty.
            onPageTitleChanged(title);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "onPageFinished url:" + url + " isLoadPageError:" + loadFailed);
            }


            // loadFailed was set during this load by onReceivedError or onReceivedTitle; a failed
            // page leaves the view disabled and does not call onPageLoaded.
            if (loadFailed) {
                showRetryTip();
            } else {
                hideTip();

                // The page's own title is used only when no title was given up front.
                if (webView != null
                        && !TextUtils.isEmpty(webView.getTitle())
                        && TextUtils.isEmpty(title)) {
                    onPageTitleChanged(webView.getTitle());
                }
                if (BaseWebViewActivity.this.webView != null) {
                    BaseWebViewActivity.this.webView.setEnabled(true);
                }
                onPageLoaded(url);
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "onReceivedError error:" + error.toString());
            }

            // Only main-frame errors count; failures of images, scripts and other subresources do
            // not mark the page as failed.
            if (request.isForMainFrame()) {
                loadFailed = true;
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "onReceivedError error:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
            }

            // The older error callback has no frame information, so any error it reports marks the
            // page as failed.
            loadFailed = true;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    };

    /**
     * 页面加载监听类
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView webView, String title) {
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "onReceivedTitle title:" + title);
            }
            if (!TextUtils.isEmpty(title)) {
                // A title containing "error" in any case, e.g. "404 Error", is treated as a failed
                // load.
                if (title.toLowerCase().contains("error")) {
                    // 加载失败
                    loadFailed = true;
                }
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progressBar.setProgress(newProgress);
            // The bar is hidden once progress reaches 100 and shown again for any lower value.
            if (newProgress >= 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initParams fills url and title before initViews uses them, the handler
        // exists before setupJsInterface, and the JS interface is added before loadUrl so the
        // page's scripts can reach it.
        setContentView(getLayoutId());
        ButterKnife.bind(this);

        handler = new ActivityHandler(this);
        initParams();
        initViews();
        setupJsInterface();
        onViewsReady();
        loadUrl(url);


        // Taken after loadUrl has been issued, not when the page finishes.
        startTimeMillis = System.currentTimeMillis();
    }

    protected void initParams() {

        Intent intent = getIntent();
        url = IntentUtils.getStringExtra(intent, EXTRA_WEB_URL);
        // A non-empty getDefaultTitle wins over the title passed in the intent.
        title = !TextUtils.isEmpty(getDefaultTitle()) ? getDefaultTitle() : IntentUtils.getStringExtra(intent, EXTRA_OPEN_TITLE);
        fullScreen = IntentUtils.getBooleanExtra(intent, EXTRA_FULL_SCREEN, false);
    }

    protected void initViews() {
        tips = (Tips) findViewById(R.id.tips);
        webView = (XWebView) findViewById(R.id.web_webview);
        progressBar = (ProgressBar) findViewById(R.id.web_load_pb);
        // Matches the 0–100 range that onProgressChanged reports.
        progressBar.setMax(100);

        // webview初始化
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        tips.setTipCallback(this);
    }

    /**
     * 加载url
     */
    protected void loadUrl(String url) {
        // An empty url loads nothing and leaves the activity open; validateUrl is only called for
        // a non-empty url.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(validateUrl(url));
        }
    }

    protected boolean shouldLoadUrl(String url){
        return true;
    }

    protected String getDefaultTitle() {
        return "";
    }

    /**
     * Hook for subclasses to rewrite the url; here an empty url finishes the activity and null is
     * returned.
     */
    protected String validateUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            finish();
            url = null;
        }
        return url;
    }

    protected void onViewsReady(){

    }

    private void setupJsInterface() {
        if (null == webView) {
            return;
        }
        // Exposes the object to page scripts as a global with this name.
        webView.addJavascriptInterface(createJsInterface(), getJsInterfaceName());
    }

    protected String getJsInterfaceName() {
        return "BbGameFunction";
    }

    protected Object createJsInterface() {
        return new WebViewInjectV2(handler);
    }

    /**
     * Package-private, so only subclasses in this package can supply the layout.
     */
    abstract int getLayoutId();

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    protected void onPageLoaded(String url) {

    }

    protected void onPageTitleChanged(String title) {

    }

    /**
     * Holds the activity weakly so that queued messages do not keep a finished activity in memory.
     */
    protected static class ActivityHandler extends Handler {

        WeakReference<BaseWebViewActivity> activityRef;

        ActivityHandler(BaseWebViewActivity parent) {
            // Bound to the main looper so messages posted from the JavaScript bridge thread are
            // handled on the UI thread.
            super(Looper.getMainLooper());
            activityRef = new WeakReference<>(parent);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            BaseWebViewActivity parent = activityRef.get();
            if (null == parent) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "WorkHandler parent = null");
                }
            } else {
                switch (msg.what) {

                }
                // Every message, whatever its what, is forwarded while the activity is still
                // reachable.
                parent.handleWorkMessage(msg);
            }
        }
    }

    /**
     * Default handling only logs the message and reports it as not consumed.
     */
    protected boolean handleWorkMessage(Message msg) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, msg.toString());
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }

    /**
     * 显示重试
     */
    private void showRetryTip() {
        if (null != tips) {
            // Without a network the no-network retry tip is shown, otherwise the plain retry tip.
            if (!NetworkUtils.isNetworkAvailabe(getApplicationContext())) {
                tips.setTipType(Tips.TipType.NO_Net_Retry);
            } else {
                tips.setTipType(Tips.TipType.Retry);
            }
        }
    }

    /**
     * 隐藏重试
     */
    private void hideTip() {
        if (null != tips) {
            tips.setTipType(Tips.TipType.HideTip);
        }
    }

    @Override
    public void onRetry() {
        // Retries the url from the intent, which goes through validateUrl again.
        loadUrl(url);
    }

    private boolean handleExternalUri(Uri uri) {
        boolean shouldOverride = false;

        if (!uri.toString().startsWith("http://") && !uri.toString().startsWith("https://") && !uri.toString().startsWith("file://")) {
            shouldOverride = true;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(uri);
            IntentUtils.safeStartActivity(this, intent);
        }
        return shouldOverride;
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /**
     * Empty base path allows everything; otherwise the target's canonical path must equal the base
     * or lie under it, e.g. base "/a/b" accepts "/a/b/x" but rejects "/a/b/../c/x" (canonical
     * "/a/c/x"). A malformed base url or a path that cannot be resolved gives false.
     */
    private boolean isInsideBaseFolder(File file) {
        try {
            String basePath = new URL(getBaseUrl()).getPath();
            if (TextUtils.isEmpty(basePath)) {
                return true;
            }
            String base = new File(basePath).getCanonicalPath();
            String target = file.getCanonicalPath();
            // The trailing separator keeps a sibling such as "/a/bc" from matching the base
            // "/a/b".
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.equals(base) || target.startsWith(prefix);
        } catch (IOException e) {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        // Any click routed here closes the page as a manual close.
        closeActivity(true);
    }

    protected void closeActivity(boolean isManual) {
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is no page
        // to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
