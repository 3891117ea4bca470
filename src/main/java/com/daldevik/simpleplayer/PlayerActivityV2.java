/*
 * Hosts a combined screen with the player view (polyView) on top and a video-details fragment
 * below in portrait, and a full-screen player in landscape. parseVideoModel reads the intent and
 * picks one of two paths: landscape-only local playback, or portrait layout with a details
 * fragment. onCreate moves the one-shot static lists from PlayerLauncher into the play data
 * center. Back presses and swipe-close both go through handleExit, which removes one layer per
 * call before leaving: ad web fragment, comments or details, landscape, browser-return bar. The
 * EventBus subscription, active from onCreate to onDestroy, defers playback when another player
 * starts and keeps the coins float view positioned.
 */
package com.daldevik.simpleplayer;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.v3.model.media.BbMediaItem;
import com.daldevik.miniplayer.MiniPlayerController;
import com.daldevik.module.primaryplayer.PlayerPageCallback;
import com.daldevik.view.RefreshListView;
import com.kg.v1.ads.player.PlayerAdWebViewFragment;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.PlayerEvent;
import com.kg.v1.eventbus.SchemePlayerBackEvent;
import com.kg.v1.logic.AutoPlayNextWorker;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.BbPlayDetailsFragment;
import com.kg.v1.player.PlayerDetailsFragment;
import com.kg.v1.player.StaticValue;
import com.kg.v1.player.model.VideoModel;

import app.config.GlobalConfig2;
import app.feed.ui.FeedUiConfig;
import screen.ScreenUtils;
import app.hooks.FragmentStack;
import app.hooks.PlayerHostContract;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.yixia.bobo.coins.CoinPositionEvent;
import tv.yixia.bobo.coins.CoinsFloatView;
import tv.yixia.bobo.coins.CoinsRewardManager;
import tv.yixia.bobo.coins.CoinsServerConfig;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * 播放页,视频详情页合并的界面
 */
public class PlayerActivityV2 extends AbsPlayerActivity implements PlayerHostContract {
    private static final String LOG_TAG = "PlayerActivityV2";

    private final boolean legacyFlag = false;

    private static final String DETAILS_FRAGMENT_TAG = "PlayDetailsFragmentTag";

    private View detailContainer;
    /**
     * Set only by showDetailsFragment and cleared when a reloaded video has no id or on destroy;
     * every use null-checks it because the local-video path never creates one.
     */
    private PlayerPageCallback detailsFragment;
    /**
     * Created once and reused across showDetailsFragment calls, so a re-shown details fragment
     * gets the same adapter instance.
     */
    private DetailsCooperationImpl detailsCooperation;
    /**
     * Registered as the controller's player listener in onCreate; its isAvailable call sends the
     * user back to the browser.
     */
    private BackPressHandlerImpl backPressHandler;

    /**
     * 用于OPPO返回弹框
     */
    private View oppoBrowserView;
    /**
     * Inflated lazily in onResume, and only while the coin task is open; stays null otherwise, so
     * every use is guarded.
     */
    private CoinsFloatView coinsFloatView;
    /**
     * 跳转至详情的标识
     */
    private String schemeParams;

    //是否显示搜索提示
    private boolean showSearchTips = true;

    /**
     * fragment 广告的webView
     */
    private PlayerAdWebViewFragment adWebFragment;

    /**
     * activity进入前台后，执行播放操作
     */
    private boolean pendingPlayOnResume = false;

