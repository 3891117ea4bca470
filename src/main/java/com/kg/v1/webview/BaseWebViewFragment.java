/*
 * Hosts a web page inside a fragment and wires it to native features: arguments are read in
 * onCreate, the view tree and a BBWebView are built once per view lifetime, and onViewCreated
 * exposes the JavaScript bridge objects before the first load. Every load first goes through
 * syncCookie on a background pool, which hands back to the main thread to configure caching and
 * call loadPage. Page events flow through mViewClient and mChrome, which keep the error flag,
 * title, progress bar and the bridge-ready flag (isLoadJavaScriptForUrl) consistent. Requests from
 * page scripts arrive as Messages on mWorkerHandler and are dispatched in handleMessageImpl.
 * Native-to-page results travel over EventBus, which is registered in onCreateView and
 * unregistered in onDestroyView.
 */
package com.kg.v1.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanveto.util.Unobfuscatable;
import com.mirovex.ads.model.AdBean;
import com.mirovex.base.SwipeActivity;
import com.mirovex.base.VisibilityAwareFragment;
import com.pelteno.prompt.ConfirmDialog;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.Tips;
import com.kg.v1.ads.sdk.outer.BbAdParamsObj;
import com.kg.v1.ads.utils.AdSchemeJumpHelper;
import com.kg.v1.ads.utils.ApkDownLoadUtils;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.ads.view.AdClickHelper;
import com.kg.v1.ads.view.webview.KgAdActionButton;
import com.app.v1.deliver.StatisticsDeliver;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.BbSdkAdCallBackEvent;
import com.kg.v1.eventbus.NativeCallJsEvent;
import com.kg.v1.eventbus.RewardShowCancelEvent;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.mine.MineHelper;
import com.kg.v1.model.BbRewardGoldNode;
import com.kg.v1.redpacket.RedPacketRewardNewDialog;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareDialog;
import com.kg.v1.webview.xwebview.BBWebView;
import com.kg.v1.webview.xwebview.WebViewInject;

import appconfig.GlobalConfig;
import appcontext.AppContextHolder;
import common.ContextProvider;
import config.DeviceInfo;
import prefs.PreferenceStore;
import debug.DebugConfig;
import mine.MineServiceProxy;
import game.ActivityResultBus;
import app.stats.PageStatistics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.bb.cyvatro.webview.WebViewInjectV2;
import tv.yixia.bobo.base.web.XWebView;
import tv.yixia.bobo.base.web.jsbridge.BridgeWebView;
import tv.yixia.bobo.base.web.jsbridge.JsCallback;
import tv.yixia.bobo.base.web.jsbridge.WebViewJavascriptBridge;
import tv.yixia.component.third.image.ImageLoader2;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.AppUtils;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 网页容器类
 * <p>
 */
public abstract class BaseWebViewFragment extends WebFileChooserFragment implements View.OnClickListener, Unobfuscatable, Tips.TipCallback {

    /**
     * Log tag shared by every debug message in this class, including those from the anonymous
     * clients.
     */
    private static final String TAG = "BaseWebViewFragment";

    /**
     * Argument key for how the page was started; it is not read in this class.
     */
    public static final String START_TYPE = "startType";

    /**
     * Argument keys read by resolveIntent; the URL falls back to getDefaultUrl when empty, and the
     * business type later picks the source code passed to SchemeJumpHelper.jump.
     */
    public static final String PARAMS_WEB_URL = "webUrl";
    public static final String PARAMS_BUSINESS_TYPE = "businessType";

    /**
     * 为true时返回按钮显示为关闭图标，并隐藏关闭按钮
     */
    public static final String PARAMS_EXTRA_BACK_ACTION = "back_action";

    /**
     * 是否打开缓存，默认不打开缓存
     */
    public static final String PARAMS_EXTRA_CACHE_ENABLE = "cacheEnabled";

    /**
     * 是否全屏
     */
    public static final String PARAMS_EXTRA_FULLSCREEN = "fullScreen";

    /**
     * Argument keys for swipe-to-exit (default true), the fixed title and the opening source
     * (default -1).
     */
    public static final String EXTRA_SWIPEABLE = "swipeable";
    public static final String EXTRA_TITLE = "openTitle";
    public static final String EXTRA_FROM_SOURCE = "fromSource";

    /**
     * Payload of the error result that callJsFunctionHanlder returns while the bridge script is
     * not yet injected into the current page.
     */
    private final String MESSAGE_LOAD_JS_ERROR = "__MESSAGE_LOAD_JS_ERROR__";

    /**
     * Current page URL; rewritten by replaceCommonParams on each load and used by the whitelist,
     * cache, avow and file-chooser checks.
     */
    protected String loadUrl = null;
    protected int businessType = 0;
    protected String title = null;
    protected boolean backForceClose = false;
    protected boolean isSwipeAble = true;
    protected boolean isFullScreen = false;
    protected boolean isCacheEnabled = false;
    /**
     * Set when handleSchemeUrl takes over a navigation, so the next onResume closes the hosting
     * page.
     */
    private boolean isAdSchemeBackResumeFinish = false;
    /**
     * Set after an external app is launched from a link, so back closes the page instead of
     * stepping back in history.
     */
    protected boolean isAdSchemeOnBackKeyFinish = false;
    /**
     * Reset in onPageStarted and set in onPageFinished only for whitelisted URLs, after the bridge
     * script has been injected.
     */
    protected boolean isLoadJavaScriptForUrl;//是否已加载js
    /**
     * 从哪一个功能打来wenview
     */
    protected int fromSource;

    /************************************************************************************/
    protected static final String AD_TITLE_SHOW = "加载中...";

    /**
     * Built once in onCreateView and cleared in onDestroyView, so a fragment that returns from the
     * back stack builds a fresh view tree.
     */
    protected View mRootView;
    protected View mTitleArea;
    protected BBWebView mWebView;
    protected Tips mTips;
    protected ImageView mCancelView;    // 关闭按钮
    protected ImageView titleImage;     // 返回按钮
    protected TextView mTitleTxt;       // 标题名字
    protected ImageView subTitleView;   // 副标题图片
    protected TextView subTitleTx;      // 副标题文字

    //广告类型链接
    protected AdBean bbAdBean;

    /**
     * Container that receives the WebView created in findViews; emptied in onDestroyView.
     */
    protected FrameLayout webViewRootLy;
    protected ProgressBar mProgressBar;

    //app下载相关
    protected boolean isWebViewDownload = false;
    /**
     * Download bar shown only for app-download ads; actionButton is bound to bbAdBean in
     * initDownloadAdView.
     */
    protected RelativeLayout adDownloadLayout;
    protected KgAdActionButton actionButton;

