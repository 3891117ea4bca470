/*
 * Drives the detail area under the video player: a two-page pager with a recommendations page and
 * a comments page, a tab strip and a comment input bar. The host hands in a PlayerController
 * through setPlayerDetailsCooperation, and player callbacks such as onPlayerStatusChange and
 * resetAndGetNewContent take the active VideoModel from its data center. For ordinary videos,
 * requestVideoInfo either uses the media item already held or fetches it from the server, and
 * handleVideoInfoData merges it into mediaItem, the input bar and the tab titles. Ad videos
 * collapse the pager to one page and open an ad landing fragment instead. Teen mode, tracked
 * through AdolescentModeEvent on the EventBus, also forces the one-page layout. The fragment and
 * its DetailsPagerAdapter share the tabModels list and a cache of the live page fragments.
 */
package com.kg.v1.player;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;

import com.mirovex.base.BaseFragment;
import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.statistic.StatisticManager;
import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.viewpager.PagerSlidingTabStrip;
import com.daldevik.module.primaryplayer.PlayerPageCallback;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.PlayerActivityV2;
import com.daldevik.simpleplayer.PlayerController;
import com.daldevik.view.RefreshListView;
import com.kg.v1.ads.player.PlayerAdWebViewFragment;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.kg.v1.comment.CommentListener;
import com.kg.v1.comment.CommentManagerFragment;
import com.kg.v1.comment.model.CommentInputContent;
import com.kg.v1.comment.view.CommentCombinationView;
import com.kg.v1.comment.view.CommentInputListener;
import com.app.v1.deliver.AdTrackingHelper;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.CommentEvent;
import com.kg.v1.player.model.CommentPlayerData;
import com.kg.v1.player.model.VideoModel;
import com.pelteno.viewpager.FixedViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.solvetra.qskinloader.SkinManager;

import ad.callback.ThirdSdkAdManager;
import app.adolescent.AdolescentModeHelper;
import adolescentevent.AdolescentModeEvent;
import app.api.UrlConfig;
import appcontext.AppContext;
import app.config.GlobalConfig2;
import debug.DebugConfig;
import app.feed.CardTypeResolver;
import app.feed.FeedCardParser;
import time.TimeUtils;
import tv.yixia.component.third.image.ImageLoader2;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.bbfeedplayer.PushGoldVideoManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.system.UIUtils;

