/*
 * Shows one article in a web view, either as the list header above recommendations and comments or
 * alone in its own frame, and tracks reading and rewards around it. When the media item passed in
 * has no valid article, it first fetches the item from the video info API, then rebuilds the page
 * through initData. initData loads the article URL with offline caching; WebCacheCallback lets the
 * web view ask for a pre-cached local file and refresh it. The WebViewClient, list scroll
 * callbacks and lifecycle methods all feed the same ArticlePageStats record, keyed by the item's
 * page key. Messages on mWorkerHandler, which is also handed to the WebViewInject bridge, drive
 * clicks, layout values and restoring the saved scroll position.
 */
package com.kg.v1.news;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;

import precacheapi.PreCacheManager;
import precacheapi.PreCacheRequest;

import common.model.PlaybackEvent;

import component.ComponentManager;
import appcontext.AppContext;
import screen.ScreenUtils;
import statusbar.PageStatistics;
import article.CacheConfig;
import config.ConfigManager;
import prefs.PreferenceStore;

import com.mirovex.v1.databases.model.MediaDatabaseHelper;
import com.mirovex.v3.model.BbArticleItem;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.taskcenterbean.TaskNodeBean;
import com.pelteno.prompt.ConfirmDialog;
import com.pelteno.view.Tips;
import com.pelteno.view.Tips.TipType;
import com.app.ui.card.CardDataItemForMain;
import com.app.v1.deliver.ArticlePageStats;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.east.EastTaskStatistic;
import com.kg.east.NewsChannelConfig;
import com.kg.v1.eventbus.StatusBarCompatColor;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;
import com.kg.v1.index.follow.SubscribeCombinationView;
import com.kg.v1.news.photo.PhotoDetailActivity;
import com.kg.v1.player.DetailsShareHeadView;
import com.kg.v1.player.PlayerCommand;
import com.kg.v1.player.RecommendAndCommentFragment;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareHelper;
import com.kg.v1.skin.SkinChangeHelper;
import com.kg.v1.webview.TaskProgressView;
import com.kg.v1.webview.xwebview.BBWebView;
import com.kg.v1.webview.xwebview.WebViewInject;

import app.api.UrlConfig;
import app.feed.FeedCardParser;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import tv.yixia.bobo.base.web.XWebView;
import tv.yixia.bobo.coins.CoinPositionEvent;
import tv.yixia.bobo.coins.CoinsFloatView;
import tv.yixia.bobo.coins.CoinsRewardManager;
import tv.yixia.bobo.coins.CoinsServerConfig;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * The fragment answers its own tip, subscribe, more-dialog, details, player-command and web-layout
 * callbacks, so each listener interface is served by a method of this class rather than a separate
 * object.
 */
public class BbNewsDetailsFragment extends RecommendAndCommentFragment implements Tips.TipCallback, SubscribeCombinationView.SubscribeCombinationListener, NewsMoreDialog.NewsMoreListener, NewsDetailsListener, PlayerCommand, XWebView.WebLayoutListener {