    /**
     * 网页是否已经发生错误
     */
    private boolean isLoadPageError;

    /**
     * Loading dialog, created lazily by showLoadingDialog and cleared by dismissDialog so a later
     * call builds a new one.
     */
    private ProgressDialog dialog;

    /**
     * Share dialog created on the first dialog share and reused afterwards with a new ShareBean.
     */
    private ShareDialog mShareDialog;

    /**
     * Moment the first load was issued; reported by statisticWebViewGameTime.
     */
    private long mWebViewStartShowTimestamp;

    /*****************************************************************************************/

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Arguments must be read here, before onCreateView, because findViews and the skin step
        // depend on title, backForceClose and isFullScreen.
        super.onCreate(savedInstanceState);
        resolveIntent();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflation and view lookup happen only when no root is cached; event registration below
        // runs on every call and is paired with the unregister in onDestroyView.
        if (mRootView == null) {
            mRootView = View.inflate(getContext(), R.layout.ui_base_webview_activity, null);
            findViews(mRootView);

            // Must follow findViews, which resolves adDownloadLayout and actionButton.
            initDownloadAdView();

            // With back-force-close, the back icon is reskinned as a close icon; findViews hides
            // the separate close button in the same case.
            if (backForceClose && titleImage != null) {
                SkinManager.with(titleImage)
                        .setViewAttrs("src", R.mipmap.kg_page_close_icon_dmodel)
                        .applySkin(false);
            }
        }

        // Registers the subscribers for native-call, reward-cancel and ad-callback events;
        // onDestroyView removes the registration.
        EventBus.getDefault().register(this);

        return mRootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters first, so no event handler touches the WebView after it is destroyed below.
        EventBus.getDefault().unregister(this);

        if (mWebView != null) {
            mWebView.destroy();
        }

        if (webViewRootLy != null) {
            webViewRootLy.removeAllViews();
        }

        // Only app-download ads bound the action button in initDownloadAdView, so only they need
        // it reset.
        if (bbAdBean != null && ApkDownLoadUtils.isAppJumpType(bbAdBean.getJump_type())
                &&  actionButton != null) {
            actionButton.reset();
        }

        if (titleImage != null) {
            SkinManager.with(titleImage).cleanAttrs(false);
        }

        // Clearing the root makes the next onCreateView inflate a new layout and create a new
        // WebView.
        mRootView = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Subclasses that receive no URL argument supply one through getDefaultUrl, which returns
        // an empty string here.
        if (StringUtils.isEmpty(loadUrl)) {
            loadUrl = getDefaultUrl();
        }

        // Bridge objects are added before the first load so the first page can see them; the check
        // uses the URL being opened and whether an ad was passed.
        initJavaScriptInterface();
        initWebViewSettings();

        // The nocache=1 query parameter or an enableCache() override turns caching off for this
        // load.
        boolean enableCache = isCacheEnabled(loadUrl);
        load(enableCache, loadUrl);

        mWebViewStartShowTimestamp = System.currentTimeMillis();