public class PlayerDetailsFragment extends VisibilityAwareFragment
        implements View.OnClickListener, PlayerPageCallback, CommentListener, CommentInputListener, PlayerScrollCallback {

    /**
     * Log tag shared by every debug line in this class.
     */
    private final String TAG = "BbPlayerDetailsFragmentV2";


    private static final int MSG_UPDATE_TABS = 1;
    private static final int MSG_SHOW_TAB = 2;
    /**
     * Posted with a 500 ms delay after the first data load, and again by showCommentTab;
     * handleMessageImpl then pushes tab data to the pages.
     */
    private static final int MSG_REQUEST_DATA = 3;
    /**
     * Posted from initData; handleMessageImpl turns it into selecting the last page, pageCount -
     * 1.
     */
    private static final int MSG_SELECT_PAGE = 4;
    private View rootView;
    private PlayerController playerDetails;
    private FixedViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private DetailsPagerAdapter pagerAdapter;
    private RefreshListView.PullListener pullListener;
    /**
     * Set by setCommentDetailIdShowLater; when it is non-empty and resetAndGetNewContent sees the
     * same media again, checkCommentPosition is called.
     */
    private String commentDetailId;
    private CommentCombinationView commentInputArea;
    /**
     * True when the view was rebuilt from saved state. showCommentTab then retries through
     * MSG_REQUEST_DATA when a page fragment is not yet in the adapter cache.
     */
    private boolean hasSavedState;
    private ViewStub pushLoginTipStub;
    private View pushLoginTipView;
    /**
     * Ad landing page opened by openAdLanding in the parent fragment's manager;
     * removeAdWebViewFragment only acts while this is non-null.
     */
    private PlayerAdWebViewFragment adWebViewFragment;
    /**
     * Server-side media data for the current video; null for ad videos and after status 6, and it
     * drives the comment-count tab title.
     */
    private BbMediaItem mediaItem;
    private VideoModel videoModel;


    /**
     * Tab页下标
     */
    protected final int TYPE_RECOMMEND = 0,
            TYPE_COMMENT = 1,
            TYPE_EXTRA = 2;
    /**
     * Tag put on both the recommendation and video-info POST requests, so the two share one
     * request tag.
     */
    private final String videoInfoRequestTag = "tag_request_videoinfo";
    /**
     * 是否需要在setPlayerDetailsCooperation时自动调用数据请求
     */
    private boolean shouldAutoRequest = false;
    /**
     * One entry per pager page, rebuilt by initData. The same list object is handed to
     * DetailsPagerAdapter, so releaseAll in the adapter also empties this list.
     */
    private List<CommentPlayerData> tabModels = new ArrayList<>();
    /**
     * videoModel为空时，详情页展示统计延后发送
     */
    private boolean pendingStatistics = false;


    /**
     * tab个数
     */
    private int pageCount = 2;
    /**
     * 当前显示的是哪页 0是播放列表，1是评论列表
     */
    private int currentPage = 0;
    /**
     * 是否锁定详情页滚动
     */
    private boolean isScrollLocked = false;
    /**
     * Kept so initData can remove the old listener before adding a new one, because initData runs
     * again on every layout refresh.
     */
    private ViewPager.OnPageChangeListener pageChangeListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; the two @Subscribe methods below only receive
        // events between these calls.
        EventBus.getDefault().register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Recorded on every view creation, because the root view itself is kept across view
        // rebuilds and the restore state cannot be read from it.
        hasSavedState = savedInstanceState != null;
        // The root view is inflated only once per fragment instance and reused when the view is
        // recreated, so skinning also runs only once.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.kg_v1_play_details_fragment_v2, null);
            SkinManager.getInstance().applySkin(rootView, true);
        }
        if (playerDetails != null) {
            videoModel = playerDetails.getDataCenter().getCurrentVideo();
        }
        // Views are looked up before the data branch below, because initData and requestVideoInfo
        // read viewPager, tabStrip and commentInputArea.
        initViews();
        // Data loads now only if a controller was set before the view existed and it has a current
        // video; otherwise the load waits for setPlayerDetailsCooperation.
        if (videoModel != null && playerDetails != null) {
            initData();
            //请求视频详情数据
            requestVideoInfo(TYPE_RECOMMEND);
        } else {
            //initData在setPlayerDetailsCooperation回调时进行
            shouldAutoRequest = true;
        }
        // After a restore, any ad landing fragment left in the parent manager is removed; this
        // only happens when adWebViewFragment is still set.
        if (savedInstanceState != null) {
            removeAdWebViewFragment();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (playerDetails != null) {
            // Runs only if the controller arrived before the view; setPlayerDetailsCooperation
            // does not set the anchor itself.
            playerDetails.setAnchorView(viewPager);
        }
    }

    private void initViews() {
        viewPager = rootView.findViewById(R.id.detail_view_page);
        tabStrip = rootView.findViewById(R.id.nav_pager_tabs);
        commentInputArea = rootView.findViewById(R.id.comment_input_area);
        pushLoginTipStub = rootView.findViewById(R.id.push_login_tip_vs);
        // The input bar and the comment page both use source 2: getContentType returns 2 here, and
        // DetailsPagerAdapter passes 2 as the comment source.
        commentInputArea.setSource(getContentType());
        commentInputArea.setCallback(this);
        tabStrip.setTypeface(null, Typeface.NORMAL);
        tabStrip.setTextColorResource(R.drawable.common_nav_tab_selector_dmodel);
        tabStrip.setTextSize(UIUtils.dipToPx(getContext(), 17));
        // Teen mode shows only the recommendation page, so the page count drops to 1 before the
        // offscreen limit is set from it.
        if (isTeenagerMode()) {
            pageCount = 1;
        }
        viewPager.setOffscreenPageLimit(pageCount);
        tabStrip.setVisibility(isTeenagerMode() ? View.GONE : View.VISIBLE);
        commentInputArea.setVisibility(isTeenagerMode() ? View.GONE : View.VISIBLE);
        // Runs after the views are bound, because showPushLoginTip inflates pushLoginTipStub.
        showPushLoginTip();
    }

    /**
     * 是否处于青少年模式
     */
    private boolean isTeenagerMode() {
        // Teen mode is read fresh from the helper on each call, so every branch that checks it
        // sees the current state.
        return AdolescentModeHelper.getInstance().isMonitoringEnabled();
    }

    private void initData() {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "initData = " + isTeenagerMode());
        }
        if (commentInputArea != null) {
            commentInputArea.setUploading(getCurrentVideoId() != null && getCurrentVideoId().startsWith("file://"));
        }
        // The adapter is created once and reused. Later calls only replace its tab list, so
        // already-created page fragments stay in its cache.
        if(pagerAdapter == null){
            pagerAdapter = new DetailsPagerAdapter(getChildFragmentManager());
            pagerAdapter.setPlayerListener(this);
            pagerAdapter.setCommentListener(this);
        }
        //设置Tab标题、数量
        tabModels.clear();
        for (int i = 0; i < pageCount; i++) {
            // Page 0 is always titled with the recommendation string. Page 1 uses the plain
            // comment string when the stats are missing or the count is the literal "0"; otherwise
            // it formats the count in, e.g. "12" gives detail_comment_title with 12.
            String tabTitle = i == 0 ? getString(R.string.detail_recommend_title) : ((mediaItem == null || mediaItem.getBbMediaStat() == null || TextUtils.equals(mediaItem.getBbMediaStat().getCommentNum(), "0")) ? getString(R.string.comment) : getString(R.string.detail_comment_title, mediaItem.getBbMediaStat().getCommentNum()));
            CommentPlayerData data = new CommentPlayerData();
            data.position = i;
            data.title = tabTitle;
            data.setPlayerController(playerDetails);
            data.setMediaItem(mediaItem);
            data.setVideoModel(videoModel);
            tabModels.add(data);
        }
        pagerAdapter.setTabModels(tabModels);
        // The adapter is attached only once; later calls rely on setTabModels calling
        // notifyDataSetChanged to refresh the pager.
        if (viewPager != null && viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
        }
        if (viewPager != null) {
            tabStrip.setViewPager(viewPager);
            if (pageChangeListener != null) {
                viewPager.removeOnPageChangeListener(pageChangeListener);
            }
            pageChangeListener = new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // currentPage feeds disableSwipeBackEvent and notifyTabsScrollState. Position
                    // 1 is the comment page, and the player manager is told whenever it gains or
                    // loses focus.
                    currentPage = position;
                    if (position == 1) {
                        FeedPlayerManager.getInstance().onCommentTabSelected();
                    } else {
                        FeedPlayerManager.getInstance().onCommentTabUnselected();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            };
            viewPager.addOnPageChangeListener(pageChangeListener);
            if (viewPager != null) {
                // When StaticValue reports showing, MSG_SELECT_PAGE later moves to the last page
                // (comments with two pages). Otherwise the pager snaps back to recommendations.
                if (StaticValue.Companion.isShowing()) {
                    mWorkerHandler.sendEmptyMessageAtTime(MSG_SELECT_PAGE, 50);
                } else {
                    viewPager.setCurrentItem(TYPE_RECOMMEND);
                }
            }
        }
        // Recommendations are fetched only when the recommend page fragment has not been created
        // yet; see requestRecommendIfNeeded.
        requestRecommendIfNeeded();
    }

    private void updateTabTitles(int type) {

        // All four must be present; before the first video arrives this does nothing, and the
        // pager keeps the titles initData set.
        if (tabModels != null && mediaItem != null && pagerAdapter != null && videoModel != null) {
            for (int i = 0; i < tabModels.size(); i++) {
                String tabTitle = i == 0 ? getString(R.string.detail_recommend_title) : ((mediaItem == null || mediaItem.getBbMediaStat() == null || TextUtils.equals(mediaItem.getBbMediaStat().getCommentNum(), "0")) ? getString(R.string.comment) : getString(R.string.detail_comment_title, mediaItem.getBbMediaStat().getCommentNum()));
                CommentPlayerData data = tabModels.get(i);
                data.title = tabTitle;
                data.setMediaItem(mediaItem);
                data.setVideoModel(videoModel);
            }
            pagerAdapter.setTabModels(tabModels);
            pagerAdapter.notifyDataSetChanged();

            // Teen mode or an ad video counts as comment-only: the tab strip title is left alone
            // and pages get hideComments instead of showComments.
            boolean onlyCommentNotify = isTeenagerMode() ? true : videoModel.getVideoType() == VideoType.ADVideo;

            if (!onlyCommentNotify && tabModels != null && tabModels.size() == 2 && tabStrip != null) {
                tabStrip.updateTabTitle(1, tabModels.get(1).title);
            }

            // TYPE_EXTRA, sent by onPageShown, never calls showCommentTab, so a re-shown page is
            // refreshed without jumping back to recommendations.
            if (type != TYPE_EXTRA && !onlyCommentNotify) {
                showCommentTab();
            } else {
                updateTabsData();
            }
        }
    }

    /**
     * 未登录的场景，展示push登录提示条
     */
    private void showPushLoginTip() {
        // The banner appears only for a user who is not verified, and only when the push manager
        // marks this video id and source as having the feature; with no videoModel yet, nothing is
        // shown.
        if (videoModel != null && !KgUserInfo.getInstance().isVerified()
                && PushGoldVideoManager.getInstance()
                .hasFeature(videoModel.getVideoId(), videoModel.getStatisticFromSource())) {
            if (pushLoginTipView == null) {
                // The stub is inflated once; later calls reuse the view, because a ViewStub can be
                // inflated only once.
                pushLoginTipView = pushLoginTipStub.inflate();
            }
            if (pushLoginTipView != null) {
                StatisticsReporter.reportScreenEvent("push_gold_not_log_banner_show");
                pushLoginTipView.setVisibility(View.VISIBLE);
                pushLoginTipView.findViewById(R.id.editor_buttom_tip_close_img).setOnClickListener(this);
                pushLoginTipView.findViewById(R.id.editor_buttom_tip_open_tx).setOnClickListener(this);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAdolescentModeStatusChangedEvent(AdolescentModeEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "onAdolescentModeStatusChangedEvent = " + isTeenagerMode());
        }
        // Not forced, so the pager is rebuilt only when the teen-mode page count differs from the
        // current one, though the recommend page is refreshed either way.
        refreshTabLayout(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommentEvent(CommentEvent event) {
        // Acts only for the media currently shown and only in the two-page layout, so events for
        // other videos or in one-page mode are dropped.
        if (mediaItem == null || !event.getVideoId().equals(mediaItem.getMediaId()) || tabModels == null || tabModels.size() != 2) {
            return;
        }

        CommentPlayerData data = tabModels.get(1);
        String tabTitle;
        // The count is read from the mediaItem held here, not from the event, so the title shows
        // whatever stats that item holds at this moment.
        if (mediaItem.getBbMediaStat() == null || TextUtils.equals(mediaItem.getBbMediaStat().getCommentNum(), "0")) {
            tabTitle = getString(R.string.comment);
        } else {
            tabTitle = getString(R.string.detail_comment_title, mediaItem.getBbMediaStat().getCommentNum());
            data.setMediaItem(mediaItem);
        }
        data.title = tabTitle;
        if (tabStrip != null) {
            tabStrip.updateTabTitle(1, data.title);
        }
    }

    /**
     * 更新Tab布局
     *
     * @param force
     * @return 是否发生变化
     */
    private boolean refreshTabLayout(boolean force) {
        // Forcing (ads) or teen mode gives one page; otherwise two.
        boolean commentNotify = isTeenagerMode() || force;
        int curPageCount = commentNotify ? 1 : 2;
        if(pagerAdapter != null){
            // The recommend page is refreshed on every call, even when the layout itself does not
            // change.
            Fragment fragment = pagerAdapter.getFragmentAt(TYPE_RECOMMEND);
            if (fragment instanceof PlayDetailsFragment) {
                ((PlayDetailsFragment) fragment).refreshRecommend(true);
            }
        }
        // Example: teen mode turns on while pageCount is 2, so curPageCount 1 differs and the
        // layout is rebuilt. With force, it is rebuilt even when already at 1.
        if (force || curPageCount != pageCount) {
            pageCount = curPageCount;
            if (tabStrip != null) {
                tabStrip.setVisibility(commentNotify ? View.GONE : View.VISIBLE);
            }
            if(commentInputArea != null){
                commentInputArea.setVisibility(commentNotify ? View.GONE : View.VISIBLE);
            }
            if (viewPager != null) {
                viewPager.setOffscreenPageLimit(pageCount);
                // In one-page mode the pager is also locked against swiping.
                viewPager.setNoScroll(commentNotify);
            }
            tabModels.clear();
            // initData rebuilds tabModels with the new pageCount and reattaches the tab strip and
            // page listener.
            initData();
            // One-page mode lands on page 0 and gives pages the comment-hidden state.
            if (commentNotify) {
                if (viewPager != null) {
                    viewPager.setCurrentItem(0);
                }
                updateTabsData();
            }
            return true;
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "same size,so ignore");
            }
        }
        return false;
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        // Acts on the two message codes this class posts; MSG_REQUEST_DATA is ignored while no
        // videoModel is set.
        if (msg.what == MSG_REQUEST_DATA) {
            if (videoModel != null) {
                //更新tab布局
                boolean onlyCommentNotify = isTeenagerMode() ? true : videoModel.getVideoType() == VideoType.ADVideo;
                if (!onlyCommentNotify && tabModels != null && tabModels.size() == 2 && tabStrip != null) {
                    tabStrip.updateTabTitle(1, tabModels.get(1).title);
                }
                //仅刷新不滚动显示
                if (onlyCommentNotify) {
                    updateTabsData();
                } else {
                    showCommentTab();
                }
            }
        } else if (msg.what == MSG_SELECT_PAGE) {
            // With two pages this selects the comment page, index 1; with one page it stays on 0.
            viewPager.setCurrentItem(pageCount - 1);
        }
    }

    /**
     * Returns 2; passed to the comment input bar as its source. The method is protected, so a
     * subclass can return another value.
     */
    protected int getContentType() {
        return 2;
    }

    /**
     * Returns 2; sent as the "source" parameter of the video-info request.
     */
    protected int getAdType() {
        return 2;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (pushLoginTipView != null) {
            pushLoginTipView.clearAnimation();
        }
        if (mWorkerHandler != null) {
            // A pending MSG_REQUEST_DATA would touch pages of a view that no longer exists, so it
            // is dropped when the view goes.
            mWorkerHandler.removeMessages(MSG_REQUEST_DATA);
        }
        // Videos with the push feature get a tracking event when the view is torn down.
        if (videoModel != null && PushGoldVideoManager.getInstance().hasFeature(videoModel.getVideoId(), videoModel.getStatisticFromSource())) {
            PushGoldVideoManager.getInstance().trackEvent(videoModel.getVideoId());
        }
    }

    /**
     * 播放器状态变化回调
     *
     * @param status
     */
    @Override
    public void onPlayerStatusChange(int status) {
        boolean shouldRespondObj = true;
        boolean isFulllScreen = false;
        // Status 0 or 3 first re-reads the active video from the controller, so the checks below
        // see it.
        if (status == 0 || status == 3) {
            VideoModel videoModel = getCurrentPlayVideoModel();
            setDetailData(videoModel);
        }
        // Status 0 or 5 decides whether to reload content and whether to count a detail-page show.
        // Without a controller, neither happens and any pending show count is dropped.
        if (status == 0 || 5 == status) {
            if (playerDetails != null) {
                if (playerDetails.isLoading()) {
                    // While the controller reports loading and playing, no reload is done; if it
                    // is loading but not playing, a show is counted only in portrait.
                    if (playerDetails.isPlaying()) {
                        shouldRespondObj = false;
                    } else {//竖屏
                        isFulllScreen = !(CommonTools.isLandscape(AppContext.getAppContext()));
                    }
                } else if (!CommonTools.isLandscape(AppContext.getAppContext())) {
                    //竖屏
                    isFulllScreen = true;
                }
            } else {//没有设置PlayerDetailsCooperation
                shouldRespondObj = false;
            }
            if (shouldRespondObj && isAdded()) {
                // Passes false, so resetAndGetNewContent reads the data center's active video
                // rather than its current one.
                resetAndGetNewContent(false);
            }
            if (isFulllScreen && isAdded()) {
                statisticPlayDetailsShow();
            } else {
                pendingStatistics = false;
            }
        }
        // Status 6 clears the video and media, so the next status change sees a new video and
        // reloads.
        if (status == 6) {
            this.videoModel = null;
            mediaItem = null;
            releaseFragments();
        }
    }

    /**
     * 销毁
     */
    private void releaseFragments() {
        // Nothing to release before the pager has been built.
        if (tabModels == null || tabModels.isEmpty() || pagerAdapter == null) {
            return;
        }

        for (int i = 0; i < tabModels.size(); i++) {
            Fragment fragment = pagerAdapter.getFragmentAt(i);
            if (fragment instanceof VideoPlayerView) {
                ((VideoPlayerView) fragment).release();
            }
        }

        // Frees the image loader's memory cache as well as the page fragments.
        ImageLoader2.getInstance().clearMemory(getContext());
    }

    @Override
    public PlayerController getPlayerDetailsCooperation() {
        return playerDetails;
    }

    @Override
    public void setPlayerDetailsCooperation(PlayerController playerDetailsCooperation) {
        playerDetails = playerDetailsCooperation;
        if (DebugLog.isDebug()) {
            Log.w("emptyDetail", "setPlayerDetailsCooperation  shouldAutoRequestDataWhenGetCallBack = " + shouldAutoRequest);
        }
        // Only the first controller handed in after a deferred onCreateView starts loading; the
        // flag is cleared so later calls only swap the controller.
        if (shouldAutoRequest) {
            shouldAutoRequest = false;
            videoModel = getCurrentPlayVideoModel();
            if (videoModel != null) {
                mediaItem = videoModel.getBbMediaItem();
                initData();
                //请求tabs数据
                mWorkerHandler.sendEmptyMessageDelayed(MSG_REQUEST_DATA, 500);
            }
            // Called even when no video was found; requestVideoInfo returns at once for a null
            // videoModel.
            requestVideoInfo(TYPE_COMMENT);
        }

    }

    @Override
    public boolean keyBack() {
        return onBackPressed();
    }

    @Override
    public void resetAndGetNewContent(boolean isCurrentPosition) {

        VideoModel videoModelTmp = null;
        if (playerDetails != null) {
            PlayDataCenter dataCenter = playerDetails.getDataCenter();
            if (dataCenter != null) {
                // true reads the data center's current video, false its active video;
                // onPlayerStatusChange uses false.
                videoModelTmp = isCurrentPosition ? dataCenter.getCurrentVideo() : dataCenter.getActiveVideo();
            }
        }

        // If the same media is already shown, nothing is reloaded; only a pending comment id
        // triggers checkCommentPosition.
        if (videoModelTmp != null && mediaItem != null && TextUtils.equals(mediaItem.getMediaId(), videoModelTmp.getVideoId())) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "obj v ,videoMode is null = " + (videoModelTmp == null) + "; equals ignore");
            }
            if (!TextUtils.isEmpty(commentDetailId)) {
                checkCommentPosition();
            }
        } else if (videoModelTmp != null) {
            if (PlayerActivityV2.inPlayerActivityPlay) {
                StaticValue.Companion.setVisible(false);
            }
            this.videoModel = videoModelTmp;

            // Ad videos clear mediaItem and open the ad landing path instead of requesting media
            // info.
            if (this.videoModel.getVideoType() == VideoType.ADVideo) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "videoMode is ADVideo, request nothing !!!");
                }
                mediaItem = null;
                requestAdData();
            } else {
                // A normal video closes any ad page first, then restores the layout, refreshes
                // titles, sends a show count deferred from earlier, and fetches fresh info.
                removeAdWebViewFragment();
                mediaItem = this.videoModel.getBbMediaItem();
                //此处判断是否需要更改播放器布局
                refreshTabLayout(false);
                updateTabTitles(TYPE_COMMENT);
                if (pendingStatistics) {
                    pendingStatistics = false;
                    statisticPlayDetailsShow();
                }
                requestVideoInfo(TYPE_COMMENT);
                //请求刷新推荐
                requestRecommendIfNeeded();
            }
        }
    }

    @Override
    public void checkCommentPosition() {
    }

    @Override
    public void setCommentDetailIdShowLater(String commentDetailId) {
        this.commentDetailId = commentDetailId;
        // Sets the StaticValue flag that initData consults when choosing the comment page over
        // recommendations.
        StaticValue.Companion.setVisible(true);
    }

    @Override
    public void onPageShown() {
        // TYPE_EXTRA makes the video-info update skip the jump to the recommendation page.
        requestVideoInfo(TYPE_EXTRA);
    }

    @Override
    public void onPageHidden() {
        // Hiding the page is treated like status 0: the video is re-read and a reload may happen.
        onPlayerStatusChange(0);
    }

    @Override
    public void onRefreshComments() {
        // Switches to comments only in two-page mode outside teen mode.
        if (isAdded() && !isTeenagerMode() && viewPager != null && pagerAdapter != null && tabModels != null && tabModels.size() == 2) {
            viewPager.setCurrentItem(TYPE_COMMENT);
        }
    }

    @Override
    public boolean allowAutoPlayNextVideo() {
        return canAutoPlayNext();
    }

    @Override
    public boolean showVideoInfoLoading(VideoModel videoModel) {
        // Returns true, meaning loading should show, whenever the pager is not ready to compare.
        if (!isAdded() || viewPager == null || pagerAdapter == null) {
            return true;
        }

        // Same media id as the one shown returns false. A new video resets to the recommendation
        // page and refreshes it, asking the page to hide its recommendation content for teen mode
        // or ads.
        if (videoModel != null && mediaItem != null && TextUtils.equals(mediaItem.getMediaId(), videoModel.getVideoId())) {
            return false;
        } else {
            //scroll to top(jump to recommend page)
            viewPager.setCurrentItem(TYPE_RECOMMEND);
            boolean commentNotify = isTeenagerMode() ? true : (videoModel == null ? false : videoModel.getVideoType() == VideoType.ADVideo);
            if (pagerAdapter.getFragmentAt(TYPE_RECOMMEND) instanceof PlayDetailsFragment) {
                ((PlayDetailsFragment) pagerAdapter.getFragmentAt(TYPE_RECOMMEND)).refreshRecommend(!commentNotify);
            }
            return true;
        }
    }

    @Override
    public void bindRefreshListPullListener(RefreshListView.PullListener footerRefreshListener) {
        // Stored so pages created later get it in instantiateItem; existing cached pages are
        // updated below.
        this.pullListener = footerRefreshListener;

        if (tabModels == null || tabModels.isEmpty() || pagerAdapter == null) {
            return;
        }
        for (int i = 0; i < tabModels.size(); i++) {
            if (pagerAdapter.getFragmentAt(i) != null) {
                ((VideoPlayerView) pagerAdapter.getFragmentAt(i)).setPullDownListener(footerRefreshListener);
            }
        }
    }

    @Override
    public void onShowOrHidePlayerDetails(boolean isShow) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onShowOrHidePlayerDetails isShow = " + isShow);
        }
        // Showing counts a detail-page view (or defers it while videoModel is null); hiding drops
        // any deferred count.
        if (isShow) {
            statisticPlayDetailsShow();
        } else {
            pendingStatistics = false;
        }
        notifyTabsScrollState(isShow);
        if (!isShow) {
            // When hidden, the ad landing page is closed and download tips are dismissed.
            removeAdWebViewFragment();
            //隐藏下载引导提示
            hideDownloadTips();
        }
    }

    @Override
    public void onShowAdWebView() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only the return to portrait pushes tab data to the pages again.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            updateTabsData();
        }
    }


    /**
     * 返回值:表示是否消费该事件
     */
    @Override
    public boolean disableSwipeBackEvent(MotionEvent event) {
        // Default is false, so with no adapter or pager swipe-back is allowed.
        boolean result = false;

        //不在播放列表页面，就只要禁止滑动返回
        if (currentPage == 1) {
            result = true;
        } else if (pagerAdapter != null && viewPager != null) {
            Fragment detailsFragment = pagerAdapter.getFragmentAt(TYPE_RECOMMEND);
            if (detailsFragment instanceof PlayDetailsFragment) {
                // On the recommend page, swipe-back is blocked only when the touch lands on the
                // play list. As a side effect, page swiping is locked in teen mode, for ads or while
                // the details are locked, and otherwise follows the same test.
                result = ((PlayDetailsFragment) detailsFragment).isTouchOnPlayList(event);
                boolean isAd = videoModel != null && videoModel.getVideoType() == VideoType.ADVideo;
                if (isTeenagerMode() || isAd || isScrollLocked) {
                    viewPager.setNoScroll(true);
                } else {
                    viewPager.setNoScroll(result);
                }
            }
        }

        return result;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (pagerAdapter != null) {
            pagerAdapter.releaseAll();
            pagerAdapter = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ads force the one-page layout. If it was already one page, refreshTabLayout returns false
     * and pages still receive the comment-hidden state here.
     */
    private void requestAdData() {
        //广告此时不显示底部Tab
        boolean tabUpdate = refreshTabLayout(true);
        if (!tabUpdate) {
            updateTabsData();
        }

        // Builds a card around the ad from videoModel, so this must only run when videoModel is
        // non-null, as both callers ensure.
        CardDataItemForMain cardDataItem = new CardDataItemForMain(CardTypeResolver.resolveDetailAdType(videoModel.getKgFeedAd()), null);
        cardDataItem.setAdItem(videoModel.getKgFeedAd());
        // Sets the card's statistics source to 4.
        AdTrackingHelper.setCardStatisticSource(cardDataItem, 4);
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "requestData onShowAdWebView");
        }
        openAdLanding(cardDataItem);
    }

    private boolean removeAdWebViewFragment() {
        Fragment parentFragment = getParentFragment();
        // The field only gates the call. The live instance is looked up again by tag, because the
        // parent's manager may have restored a different object.
        if (adWebViewFragment != null && parentFragment != null) {
            FragmentManager manager = parentFragment.getFragmentManager();
            Fragment fragment = manager.findFragmentByTag("PlayerAdWebViewFragmentInPlayerDetails");
            if (fragment instanceof PlayerAdWebViewFragment) {
                adWebViewFragment = (PlayerAdWebViewFragment) fragment;

                if (!adWebViewFragment.isHidden()) {
                    // A visible page reports its show event before being removed.
                    adWebViewFragment.sendAdWebViewClientShow();
                }
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.remove(adWebViewFragment);
                // commitAllowingStateLoss lets removal run after state is saved, as it does from
                // onCreateView on a restore.
                transaction.commitAllowingStateLoss();
                adWebViewFragment = null;
                return true;
            }
        }
        return false;
    }


    /**
     * 用户事件处理
     *
     * @param type
     * @return
     */
    @Override
    public boolean onUserClickEvent(int type) {
        // Returns whether the comment page handled the click; false when the pager is not ready.
        boolean result = false;

        if (pagerAdapter == null || viewPager == null) {
            return result;
        }

        // Types 2 and 3 first switch to the comment page, then the click goes to the comment
        // fragment.
        if (3 == type || 2 == type) {
            viewPager.setCurrentItem(TYPE_COMMENT);

        }

        Fragment detailsFragment = pagerAdapter.getFragmentAt(TYPE_COMMENT);
        if (detailsFragment instanceof CommentManagerFragment) {
            result = ((CommentManagerFragment) detailsFragment).handleUserClick(type);
        } else {
            // If no comment fragment exists, type 3 only hides the player.
            if (type == 3) {
                if (playerDetails != null) {
                    playerDetails.setVisible(false);
                }
            }
        }
        return result;
    }

    /**
     * 用户输入的回调
     *
     * @param content
     */
    @Override
    public void onGetUserInput(CommentInputContent content) {
        // Input-bar callbacks are forwarded only when the comment page fragment is cached;
        // otherwise they are dropped.
        if (pagerAdapter != null) {
            Fragment detailsFragment = pagerAdapter.getFragmentAt(TYPE_COMMENT);
            if (detailsFragment instanceof CommentManagerFragment) {
                ((CommentManagerFragment) detailsFragment).onUserInput(content);
            }
        }
    }

    @Override
    public void onCommentChanged(CommentInputContent commentPublisherData) {
        if (pagerAdapter != null) {
            Fragment detailsFragment = pagerAdapter.getFragmentAt(TYPE_COMMENT);
            if (detailsFragment instanceof CommentManagerFragment) {
                ((CommentManagerFragment) detailsFragment).onCommentChanged(commentPublisherData);
            }
        }
    }

    @Override
    public void onDismiss() {
        if (pagerAdapter != null) {
            Fragment detailsFragment = pagerAdapter.getFragmentAt(TYPE_COMMENT);
            if (detailsFragment instanceof CommentManagerFragment) {
                ((CommentManagerFragment) detailsFragment).onDismiss();
            }
        }
    }


    /**
     * 锁定Pager切换
     *
     * @param locked
     */
    @Override
    public void setDetailsLocked(boolean locked) {
        // Stored so canAutoPlayNext and disableSwipeBackEvent also honour the lock.
        isScrollLocked = locked;
        // Locking hides the player; unlocking does not make it visible again here.
        if (locked && playerDetails != null) {
            playerDetails.setVisible(false);
        }
        if (viewPager != null) {
            viewPager.setNoScroll(locked);
        }
        if (tabStrip != null) {
            tabStrip.setTabEnable(!locked);
            tabStrip.setVisibility(locked ? View.GONE : View.VISIBLE);
        }
        if (commentInputArea != null) {
            commentInputArea.setVisibility(locked ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // When scrolling stops, the player becomes visible only if canAutoPlayNext allows it;
        // touch-scrolling always hides it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (playerDetails != null) {
                boolean show = canAutoPlayNext();
                playerDetails.setVisible(show);
            }
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (playerDetails != null) {
                playerDetails.setVisible(false);
            }
        }
    }

    @Override
    public void onListScrolled(AbsListView view, int scrollState) {
        // Same handling as onScrollStateChanged, for the second scroll callback.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (playerDetails != null) {
                boolean show = canAutoPlayNext();
                playerDetails.setVisible(show);
            }
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (playerDetails != null) {
                playerDetails.setVisible(false);
            }
        }
    }

    private String getCurrentVideoId() {
        return videoModel != null ? videoModel.getVideoId() : null;
    }


    private void requestRecommendIfNeeded() {
        if (isTeenagerMode()) {
            return;
        }

        // Skipped when the pager is not built, no controller is set, or the controller is not
        // loading.
        if (tabModels == null || tabModels.isEmpty() || pagerAdapter == null || playerDetails == null || !playerDetails.isLoading()) {
            return;
        }

        // Only when the recommend page fragment is not cached yet are recommended videos fetched
        // from the server.
        if (pagerAdapter.getFragmentAt(TYPE_RECOMMEND) == null) {
            requestRecommendVideos();
        }
    }

    private void requestRecommendVideos() {
        // Requires a media item, because the id, source and channel all come from it; ad videos
        // are skipped.
        if (videoModel == null || videoModel.getBbMediaItem() == null) {
            return;
        }
        if (videoModel.getVideoType() == VideoType.ADVideo) {
            return;
        }
        // Page size comes from global config, defaulting to 20.
        int RECOMMEND_VIDEO_SIZE = GlobalConfig2.getInstance().getInt("BB_RECOMMNED_VIDEO_SIZE", 20);
        HashMap<String, Object> params = new HashMap<>();
        params.put("videoId", TextUtils.isEmpty(videoModel.getBbMediaItem().getMediaId()) ? "" : videoModel.getBbMediaItem().getMediaId());
        params.put("source", videoModel.getBbMediaItem().getStatisticFromSource());
        params.put("size", RECOMMEND_VIDEO_SIZE);
        params.put("webViewUserAgent", CommonUtils.getUserAgent(AppContext.getAppContext()));
        // Sends the cached ad info for slot 4 along with the request.
        params.put("sourceInCache", ThirdSdkAdManager.getInstance().getAdInfoJson(4));
        if (DebugConfig.isDebugMode()) {
            params.put("debug", 1);
        } else {
            params.put("debug", 0);
        }
        // The channel id is captured now, so the callback parses cards for the video that started
        // the request even if the video changes later.
        String channelId = videoModel.getBbMediaItem().getChannelId();
        RecommendCallback callback = new RecommendCallback(channelId);
        PostRequest request = NetGo.<String>post(UrlConfig.VideoApiUrls.RecommendAboutUrl)
                .addObjectParams(params)
                .tag(videoInfoRequestTag)
                .requestType(0);
        request.enqueue(callback);
    }

    private void bindRecommendCards(@NonNull List<CardDataItemForMain> cardItems) {
        if (playerDetails == null) {
            return;
        }
        List<BbMediaItem> mediaItems = new ArrayList<>();
        for (CardDataItemForMain cardItem : cardItems) {
            // Only card types that count as detail cards are kept, each tagged with the current
            // rec type and turned into its effective media item.
            if (CardType.isDetailCardType(cardItem.getCardType())) {
                if (videoModel != null) {
                    cardItem.setTagText(videoModel.getRecType());
                }
                final BbMediaItem effectiveMediaItem = cardItem.getEffectiveMediaItem();
                mediaItems.add(effectiveMediaItem);
            }
        }
        // Appends the recommended items to the controller with false as the second argument.
        playerDetails.addMediaItems(mediaItems, false);
    }

    /**
     * 来源为9或10，或Vlog标记与媒资不一致时，需要重新请求详情
     */
    private boolean isVlogMedia() {
        // Example: the video says it has a VLog but the media ext says not, so the XOR gives true
        // and details are fetched again; when both agree and the source is not 9 or 10, it gives
        // false. It reads videoModel without a null check, so callers must set it first.
        return videoModel.getStatisticFromSource() == 9
                || videoModel.getStatisticFromSource() == 10
                || (mediaItem != null && mediaItem.getBbMediaExt() != null && videoModel.isHasVLog() ^ mediaItem.getBbMediaExt().isHasVlog());
    }

    /**
     * 请求媒资详细信息
     */
    private void requestVideoInfo(int type) {
        if (videoModel == null) {
            return;
        }
        if (videoModel.getVideoType() == VideoType.ADVideo) {
            mediaItem = null;
            requestAdData();
        } else {
            // A fetch is needed for VLog media or when the model lacks a media item or its basic
            // info; otherwise the held item is used directly.
            if (isVlogMedia() || videoModel.getBbMediaItem() == null || videoModel.getBbMediaItem().getBbMediaBasic() == null) {
                requestVideoInfoById(videoModel.getVideoId(), getAdType(), type);
            } else {
                // The local path needs the fragment added and the view built; otherwise nothing
                // happens until a later call.
                if (isAdded() && rootView != null) {
                    mediaItem = videoModel.getBbMediaItem();
                    // Only the initial load updates titles here; handleVideoInfoData skips the
                    // title update when no json is passed.
                    if (type == TYPE_RECOMMEND) {
                        updateTabTitles(type);
                    }
                    handleVideoInfoData(null, videoModel.getBbMediaItem(), type);
                } else {
                    DebugLog.w(TAG, "should wait view Create");
                }
            }
        }
    }

    /**
     * 根据videoId 请求视频信息
     *
     * @param videoId
     */
    private void requestVideoInfoById(String videoId, int source, int type) {
        DebugLog.d(TAG, "requestVideoInfo videoId = " + videoId);
        HashMap<String, Object> params = new HashMap<>();
        // An empty id is sent as "" rather than null.
        params.put("videoIds", TextUtils.isEmpty(videoId) ? "" : videoId);
        params.put("source", source);
        // The request type is carried to the callback, so the response is handled as
        // TYPE_RECOMMEND, TYPE_COMMENT or TYPE_EXTRA.
        VideoInfoCallback callback = new VideoInfoCallback(type);
        PostRequest request = NetGo.<String>post(UrlConfig.VideoApiUrls.VideoInfosUrl)
                .addObjectParams(params)
                .tag(videoInfoRequestTag)
                .requestType(0);
        request.enqueue(callback);
    }

    /**
     * 处理视频数据
     *
     * @param json
     */
    private void dealWithVideoInfo(String json, int type) {
        // Server responses go through the json path with no local item.
        handleVideoInfoData(json, null, type);
    }

    private void handleVideoInfoData(String json, BbMediaItem item, int type) {
        // Responses arriving after the view is gone, or before it exists, are dropped.
        if (!isAdded() || this.rootView == null) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "处理顺序", "ignore dealWithVideoInfoData because view not prepare");
            }
            return;
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "处理顺序", "dealWithVideoInfoData " + json);
        }
        if (!TextUtils.isEmpty(json)) {
            List<BbMediaItem> mediaItemList = FeedCardParser.parseAvailableMediaList(json);
            if (mediaItemList != null && !mediaItemList.isEmpty()) {
                // A held item is merged with the first parsed entry by its copy method; an empty
                // or unparsable response clears mediaItem.
                if (mediaItem != null) {
                    mediaItem = mediaItem.copy(mediaItemList.get(0));
                } else {
                    mediaItem = mediaItemList.get(0);
                }
            } else {
                mediaItem = null;
            }
        } else {
            // With no json, as on a network failure, the given item is taken, which is null from
            // VideoInfoCallback.
            mediaItem = item;
        }

        // Counters and the statistics copy below run only when stats exist; otherwise the input
        // bar is reset.
        if (mediaItem != null && mediaItem.getBbMediaStat() != null && commentInputArea != null) {
            commentInputArea.updateCommentNum(mediaItem.getBbMediaStat().getCommentNum());
            commentInputArea.updateFavorite(mediaItem.getBbMediaRelation() == null ? false : mediaItem.getBbMediaRelation().getFavorite(), mediaItem.getBbMediaStat().getFavoriteNum());

            if (videoModel != null && mediaItem != null) {
                mediaItem.setStatisticFromSource(videoModel.getStatisticFromSource());
                mediaItem.setImpressionId(videoModel.getImpressionId());
                mediaItem.setCateId(videoModel.getChannelId());
            }
            //VLog的播放地址更新
            if (videoModel != null && isVlogMedia()) {
                videoModel.setVideoImg(mediaItem.getLogo());
                videoModel.setVideoImgNotWebp(mediaItem.getLogoJpg());
                videoModel.setVideoName(mediaItem.getBbMediaBasic().getTitle());
                videoModel.setDescribe(mediaItem.getBbMediaBasic().getSummary());
                videoModel.setDuration(mediaItem.getBbMediaBasic().getDuration());
                videoModel.setCategoryId(mediaItem.getBbMediaBasic().getCateId());
                videoModel.setChannelId(mediaItem.getChannelId());
                if (mediaItem.getBbMediaUser() != null) {
                    videoModel.setUserId(mediaItem.getBbMediaUser().getUserId());
                }
                videoModel.setMediaType(mediaItem.getMediaType());
                if (mediaItem.getBbMediaUser() != null) {
                    videoModel.setUserName(mediaItem.getBbMediaUser().getNickName());
                    videoModel.setUserPortrait(mediaItem.getBbMediaUser().getUserIcon());
                }
                if (!TextUtils.isEmpty(mediaItem.getTopicId())) {
                    videoModel.setTopicId(mediaItem.getTopicId());
                    videoModel.setNewTopicUi(mediaItem.isNewTopicUI());
                }
                if (!TextUtils.isEmpty(mediaItem.getBroadcastOrderId())) {
                    videoModel.setBroadcastOrderId(mediaItem.getBroadcastOrderId());
                }
                if (mediaItem.getBbMediaRelation() != null) {
                    videoModel.setHasFollowed(mediaItem.getBbMediaRelation().getFollow());
                }
                if (mediaItem.getBbMediaExt() != null) {
                    videoModel.setHasVLog(mediaItem.getBbMediaExt().isHasVlog());
                    videoModel.setHasFeaturedComments(mediaItem.getBbMediaExt().hasGodCmt() == 1);
                    videoModel.forbidComment(mediaItem.getBbMediaExt().isForbidComment());
                }
                BbVideoPlayUrl playUrl = mediaItem.getBbVideoPlayUrl();
                if (playUrl != null) {
                    videoModel.setVideoWidth(playUrl.getWidth());
                    videoModel.setVideoHeight(playUrl.getHeight());
                    videoModel.setVideoSize(playUrl.getFileSize());
                    // A valid time of 0 means no expiry. Example: 0, or any time later than now,
                    // replaces the play paths; a past time keeps the old paths.
                    if (playUrl.getValidTime() == 0 || playUrl.getValidTime() > TimeUtils.getCurrentTime()) {
                        videoModel.setVideoPath(playUrl.getUrl());
                        videoModel.setVideoPathBackup(playUrl.getUrl2());
                        videoModel.setUrlValidTime(playUrl.getValidTime());
                    }
                }
                if (playerDetails != null) {
                    playerDetails.refresh();
                }
            }
            if (playerDetails != null) {
                playerDetails.setMediaItem(mediaItem);
            }
        } else if (commentInputArea != null) {
            commentInputArea.reset();
        }

        // Titles are refreshed only for server responses, not for the local-item path.
        if (mediaItem != null && !TextUtils.isEmpty(json)) {
            //更新Tab的标题
            updateTabTitles(type);
        }

        StatisticManager.onAppInitFinish();
    }

    private VideoModel getCurrentPlayVideoModel() {
        // Returns null when no controller or data center is set.
        VideoModel videoModel = null;
        if (playerDetails != null) {
            final PlayDataCenter dataCenter = playerDetails.getDataCenter();
            if (dataCenter != null) {
                videoModel = dataCenter.getActiveVideo();
            }
        } else {
            Log.w("emptyDetail", "getCurrentPlayVideoModel  null ");
        }

        return videoModel;

    }

    private void setDetailData(VideoModel videoModelTmp) {
        Log.d("emptyDetail", "setDetailData " + videoModelTmp);
        // Keeps the given model by reference; callers pass the model from the controller's data
        // center.
        if (this.videoModel != videoModelTmp) {
            this.videoModel = videoModelTmp;
        }
    }

    /**
     * 详情页展示统计
     */
    private void statisticPlayDetailsShow() {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "statisticPlayDetailsShow");
        }
        // Without a video the count is deferred; resetAndGetNewContent sends it once a normal
        // video arrives.
        if (videoModel == null) {
            pendingStatistics = true;
        } else {
            //执行统计
            Map<String, String> valueMap = new HashMap<>();
            valueMap.put("mediaId", videoModel.getVideoId());
            // A media type of -1 is reported as "1".
            valueMap.put("mediaType", videoModel.getMediaType() != -1 ? (videoModel.getMediaType() + "") : 1 + "");
            valueMap.put("cardType", videoModel.getCardUiType() + "");
            valueMap.put("channelId", videoModel.getChannelId() + "");
            valueMap.put("impressionId", videoModel.getImpressionId() + "");
            valueMap.put("source", videoModel.getStatisticFromSource() + "");

            StatisticsReporter.reportEventWithMap("detail_page_show", valueMap);
        }
    }

    /**
     * 滚动时，是否自动播放
     *
     * @return
     */
    private boolean canAutoPlayNext() {
        // Auto-play is blocked while the comment page's share dialog or the input bar is showing,
        // and while details are locked.
        if (pagerAdapter != null && pagerAdapter.getCount() == 2) {
            Fragment fragment = pagerAdapter.getFragmentAt(1);
            if (fragment instanceof CommentManagerFragment) {
                boolean shareDialogShowing = ((CommentManagerFragment) fragment).isShareDialogShowing();
                if (shareDialogShowing) {
                    return false;
                }
            }
        }
        if (commentInputArea != null && commentInputArea.isInputShowing()) {
            return false;
        }
        return !isScrollLocked;
    }

    /**
     * hide download tips
     */
    protected void hideDownloadTips() {
        if (mWorkerHandler != null) {
            // Also cancels any pending MSG_SHOW_TAB before dismissing the tip.
            mWorkerHandler.removeMessages(MSG_SHOW_TAB);
        }
        BbDownloadLikeTips.dismiss();
    }

    private void showCommentTab() {
        if (tabModels == null || tabModels.isEmpty() || viewPager == null || pagerAdapter == null
                ) {
            return;
        }

        // The pager is reset to recommendations before each page is told to show comments.
        viewPager.setCurrentItem(TYPE_RECOMMEND);
        for (int i = 0; i < tabModels.size(); i++) {
            Fragment fragment = pagerAdapter.getFragmentAt(i);
            // On a restored view a page may not be cached yet, so MSG_REQUEST_DATA is queued again
            // with a 500 ms delay; removeMessages first keeps only one pending.
            if (fragment == null && hasSavedState) {
                if (mWorkerHandler != null) {
                    mWorkerHandler.removeMessages(MSG_REQUEST_DATA);
                    mWorkerHandler.sendEmptyMessageDelayed(MSG_REQUEST_DATA, 500);
                }
            }

            if (fragment instanceof VideoPlayerView) {
                ((VideoPlayerView) fragment).showComments(tabModels.get(i));
            }
        }


    }

    /**
     * Pushes each page its tab data in the comment-hidden state; used for teen mode, ads and
     * portrait changes.
     */
    private void updateTabsData() {
        if (tabModels == null || tabModels.isEmpty() || pagerAdapter == null) {
            return;
        }

        for (int i = 0; i < tabModels.size(); i++) {
            Fragment fragment = pagerAdapter.getFragmentAt(i);

            if (fragment instanceof VideoPlayerView) {
                ((VideoPlayerView) fragment).hideComments(tabModels.get(i));
            }
        }
    }

    /**
     * Each page gets the visibility and currentPage, so pages can react to whether the comment
     * page is selected.
     */
    private void notifyTabsScrollState(boolean isShow) {
        if (tabModels == null || tabModels.isEmpty() || pagerAdapter == null) {
            return;
        }

        for (int i = 0; i < tabModels.size(); i++) {
            Fragment fragment = pagerAdapter.getFragmentAt(i);
            if (fragment instanceof VideoPlayerView) {
                ((VideoPlayerView) fragment).showCommentResult(isShow, currentPage);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes an ad page, then goes to the current page if it is a BaseFragment,
        // then falls back to the base class.
        if (this.removeAdWebViewFragment()) {
            return true;
        }
        if (viewPager != null && pagerAdapter != null && pagerAdapter.getFragmentAt(viewPager.getCurrentItem()) instanceof BaseFragment) {
            int currentItem = viewPager.getCurrentItem();
            BaseFragment detailsFragment = (BaseFragment) pagerAdapter.getFragmentAt(currentItem);
            return detailsFragment.onBackPressed();
        }

        return super.onBackPressed();
    }

    /**
     * 广告打开HTML
     *
     * @param card
     */
    protected void openAdLanding(CardDataItemForMain card) {
        // Only ads with a non-empty landing URL that does not end in ".apk" open the in-player web
        // page; the player is hidden first.
        if (card != null && card.getAdItem() != null && !TextUtils.isEmpty(card.getAdItem().getLanding_url()) && !card.getAdItem().getLanding_url().endsWith(".apk")) {
            if (playerDetails != null) {
                playerDetails.setVisible(false);
            }
            //打开广告页
            if (getParentFragment() != null && getParentFragment().isAdded()) {
                // The ad page is placed in the parent fragment's manager, and the returned
                // fragment is kept so removeAdWebViewFragment can close it.
                this.adWebViewFragment = PlayerAdWebViewFragment.overrideRequestShowAdWebViewFragment(
                        R.id.player_detail_ad_container,
                        getParentFragment().getFragmentManager(),
                        this.adWebViewFragment, card.getAdItem());
            }
        } else if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "data is not we want");
        }
    }

    private class RecommendCallback extends StringCallback {
        private String channelId;

        public RecommendCallback(String channelId) {
            this.channelId = channelId;
        }

        @Override
        public void onSuccess(NetResponse<String> response) {
            // A null channel id is passed as "", with 4 as the last argument to the parser.
            List<CardDataItemForMain> itemList = FeedCardParser.buildFeedCardsByCate(response.getBody(), channelId == null ? "" : channelId, 4);
            if (itemList != null) {
                bindRecommendCards(itemList);
            }
        }

        @Override
        public void onFailure(NetException e) {
        }
    }

    private class VideoInfoCallback extends StringCallback {
        private int requestType;

        VideoInfoCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onSuccess(NetResponse<String> response) {
            // Success and failure both end in dealWithVideoInfo, so the input bar and mediaItem
            // are reset even when the request fails.
            dealWithVideoInfo(response == null ? null : response.getBody(), requestType);
        }

        @Override
        public void onFailure(NetException e) {
            dealWithVideoInfo(null, requestType);
        }
    }


    /**
     * Page adapter whose pages are created by type: position 0 recommendations, any other position
     * comments. Created pages are kept in fragmentCache so the outer fragment can call them by
     * index.
     */
    public class DetailsPagerAdapter extends FragmentPagerAdapter {

        private CommentListener commentListener;
        private PlayerScrollCallback playerListener;
        /**
         * Holds only the pages the pager has instantiated and not yet destroyed, keyed by
         * position.
         */
        private SparseArray<Fragment> fragmentCache = new SparseArray<>();

        public DetailsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        public void setTabModels(List<CommentPlayerData> models) {
            // Stores the caller's list by reference, which is the outer tabModels, and refreshes
            // the pager.
            this.tabModelList = models;
            notifyDataSetChanged();
        }

        public void setCommentListener(CommentListener listener) {
            this.commentListener = listener;
        }

        public void setPlayerListener(PlayerScrollCallback listener) {
            this.playerListener = listener;
        }

        public Fragment getFragmentAt(int position) {
            // The bound is the cache's entry count, not the largest key. With pages 0 and 1
            // cached, size is 2 and both resolve; with only 1 cached, size is 1 and position 1
            // gives null.
            return position >= 0 && position < fragmentCache.size() ? fragmentCache.get(position) : null;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The base class may hand back an existing fragment from the FragmentManager without
            // calling getItem, so the wiring below is redone on every instantiation.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            if (fragment instanceof VideoPlayerView) {
                ((VideoPlayerView) fragment).setDetailModel(tabModelList.get(position));
                ((VideoPlayerView) fragment).setPlayerScrollCallback(playerListener);
                ((VideoPlayerView) fragment).setPullDownListener(pullListener);
            }
            if (fragment instanceof CommentManagerFragment) {
                ((CommentManagerFragment) fragment).setStateListener(commentListener);
                ((CommentManagerFragment) fragment).setInputArea(commentInputArea);
            }
            //cache
            fragmentCache.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            super.destroyItem(container, position, object);
            // Keeps the cache limited to live pages, so getFragmentAt returns null for destroyed
            // ones.
            fragmentCache.remove(position);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            if (fragmentCache != null) {
                fragment = fragmentCache.get(position);
                if (fragment != null) {
                    return fragment;
                }
            }
            // Returns null before any tab list is set.
            if (tabModelList == null) {
                return null;
            }
            if (position == 0) {
                fragment = new PlayDetailsFragment();
            } else {
                fragment = new CommentManagerFragment();
                Bundle bundle = new Bundle();
                // Comment pages get comment source 2, from-source 2, and are marked as not running
                // in their own activity.
                bundle.putInt("BundleParams_commentSource", 2);
                bundle.putInt("BundleParams_fromSource", 2);
                bundle.putBoolean("BundleParams_ActivityAlone", false);
                fragment.setArguments(bundle);
            }
            return fragment;
        }

        private List<CommentPlayerData> tabModelList = null;

        @Override
        public int getCount() {
            // The page count follows the tab list, 1 or 2, and is 0 before setTabModels and after
            // releaseAll.
            return tabModelList == null ? 0 : tabModelList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabModelList.get(position).title;
        }


        /**
         * 释放所有Fragment
         */
        public void releaseAll() {
            // Clears the shared list too, which empties the outer fragment's tabModels, since both
            // hold the same object.
            fragmentCache.clear();
            if (tabModelList != null) {
                tabModelList.clear();
                tabModelList = null;
            }
        }
    }
}