    /**
     * Message code for restoring the saved scroll offset; onPageFinished sends it from a pool
     * thread and handleMessageImpl consumes it on the handler.
     */
    public static final int LISTVIEW_SET_SELECTIONFROM_TOP = 0x12c;
    private static final String TAG = "BbNewsDetailsFragment";
    /**
     * The %1$s placeholder receives 0 when the reader already follows the author and 1 otherwise,
     * as computed in onPageFinished and onSubscribeData.
     */
    private static final String ARTICLE_H5_FOLLOW = "javascript:toggle_favor(%1$s)";
    private static final String ARTICLE_H5_SETNIGHT = "javascript:setNight()";
    private static final String ARTICLE_H5_SETDAY = "javascript:setDay()";
    private static final String ARTICLE_H5_SETFONTSUPERBIG = "javascript:setFontSuperBig()";
    private static final String ARTICLE_H5_SETFONTBIG = "javascript:setFontBig()";
    private static final String ARTICLE_H5_SETFONTNORMAL = "javascript:setFontNormal()";
    /**
     * Tag put on the media info request so onDestroyView can cancel it by name.
     */
    private final String TAG_REQUEST_NEWS_MEDIAITEM = "tag_request_news_mediaitem";
    private BBWebView mWebView;
    /**
     * Font level 1, 2 or 3, matching the three cases in setH5FontSize; it is loaded from
     * preferences in initData and overwritten by onTextSizeChange.
     */
    private int mFontSize = 1;
    private SubscribeCombinationView mSubscribeCombinationView;
    private ImageView mPageMoreImg;
    private DetailsShareHeadView mDetailsShareHeadView;
    // 256: 请求中, 257: 成功, 258: 失败
    private int mediaInfoDataRequestStatus = 256;
    private TaskProgressView mTaskProgressView;
    //视频icon
    private View mPlaySyncView;
    /**
     * Top of the first list child in pixels when the list is at position 0; saved per media id on
     * scroll idle and read back on a pool thread after the page loads.
     */
    private int offSetY;
    private int mFirstPosition;
    /**
     * True while an alpha animation on the subscribe view runs, so onScroll does not start another
     * one on every scroll frame.
     */
    private boolean mAnimStart;
    /**
     * Cached once from the share header's height, on the first idle scroll at position 0 after the
     * header has been measured.
     */
    private float mShareHeadHeight;
    private float mWebViewHeight;
    private CoinsFloatView mCoinsFloatView;
    /**
     * Static, so the count of large-image taps off Wi-Fi is shared by every instance of this
     * fragment for the life of the process.
     */
    private static int mH5ShowLargeClickCount;
    /**
     * Bridges web view load events into ArticlePageStats and into the error or content tips;
     * hasError and errorMessage collect errors between page start and page finish.
     */
    private WebViewClient mViewClient = new WebViewClient() {
        private boolean hasError;
        private String errorMessage;
        // Set at each page start from the cache state that getCacheFileImpl records, so a cached
        // page reports its load at start instead of at finish.
        private boolean pageCached;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            pageCached = ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).getCacheState() == 1;
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, pageCached + "  onPageStarted url:" + url);
            }
            hasError = false;
            // Network images stay blocked until onPageFinished, so the article text is laid out
            // before images start downloading.
            mWebView.getSettings().setBlockNetworkImage(true);
            ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).setPageUrl(url);
            ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).onLoadStart();
            // A page served from the local cache is treated as loaded without error at once;
            // onPageFinished then skips its own report because pageCached is true.
            if (pageCached) {
                onLoadFinish(view, url, false, errorMessage);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            mWebView.getSettings().setBlockNetworkImage(false);
            // Only pages not served from cache report here, carrying any main-frame error gathered
            // since onPageStarted.
            if (!pageCached) {
                onLoadFinish(view, url, hasError, errorMessage);
            }
            // 设置日夜间模式
            setH5SkinChange(view);
            // 设置字体
            setH5FontSize(view, mFontSize);

            // Example: a followed author gives favor 0, so the script becomes
            // javascript:toggle_favor(0); a missing item or relation counts as not followed and
            // gives 1.
            int favor = (mBbMediaItem != null && mBbMediaItem.getBbMediaRelation() != null && mBbMediaItem.getBbMediaRelation().getFollow()) ? 0 : 1;
            String followScript = String.format(ARTICLE_H5_FOLLOW, favor);
            view.loadUrl(followScript);
            // The database read runs on a pool thread; the offset then goes back through
            // mWorkerHandler so setSelectionFromTop runs on the handler's thread.
            ThreadPools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    offSetY = MediaDatabaseHelper.getReadPosition(mBbMediaItem.getMediaId());
                    if (DebugLog.isDebug()) {
                        DebugLog.w(TAG, "getReadPosition : " + offSetY);
                    }
                    Message message = new Message();
                    message.what = LISTVIEW_SET_SELECTIONFROM_TOP;
                    message.arg1 = offSetY;
                    mWorkerHandler.sendMessage(message);
                }
            });
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onReceivedError error:" + error.toString());
            }
            // Errors on sub-resources such as images are only logged; only a main-frame failure
            // marks the page as failed.
            if (request.isForMainFrame()) {
                errorMessage = error.toString();
                hasError = true;
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onReceivedError error:" + errorCode + " description:" + description
                        + " failingUrl:" + failingUrl);
            }
            // This older callback records every error it receives, with no main-frame check.
            errorMessage = "errorCode : " + errorCode + " description : " + description;
            hasError = true;
        }
    };

    /**
     * The same map instance is handed to initOfflineCache, and getCacheFileImpl later adds an
     * If-None-Match entry to it when a cache file and its ETag exist.
     */
    private final Map<String, String> requestParams = new HashMap<String, String>();

    @Override
    protected int getFromSource() {
        return 45;
    }

    @Override
    protected int getCommentSource() {
        return 8;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.bb_v3_news_details_ly;
    }

    @Override
    protected View createHeaderView() {
        return initHeaderView();
    }

    @Override
    protected boolean isChildApiRequestFailure() {
        // Lets the parent know that the article fetch, not the comment fetch, failed.
        return mediaInfoDataRequestStatus == 258;
    }

    @Override
    protected boolean isChildControlTipsUi() {
        return true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        mBbMediaItem = (BbMediaItem) arguments.getSerializable("params_mediaitem");
        // The item is fetched again only for a BbNews item whose article is invalid but which has
        // a media id; every other case counts as already loaded, status 257.
        if (isBbNews() && !mBbMediaItem.isArticleValid() && !StringUtils.isEmpty(mBbMediaItem.getMediaId())) {
            requestMediaInfo(mBbMediaItem.getMediaId());
        } else {
            mediaInfoDataRequestStatus = 257;
        }
    }

    /**
     * Public retry with a new item: either fetches its article first, or, when none is needed,
     * clears and rebuilds the page at once in the same order dealWithMediaInfoData uses.
     */
    public void requestRetryGetNewsInfo(BbMediaItem item) {
        mBbMediaItem = item;
        if (isBbNews() && !mBbMediaItem.isArticleValid() && !StringUtils.isEmpty(mBbMediaItem.getMediaId())) {
            requestMediaInfo(mBbMediaItem.getMediaId());
        } else {
            clean();
            if (isBbNews()) {
                requestCommentData(1);
            }
            initData();
            resetListView(false);
        }
    }

    @Override
    @Subscribe
    public void onUserLoginEvent(PlaybackEvent event) {
        super.onUserLoginEvent(event);
        if (mSubscribeCombinationView != null) {
            mSubscribeCombinationView.onLoginEvent(event);
        }
    }

    public boolean isBbNews() {
        // An item counts as BbNews only when it is non-null and its statistic source is not a news
        // channel type; channel items get the standalone web view without comments or author bar.
        return mBbMediaItem != null && !NewsChannelConfig.isChannelType(mBbMediaItem.getStatisticFromSource());
    }

    @Override
    public String getMediaId() {
        return mBbMediaItem == null ? null : mBbMediaItem.getMediaId();
    }

    private void dealWithMediaInfoData(String result) {
        // A null or empty body, including the null passed on network failure, is expected to yield
        // a null item and lands in the error branch.
        BbMediaItem item = FeedCardParser.parseFirstMedia(result);
        if (item == null) {
            loadErrorPage();
            mediaInfoDataRequestStatus = 258;
        } else {
            mediaInfoDataRequestStatus = 257;
            // The fetched item replaces the old one, but it keeps the statistic source of the item
            // the page was opened with, so isBbNews gives the same answer afterwards.
            item.setStatisticFromSource(mBbMediaItem.getStatisticFromSource());

            mBbMediaItem = item;
            // Old list state is cleared before comments are requested with type 1 and the web view
            // reloads, then the list is reset.
            clean();
            if (isBbNews()) {
                requestCommentData(1);
            }
            initData();
            resetListView(false);
        }
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mTips.showTip(TipType.LoadingTip);
        if (comment_input_area != null) {
            // The comment input bar is shown only for BbNews items.
            comment_input_area.setVisibility(isBbNews() ? View.VISIBLE : View.GONE);
        }
        initView(mView);
        // When the article is not yet valid, initData waits until dealWithMediaInfoData has a
        // parsed item.
        if (mBbMediaItem.isArticleValid()) {
            initData();
        }

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        checkNeedShowTaskProgressView();
    }

    /**
     * Static class holding only a WeakReference, so the web view's cache handler never keeps a
     * destroyed fragment alive; once the fragment is collected, lookups return null and updates
     * are dropped.
     */
    private static class WebCacheCallback extends XWebView.WebCacheHandler {

        private WeakReference<BbNewsDetailsFragment> fragmentRef;

        public WebCacheCallback(BbNewsDetailsFragment fragment) {
            super(null);
            fragmentRef = new WeakReference<BbNewsDetailsFragment>(fragment);
        }

        @Override
        public String getCacheFile(String url) {
            BbNewsDetailsFragment fragment = fragmentRef.get();
            if (fragment != null) {
                return fragment.getCacheFileImpl(url);
            }
            // No cache file is offered once the fragment is gone.
            return null;
        }

        @Override
        public void onCacheUpdate(String url) {
            BbNewsDetailsFragment fragment = fragmentRef.get();
            if (fragment != null) {
                fragment.onCacheUpdateImpl(url);
            }
        }
    }

    private void requestMediaInfo(String id) {
        // Clearing isRequest stops onLayoutRunnable from asking for comments with type 0, because
        // dealWithMediaInfoData will ask with type 1 after the fetch.
        isRequest = false;
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "requestMediaInfo videoId = " + id);
        }
        mediaInfoDataRequestStatus = 256;
        Map<String, Object> params = new HashMap<String, Object>();
        // A null id is sent as an empty string rather than omitted.
        String encryptId = TextUtils.isEmpty(id) ? "" : id;
        params.put("videoIds", encryptId);
        MediaInfoCallback callback = new MediaInfoCallback();
        PostRequest request = NetGo.post(UrlConfig.VideoApiUrls.VideoInfosUrl);
        request.addObjectParams(params);
        request.tag(TAG_REQUEST_NEWS_MEDIAITEM);
        request.requestType(0);
        request.enqueue(callback);
    }

    private class MediaInfoCallback extends StringCallback {

        @Override
        public void onSuccess(NetResponse<String> response) {
            // A null response is passed on as a null body, which dealWithMediaInfoData handles as
            // a failure.
            String body = response == null ? null : response.getBody();
            dealWithMediaInfoData(body);
        }

        @Override
        public void onFailure(NetException e) {
            // Every network failure takes the same path as an unparsable reply: error tip and
            // status 258.
            dealWithMediaInfoData(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mBbMediaItem != null) {
            // The exit report is sent before the web view is destroyed, while the item and its
            // page key are still available.
            ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).reportExit(mBbMediaItem);
        }
        // Cancels any media info fetch still in flight, so dealWithMediaInfoData does not run
        // against a destroyed view.
        NetGo.cancel(TAG_REQUEST_NEWS_MEDIAITEM, 0);
        if (mWebView != null)
            mWebView.destroy();
        if (mCoinsFloatView != null) {
            mCoinsFloatView.destroy();
        }
        mCoinsFloatView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (DebugLog.isDebug()) {
            DebugLog.v(TAG, "onPause");
        }
        if (mCoinsFloatView != null) {
            // The coin view is hidden and the reward state and tip timer are refreshed with false
            // while the page is not in front.
            mCoinsFloatView.updateVisibility(false, false);
            CoinsRewardManager.getInstance().refreshRewardState(false);
            CoinsRewardManager.getInstance().scheduleTipHide(5, false);
        }
        ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).pauseRead();
        ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).pausePage();
        if (mTaskProgressView != null) {
            mTaskProgressView.stopCountDown();

            // The remaining countdown time is stored so checkNeedShowTaskProgressView can restart
            // from it the next time the view is created.
            EastTaskStatistic.Companion.getInstance().setDuration(mTaskProgressView.getTimeLeave());
        }
    }

    @Subscribe
    public void onUpdateFollow(UpdateFollow follow) {
        String uid = follow.uid;
        boolean isFollow = follow.follow == 1;
        // Follow changes for any other user, or arriving before the item, author or relation
        // exist, are ignored.
        if (mBbMediaItem == null || mBbMediaItem.getBbMediaUser() == null || mBbMediaItem.getBbMediaRelation() == null || !TextUtils.equals(uid, mBbMediaItem.getBbMediaUser().getUserId())) {
            return;
        }
        mBbMediaItem.getBbMediaRelation().setFollow(isFollow);
        mSubscribeCombinationView.updateSubscribeState(isFollow);
        List<CardDataItemForMain> users = null;
        // Reuses the subscribe callback to update the H5 follow button; this also sets the
        // follow-click statistic.
        onSubscribeData(isFollow, users);
    }

    @Subscribe
    public void onStatusBarCompatColor(StatusBarCompatColor color) {
        PageStatistics.applyStatusBarColor(getActivity());
        setH5SkinChange(mWebView);
    }

    @Subscribe
    public void onCoinsFloatViewEvent(CoinPositionEvent coins) {
        // Each float view publishes its own position; an event whose sender hash matches this view
        // is its own and is skipped, and others move this view to the same margins.
        if (mCoinsFloatView == null || coins.getSenderHashCode() == mCoinsFloatView.hashCode()) {
            return;
        }
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) mCoinsFloatView.getLayoutParams();
        params.leftMargin = coins.getLeftMargin();
        params.topMargin = coins.getTopMargin();
        mCoinsFloatView.setLayoutParams(params);
    }

    public boolean keyBack() {
        return super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (DebugLog.isDebug()) {
            DebugLog.v(TAG, "onResume");
        }
        ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).resumeRead();
        ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).resumePage();
        // The coin view stub is inflated lazily, at most once per view, and only for BbNews items
        // when rewards are enabled on the server.
        if (isEnableArticleCoinsReward() && mCoinsFloatView == null) {
            ViewStub stub = (ViewStub) mView.findViewById(R.id.view_stub_coins_float);
            View view = stub == null ? null : stub.inflate();
            mCoinsFloatView = view == null ? null : (CoinsFloatView) view.findViewById(R.id.bb_coins_float_item);
        }
        if (mCoinsFloatView != null) {
            // Counting waits while a tip (loading, retry) covers the article; isShown() would be
            // false at the first resume too, before the window is attached.
            if (mTips.getVisibility() != View.VISIBLE) {
                if (mBbMediaItem != null) {
                    CoinsRewardManager.getInstance().onMediaPlay(mBbMediaItem.getMediaId(), 5);
                }
                mCoinsFloatView.updateVisibility(true, false);
                CoinsRewardManager.getInstance().refreshRewardState(true);
                CoinsRewardManager.getInstance().scheduleTipHide(5, true);
            } else {
                mCoinsFloatView.updateVisibility(false, true);
            }
        }

        // Restarts the task countdown only if no tip is covering the article and the page is not
        // in the background.
        safeResumeTaskProgressView();
    }

    private void initView(View view) {
        mListView.setCheckFocusedChild(true);
        mSubscribeCombinationView = (SubscribeCombinationView) view.findViewById(R.id.news_details_user_info_ly);
        // The author bar starts fully transparent; setUserinfoVisibility fades it in once the
        // article scrolls under the title bar.
        mSubscribeCombinationView.setAlpha(0f);
        mSubscribeCombinationView.setSourceInfo(8,
                12, getFromSource());
        mSubscribeCombinationView.setSubscribeCombinationCallback(this);
        mPageMoreImg = (ImageView) view.findViewById(R.id.news_details_page_more);
        mPageMoreImg.setOnClickListener(this);

        view.findViewById(R.id.news_details_title_back_img).setOnClickListener(this);
        mTips.setTipCallback(this);
        // The author bar and the more button are used only for BbNews items.
        mSubscribeCombinationView.setVisibility(isBbNews() ? View.VISIBLE : View.GONE);
        mPageMoreImg.setVisibility(isBbNews() ? View.VISIBLE : View.GONE);
    }

    private void checkNeedShowTaskProgressView() {
        // Runs from onViewCreated, so getView() is already set and the stub can be found.
        if (EastTaskStatistic.Companion.getInstance().isNeedShowTaskProgressView()) {
            // 显示任务积分view
            if (mTaskProgressView == null && getView() != null) {
                ViewStub stub = (ViewStub) getView().findViewById(R.id.id_task_progress_stub);
                if (stub != null) {
                    mTaskProgressView = (TaskProgressView) stub.inflate();
                }
            }
            if (mTaskProgressView != null) {

                mTaskProgressView.setMWorkForWhichPage(1);

                TaskNodeBean bean = EastTaskStatistic.Companion.getInstance().getTaskNodeBean();
                // The second argument is the task's jump target minus jumps already made; for
                // example a target of 5 with 2 made passes 3, together with the duration saved in
                // onPause.
                mTaskProgressView.configWithDuration(bean, bean.getExt().getJump() - EastTaskStatistic.Companion.getInstance().getJumpCount(), EastTaskStatistic.Companion.getInstance().getDuration());
            }
        }
    }

    private void safeResumeTaskProgressView() {
        // Guards every countdown start: a visible loading or retry tip, or a backgrounded page,
        // keeps the countdown stopped.
        if (mTaskProgressView != null && mTips.getVisibility() != View.VISIBLE && !isInBackground) {
            mTaskProgressView.safeStartCountDown();
        }
    }

    private View initHeaderView() {
        // For BbNews items the root is null and the header becomes a list header; for other items
        // it is placed in the standalone frame, which is made visible.
        FrameLayout layout = (isBbNews() ? null : (FrameLayout) mView.findViewById(R.id.id_alone_webview));
        if (layout != null) {
            layout.setVisibility(View.VISIBLE);
        }
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // With a non-null root, inflate attaches the header to that frame and returns the frame,
        // so the findViewById calls below still find the header's children.
        View view = inflater.inflate(R.layout.bb_v3_news_details_header_view, layout);
        mWebView = (BBWebView) view.findViewById(R.id.news_details_header_webview);
        mPlaySyncView = view.findViewById(R.id.news_details_webview_video_sync_dot);
        mDetailsShareHeadView = (DetailsShareHeadView) view.findViewById(R.id.details_share_header_view);
        mDetailsShareHeadView.setVisibility(isBbNews() ? View.INVISIBLE : View.GONE);
        mWebView.setOnWebLayoutListener(this);
        mWebView.setWebViewClient(mViewClient);
        mWebView.setWebChromeClient(new WebChromeClient());
        mWebView.addJavascriptInject(new WebViewInject(mWorkerHandler));
        mWebView.setBackgroundColor(getResources().getColor(
                SkinChangeHelper.getInstance().isDefaultMode() ? R.color.theme_page_bg_FFFFFF_dmodel
                        : R.color.theme_page_bg_FFFFFF_night));
        // Channel items return null, so the list gets no header because the web view already sits
        // in its own frame.
        return isBbNews() ? view : null;
    }

    public void initData() {
        // Starts the coin-reward media timer for this article, using the same value 5 as onResume.
        CoinsRewardManager.getInstance().onMediaPlay(mBbMediaItem.getMediaId(), 5);

        // This black background replaces the themed colour set in initHeaderView once data is
        // bound.
        mWebView.setBackgroundResource(R.color.black);
        mFontSize = PreferenceStore.getInstance().getInt("bb_news_details_font_size", 1);
        mSubscribeCombinationView.bindData(mBbMediaItem);
        if (isBbNews() && mDetailsShareHeadView != null) {
            mDetailsShareHeadView.bindData(mBbMediaItem, null, this);
        }
        BbArticleItem articleItem = mBbMediaItem.getBbArticleItem();
        BbMediaUser user = mBbMediaItem.getBbMediaUser();
        // BbNews articles get the user id and font size added by CacheConfig; channel articles
        // load their display URL as is. getCacheFileImpl, onCacheUpdateImpl and checkTimeout
        // rebuild this same URL, so they must stay in step with it.
        String urlWithCacheParam = isBbNews() ? CacheConfig.buildArticleUrl(getContext(), articleItem.getDisplayUrl(), user.getUserId(), mFontSize)
                : articleItem.getDisplayUrl();
        mWebView.setCacheHandler(new WebCacheCallback(this));
        mWebView.setCacheEnabled(true);
        Map<String, String> headerExtras = new HashMap<String, String>();
        // Extra header sent with offline-cache requests.
        headerExtras.put("cache-offline", "true");
        mWebView.initOfflineCache(AppContext.getContext(), urlWithCacheParam, true, false, requestParams, headerExtras);
        mWebView.setOfflineEnabled(true);
        mWebView.loadPage(urlWithCacheParam);
    }

    private String getCacheFileImpl(String url) {
        String realUrl = null;
        PreCacheManager cacheManager = (PreCacheManager) ComponentManager
                .getInstance().getComponent("component.bobo.preCache");
        if (cacheManager != null) {
            BbArticleItem articleItem = mBbMediaItem.getBbArticleItem();
            BbMediaUser user = mBbMediaItem.getBbMediaUser();
            String urlWithCacheParam = isBbNews() ? CacheConfig.buildArticleUrl(getContext(),
                    articleItem.getDisplayUrl(), user.getUserId(), mFontSize) : articleItem.getDisplayUrl();
            // Only the article URL exactly as initData built it is served from cache; any other
            // URL gets null.
            if (TextUtils.equals(url, urlWithCacheParam)) {
                File file = cacheManager.getCacheFile(mBbMediaItem.getMediaId());
                // The ETag is fetched even when no cache file exists, but it is stored only on a
                // cache hit.
                String etag = checkTimeout();
                if (file != null && file.exists()) {
                    if (!TextUtils.isEmpty(etag)) {
                        requestParams.put("If-None-Match", etag);
                    }
                    ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).setCacheState(1);
                    // The appended empty string turns the path into a new String without changing
                    // its text.
                    realUrl = file.getAbsolutePath() + "";
                    if (isBbNews()) {
                        // BbNews pages read from cache get the same user and font parameters as
                        // the online URL, so the H5 page sees the same query either way.
                        realUrl = CacheConfig.buildArticleUrl(getContext(), realUrl + "", user.getUserId(),
                                mFontSize);
                    }
                } else {
                    // A miss records cache state 0, so onPageStarted treats the load as a network
                    // load.
                    ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).setCacheState(0);
                }
            }
        }
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "getCacheFileImpl: " + realUrl);
        }
        return realUrl;
    }

    private void onCacheUpdateImpl(String url) {
        PreCacheManager cacheManager = (PreCacheManager) ComponentManager
                .getInstance().getComponent("component.bobo.preCache");
        if (cacheManager != null) {
            // Asks the pre-cache component to refresh the stored copy for this media id and URL;
            // the returned value is not used.
            final BbArticleItem articleItem = mBbMediaItem.getBbArticleItem();
            BbMediaUser user = mBbMediaItem.getBbMediaUser();
            final String originalUrl = isBbNews() ? CacheConfig.buildArticleUrl(getContext(),
                    articleItem.getDisplayUrl(), user.getUserId(), mFontSize) : articleItem.getDisplayUrl();
            PreCacheRequest request = new PreCacheRequest(1);
            request.setId(mBbMediaItem.getMediaId());
            request.setUrl(originalUrl);
            // Same request as checkTimeout but with the flag set to true.
            cacheManager.getCacheFilePath(request, true);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.news_details_title_back_img) {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else if (v.getId() == R.id.news_details_page_more) {
            // more 按钮
            NewsMoreDialog moreDialog = new NewsMoreDialog(getActivity(), mBbMediaItem, this, mFontSize);
            moreDialog.show();
            StatisticsReporter.getInstance().reportEventWithItem("news_more_click", mBbMediaItem);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Returns the ETag of the pre-cached article for BbNews items, or null for channel items, when
     * the component is absent, or when the URL or media id is empty.
     */
    private String checkTimeout() {
        String eTag = null;
        if (isBbNews()) {
            PreCacheManager cacheManager = (PreCacheManager) ComponentManager
                    .getInstance().getComponent("component.bobo.preCache");
            BbArticleItem articleItem = mBbMediaItem != null ? mBbMediaItem
                    .getBbArticleItem() : null;
            String originalUrl = articleItem != null ? articleItem
                    .getDisplayUrl() : null;
            if (cacheManager != null && !TextUtils.isEmpty(originalUrl)
                    && !TextUtils.isEmpty(mBbMediaItem.getMediaId())) {
                PreCacheRequest request = new PreCacheRequest(
                        1);
                request.setId(mBbMediaItem.getMediaId());
                request.setUrl(CacheConfig.buildArticleUrl(getContext(), articleItem
                        .getDisplayUrl(), mBbMediaItem.getBbMediaUser().getUserId(), mFontSize));
                // With the flag false, getCacheFilePath's result is used here as the ETag string.
                eTag = cacheManager.getCacheFilePath(request, false);
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "eTag = " + eTag);
                }
            }
        }
        return eTag;
    }

    @Override
    public void onWebViewonFinishInflate(boolean finishInflate) {
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "onWebViewonFinishInflate changed : " + finishInflate);
        }
        // Each layout call with a real height cancels the pending run and posts a new one 400 ms
        // later, so onLayoutRunnable only runs once the web view height stops changing.
        if (getContext() != null && mWebView != null && finishInflate && mWebView.getHeight() > 0) {
            mWebView.removeCallbacks(onLayoutRunnable);
            mWebView.postDelayed(onLayoutRunnable, 400);
        }
    }

    /**
     * Measures the settled web view, records the first read ratio, reveals the share header and
     * starts the first comment request.
     */
    Runnable onLayoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mWebView != null && mDetailsShareHeadView != null) {
                mWebViewHeight = mWebView.getHeight();
                // The first ratio is screen height over page height; for example a 1920 px screen
                // and a 3840 px page give 0.5.
                ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).setReadRatio(ScreenUtils.getScreenHeight() / mWebViewHeight);
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "onWebViewLayout :" + mWebViewHeight);
                }
                if (isBbNews()) {
                    mDetailsShareHeadView.setVisibility(View.VISIBLE);
                    // isRequest is true only if requestMediaInfo never ran, so comments are
                    // requested with type 0 once, after the first settled layout.
                    if (isRequest) {
                        isRequest = false;
                        requestCommentData(0);
                    }
                }
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.e(TAG, "mWebView :" + mWebView + " mDetailsShareHeadView : " + mDetailsShareHeadView);
                }
            }
        }
    };

    /**
     * Besides the parent's request, refreshes the favourite and comment counts on the input bar
     * from the current item.
     */
    private void requestCommentData(int type) {
        super.requestData(type);
        if (comment_input_area != null) {
            comment_input_area.updateFavorite(isFav(), favNum());
            comment_input_area.updateCommentNum(mBbMediaItem.getBbMediaStat().getCommentNum());
        }
    }

    private void onLoadFinish(WebView view, String url, final boolean hasError, final String errorMessage) {
        // Stats and tips are updated 20 ms later through the list view's message queue, not inside
        // the web view callback.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).setArticleVisible(!hasError);
                ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).resumeRead();
                ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).onLoadEnd();
                ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).setErrorMessage(hasError ? errorMessage : "");
                ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).setErrorCode(hasError ? 1 : 0);
                ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).reportLoad(mBbMediaItem);
                if (hasError) {
                    loadErrorPage();
                } else {
                    hideErrorPage();
                }
            }
        }, 20);
    }

    private void loadErrorPage() {
        if (mTips != null) {
            // With no network the tip offers a no-network retry; otherwise a plain retry.
            if (!NetWorkTypeUtils.isNetworkAvailable(AppContext.getContext())){
                mTips.showTip(TipType.NO_Net_Retry);
            }else {
                mTips.showTip(TipType.Retry);
            }
        }
    }

    private void hideErrorPage() {
        if (mTips != null) {
            mTips.showTip(TipType.HideTip);
        }
        // Once content is shown, the coin view appears and its tip timer is rescheduled.
        if (isEnableArticleCoinsReward() && mCoinsFloatView != null) {
            CoinsRewardManager.getInstance().refreshRewardState(true);
            CoinsRewardManager.getInstance().scheduleTipHide(5, true);
            mCoinsFloatView.updateVisibility(true, false);
        }

        safeResumeTaskProgressView();
    }

    private boolean isEnableArticleCoinsReward() {
        // Coin rewards apply only to BbNews items when the server enables them.
        return isBbNews() && CoinsServerConfig.getInstance().isRewardEnabled();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        setUserinfoVisibility();
        // On idle the scroll position, read ratio and reading time are updated; on touch scroll
        // only the coin tip is hidden quickly.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            mFirstPosition = mListView.getFirstVisiblePosition();
            // The offset is saved only while the article header is still the first visible row;
            // deeper scrolls keep the last saved value.
            if (mFirstPosition <= 0) {
                View v = mListView.getChildAt(0);
                offSetY = (v == null) ? 0 : v.getTop();
                MediaDatabaseHelper.saveReadPosition(mBbMediaItem.getMediaId(), mBbMediaItem.getCateId(), offSetY);
            }

            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "onScrollStateChanged offSetY : " + offSetY + " getScrollY : " + mListView.getTop());
            }

            /*
             * 上报 读完率
             */
            View itemView = null;
            // The child index is taken from the adapter position, so a view is found for position
            // 0 and for any position smaller than the child count.
            if (mFirstPosition >= 0 && mFirstPosition < mListView.getChildCount()) {
                itemView = mListView.getChildAt(mFirstPosition);
            }
            if (itemView != null) {
                int itemViewHeight = itemView.getHeight();
                int itemViewTop = itemView.getTop();
                // At position 0 the offset is simply minus the header's top; for example top -300
                // gives 300, and with a 2000 px web view and a 200 px share header the ratio is
                // 300 / 2200, about 0.14.
                int offset = itemViewHeight * mFirstPosition - itemViewTop;
                if (mFirstPosition == 0 && mWebViewHeight != 0) {
                    if (mShareHeadHeight == 0 && mDetailsShareHeadView != null) {
                        mShareHeadHeight = mDetailsShareHeadView.getHeight();
                    }
                    // mWebViewHeight is checked above, so the divisor is non-zero before
                    // onLayoutRunnable has run.
                    ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).setReadRatio(offset / (mWebViewHeight + mShareHeadHeight));
                }
            }

            ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).setArticleVisible(mFirstPosition == 0);
            // While the article is the top row, reading is paused and resumed straight away so
            // reading time keeps counting; scrolled into comments, it stays paused.
            if (mFirstPosition == 0) {
                ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).pauseRead();
                ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).resumeRead();
            } else {
                ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).pauseRead();
            }

            // After the scroll stops the coin tip hides on the slow schedule; touching to scroll
            // uses the fast one.
            if (isEnableArticleCoinsReward() && mCoinsFloatView != null) {
                //延迟隐藏
                CoinsRewardManager.getInstance().scheduleTipHide(5, true);
            }
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (isEnableArticleCoinsReward() && mCoinsFloatView != null) {
                //快速隐藏
                CoinsRewardManager.getInstance().scheduleTipHide(5, false);
                CoinsRewardManager.getInstance().refreshRewardState(true);
            }
        }
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "onScrollStateChanged :" + mTitleBarHeight + " offSetY ： " + offSetY + " mWebViewHeight : " + mWebViewHeight);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // While a fade runs, onScroll skips visibility checks; onScrollStateChanged still calls
        // setUserinfoVisibility on every state change.
        if (!mAnimStart) {
            setUserinfoVisibility();
        }
    }

    private void setUserinfoVisibility() {
        if (isBbNews()) {
            // 根据滑动位置来设置关注按钮是否可见
            int firstVisibleItem = mListView.getFirstVisiblePosition();

            // Past the header row the bar is set opaque at once, without animation.
            if (firstVisibleItem > 0) {
                //防止重复setAlpha(1f), 重复执行渐变动画
                if (mSubscribeCombinationView.getAlpha() != 1f) {
                    mSubscribeCombinationView.setAlpha(1f);
                }
            } else {

                View itemView = null;
                if (firstVisibleItem >= 0 && firstVisibleItem < mListView.getChildCount()) {
                    itemView = mListView.getChildAt(firstVisibleItem);
                }
                if (itemView != null) {
                    int itemViewHeight = itemView.getHeight();
                    int itemViewTop = itemView.getTop();
                    // At position 0 the offset is how far the header has scrolled up; passing
                    // mTitleBarHeight, which defaults to 385, fades the bar in, and otherwise out.
                    int offset = itemViewHeight * firstVisibleItem - itemViewTop;
                    if (offset > mTitleBarHeight) {
                        animUserInfoVisibility(mSubscribeCombinationView, 1);
                    } else {
                        animUserInfoVisibility(mSubscribeCombinationView, 0);
                    }
                }
            }
        }
    }

    private void animUserInfoVisibility(View sender, int alpha) {
        // The flag is cleared on both end and cancel, so a cancelled fade does not block later
        // checks from onScroll.
        mAnimStart = true;
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(sender, "alpha", alpha);
        alphaAnim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimStart = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mAnimStart = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        AnimatorSet aniSet = new AnimatorSet();
        aniSet.play(alphaAnim);
        // Each fade lasts 100 ms at a linear rate toward alpha 0 or 1.
        aniSet.setDuration(100L);
        aniSet.setInterpolator(new LinearInterpolator());
        aniSet.start();
    }

    /**
     * 设置H5日夜间模式
     */
    private void setH5SkinChange(WebView web) {
        if (web == null) {
            return;
        }
        // Day or night script follows the app's skin; it runs on page finish and again on each
        // status-bar colour event.
        if (SkinChangeHelper.getInstance().isDefaultMode()) {
            web.loadUrl(ARTICLE_H5_SETDAY);
        } else {
            web.loadUrl(ARTICLE_H5_SETNIGHT);
        }
    }

    /**
     * 设置H5字号大小
     */
    private void setH5FontSize(WebView web, int size) {
        if (web == null) {
            return;
        }
        String url = "";
        // Levels 1, 2 and 3 map to normal, big and super-big font scripts.
        if (1 == size) {
            url = ARTICLE_H5_SETFONTNORMAL;
        } else if (2 == size) {
            url = ARTICLE_H5_SETFONTBIG;
        } else if (3 == size) {
            url = ARTICLE_H5_SETFONTSUPERBIG;
        }
        web.loadUrl(url);
    }

    @Override
    public void onRequestRetry() {
        // Retries the item fetch while the article is still missing; otherwise reloads the web
        // view if it exists. Both paths show the loading tip first.
        if (isBbNews() && !mBbMediaItem.isArticleValid() && !StringUtils.isEmpty(mBbMediaItem.getMediaId())) {
            mTips.showTip(TipType.LoadingTip);
            requestMediaInfo(mBbMediaItem.getMediaId());
        } else {
            if (mWebView != null) {
                mTips.showTip(TipType.LoadingTip);
                mWebView.reload();
            }
        }
    }

    @Override
    public void onRequestJump() {

    }

    @Override
    public void cmd(int cmd, Object... args) {

    }

    @Override
    public void onSubscribeCombinationViewEvent(int type, int clickType, boolean titleLikeState) {
        if (type == 1) {
            // Only event type 1 counts as a follow click in the page statistics.
            ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).setFollowClick(1);
        }
    }

    @Override
    public void onSubscribeData(boolean isFollowed, List<CardDataItemForMain> cardDataItemForMains) {
        // Pushes the new follow state into the H5 page, 0 for followed and 1 otherwise, and
        // records a follow click.
        String url = String.format(ARTICLE_H5_FOLLOW, isFollowed ? 0 : 1);
        mWebView.loadUrl(url);
        ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).setFollowClick(1);
    }

    @Override
    public void onTextSizeChange(int fontSize) {
        mFontSize = fontSize;
        // The level is saved to preferences so initData uses it for the next article, then applied
        // to the current page.
        PreferenceStore.getInstance().putInt("bb_news_details_font_size", fontSize);
        setH5FontSize(mWebView, fontSize);
    }

    @Override
    public void handleMessageImpl(Message msg) {
        switch (msg.what) {
            // Codes 21 to 26 arrive on mWorkerHandler, which is shared with the WebViewInject
            // bridge; anything unhandled goes to the parent.
            case 21: {
                // 点击用户详情
                if (msg.obj != null && msg.obj instanceof String) {
                    String uid = (String) msg.obj;
                    BbMediaUser user = new BbMediaUser();
                    user.setUserId(uid);
                    UserBaseSwipeActivity.startUserHomeWithPlayer(getActivity(), user, false, false, false);
                    StatisticsReporter.getInstance().reportHeadClick(user.getUserId(), 9, mBbMediaItem);
                }
                break;
            }
            case 22: {
                // 点击关注, 请求刷新接口
                mSubscribeCombinationView.requestFollow(false, true);
                break;
            }
            case 23: {
                if (msg.obj != null && msg.obj instanceof String) {
                    String urls = (String) msg.obj;
                    int index = msg.arg1;
                    if (!TextUtils.isEmpty(urls)) {
                        // The string is a semicolon-separated list of image URLs, and arg1 is the
                        // index to open first in the photo viewer.
                        String urlArr[] = urls.split(";");
                        if (urlArr != null && urlArr.length > 0) {
                            PhotoDetailActivity.start(getActivity(), mBbMediaItem, Arrays.asList(urlArr), index);
                        }
                    }
                }
                break;
            }
            case 24: {
                if (msg.arg1 < 200) {
                    // Values of 200 or more are ignored; for example 100 dp at density 3 gives 300
                    // px, minus the margin_20 dimension.
                    mTitleBarHeight = UIUtils.dipToPx(getContext(), msg.arg1) - (int) getResources().getDimension(R.dimen.margin_20);
                }
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "handleMessageImpl setTitleHeight :" + msg.arg1 + " mTitleBarHeight : " + mTitleBarHeight);
                }
                break;
            }
            case 25: {
                Bundle bundle = msg.getData();
                final int left = bundle.getInt("left");
                int top = bundle.getInt("top");
                int width = bundle.getInt("width");
                int height = bundle.getInt("height");
                // The web page gives the video position in dp, converted to pixels here to place
                // the sync dot over it.
                mPlaySyncView.setTranslationX(UIUtils.dipToPx(getContext(), left));
                mPlaySyncView.setTranslationY(UIUtils.dipToPx(getContext(), top));
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "handleMessageImpl left :" + left + " top : " + top + " width : " + width + " height : " + height);
                    DebugLog.w(TAG, "handleMessageImpl left :" + UIUtils.dipToPx(getContext(), left) + " top : " + UIUtils.dipToPx(getContext(), top));
                }
                break;
            }
            case 26: {
                if (!NetWorkTypeUtils.judgeWifi(AppContext.getContext())) {
                    // Taps on Wi-Fi are not counted.
                    mH5ShowLargeClickCount = mH5ShowLargeClickCount + 1;
                }
                // The check is for exactly 2, so the dialog appears once, on the second counted
                // tap since the process started.
                if (mH5ShowLargeClickCount == 2) {
                    showLargeOpenDialog();
                }
                break;
            }
            case LISTVIEW_SET_SELECTIONFROM_TOP: {
                if (mListView != null) {
                    mListView.setSelectionFromTop(0, offSetY);
                }
                break;
            }
            default:
                super.handleMessageImpl(msg);
                break;
        }
    }

    private void showLargeOpenDialog() {
        ConfirmDialog
                .show(getActivity(),
                        getString(R.string.kg_news_show_large_open),
                        getString(R.string.yes),
                        getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                // Confirming stores 1 under news_image_ctrl; choosing no stores
                                // nothing.
                                ConfigManager.getInstance().putInt(
                                        "news_image_ctrl",
                                        1);
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });
    }

    @Override
    public int simpleCommand(int cmd) {
        // Commands 8 to 10 pass the same code to shareVideo; 11 and 12 only flag comment and like
        // clicks; others are ignored.
        switch (cmd) {
            case 8: {
                shareVideo(8);
            }
            break;
            case 9: {
                shareVideo(9);
            }
            break;
            case 10: {
                shareVideo(10);
            }
            break;
            case 11:
                ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).setCommentClick(1);
                break;
            case 12:
                ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).setLikeClick(1);
                break;
        }
        // Returns 0 for every command, handled or not.
        return 0;
    }

    @Override
    protected ShareBean buildShareBean() {
        // No share data without an item; otherwise built by ShareHelper from the media item.
        return mBbMediaItem != null ? ShareHelper.toShareFromMediaItem(mBbMediaItem, 162) : null;
    }

    @Override
    protected int getLastScrollY() {
        // Gives the parent the saved article offset and position 0 for restoring the list.
        return offSetY;
    }

    @Override
    protected int getFirstVisiblePosition() {
        return 0;
    }

    @Override
    protected boolean canRequestData() {
        // Always false.
        return false;
    }

    @Override
    protected void executeToggleLike() {
        super.executeToggleLike();
        if (mBbMediaItem != null && mBbMediaItem.getBbMediaRelation() != null) {
            boolean like = mBbMediaItem.getBbMediaRelation().getFavorite();
            // Read after the parent toggles it, so the value is the new state: +1 when now
            // favourited, -1 when removed.
            ArticlePageStats.get(BbMediaItem.getPageKey(mBbMediaItem)).setFavoriteChange(like ? 1 : -1);
        }
    }

    /**
     * True until requestMediaInfo runs or the first settled layout asks for comments; guards the
     * type 0 comment request in onLayoutRunnable.
     */
    private boolean isRequest = true;

    /**
     * Pixel threshold used by setUserinfoVisibility, replaced when the page sends message 24 with
     * a value under 200.
     */
    private int mTitleBarHeight = 385;
}