    /**
     * 用于event bus订阅消息处理
     */
    @Subscribe
    public void subscribePlayerEvent(PlayerEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(
                    LOG_TAG,
                    "receive player event " + event.getPlayerHashCode() + " ,this hashCode = " + hashCode());
        }
        //其他播放器开始播放新视频时，暂停当前播放，回到前台后再播放
        if (event.getEventWhat() == 256 && event.getPlayerHashCode() != 0 && event.getPlayerHashCode() != hashCode()) {
            playController.isStateActive(2);
            // onResume checks this flag, re-parses the intent and restarts playback from position
            // 0, then clears the flag.
            pendingPlayOnResume = true;
        }
    }

    @Subscribe
    public void onCoinsFloatViewEvent(CoinPositionEvent event) {
        // Events this view sent itself carry its own hashCode and are skipped, so a view does not
        // re-apply its own move. Otherwise the margins are copied, e.g. left 40 and top 300 place
        // it 40px from the left and 300px from the top of its parent.
        if (null != coinsFloatView && event.getSenderHashCode() != coinsFloatView.hashCode()) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) coinsFloatView.getLayoutParams();
            params.leftMargin = event.getLeftMargin();//调整可见区域
            params.topMargin = event.getTopMargin();

            coinsFloatView.setLayoutParams(params);//新的区域应用
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_player_v3;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentStack.push(this);
        // Must match the unregister in onDestroy; both subscriber methods receive events only
        // while registered.
        EventBus.getDefault().register(this);
        //在首页面启动播放页时,暂停首页播放
        video.yixia.tv.bbfeedplayer.FeedPlayerManager.getInstance().onContextPause(getApplicationContext());

        detailContainer = findViewById(R.id.player_detail_container);
        // The static lists act as a one-shot handoff from the launcher; nulling them right after
        // use stops a later launch from reading the same lists and stops the static field from
        // keeping them alive.
        playController.getPlayDataCenter().addMediaItems(PlayerLauncher.mediaItems, false);
        //用完置空
        PlayerLauncher.mediaItems = null;

        playController.getPlayDataCenter().setVideoList(PlayerLauncher.videoItems);
        //用完置空,释放
        PlayerLauncher.videoItems = null;
        // Applies the orientation layout and the page state to the controller before the back
        // listener is set.
        updateDetailLayout();
        playController.showCommentDetail(schemeParams);

        // The browser-return bar is built last, once the controller has its listener.
        backPressHandler = new BackPressHandlerImpl();
        playController.setPlayerListener(backPressHandler);
        //处理OPPO浏览器退出流程
        showOppoBrowserBar();
    }

    /**
     * Swipe-back is blocked in two cases: the details fragment rejects the gesture, or the touch
     * lies within polyView's height measured from the top of the screen. For example, with a 600px
     * player a touch at rawY 400 cannot start a swipe, and one at rawY 900 can unless the fragment
     * objects.
     */
    @Override
    public boolean forbiddenSwipeInSpecialStatus(MotionEvent ev) {
        //当评论区等手势不支持区域或视频获取焦点后不允许左右滑动退出
        return (detailsFragment != null && detailsFragment.disableSwipeBackEvent(ev))
                || ev.getRawY() < polyView.getHeight(); //视频区域
    }

    @Override
    public boolean isInPlayView() {
        return true;
    }

    @Override
    protected VideoModel parseVideoModel() {
        //解析视频数据
        VideoModel videoModel = super.parseVideoModel();

        //解析是否打开评论区
        Intent mIntent = getIntent();
        // A missing extra reads as -1, so comments open automatically only when the extra is
        // exactly 1.
        boolean autoShowMediaContentModel = mIntent.getIntExtra("playCommandForUI", -1) == 1;

        schemeParams = IntentUtils.getStringExtra(mIntent, "playSchemeParamsForUI");
        // Search tips default to shown when the extra is absent.
        showSearchTips = IntentUtils.getBooleanExtra(mIntent, "playSearchTipsForUI", true);

        if (videoModel != null) {
            videoModel.setShowSearchTip(showSearchTips);

            // Local videos take the landscape-only path when their id is empty or
            // PlayerLauncher.isLiveVideo rejects them; no details fragment is created then.
            if (videoModel.getVideoType() == VideoType.LocalVideo
                    && (TextUtils.isEmpty(videoModel.getVideoId()) || !PlayerLauncher.isLiveVideo(videoModel))) {
                polyView.setLandscapeOnly(true);
                CommonTools.changeScreenOrientation(this, true);

            } else {
                // Every other video is forced to portrait and gets the details fragment, which
                // also sets detailsFragment before the comment-reply check below uses it.
                CommonTools.changeScreenOrientation(this, false);

                showDetailsFragment(videoModel);

                //是否显示评论
                StaticValue.Companion.setVisible(autoShowMediaContentModel);

                //显示主评论回复
                if (autoShowMediaContentModel) {
                    String blogId = mIntent.getStringExtra("playParamsForUI");
                    // The reply id is handed over only when the fragment exists and the id is
                    // non-empty; the fragment shows it later rather than immediately.
                    if (detailsFragment != null && !TextUtils.isEmpty(blogId)) {
                        detailsFragment.setCommentDetailIdShowLater(blogId);
                    }
                }
            }
        }

        return videoModel;
    }

    @Override
    protected VideoModel reloadFromIntent(Intent intent) {
        VideoModel videoModel = super.reloadFromIntent(intent);

        // Only acts when a details fragment was shown for the previous video.
        if (videoModel != null && detailsFragment != null) {
            // An empty id drops the fragment reference and clears the controller's page callback,
            // so later details calls are skipped; a non-empty id makes the existing fragment
            // reload its content.
            if (TextUtils.isEmpty(videoModel.getVideoId())) {
                //视频ID为空时,不显示详情
                detailsFragment = null;
                playController.setPageCallback((PlayerPageCallback) null);
            } else {
                detailsFragment.resetAndGetNewContent(false);
            }
        }
        return videoModel;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set when another player started while this one was in the background.
        if (pendingPlayOnResume) {
            // If the mini player is enabled and showing, it is closed before this page restarts
            // playback.
            if (PlayerLauncher.isPipEnabled() && MiniPlayerController.getInstance().isShowing()) {
                // 如果小窗正在播放，则关闭小窗
                MiniPlayerController.getInstance().close();
            }

            // parseVideoModel runs again here, which also re-applies orientation and re-shows the
            // details fragment for the current intent.
            VideoModel videoModel = parseVideoModel();
            playController.playVideo(videoModel, 0, null);
            pendingPlayOnResume = false;
        }

        //初始化浮层
        if (CoinsServerConfig.getInstance().isCoinTaskOpen() && null == coinsFloatView) {
            // After the first inflate the stub is no longer in the view hierarchy; the null check
            // on coinsFloatView stops a second lookup.
            ViewStub coinsFloatViewStub = (ViewStub) findViewById(R.id.view_stub_coins_float);
            View coinsFloatLayout = null != coinsFloatViewStub ? coinsFloatViewStub.inflate() : null;
            coinsFloatView = null == coinsFloatLayout ? null : (CoinsFloatView) coinsFloatLayout.findViewById(R.id.bb_coins_float_item);
        }
        // With a view present, each resume counts a play for the current video id, unless the id
        // comes back empty.
        if (null != coinsFloatView) {
            String contentId = getCurrentVideoId();
            if (!TextUtils.isEmpty(contentId)) {
                CoinsRewardManager.getInstance().onMediaPlay(contentId, 1);
            }

            // The float view is shown only in portrait; landscape and onPause hide it.
            boolean isLandscape = CommonTools.isLandscape(this);
            if (isLandscape) {
                coinsFloatView.updateVisibility(false, true);
            } else {
                coinsFloatView.updateVisibility(true, false);
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        if (null != coinsFloatView) {
            coinsFloatView.updateVisibility(false, false);
        }
        // Only a real exit triggers the deeplink-back logic, not a pause caused by moving to the
        // background.
        if (isFinishing()) {
            Intent intent = getIntent();
            if (null != intent) {
                VideoModel videoModel = (VideoModel) intent.getSerializableExtra("playParams");
                // The back event and its report need three things: a VideoModel in the
                // "playParams" extra, the "bobo_feed_deeplink" config equal to 1, and a non-empty
                // back channel id.
                if (null != videoModel
                        && GlobalConfig2.getInstance().getInt("bobo_feed_deeplink", 0) == 1
                        && !TextUtils.isEmpty(videoModel.getmSchemeBackChannelId())) {
                    EventBus.getDefault().post(new SchemePlayerBackEvent(videoModel.getmSchemeBackChannelId()));
                    //统计back_id曝光
                    StatisticsReporter.getInstance().reportBackIdShow(videoModel.getVideoId(), videoModel.getmSchemeBackChannelId());
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removes any ad web fragment still attached before the references are dropped.
        closeAdWebFragment();

        detailsFragment = null;
        detailsCooperation = null;
        backPressHandler = null;
        schemeParams = null;
        detailContainer = null;

        // Pairs with FragmentStack.push in onCreate; handleExit reads FragmentStack's player count
        // to decide how to leave.
        FragmentStack.remove(this);
        EventBus.getDefault().unregister(this);

        if (null != coinsFloatView) {
            coinsFloatView.destroy();
        }
        coinsFloatView = null;
    }

    @Override
    public void onBackPressed() {
        handleExit(false);
    }

    /**
     * The arguments are ignored and these two animations are always used, so the call with 0, 0 in
     * onScrollToClose also gets them.
     */
    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(R.anim.slide_stay, R.anim.slide_right_out);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Re-lays out player and details for the new orientation, then releases the shared feed
        // player.
        updateDetailLayout();

        FeedPlayerManager.getInstance().release();
    }

    /**
     * 显示视频详情UI
     */
    private void showDetailsFragment(VideoModel videoModel) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Reuses a fragment already in the manager under the tag, for example one restored by the
        // system, before building a new one.
        detailsFragment = (PlayerPageCallback) fragmentManager.findFragmentByTag(DETAILS_FRAGMENT_TAG);
        if (detailsFragment == null) {
            // FeedUiConfig picks which of the two details implementations is built.
            detailsFragment = FeedUiConfig.isNewDetailsEnabled() ? new PlayerDetailsFragment() : new BbPlayDetailsFragment();
        }

        if (detailsCooperation == null) {
            detailsCooperation = new DetailsCooperationImpl();
        }
        playController.setPageCallback(detailsFragment);
        detailsFragment.setPlayerDetailsCooperation(detailsCooperation);
        // The pull listener is bound only in live mode; it lets list pulls resize the player view.
        if (PlayerLauncher.isLiveMode()) {
            detailsFragment.bindRefreshListPullListener(new RefreshListenerImpl());
        }
        detailsFragment.onPlayerStatusChange(0);
        transaction.replace(R.id.player_detail_container, (Fragment) detailsFragment, DETAILS_FRAGMENT_TAG);
        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved, where commit would throw.
        transaction.commitAllowingStateLoss();

        //详情页广告使用独立webViewFragment单独实现
        if (null != videoModel && null != videoModel.getKgFeedAd()) {
            // The ad fragment is only requested when the video carries a feed ad; the current
            // field is passed in and the result stored back, so a repeat call can reuse it.
            adWebFragment = PlayerAdWebViewFragment.overrideRequestShowAdWebViewFragment(
                    R.id.player_detail_ad_container,
                    fragmentManager,
                    adWebFragment,
                    videoModel.getKgFeedAd()
            );
        }

    }

    /**
     * Returns true only when an ad fragment was found by its tag and removed. handleExit relies on
     * this: a back press that closes the ad does nothing else.
     */
    private boolean closeAdWebFragment() {
        if (null != adWebFragment) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = null == fragmentManager
                    ? null
                    : fragmentManager.findFragmentByTag("PlayerAdWebViewFragmentInPlayerDetails");
            // Looking the fragment up by tag ensures the instance removed is the one attached to
            // the manager, not just the cached field.
            if (fragment instanceof PlayerAdWebViewFragment) {
                adWebFragment = (PlayerAdWebViewFragment) fragment;
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.setCustomAnimations(
                        R.anim.bottom_enter,
                        R.anim.bottom_exit
                );
                transaction.remove(adWebFragment);
                transaction.commitAllowingStateLoss();
                adWebFragment = null;
                return true;
            }
        }
        return false;
    }

    private void updateDetailLayout() {
        // Landscape makes the player fill the screen, hides the details container, closes the ad
        // and tells the fragment its details are hidden.
        if (CommonTools.isLandscape(this)) {
            //播放全屏
            playController.changePlayState(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth(), false, false);
            ViewGroup.LayoutParams params = polyView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            polyView.setLayoutParams(params);
            detailContainer.setVisibility(View.GONE);
            closeAdWebFragment();
            if (detailsFragment != null) {
                detailsFragment.onShowOrHidePlayerDetails(false);
            }
        } else {
            //竖屏
            ViewGroup.LayoutParams params = polyView.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // Portrait height comes from the controller's style index. The same height goes to
            // changePlayState so the player and the view agree.
            params.height = playController.resolveStyleIndex(false);
            playController.changePlayState(ScreenUtils.getScreenWidth(), params.height, false, false);
            polyView.setLayoutParams(params);
            detailContainer.setVisibility(View.VISIBLE);
            if (detailsFragment != null) {
                detailsFragment.onShowOrHidePlayerDetails(true);
            }
        }
    }

    /**
     * 显示OPPO返回到浏览器的提示条
     */
    private void showOppoBrowserBar() {
        // Does nothing unless the scheme params allow a return to the browser.
        if (SchemeJumpHelper.canBackToBrowser(schemeParams)) {
            // The first call inflates the stub and wires the two buttons. Later calls only report
            // a show and make the bar visible again.
            if (null == oppoBrowserView) {
                ViewStub stub = findViewById(R.id.oppo_browser_view);
                if (stub != null) {
                    StatisticsReporter.getInstance().reportBackOppoShow(SchemeJumpHelper.getSourceType(schemeParams));
                    oppoBrowserView = stub.inflate();
                    oppoBrowserView.setVisibility(View.VISIBLE);
                    // The label uses SchemeJumpHelper's special button name only when
                    // schemeParams, lowercased, equals the fixed string. Otherwise it uses the
                    // default string resource.
                    TextView browserTx = oppoBrowserView.findViewById(R.id.browser_back_tx);
                    //显示按钮名目
                    browserTx.setText(
                            "vivo".equals(schemeParams.toLowerCase())
                                    ? SchemeJumpHelper.vivoBackButtonName
                                    : getString(R.string.kg_v1_browser));
                    // Tapping the label reports click type "2", hides the bar, returns to the
                    // browser and clears the scheme state.
                    browserTx.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            StatisticsReporter.getInstance().reportBackOppoClick("2", SchemeJumpHelper.getSourceType(schemeParams));
                            oppoBrowserView.setVisibility(View.GONE);
                            closeSchemeBrowser();
                            clearSchemeParams();
                        }
                    });
                    View closeImg = oppoBrowserView.findViewById(R.id.browser_close_img);
                    // The close icon only hides the bar and clears the scheme state; it never
                    // leaves for the browser.
                    closeImg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            oppoBrowserView.setVisibility(View.GONE);
                            clearSchemeParams();
                        }
                    });
                }
            } else {
                StatisticsReporter.getInstance().reportBackOppoShow(SchemeJumpHelper.getSourceType(schemeParams));
                oppoBrowserView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Also clears the static button name, so a later bar falls back to the default label, and
     * tells the controller that no comment detail is pending.
     */
    private void clearSchemeParams() {
        schemeParams = null;
        SchemeJumpHelper.vivoBackButtonName = null;
        playController.showCommentDetail((String) null);
    }

    private boolean closeSchemeBrowser() {
        // The result is read before backToBrowser runs, so it reports whether the bar was visible
        // at call time. The jump itself happens in every case.
        boolean result = oppoBrowserView != null && oppoBrowserView.getVisibility() == View.VISIBLE;
        SchemeJumpHelper.backToBrowser(this, schemeParams, true);
        return result;
    }

    /**
     * With finishActivityRightNow false, each call undoes one layer and returns early; the
     * activity is left only when no layer remains. With true, as from swipe-to-close, every check
     * is skipped, though an open ad fragment is still removed first.
     */
    private void handleExit(boolean finishActivityRightNow) {
        if (closeAdWebFragment() && !finishActivityRightNow) {
            return;
        }

        boolean fromOutside = false;

        // Layer checks apply only to a normal back press.
        if (!finishActivityRightNow) {
            //处理横屏逻辑，先关闭横屏
            if (CommonTools.isLandscape(this)) {
                // In landscape with comments open the press is swallowed; otherwise, when details
                // exist, the first press only rotates back to portrait.
                if (playController != null && playController.isCommentVisible()) {
                    return;
                }

                if (detailsFragment != null) {
                    CommonTools.changeScreenOrientation(this, false);
                    return;
                }

            } else {
                // In portrait the details fragment may consume the key first, for example to close
                // its own panel; an open comment view also blocks exit.
                if ((detailsFragment != null && detailsFragment.keyBack())
                        || playController != null && playController.isCommentVisible()) {
                    return;
                }
            }

            //来源为9或-1时视为外链进入
            if (playController != null && playController.getPlayDataCenter() != null && playController.getPlayDataCenter().getCurrentVideo() != null) {
                // Source 9 or -1 marks an entry from outside the app, which forces the launcher
                // exit path below.
                int from = playController.getPlayDataCenter().getCurrentVideo().getStatisticFromSource();
                fromOutside = from == 9 || from == -1;
            }
            // When the bar is visible and the back-key switch is on, back reports click type "3"
            // and returns to the browser instead of closing.
            if (oppoBrowserView != null && oppoBrowserView.getVisibility() == View.VISIBLE) {
                //关闭浏览器
                if (SchemeJumpHelper.isBackKeySwitchOn(schemeParams)) {
                    StatisticsReporter.getInstance().reportBackOppoClick("3", SchemeJumpHelper.getSourceType(schemeParams));
                    oppoBrowserView.setVisibility(View.GONE);
                    closeSchemeBrowser();
                    clearSchemeParams();
                    return;
                }
            }
        }

        // A plain finish is used only for in-app entries with more than one player page on
        // FragmentStack. Otherwise PlayerLauncher.exitPlayer handles leaving.
        if (!fromOutside && FragmentStack.countPlayerFragments() > 1) {
            finish();
        } else {
            PlayerLauncher.exitPlayer(this);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public String getContentDisplayKey() {
        return getCurrentVideoId();
    }

    /**
     * Returns "" when the controller, data center or current video is missing; callers treat an
     * empty id as no video.
     */
    private String getCurrentVideoId() {
        if (null != playController
                && null != playController.getPlayDataCenter()
                && null != playController.getPlayDataCenter().getCurrentVideo()) {
            return playController.getPlayDataCenter().getCurrentVideo().getVideoId();
        }
        return "";
    }

    @Override
    public int getWhoId() {
        return 1;
    }

    @Override
    public void onScrollToClose() {
        // Swipe-to-close skips all back-layer checks.
        handleExit(true);
        overridePendingTransition(0, 0);
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        super.handleMessageImpl(msg);
        // Message 2 triggers a coins show report, and only in portrait while the float view
        // exists.
        switch (msg.what) {
            case 2:
                if (null != coinsFloatView && !CommonTools.isLandscape(this)) {
                    coinsFloatView.reportShow();
                }
                break;
        }
    }

    private class DetailsCooperationImpl implements PlayerController {

        @Override
        public void setMediaItemWithVideo(BbMediaItem mediaItem, VideoModel videoModel) {
            // The static flag is set before the item is queued and played.
            AutoPlayNextWorker.autoStarting = true;
            playController.getPlayDataCenter().addPlaylistItem(mediaItem, false);
            playController.playVideo(videoModel, 0, null);
        }

        @Override
        public void setAnchorView(View anchorView) {
            //no-op
        }

        @Override
        public PlayDataCenter getDataCenter() {
            return playController.getPlayDataCenter();
        }

        @Override
        public void refresh() {
            //刷新当前列表
            playController.getPlayerStateAt(1);
        }

        @Override
        public void setMediaItem(BbMediaItem mediaItem) {
            //no-op
        }

        /**
         * Details-page lists go straight to the controller's feed list; the head-tip flag is
         * passed through.
         */
        @Override
        public void addMediaItems(List<BbMediaItem> mediaItems, boolean showHeadTip) {
            if (null != playController) {
                playController.setFeedList(mediaItems, showHeadTip);
            }
        }

        /**
         * The details page's visibility turns the controller's auto-play on or off.
         */
        @Override
        public void setVisible(boolean visible) {
            if (null != playController) {
                playController.setAutoPlayEnabled(visible);
            }
        }

        /**
         * The three state queries always return false.
         */
        @Override
        public boolean isShowing() {
            return false;
        }

        @Override
        public boolean isPlaying() {
            return false;
        }

        @Override
        public boolean isLoading() {
            return false;
        }

    }

    private class BackPressHandlerImpl implements Checkable {

        @Override
        public boolean isAvailable() {
            // Called through the player listener: reports click type "1" and sends the user back
            // to the browser. The result says whether the bar was visible when that happened.
            StatisticsReporter.getInstance().reportBackOppoClick("1", SchemeJumpHelper.getSourceType(schemeParams));
            return closeSchemeBrowser();
        }

    }

    /**
     * Bound only in live mode; pull percentages go to the player module, which decides whether the
     * pull is taken.
     */
    private class RefreshListenerImpl implements RefreshListView.RefreshListener {
        @Override
        public boolean canPullDown(int percent) {
            return playController != null && playController.getPlayerModule().expandBy(percent);
        }

        @Override
        public boolean canPullUp(int percent) {
            return playController != null && playController.getPlayerModule().shrinkBy(percent);
        }

        @Override
        public void onRefreshStateChanged(boolean enable) {
            if (playController != null) {
                playController.getPlayerModule().animateHeight(enable);
            }
        }
    }
}
