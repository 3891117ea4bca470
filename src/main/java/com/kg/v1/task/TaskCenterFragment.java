/*
 * Hosts the task-center web page inside a pull-to-refresh layout, on top of the base web-view
 * fragment it extends. Event-bus events, showing the UI and pulling down all call loadTaskPage.
 * That method either reloads the URL built by getDefaultUrl or asks the page's own script to
 * refresh through cbReloadPage, with a delayed handler message that forces a full reload if the
 * script does not answer within 5 seconds. Page callbacks for progress, finish and error close the
 * refresh spinner and the mask, or show the offline layout with a retry button. The static flag
 * sIsWebhasbeLoaded records whether the last page load finished with network and no error, and
 * TaskTabButtonView reads it.
 */
package com.kg.v1.task;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.GlobalConfig2;
import app.toast.ToastUtils;
import common.model.PlaybackEvent;

import com.lanveto.player.R;
import com.pelteno.view.Tips;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.TaskCenterEvent;
import com.kg.v1.model.ApiResponse;
import com.kg.v1.model.RedPacketNode;
import com.kg.v1.model.ShareInfo;
import com.kg.v1.redpacket.RedPacketConfiguration;
import com.kg.v1.redpacket.RedPacketLoginActivity;
import com.kg.v1.view.pull_refresh.PtrClassicFrameLayout;
import com.kg.v1.view.pull_refresh.PtrFrameLayout;
import com.kg.v1.view.pull_refresh.PullRefreshHandler;
import com.kg.v1.webview.BbWebViewFragment;
import com.kg.v1.webview.xwebview.BBWebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.solvetra.qskinloader.SkinManager;

import appcontext.AppContextHolder;
import widget.NetTipHelper;
import app.plugin.PluginLoader;

import tv.yixia.bobo.base.web.jsbridge.JsCallback;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetworkUtils;

/**
 * Des: 任务中心fragment
 * <p>
 * - 该类已弃用
 */
@Deprecated
public class TaskCenterFragment extends BbWebViewFragment implements View.OnClickListener {

    /**
     * Shared with TaskTabButtonView. It is reset to false on each view creation and on a failed
     * finish, and set true only in onClientPageFinished when the network is up and no error was
     * flagged.
     */
    public static boolean sIsWebhasbeLoaded = false;

    private View mMainView;
    private TaskCenterFragment.TaskCenterViewHolder mViewHolder;
    private String TAG = "TaskCenterFragment";

    /**
     * Last index received through a TaskCenterEvent with mState 1. It starts at -1, so index 6
     * never matches before the first such event.
     */
    private int mCurIndex = -1;
    private boolean isSwitched = false;