        // Debug builds attach a helper to the window that can open any typed URL as a new web
        // page.
        if (DebugConfig.isDebugToolEnabled() && !getActivity().isFinishing()) {
            MineHelper helper = new MineHelper();
            helper.attachTo(getActivity().getWindow().getDecorView());
            helper.setListener(new MineHelper.OnActionListener() {
                @Override
                public void onAction(String webUrl) {
                    startNativeActivity(webUrl);
                }
            });
        }
    }

    /**
     * Reads every launch option from the fragment arguments; missing keys fall back to the
     * defaults given in each call.
     */
    protected void resolveIntent() {
        Bundle intent = getArguments();

        loadUrl = IntentUtils.getStringExtra(intent, PARAMS_WEB_URL);
        businessType = IntentUtils.getIntExtra(intent, PARAMS_BUSINESS_TYPE, 0);
        title = IntentUtils.getStringExtra(intent, EXTRA_TITLE);
        backForceClose = IntentUtils.getBooleanExtra(intent,PARAMS_EXTRA_BACK_ACTION,false);
        isSwipeAble = IntentUtils.getBooleanExtra(intent, EXTRA_SWIPEABLE, true);
        fromSource = IntentUtils.getIntExtra(intent, EXTRA_FROM_SOURCE, -1);
        isFullScreen = IntentUtils.getBooleanExtra(intent, PARAMS_EXTRA_FULLSCREEN, false);

        isCacheEnabled = IntentUtils.getBooleanExtra(intent, PARAMS_EXTRA_CACHE_ENABLE, false);

        // An ad passed in the arguments makes this an ad landing page, which changes title
        // handling, download handling and bridge injection.
        bbAdBean = (AdBean) IntentUtils.getSerializableExtra(intent,"paramsBoboAd");

        // 屏蔽滑动退出
        Uri uri = TextUtils.isEmpty(loadUrl) ? null : Uri.parse(loadUrl);
        // Hosts for which AdSchemeJumpHelper.isWebSwipeEnabled returns true get swipe-to-exit
        // turned off on a SwipeActivity host, so horizontal gestures stay with the page.
        if (uri != null && AdSchemeJumpHelper.isWebSwipeEnabled(uri.getHost())) {
            if (getActivity() instanceof SwipeActivity) {
                ((SwipeActivity) getActivity()).setSwipeEnabled(false);
            }
        }
    }

    /**
     * 校验url是否在白名单
     */
    protected boolean checkLoadUrlInWhiteList(String loadUrl) {
        // Decides whether a URL may receive the native bridge and login cookies; an empty or
        // unparsable URL gives a null host and is rejected.
        String urlHost = getUrlHost(loadUrl);
        if (TextUtils.isEmpty(urlHost)) {
            return false;
        }

        // Test builds accept a fixed set of test hosts and ignore the configured list.
        if (DebugConfig.isTestEnvironment()) {
            return urlHost.endsWith(".app-host.example")
                    || urlHost.equals("203.0.113.10")
                    || urlHost.equals("203.0.113.11")
                    || urlHost.equals("203.0.113.12")
                    || urlHost.startsWith("api-test.")
                    || urlHost.contains(".api-test.");
        }

        // The configured list is a JSON array of host strings; missing or empty config rejects
        // every host.
        String url = GlobalConfig.getInstance().getString("bobo.redpacket.url.whitelist", null);
        if (!TextUtils.isEmpty(url)) {

            try {
                JSONArray jsonArray = new JSONArray(url);
                int size = jsonArray.length();
                for (int i = 0; i < size; i++) {
                    // 去掉第一个"."及之前的部分后匹配
                    String host = (String) jsonArray.get(i);
                    String domain = host.substring(host.indexOf(".") + 1).toLowerCase(Locale.ROOT);
                    if (!TextUtils.isEmpty(domain)
                            && (urlHost.equals(domain) || urlHost.endsWith("." + domain))) {
                        return true;
                    }
                }
            } catch (JSONException e) {
                // Malformed JSON is logged and the URL is treated as not whitelisted.
                e.printStackTrace();
            }
        }

        return false;
    }

    /**
     * Returns the lower-cased host, or null for an empty URL, a URL without a host or a parse
     * failure.
     */
    private static String getUrlHost(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        try {
            String host = Uri.parse(url).getHost();
            return host == null ? null : host.toLowerCase(Locale.ROOT);
        } catch (Exception e) {
            return null;
        }
    }

    // 判断是否阻外链接隐私协议
    private boolean isAvow(final String url) {
        // Default privacy page; the stored preference overrides it, and an empty stored value
        // falls back to this default.
        String shieldUrl = "https://web.app-host.example/avow";
        String shieldStr = PreferenceStore.getInstance().getString("bb_protocol_privacy_avow",shieldUrl);
        if (TextUtils.isEmpty(shieldStr)) {
            shieldStr = shieldUrl;
        }

        // Only on the privacy page: any link tapped there is held, and after confirmation it opens
        // in the system browser instead of this WebView; returning true tells handleUrlLoading to
        // swallow the navigation.
        if(TextUtils.equals(shieldStr, loadUrl) && !TextUtils.isEmpty(url)){
            ConfirmDialog.show(getActivity(), getString(R.string.kg_user_register_avow_tip),
                    getString(R.string.kg_user_register_avow_confirm), getString(R.string.cancel),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            AppUtils.openDefaultBrowser(AppContextHolder.getAppContext(), url);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
            return true;
        }
        return false;
    }

    /**
     * Called from onCreateView after findViews; for an app-download ad it shows the download bar
     * and binds the ad to the button.
     */
    protected void initDownloadAdView() {
        if (bbAdBean != null && ApkDownLoadUtils.isAppJumpType(bbAdBean.getJump_type())) {

            adDownloadLayout.setVisibility(View.VISIBLE);

            actionButton.bindAd(bbAdBean, 101);
        } else {
            if (adDownloadLayout != null) {
                adDownloadLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes WebView timers and media paused while the fragment was in the background.
        mWebView.onResume();

        // Pages for which AdSchemeJumpHelper.isWebResumeReload returns true are reloaded on every
        // resume, so state changed in another screen shows up.
        if (mWebView != null && AdSchemeJumpHelper.isWebResumeReload(loadUrl)) {
            mWebView.reload();
        }

        // After a handled ad scheme left this page, returning to it closes the hosting
        // BbWebViewActivityV3.
        if (isAdSchemeBackResumeFinish && getActivity() != null && getActivity() instanceof BbWebViewActivityV3) {
            ((BbWebViewActivityV3) getActivity()).exitPage();
        }
    }

    /**
     * Hook for subclasses to adjust WebView settings; it runs after bridge setup and before the
     * first load.
     */
    protected void initWebViewSettings() {
    }

    // 只向白名单内的页面和广告落地页注入本地方法
    private void initJavaScriptInterface() {
        // Ad landing pages and whitelisted URLs get three separate WebViewInject instances under
        // different global names, all posting to the same mWorkerHandler, so scripts using any of
        // those names reach handleMessageImpl.
        if (mWebView != null && (bbAdBean != null || checkLoadUrlInWhiteList(loadUrl))) {
            mWebView.addJavascriptInterface(new WebViewInject(mWorkerHandler), "NativeFunction");
            mWebView.addJavascriptInterface(new WebViewInject(mWorkerHandler), "H5_RPC");
            mWebView.addJavascriptInterface(new WebViewInject(mWorkerHandler), "android");
        }
    }

    /**
     * Chrome client driving the title, the progress bar and file picking.
     */
    protected WebChromeClient mChrome = new WebChromeClient() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "onReceivedTitle title:" + title);
            }

            // A page title containing "error" in any letter case, such as "404 Error", marks the
            // load as failed; onPageFinished then shows the retry tip.
            if (!TextUtils.isEmpty(title) && title.toLowerCase().contains("error")) {
                isLoadPageError = true;
            }else if(!TextUtils.isEmpty(title) && bbAdBean == null && mTitleTxt != null && TextUtils.isEmpty(BaseWebViewFragment.this.title)
                    && !title.startsWith("http")) {
                mTitleTxt.setText(title);
            }
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Forwarded so subclasses can change progress display; the default moves the progress
            // bar.
            onClientPageProgress(view, newProgress);
        }

        // File-chooser callback used by older WebViews; it carries no annotation. Picking is
        // allowed in debug builds or on hosts for which isWebOpenFile returns true; otherwise null
        // is delivered at once so the page's pending request ends.
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Uri uri = Uri.parse(loadUrl);
            if (DebugLog.isDebug() || (uri != null && AdSchemeJumpHelper.isWebOpenFile(uri.getHost()))) {
                mUploadMessage = uploadMsg;
                showModifyPopupMenu();
            } else {
                uploadMsg.onReceiveValue(null);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Newer-WebView equivalent: returning true keeps the callback until the picker menu
            // delivers a result, while false lets the WebView cancel the request itself.
            Uri uri = Uri.parse(loadUrl);
            if (DebugLog.isDebug() || (uri != null && AdSchemeJumpHelper.isWebOpenFile(uri.getHost()))) {
                mUploadCallbackAboveL = filePathCallback;
                showModifyPopupMenu();
                return true;
            }
            return false;
        }
    };

    /**
     * The WebView is created in code rather than inflated, so each onCreateView that rebuilds the
     * layout gets a new instance that onDestroyView can destroy.
     */
    protected void findViews(View view) {
        mTips = (Tips) view.findViewById(R.id.tips);
        webViewRootLy = (FrameLayout) view.findViewById(R.id.webview_container);
        BBWebView webView = new BBWebView(getContext());
        webViewRootLy.addView(webView);
        mWebView = webView;

        mProgressBar = view.findViewById(R.id.web_load_pb);
        // Progress uses a 0 to 100 scale to match the values from onProgressChanged.
        mProgressBar.setMax(100);

        mTitleTxt = (TextView) view.findViewById(R.id.title);
        titleImage = (ImageView) view.findViewById(R.id.title_back_img);
        if (titleImage != null) {
            titleImage.setOnClickListener(this);
            titleImage.setVisibility(View.VISIBLE);
        }
        // 关闭按钮
        mCancelView = (ImageView) view.findViewById(R.id.title_cancel_img);
        // With the close button shown, the title is limited to ten ems so it does not run into the
        // buttons.
        if (mCancelView != null && !backForceClose) {
            mCancelView.setOnClickListener(this);
            mCancelView.setVisibility(View.VISIBLE);
            mTitleTxt.setMaxEms(10);
        } else {
            mCancelView.setVisibility(View.GONE);
        }
        mTitleArea = view.findViewById(R.id.title_layout);

        subTitleView = view.findViewById(R.id.title_more_tx);
        subTitleTx = view.findViewById(R.id.title_more_txt);

        adDownloadLayout = view.findViewById(R.id.ad_download_layout);
        actionButton = (KgAdActionButton) view.findViewById(R.id.ad_download_action_layout);
        adDownloadLayout.setVisibility(View.GONE);

        // Clients are attached before any load, so the first page's events reach the shared flags.
        mWebView.setWebViewClient(mViewClient);
        mWebView.setWebChromeClient(mChrome);
        mTips.setTipCallback(this);

        // An explicit title argument wins; otherwise the subclass default is shown until the page
        // supplies one.
        if (!TextUtils.isEmpty(title)) {
            mTitleTxt.setText(title);
        } else {
            mTitleTxt.setText(getWebViewTitle());
        }

        // 根据全屏属性显示隐藏titlebar
        if (isFullScreen) {
            mTitleArea.setVisibility(View.GONE);
        }
    }

    /**
     *
     * 新建页面跳转
     *
     */
    public void startNativeActivity(String webUrl){
        // Opens the URL in a new web page that inherits this page's business type, cache, swipe
        // and full-screen options; the title is not carried over.
        new WebViewLauncher.Builder(getActivity())
                .setUrl(webUrl)
                .setBusinessType(businessType)
                .setCacheEnabled(isCacheEnabled)
                .setSwipeable(isSwipeAble)
                .setFullScreen(isFullScreen)
                .build()
                .start();
    }

    /**
     * 发送给Web消息
     */
    public void sendNativeTrigger(String data) {
        // Broadcasts over EventBus, so every registered web fragment, including this one, forwards
        // the data to its own page.
        EventBus.getDefault().post(new NativeCallJsEvent(data));
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onNativeCallJsEvent(NativeCallJsEvent event) {
        if (mWebView != null) {
            // The handler call is posted to the WebView and skipped if the fragment has been
            // detached in the meantime.
            mWebView.post(() -> {
                if (!isAdded()) {
                    return;
                }

                // The page must register a handler named cbNativeEventCenter on its bridge; the
                // result is only logged.
                mWebView.callHandler("cbNativeEventCenter", event.getData(), s -> DebugLog.d(TAG, s));
            });
        }
    }

    /**
     * Loading waits for cookie work on the background pool; the runnable then runs on the main
     * thread, configures caching if asked, and loads the page.
     */
    private void load(boolean enableCache, final String url) {
        syncCookie(url, new Runnable() {
            @Override
            public void run() {
                if (enableCache) {
                    initCacheSetting(url);
                }

                loadContentImpl(url);
            }
        });
    }

    /**
     * Loads the cleaned URL and stores it as the current one; subclasses can override how content
     * is loaded.
     */
    protected void loadContentImpl(String url) {
        loadUrl = replaceCommonParams(url);
        mWebView.loadPage(loadUrl);
    }

    /**
     * Final entry for subclasses to load another URL; caching is always off on this path.
     */
    protected final void loadContent(String url) {
        loadUrl = replaceCommonParams(url);
        load(false, url);
    }

    /**
     * Builds the header map passed to the cache setup, holding only the cookie currently stored
     * for the URL.
     */
    @NonNull
    public Map<String, String> getRequestParams(String url) {
        Map<String, String> headers = new HashMap<String, String>();
        try {
            // Versions before API 21 need a CookieSyncManager instance before CookieManager can be
            // used.
            if (Build.VERSION.SDK_INT < 21) {
                CookieSyncManager.createInstance(AppContextHolder.getAppContext());
            }
            CookieManager cookieManager = CookieManager.getInstance();
            String cookie = cookieManager.getCookie(url);
            // The value may be null when no cookie is stored for the URL; any failure leaves the
            // map empty.
            headers.put("Cookie", cookie);
        } catch (Throwable e) {

        }
        return headers;
    }

    /**
     * Strips query parameters whose value is an unfilled {placeholder}; null or empty input
     * returns null.
     */
    protected String replaceCommonParams(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Example "p?a={x}&b=1&c={y}": this drops "&c={y}" to give "p?a={x}&b=1", the next step
        // turns "?a={x}&" into "?" giving "p?b=1", and the last removes a placeholder that is the
        // only parameter, so "p?a={x}" becomes "p".
        url = url.replaceAll("[&].[^&]*=\\{\\w+\\}", ""); // 处理中间未知参数
        url = url.replaceAll("[?].[^&]*=\\{\\w+\\}&", "?"); // 处理开头未知参数
        url = url.replaceAll("[?].[^&]*=\\{\\w+\\}", ""); // 处理结尾未知参数
        return url;
    }

    /**
     * Nothing happens once the activity is finishing; errors during sharing are swallowed.
     */
    public void share(ShareBean shareBean) {
        if (getActivity().isFinishing()) {
            return;
        }

        try {
            // A positive share way names a channel directly, so sharing starts without the chooser
            // dialog.
            if (shareBean.getShareWay() > 0) {
                video.yixia.tv.bbuser.share.ShareHelper.share(getActivity(), shareBean);
            } else {
                if (mShareDialog == null) {
                    mShareDialog = MineServiceProxy.getInstance()
                            .createShareHelper(getActivity(), 0, shareBean);
                } else {
                    if (mShareDialog != null) {
                        mShareDialog.setShareBean(shareBean);
                        mShareDialog.show();
                    }
                }

                // Only the dialog path reports the share click.
                StatisticsReporter.getInstance().reportShareClick(shareBean, "");
            }
        } catch (Exception e) {
            // ignored
        }
    }

    /*webview jsbridge begin*/
    @Override
    protected void handleMessageImpl(Message message) {
        // Receives the Messages that page scripts post through WebViewInject on mWorkerHandler;
        // each case reads its own payload type from message.obj.
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "WorkHandler msg.what:" + message.what + " obj:" + message.obj);
        }

        switch (message.what) {
            // Opens the scheme in native code and then finishes the hosting activity, as
            // schemaJump does.
            case 6: {
                String scheme = (String) message.obj;
                schemaJump(scheme);
            } break;
            case 7: {//触发拨打电话
                // A null payload returns before super.handleMessageImpl runs, unlike the other
                // cases.
                if (message.obj == null) {
                    return;
                }
                String callPhoneNumber = (String) message.obj;

                // An ad's own phone number takes precedence over the number sent by the page.
                IntentUtils.callPhone(
                        getContext(),
                        Uri.parse("tel:" + (bbAdBean != null && !TextUtils.isEmpty(bbAdBean.getPhone_number()) ? bbAdBean.getPhone_number() : callPhoneNumber)));

                if (bbAdBean != null) {
                    StatisticsDeliver.sendAdClickEvent(bbAdBean, 2, 201, 101);
                }

                break;
            }
            case 8://触发下载
                if (message.obj == null) {
                    return ;
                }

                String downUrl = (String) message.obj;

                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "download url = " + downUrl);
                }

                // Skipped while isWebViewDownload is set; an .apk URL fills the ad's download URL
                // only if the ad has none, and the download task then runs with the current ad,
                // which may be null.
                if (!isWebViewDownload) {
                    if (downUrl.toLowerCase().endsWith(".apk") && bbAdBean != null && TextUtils.isEmpty(bbAdBean.getDownload_url())) {
                        bbAdBean.setDownload_url(downUrl);
                    }

                    AdClickHelper.startDownloadTask(getActivity(), bbAdBean);
                }
                break;
            case 16: {
                // The payload is a Boolean; true turns swipe-to-exit off so the page can use
                // horizontal gestures.
                boolean switchState = (boolean) message.obj;
                if (getActivity() instanceof SwipeActivity) {
                    ((SwipeActivity) getActivity()).setSwipeEnabled(!switchState);
                }
                break;
            }
            case 17:
                requestBackExit();
                break;
            // Sets the native title from a page-supplied string; empty or non-string payloads are
            // ignored.
            case 27: {
                if (message.obj != null && message.obj instanceof String) {
                    String text = (String) message.obj;
                    if (mTitleTxt != null && !TextUtils.isEmpty(text)) {
                        mTitleTxt.setText(text);
                    }
                }

                break;
            }
            case 28: {
                String packageName = null;
                if (message != null && message.obj != null && message.obj instanceof String) {
                    packageName = (String) message.obj;
                }

                if (!TextUtils.isEmpty(packageName)) {//判断是否安装
                    boolean isInstalled = AppUtils.isInstalled(AppContextHolder.getAppContext(), packageName);

                    if (DebugLog.isDebug()) {
                        PromptManager.getInstance().show(AppContextHolder.getAppContext(), "h5 调用 CheckInstall 返回值= " + (isInstalled ? 1 : 0));
                    }

                    if (mWebView != null) {
                        // Answers the page by calling its global CheckInstall_Return with 1 if the
                        // package is installed and 0 otherwise.
                        mWebView.loadUrl(String.format("javascript:CheckInstall_Return(%1$s)", isInstalled ? 1 : 0));
                    }
                }

                break;
            }
            case 29: {
                String installPath = null;
                if (message != null && message.obj != null && message.obj instanceof String) {
                    installPath = (String) message.obj;
                }

                if (DebugLog.isDebug()) {
                    PromptManager.getInstance().show(AppContextHolder.getAppContext(), "h5 调用 InstallApp ");
                }

                if (!TextUtils.isEmpty(installPath)) {
                    // The payload is passed to ApkDownLoadUtils.resumeDownloadByPackage; empty
                    // payloads are ignored.
                    ApkDownLoadUtils.resumeDownloadByPackage(getActivity(), installPath, null);
                }

                break;
            }
            case 30: {
                String packageName = null;
                if (message != null && message.obj != null && message.obj instanceof String) {
                    packageName = (String) message.obj;
                }

                if (DebugLog.isDebug()) {
                    PromptManager.getInstance().show(AppContextHolder.getAppContext(), "h5 调用 OpenApp ");
                }

                if (!TextUtils.isEmpty(packageName)) {
                    // Launches the installed app with the given package name; empty payloads are
                    // ignored.
                    AppUtils.launch(AppContextHolder.getAppContext(), packageName);
                }

                break;
            }
            case 31: {//唤起默认浏览器
                String webUrl = null;
                if (message != null && message.obj != null && message.obj instanceof String) {
                    webUrl = (String) message.obj;
                }

                if (!TextUtils.isEmpty(webUrl)) {
                    AppUtils.openDefaultBrowser(AppContextHolder.getAppContext(), webUrl);
                }
                break;
            }

            // Structured requests carry an action name and JSON params and are routed by
            // communicate.
            case WebViewInject.WHAT_JS_REQUEST:
                if (message.obj instanceof WebViewInject.JsRequest) {
                    WebViewInject.JsRequest request = (WebViewInject.JsRequest) message.obj;

                    communicate(request);
                }
                break;
        }
        // The parent class still sees every message, including the ones handled here.
        super.handleMessageImpl(message);
    }

    /**
     * Dispatches structured page requests by action name; unknown actions are ignored, and results
     * come back later as EventBus events handled below.
     */
    private void communicate(final WebViewInject.JsRequest request) {
        switch (request.getAction()) {
            /** 激励广告 */
            case "showRewardAd": {
                // The request is tagged with this fragment's hash code before FeedPlayerManager
                // shows the ad.
                BbAdParamsObj params = new BbAdParamsObj(64, 1000);
                params.build(request.getAction(), request.getParams());
                params.setFromHashCode(hashCode());
                FeedPlayerManager.getInstance().showAdWithParams(getContext(), params);
            } break;
            case "showFullScreenAd": {
                FeedPlayerManager.getInstance().checkPermission(getContext(), request.getAction(), request.getParams());
            } break;
            case "showInteractionAd": {
                FeedPlayerManager.getInstance().isAdAllowed(getContext(), request.getAction(), request.getParams());
            } break;
            case "showDialogAd": {
                // The params JSON is parsed into a reward node, tagged with the action, and shown
                // in the red-packet reward dialog.
                BbRewardGoldNode node = GsonUtils.fromJson(request.getParams(), BbRewardGoldNode.class);
                node.setFrom(request.getAction());

                Bundle params = new Bundle();
                params.putParcelable("data", node);

                RedPacketRewardNewDialog.INSTANCE.show(getActivity(), params, "from_Web", false);
            }
        }
    }

    /**
     * Both event types end in onNativeCallJsCommuicate; the handlers do not check which fragment
     * sent the original request.
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onRewardShowCancelEvent(RewardShowCancelEvent event) {
        onNativeCallJsCommuicate(event.getCode(), event.getWhat(), event.getJsonParams());
    }

    @Subscribe (threadMode = ThreadMode.MAIN)
    public void onBbSdkAdCallBackEvent(BbSdkAdCallBackEvent event) {
        onNativeCallJsCommuicate(event.getCode(), event.getWhat(), event.getJsonParams());
    }

    /**
     * Calls the page's global bbJsCommunicate with the event name, code and JSON, all as quoted
     * strings; for example what "showRewardAd", code 0 and JSON "{}" give
     * javascript:bbJsCommunicate('showRewardAd','0','{}').
     */
    private void onNativeCallJsCommuicate(int code, String what, String jsonParams) {
        // The event name and JSON go through WebViewInjectV2.jsString before being placed inside
        // single quotes; the code is an int.
        String js = String.format("javascript:bbJsCommunicate('%s','%s','%s')",
                WebViewInjectV2.jsString(what), code, WebViewInjectV2.jsString(jsonParams));

        if (DebugLog.isDebug()) {
            DebugLog.d("WebViewInjectV2", "js = " + js);
        }

        if (mWebView != null) {
            mWebView.loadUrl(js);
        }
    }
    /*webview jsbridge end*/

    @Override
    public void onClick(View v) {
    }

    /**
     * Called by the tip view's retry action; the reload clears the error flag through
     * onPageStarted.
     */
    @Override
    public void onRequestRetry() {
        if (mWebView != null)
            mWebView.reload();
    }

    @Override
    public void onRequestJump() {

    }

    @Override
    public void cmd(int cmd, Object... obj) {

    }

    /**
     * Navigation client keeping the error, bridge and title state in step with page loads.
     */
    protected WebViewClient mViewClient = new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both overloads share handleUrlLoading; true means the app handled the URL and the
            // WebView must not load it.
            return handleUrlLoading(view, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return handleUrlLoading(view, request.getUrl().toString());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "onPageStarted url:" + url);
            }

            // Ad pages drop any previous title at each navigation so the new page's title can
            // replace it in onPageFinished.
            if (bbAdBean != null) {
                title = "";
                mTitleTxt.setText(getWebViewTitle());
            }

            // Flags start fresh per navigation; the WebView stays disabled until onPageFinished
            // re-enables it after a successful load.
            isLoadPageError = false;
            if (mWebView != null) {
                mWebView.setEnabled(false);
            }

            isLoadJavaScriptForUrl = false;

            PageStatistics.getInstance().recordPage(url, true);

            onClientPageStart(view, url);
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // A request without a URL is checked as an empty string; a null result from the hook
            // falls back to normal loading.
            String url = request == null || request.getUrl() == null ? "" : request.getUrl().toString();
            WebResourceResponse response = onShouldInterceptRequest(view, url);
            return response == null ? super.shouldInterceptRequest(view, request) : response;
        }

        @Nullable
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            WebResourceResponse response = onShouldInterceptRequest(view, url);
            return response == null ? super.shouldInterceptRequest(view, url) : response;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "onPageFinished url:"+url +" isLoadPageError:"+isLoadPageError);
            }

            // The bridge script is injected for whitelisted pages only, which is what lets
            // callJsFunctionHanlder reach the page.
            if (checkLoadUrlInWhiteList(url)) {
                WebViewJavascriptBridge.injectJs(view, "WebViewJavascriptBridge.js");

                isLoadJavaScriptForUrl = true;
            }

            // The error flag may have been set by onReceivedError or by an error title during this
            // load.
            if (isLoadPageError) {
                loadErrorPage();
            } else {
                hideErrorPage();

                if (bbAdBean != null && mTitleTxt != null && view != null) {
                    String webTitle = null;

                    // The ad's creative title is preferred over the page title, and neither is
                    // used if it contains "http".
                    if (!TextUtils.isEmpty(bbAdBean.getCreative_title())) {
                        webTitle = bbAdBean.getCreative_title();
                    } else {
                        webTitle = view.getTitle();
                    }

                    // An explicit or subclass title that is not the loading placeholder is left
                    // unchanged; a placeholder with no usable title is cleared to blank.
                    if (TextUtils.isEmpty(title) || TextUtils.equals(title, AD_TITLE_SHOW)) {
                        if (!TextUtils.isEmpty(webTitle) && !webTitle.contains("http")) {
                            mTitleTxt.setText(webTitle);
                        } else if (TextUtils.equals(getWebViewTitle(), AD_TITLE_SHOW)) {
                            mTitleTxt.setText("");
                        }
                    }
                }

                // Only successful loads re-enable the WebView; after an error it stays disabled
                // under the retry tip.
                if (mWebView != null) {
                    mWebView.setEnabled(true);
                }
            }

            // Closes the page record opened in onPageStarted.
            PageStatistics.getInstance().recordPage(url, false);

            onClientPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            DebugLog.e(TAG, "onReceivedError error:" + error.toString());
            // Only main-frame failures count; a failing image or script on an otherwise loaded
            // page does not show the error tip.
            if (request.isForMainFrame()) {
                isLoadPageError = true;
                onClientReceivedError(view);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            DebugLog.e(TAG, "onReceivedError error:" + errorCode + " description:" + description + " failingUrl:" + failingUrl);
            // This older callback carries no frame information, so every report marks the page as
            // failed.
            isLoadPageError = true;
            onClientReceivedError(view);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }
    };

    /**
     * 是否拦截Action
     */
    private boolean handleUrlLoading(WebView view, String url) {
        // Defaults to intercepting; branches set false when the WebView should load the URL
        // itself.
        boolean bReturnVa = true;
        DebugLog.e(TAG, "shouldOverrideUrlLoading url:" + url);

        // On the privacy page isAvow already took the link, so none of the branches below run and
        // true is returned.
        if (!isAvow(url)) {
            // The home-page scheme stops the player context; the URL is still intercepted.
            if (url.startsWith("bobo://homePage")) {
                FeedPlayerManager.getInstance().stopContext(getActivity());
            } else if (url.toLowerCase().startsWith("tel:")) {
                if (bbAdBean != null) {
                    StatisticsDeliver.sendAdClickEvent(bbAdBean, 2, 201, 101);
                }

                // Returns whether the dialer started; false lets the WebView try the URL itself.
                bReturnVa = IntentUtils.callPhone(getContext(), Uri.parse(url));
            } else if (url.toLowerCase().startsWith("weixin://")
                    || url.toLowerCase().startsWith("alipays://")
                    || url.toLowerCase().startsWith("sms:")
                    ) {// 直接跳转到微信、支付宝或短信
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // After an external app opens, back closes this page; if no app can take the
                // intent, the WebView gets the URL back.
                if (IntentUtils.safeStartActivity(getContext(), intent)) {
                    isAdSchemeOnBackKeyFinish = true;
                } else {
                    bReturnVa = false;
                }
            } else if (url.toLowerCase().endsWith(".apk") && bbAdBean != null) {//下载apk地址
                bbAdBean.setDownload_url(url);
                AdClickHelper.startDownloadTask(getActivity(), bbAdBean);
            } else {// 其他scheme拦截处理
                boolean bSchemeUrl = AdSchemeJumpHelper.isSchemedUrl(url);
                if (bSchemeUrl) {
                    // If the ad helper handles the scheme, the next resume closes this page;
                    // otherwise app schemes are jumped to after cookie sync, which also finishes
                    // the activity.
                    if (AdSchemeJumpHelper.handleSchemeUrl(getContext(), view, url)) {
                        isAdSchemeBackResumeFinish = true;
                    } else if (!TextUtils.isEmpty(url) && SchemeJumpHelper.isAppScheme(Uri.parse(url).getScheme())) {
                        syncCookie(url, new Runnable() {
                            @Override
                            public void run() {
                                schemaJump(url);
                            }
                        });
                    }
                } else {
                    // Plain web URLs fall through to normal WebView loading.
                    bReturnVa = false;
                }
            }
        }

        return bReturnVa;
    }

    /**
     * Opens the scheme in native code with source 3 for business type 1 and 2 otherwise, then
     * finishes the hosting activity so the web page does not stay behind.
     */
    protected void schemaJump(String scheme) {
        if (!TextUtils.isEmpty(scheme)) {
            SchemeJumpHelper.jump(getActivity(), scheme, (businessType == 1) ? 3 : 2);
            Activity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    /**
     * 更新标题
     *
     */
    protected void updateTitle(String result) {
        // Also stores the text in title, which stops onReceivedTitle and the ad title logic from
        // replacing it.
        if (mTitleTxt != null && !StringUtils.isEmpty(result)) {
            title = result;
            mTitleTxt.setText(title);
        }
    }

    public boolean isWebCanGoBack() {
        return mWebView != null && mWebView.canGoBack();
    }

    @Override
    public boolean onBackPressed() {
        // handleBack is always evaluated first; after an external app was opened the flag forces
        // the fallthrough, so back closes the page even when the WebView had history.
        if (mWebView.handleBack() && !isAdSchemeOnBackKeyFinish) {
            return true; // 表示返回 webview前一页面
        }
        return super.onBackPressed();
    }

    /**
     * Exits the player for the page and reports play time for full-screen pages.
     */
    private void requestBackExit() {
        PlayerLauncher.exitPlayer(getActivity());
        statisticWebViewGameTime();
    }

    public void statisticWebViewGameTime() {
        // Only full-screen, non-swipeable pages report; the map carries the start timestamp and
        // current URL, posted with code 3.
        if (isFullScreen && !isSwipeAble) {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("Statistic_arg_long", String.valueOf(mWebViewStartShowTimestamp));
            hashMap.put("Statistic_arg_string", String.valueOf(loadUrl));
            ActivityResultBus.getInstance().post(3, hashMap);
        }
    }

    /**
     * Runs on the main thread after cookie sync; the cache key uses the cleaned URL while headers
     * use the raw one.
     */
    protected void initCacheSetting(final String url) {
        if (mWebView != null && !TextUtils.isEmpty(url) && enableCache()) {
            String cacheUrl = replaceCommonParams(url);
            Map<String, String> headers = getRequestParams(url);
            mWebView.initCache(getContext(), cacheUrl, enableCache(), enablePageCache(url), headers);
        }
    }

    /**
     * Default URL for subclasses when no URL argument is given.
     */
    protected String getDefaultUrl() {
        return "";
    }

    /**
     * Default title for subclasses, also compared against the loading placeholder on ad pages.
     */
    protected String getWebViewTitle() {
        return "";
    }

    /**
     * Global cache switch for subclasses; checked both when choosing to cache and again in
     * initCacheSetting.
     */
    protected boolean enableCache() {
        return true;
    }

    /**
     * Passed to initCache for each URL; off by default.
     */
    protected boolean enablePageCache(String url) {
        return false;
    }

    /**
     * Chooses the no-network retry tip when the device is offline and the plain retry tip
     * otherwise.
     */
    protected void loadErrorPage() {
        if (mTips != null) {
            if (!NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getAppContext())) {
                mTips.showTip(Tips.TipType.NO_Net_Retry);
            } else {
                mTips.showTip(Tips.TipType.Retry);
            }
        }
    }

    protected void onClientReceivedError(WebView view) {

    }

    protected void onClientPageStart(WebView view, String url) {

    }

    protected void onClientPageFinished(WebView view, String url) {

    }

    /**
     * Hides the bar once progress reaches 100.
     */
    protected void onClientPageProgress(WebView view, final int newProgress) {
        mProgressBar.setProgress(newProgress);
        mProgressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    protected void hideErrorPage() {
        if (mTips != null) {
            mTips.showTip(Tips.TipType.HideTip);
        }
    }

    /**
     * Subclasses return a response to serve a request themselves; null lets the WebView fetch it.
     */
    protected WebResourceResponse onShouldInterceptRequest(WebView view, String url) {
        return null;
    }

    /**
     * Calls a named bridge handler with the data wrapped as a 200 response; before the bridge
     * script is injected on the current page, the callback gets the load-error message at once and
     * nothing is sent.
     */
    protected void callJsFunctionHanlder(final String method , final Map<String, Object> data, final JsCallback callback) {
        if (!isLoadJavaScriptForUrl) {
            if (callback != null) {
                callback.onResult(BridgeWebView.ErrorMessage.build(MESSAGE_LOAD_JS_ERROR));
            }
        } else {
            // Posted to the WebView and dropped if the fragment is no longer attached when it
            // runs.
            mWebView.post(() -> {
                if (!isAdded()) {
                    return;
                }

                mWebView.callHandler(method, BridgeWebView.ResponseMessage.build(200, data), callback);
            });
        }
    }

    /**
     * Builds the title-bar subtitle from JSON such as
     * {"categroy":2,"subTitle":{"type":1,"content":"Share"},"share":{...}}; type 1 shows text, any
     * other type loads imgUrl into the image view.
     */
    protected void setNativeSubtitle(String jsonParams) {
        if (!TextUtils.isEmpty(jsonParams)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonParams);
                JSONObject subTitleObject = jsonObject.optJSONObject("subTitle");

                if (subTitleObject != null) {
                    if (subTitleObject.optInt("type") == 1) {//文字
                        String subtitle = subTitleObject.optString("content");
                        if (subTitleTx != null && !TextUtils.isEmpty(subtitle)) {
                            subTitleTx.setText(subtitle);
                            bindSubtitleViewTag(subTitleTx, jsonObject, subTitleObject);
                        }
                    } else {//图片
                        String icon = subTitleObject.optString("imgUrl");
                        if (subTitleView != null && !TextUtils.isEmpty(icon)) {
                            ImageLoader2.getInstance().display(
                                    this,
                                    subTitleView,
                                    icon,
                                    0
                            );
                            bindSubtitleViewTag(subTitleView, jsonObject, subTitleObject);
                        }
                    }
                }
            } catch (Exception e) {
                // Malformed JSON is logged and the subtitle stays as it was.
                e.printStackTrace();
            }
        }
    }

    /**
     * 做类型处理
     * @param subTitleView
     * @param root
     * @param subTitleObject
     */
    private void bindSubtitleViewTag(View subTitleView, JSONObject root, JSONObject subTitleObject) {
        // Binds the click action and makes the view visible only when the action has what it
        // needs; otherwise the view's visibility is left unchanged.
        if (root == null || subTitleView == null || subTitleObject == null) {
            return;
        }

        // The key is read as spelled, "categroy": 1 opens webUrl as a new page, 2 shares the root
        // "share" object, and 3 calls the named JS method with no data.
        int category = root.optInt("categroy");
        final JSONObject jsonShare = root.optJSONObject("share");
        final String linkUrl = subTitleObject.optString("webUrl");
        final String callFunc = subTitleObject.optString("method");
        if (category == 1) {//新页面
            if (!TextUtils.isEmpty(linkUrl)) {
                subTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startNativeActivity(linkUrl);
                    }
                });
                subTitleView.setVisibility(View.VISIBLE);
            }
        } else if (category == 2) {//分享
            final ShareBean shareBean = ShareBean.createNavTitleShareBean(jsonShare);
            if (shareBean != null) {
                subTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        share(shareBean);
                    }
                });
                subTitleView.setVisibility(View.VISIBLE);
            }
        } else if (category == 3) {//调用js
            if (!TextUtils.isEmpty(callFunc)) {
                subTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        callJsFunctionHanlder(callFunc, null, new JsCallback() {
                            @Override
                            public void onResult(String result) {
                                DebugLog.d(TAG, result);
                            }
                        });
                    }
                });
                subTitleView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 根据url判断是否启用缓存
     */
    private boolean isCacheEnabled(String url) {
        boolean enableCache = false;
        if (!TextUtils.isEmpty(url)) {
            try {
                Uri uri = Uri.parse(url);
                enableCache = enableCache()
                        && !"1".equals(uri.getQueryParameter("nocache"));// nocache=1 时禁用缓存
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return enableCache;
    }

    /**
     * Cookie work runs on the background pool; the callback, if any, is then run on the main
     * thread in both branches.
     */
    protected void syncCookie(final String url, @Nullable final Runnable callback) {
        // Whitelisted URLs get the user cookies written if they are not yet synced; other URLs
        // only reapply cookies when they already count as synced.
        if (mWebView != null && checkLoadUrlInWhiteList(url)) {
            ThreadPools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (!mWebView.isCookieSynced(url, mCookieSyncCall)) {
                        mWebView.syncCookie(AppContextHolder.getAppContext(), url, mCookieSyncCall);
                    }

                    if (callback != null) {
                        UIHandlerUtils.getInstance().executeInMainThread(callback);
                    }
                }
            });
        } else {
            ThreadPools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (mWebView != null && mWebView.isCookieSynced(url, mCookieSyncCall)) {
                        mWebView.applyCookies(getContext());
                    }

                    if (callback != null) {
                        UIHandlerUtils.getInstance().executeInMainThread(callback);
                    }
                }
            });
        }
    }

    /**
     * Cookie policy given to the WebView: shouldSync decides by the URL, syncCookies writes the
     * values.
     */
    private XWebView.CookieSyncCallback mCookieSyncCall = new XWebView.CookieSyncCallback() {
        @Override
        public boolean shouldSync(String url) {
            // True only when the URL contains the user id, device id and token strings, each
            // passed through StringUtils.maskNull.
            return (url != null
                    && url.contains(StringUtils.maskNull(KgUserInfo.getInstance().getUserId()))
                    && url.contains(StringUtils.maskNull(DeviceInfo.getUdid(ContextProvider.getContext())))
                    && url.contains(StringUtils.maskNull(KgUserInfo.getInstance().getToken())));
        }

        @Override
        public boolean syncCookies(String host,CookieManager manager) {
            // Cookie expiry is thirty days from now, written in GMT as "dd MMM yyyy HH:mm:ss GMT".
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy HH:mm:ss", Locale.US);
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DAY_OF_MONTH, 30);
            String dataString = dateFormat.format(c.getTime()) + " GMT";
            // Writes three separate cookies for the host: user id, device id and token.
            manager.setCookie(host, String.format("userId=%s;expires=%s", KgUserInfo.getInstance().getUserId(), dataString));
            manager.setCookie(host, String.format("udid=%s;expires=%s", DeviceInfo.getUdid(AppContextHolder.getAppContext()), dataString));
            manager.setCookie(host, String.format("token=%s;expires=%s", KgUserInfo.getInstance().getToken(), dataString));
            return true;
        }
    };

    protected ProgressDialog showLoadingDialog(String message) {
        try {
            // Shown only for logged-in users and only when no dialog exists; the returned dialog
            // may be null or one already showing.
            final boolean isLoggedIn = LoginChecker.isLoggedIn(this);
            if (isLoggedIn && dialog == null) {
                dialog = new ProgressDialog(getActivity());
                dialog.setIndeterminate(true);
                String text = TextUtils.isEmpty(message) ? getString(R.string.loading) : message;
                dialog.setMessage(text);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return dialog;
    }

    protected void dismissDialog() {
        // Clearing the field lets the next showLoadingDialog build a new dialog.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