    /**
     * Worker-handler message codes. AUTO_CLOSE_REFRESH closes the spinner 5 seconds after a pull.
     * WEB_REFRESH_FORCE forces a full reload when the page's script reload gets no reply in time.
     */
    private final int AUTO_CLOSE_REFRESH = 2457;
    private final int WEB_REFRESH_FORCE = 0x1000;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept across view recreations, so the same web view and its loaded
        // page are reused, while the holder and the base-class fields are rebound to it each time.
        if (mMainView == null) {
            mMainView = View.inflate(getContext(), R.layout.kg_main_task_pager, null);
        }
        mViewHolder = new TaskCenterFragment.TaskCenterViewHolder(mMainView);
        findViews(mMainView);
        // Paired with the unregister in onDestroyView; onCreateView runs again on each view
        // recreation, so registration and removal alternate.
        EventBus.getDefault().register(this);
        return mMainView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isError = false;
        mViewHolder.webView.setMaskEnable(true);
        // Snapshot of login state that loadTaskPage compares against; a later mismatch turns the
        // next request into a full reload.
        isLogin = KgUserInfo.getInstance().isVerified();
        SkinManager.getInstance().applySkin(mMainView, true);
        initTitle();
        bindEvent();
        mViewHolder.refreshLayout.setmTouchEnable(true);
        // Cleared so the tab button does not report a page as shown until this view's page
        // finishes loading.
        sIsWebhasbeLoaded = false;
    }

    @Override
    protected void findViews(View v) {
        // Fills the base-class fields from the same ids the view holder uses, so mWebView and
        // mTips are the same widgets as mViewHolder.webView and tips, and the clients route page
        // callbacks to the overrides below.
        mTips = v.findViewById(R.id.base_tips);
        mWebView = v.findViewById(R.id.base_webview);
        mTitleTxt = v.findViewById(R.id.base_title);
        mWebView.setWebViewClient(mViewClient);
        mWebView.setWebChromeClient(mChrome);
        mTips.setTipCallback(this);
        if (!TextUtils.isEmpty(title)) {
            mTitleTxt.setText(title);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserLoginEvent(PlaybackEvent event) {
        // Login-related playback events refresh the page only while index 6 is the current index;
        // the refresh uses the script path unless the login state changed.
        if (mCurIndex == 6) {
            loadTaskPage(false);
        }
    }

    //更新标题
    private void initTitle() {
        // The config value is parsed as ShareInfo, and its title and URL are used only when the
        // URL is non-empty; otherwise mCourseUrl stays null and tapping the tips does nothing.
        String taskCenterTitle = GlobalConfig2.getInstance().getString("bobo.redpack.course", "");
        ShareInfo shareInfo = ShareInfo.parse(taskCenterTitle);
        if (shareInfo != null && !TextUtils.isEmpty(shareInfo.getShareUrl())) {
            mViewHolder.tipsText.setText(shareInfo.getTitle());
            mCourseUrl = shareInfo.getShareUrl();
        }
    }

    @Override
    protected WebResourceResponse onShouldInterceptRequest(WebView view, String url) {
        WebResourceResponse result = null;
        DebugLog.e("BbWebResourceCacheManager", "onShouldInterceptRequest=" + url);
        // Serves a request from a local plugin asset file when the loader maps the URL to a path
        // with a known MIME type. A null result lets the web view fetch from the network, which is
        // also what happens when opening the file throws.
        String assetsPath = PluginLoader.getInstance().getAssetsPath(url);
        if (!TextUtils.isEmpty(assetsPath)) {
            try {
                String mime = PluginLoader.getMimeType(assetsPath);
                DebugLog.e("BbWebResourceCacheManager", "mime=" + mime + " assetsPath=" + assetsPath);
                if (!TextUtils.isEmpty(mime)) {
                    result = new WebResourceResponse(mime, "UTF-8", new FileInputStream(new File(assetsPath)));
                }
            } catch (IOException e) {
                e.printStackTrace();
                result = null;
            }
        }
        return result;
    }

    /**
     * The id is appended once by the next getDefaultUrl call, which then clears it, so this must
     * be called before the load that should carry it.
     */
    public void startTask(String taskId) {
        this.mTaskId = taskId;
    }

    private boolean isLogin = false;
    private String mTaskId = null;

    private void loadTaskPage(boolean isForce) {
        // A login change since the last check forces a full reload, because the page is built with
        // the user's state.
        if (isLogin != KgUserInfo.getInstance().isVerified()) {
            isLogin = KgUserInfo.getInstance().isVerified();
            isForce = true;
        }
        if (isForce) {
            // Full reload: the mask stays until progress passes 10 or the page finishes, and
            // isError is cleared so onClientPageFinished can count the load as a success.
            String url = getDefaultUrl();
            mViewHolder.webView.setMaskEnable(true);
            loadContentImpl(url);
            DebugLog.d(TAG, "loadTaskPage=" + url);
            isError = false;
        } else {
            // Script reload: a forced reload is queued 5 seconds ahead and cancelled by the page's
            // cbReloadPage reply. If no reply comes, handleMessageImpl calls loadTaskPage(true).
            mWorkerHandler.sendEmptyMessageDelayed(WEB_REFRESH_FORCE, 5000);
            HashMap<String, Object> params = new HashMap<>();
            params.put("type", 2);
            callJsFunctionHanlder("cbReloadPage", params, new JsCallback() {
                @Override
                public void onResult(String result) {
                    mWorkerHandler.removeMessages(WEB_REFRESH_FORCE);
                    refreshComplete();
                    ApiResponse apiResponse = ApiResponse.parse(result);
                    // A reply with code 300 only shows an error toast; the current page stays as
                    // it is.
                    if (apiResponse != null && apiResponse.getCode() == 300) {
                        ToastUtils.showText(getResources().getString(R.string.kg_task_center_toast_inf_error_msg));
                    }
                }
            });
        }
    }

    @Override
    public void loadContentImpl(String url) {
        // Nothing is loaded while the fragment is detached or the web view is absent. The loaded
        // URL has its common params replaced, while the request params are built from the raw URL.
        if (isAdded() && mWebView != null) {
            loadUrl = replaceCommonParams(url);
            Map<String, String> params = getRequestParams(url);
            mWebView.loadWebPage(AppContextHolder.getAppContext(), loadUrl, true, false, params, null);
            mWebView.enableLoading(true);
            mWebView.recordLoadedUrl(loadUrl);
        }
    }

    /**
     * With both cache switches returning false, initCacheSetting never sets up the web-view cache.
     */
    @Override
    protected boolean enableCache() {
        return false;
    }

    @Override
    protected boolean enablePageCache(String url) {
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTaskCenterEvent(TaskCenterEvent eventCenter) {
        // mState 0 always asks for a refresh. mState 1 reports a tab change. For example, index 6
        // arriving while mCurIndex is 2 only sets isSwitched; a second index-6 event then reloads,
        // and mCurIndex always takes the new index.
        if (eventCenter.mState == 0) {
            loadTaskPage(false);
        }
        if (eventCenter.mState == 1) {
            if (eventCenter.mIndex == 6
                    && mCurIndex != 6) {
                isSwitched = true;
            }

            if (eventCenter.mIndex == 6
                    && mCurIndex == 6) {
                loadTaskPage(false);
            }
            mCurIndex = eventCenter.mIndex;
        }
    }


    @Override
    public void onShowUI() {
        super.onShowUI();
        // mViewHolder is null before onCreateView, so an early call does nothing; listeners are
        // rebound because bindEvent picks the web click listener by current login state.
        if (mViewHolder != null) {
            loadTaskPage(false);
            bindEvent();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Releases the web view's drawing cache whenever the fragment becomes hidden.
        if (hidden && mWebView != null) {
            mWebView.destroyDrawingCache();
        }
    }

    private void bindEvent() {
        mViewHolder.refreshLayout.setPtrHandler(mPtrDefaultHandler);
        // While the user is not verified, a tap on the web view opens the login screen; once
        // verified, the listener is removed so taps reach the page.
        if (!KgUserInfo.getInstance().isVerified()) {
            mViewHolder.webView.setmOnWebClickListener(mOnWebClickListener);
        } else {
            mViewHolder.webView.setmOnWebClickListener(null);
        }
        mViewHolder.tipsText.setOnClickListener(this);
        mViewHolder.customerIcon.setOnClickListener(this);
    }

    @Override
    public boolean dispatchPullDownEvent(boolean isUp) {
        refreshComplete();
        mViewHolder.refreshLayout.setmTouchEnable(isUp);
        return true;
    }

    @Override
    protected String getDefaultUrl() {
        String url = "";
        try {
            // The node is looked up once and cached in mDailyTask, so later configuration changes
            // do not reach this fragment.
            if (mDailyTask == null) {
                mDailyTask = RedPacketConfiguration.getInstance().getNodeTwo();
            }
            if (mDailyTask != null) {
                // Any "&source=0" is removed and "&source=6" appended, so "...?a=1&source=0"
                // becomes "...?a=1&source=6". Without a node, a built-in URL chosen by debug mode
                // is used. Any exception, such as a null jump URL, yields an empty string.
                url = mDailyTask.getJumpUrl().replace("&source=0", "") + "&source=6";
            }
            if (TextUtils.isEmpty(url)) {
                url = DebugLog.isDebug() ? "https://tasks.example/app/task?needLogin=0&source=6" :
                        "http://203.0.113.10:8122/app/task?needLogin=0&source=6";
            }
            url = url + (TextUtils.isEmpty(mTaskId) ? "" : "&taskId=" + mTaskId);
            mTaskId = null;
        } catch (Exception e) {
            url = "";
        }
        return url;
    }

    @Override
    public void onClientReceivedError(WebView webView) {
        super.onClientReceivedError(webView);
        loadErrorPage();
    }

    @Override
    protected void loadErrorPage() {
        // Shows the offline layout and routes the layout and the retry button to onClick, where
        // only the retry id reloads. It also sets isError so the next finish is not counted as
        // loaded.
        mViewHolder.offlineLayout.setVisibility(View.VISIBLE);
        mViewHolder.offlineLayout.setOnClickListener(this);
        NetTipHelper.setIcon(mViewHolder.offlineLayout.findViewById(R.id.iv_no_net_tip),
                ContextCompat.getDrawable(mViewHolder.offlineLayout.getContext(), R.mipmap.common_no_net_tip));
        mViewHolder.offlineLayout.findViewById(R.id.tv_retry_btn).setOnClickListener(this);
        DebugLog.d(TAG, "loadErrorPage");
        isError = true;
    }

    @Override
    protected void hideErrorPage() {
        // isError is not reset here; only onViewCreated and a full reload clear it.
        mViewHolder.offlineLayout.setVisibility(View.GONE);
        mViewHolder.offlineLayout.setOnClickListener(null);
    }

    private boolean isError = false;
    private TaskWebView.OnWebClickListener mOnWebClickListener = new TaskWebView.OnWebClickListener() {
        @Override
        public void onClick() {
            RedPacketLoginActivity.start(getActivity(), false, 5, null);
        }
    };

    @Override
    public void onClientPageFinished(WebView webView, String url) {
        super.onClientPageFinished(webView, url);
        // A finish counts as success only with network and no recorded error. Success reports a
        // show statistic with 1 for verified users and 0 otherwise, and closes the refresh; any
        // other finish shows the error page.
        if (NetworkUtils.isNetworkAvailabe(getContext()) && !isError) {
            sIsWebhasbeLoaded = true;
            StatisticsReporter.getInstance().reportRedMeShow(KgUserInfo.getInstance().isVerified() ? 1 : 0);
            refreshComplete();
        } else {
            loadErrorPage();
            sIsWebhasbeLoaded = false;
        }
    }

    @Override
    public void onClientPageProgress(WebView webView, int progress) {
        DebugLog.e(TAG, "onClientPageProgress=" + progress);
        // Progress above 10 is treated as enough to close the spinner and drop the mask, before
        // the page finishes.
        if (progress > 10) {
            refreshComplete();
        }
    }

    /**
     * Shared closing step; it also cancels the pending AUTO_CLOSE_REFRESH fallback so that message
     * does not fire afterwards.
     */
    private void refreshComplete() {
        mViewHolder.refreshLayout.refreshComplete();
        mViewHolder.webView.setMaskEnable(false);
        mWorkerHandler.removeMessages(AUTO_CLOSE_REFRESH);
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        try {
            // Handles this fragment's two codes itself. Message 16 first sets pull touch from its
            // boolean obj (true disables pulling) and, like every other code, then goes to the
            // base class. Exceptions such as a null obj are caught and printed.
            if (msg != null && msg.what == AUTO_CLOSE_REFRESH) {
                refreshComplete();
            } else if (msg != null && msg.what == WEB_REFRESH_FORCE) {
                loadTaskPage(true);
            } else {
                if (msg != null && msg.what == 16) {
                    boolean isOverScrolled = (boolean) msg.obj;
                    mViewHolder.refreshLayout.setmTouchEnable(!isOverScrolled);
                }
                super.handleMessageImpl(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Retry forces a full reload, and both the customer icon and the tips text open the course
        // URL when one was configured.
        if (v.getId() == R.id.tv_retry_btn) {
            loadTaskPage(true);
        } else if (v.getId() == R.id.iv_customer_icon || v.getId() == R.id.tv_customer_text) {
            if (!TextUtils.isEmpty(mCourseUrl)) {
                SchemeJumpHelper.openUrl(getActivity(), mCourseUrl, null);
            }
        }
    }

    @Override
    public void schemaJump(String scheme) {
        if (!TextUtils.isEmpty(scheme)) {
            // businessType from the base class maps 1 to source 3 and every other value to 2.
            int source = businessType == 1 ? 3 : 2;
            SchemeJumpHelper.jump(getActivity(), scheme, source);
        }
    }

    private RedPacketNode mDailyTask;
    private String mCourseUrl;

    @Override
    protected void initCacheSetting(String url) {
        // With enableCache returning false this block does not run; if enabled, the cache would be
        // keyed by the URL with common params replaced.
        if (mWebView != null && !TextUtils.isEmpty(url) && enableCache()) {
            //添加参数
            String cacheUrl = replaceCommonParams(url);
            Map<String, String> needParams = getRequestParams(url);
            mWebView.initCache(getContext(), cacheUrl, enableCache(), enablePageCache(url), needParams);
        }
    }

    /**
     * Looks up views once per onCreateView; webView and tips are the same widgets as the
     * base-class mWebView and mTips.
     */
    static class TaskCenterViewHolder {
        TaskWebView webView;
        PtrClassicFrameLayout refreshLayout;
        Tips tips;
        ImageView customerIcon;
        TextView tipsText;
        TextView retryButton;
        RelativeLayout offlineLayout;

        TaskCenterViewHolder(View view) {
            webView = view.findViewById(R.id.base_webview);
            refreshLayout = view.findViewById(R.id.layout_refresh);
            tips = view.findViewById(R.id.base_tips);
            customerIcon = view.findViewById(R.id.iv_customer_icon);
            tipsText = view.findViewById(R.id.tv_customer_text);
            retryButton = view.findViewById(R.id.tv_retry_btn);
            offlineLayout = view.findViewById(R.id.layout_offline);
        }
    }

    private PullRefreshHandler mPtrDefaultHandler = new PullRefreshHandler() {
        @Override
        public void onRefresh(PtrFrameLayout frame) {
            // The auto-close is queued before the soft reload, so the spinner closes after 5
            // seconds even if neither the script nor the page answers.
            mWorkerHandler.sendEmptyMessageDelayed(AUTO_CLOSE_REFRESH, 5000);
            loadTaskPage(false);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies the same rules as getDefaultUrl but with the caller's source and task id, without
     * caching or clearing anything. For example, source "3" with task id "7" on the fallback ends
     * in "&source=3&taskId=7". An exception returns the URL as built so far.
     */
    public static String getTaskUrl(String redPacketSource, String taskId) {
        String url = "";
        try {
            RedPacketNode dailyTask = RedPacketConfiguration.getInstance().getNodeTwo();
            if (dailyTask != null) {
                url = dailyTask.getJumpUrl().replace("&source=0", "") + "&source=" + redPacketSource;
            }
            if (TextUtils.isEmpty(url)) {
                url = DebugLog.isDebug() ? "https://tasks.example/app/task?needLogin=0" :
                        "http://203.0.113.10:8122/app/task?needLogin=0";
                url = url + "&source=" + redPacketSource;
            }
            url = url + (TextUtils.isEmpty(taskId) ? "" : "&taskId=" + taskId);
        } catch (Exception e) {

        }
        return url;
    }
}
