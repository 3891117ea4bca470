/*
 * Runs one shared floating player surface (PolyView) that sits over a feed card and can expand
 * into a full-width detail layout. Cards call play or squarePlay. squarePlayForFloatPlay stops the
 * previous media, builds a VideoModel from the card, attaches the surface to the
 * PrimaryPlayerController and then takes one of two paths: it starts playback in the list with
 * view status 1, or it sets shouldPlayAfter and animates to view status 2, where playback starts
 * when the zoom-in ends. EventBus handlers bring in follow, playlist, pause/resume and stop
 * commands; registration happens in onCreateView and is undone in onDestroyView. syncLocation
 * keeps the container translated onto the card's anchor, and stopPlay resets the shared playing
 * state (bound card view, card data, current id, pending comment id) unless
 * isStopPlay4EnterPlayActivity is set.
 */
package com.kg.v1.index.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import common.model.PlaybackEvent;
import common.model.ShareEvent;

import com.lanveto.util.Unobfuscatable;
import com.mirovex.ads.model.AdBean;
import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.statistic.LoginSource;
import com.mirovex.v1.model.RecommendResponse;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaStat;
import com.daldevik.audioplayer.AudioPlayerManager;
import com.daldevik.miniplayer.MiniPlayerController;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PlayerEventKeys;
import com.daldevik.module.primaryplayer.PlayerFactory;
import com.daldevik.module.primaryplayer.PlayerPageCallback;
import com.daldevik.module.primaryplayer.PolyView;
import com.daldevik.module.primaryplayer.PrimaryPlayerController;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.card.view.OuterPlayerSyncListener;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.DetailPlayListVideosEvent;
import com.kg.v1.eventbus.FeedPlayListRequestEvent;
import com.kg.v1.eventbus.HomeTabTipEvent;
import com.kg.v1.eventbus.PlayControlEvent;
import com.kg.v1.eventbus.PlayViewStatusChangedEvent;
import com.kg.v1.eventbus.PlayerActionEvent;
import com.kg.v1.eventbus.PlayerEvent;
import com.kg.v1.eventbus.StatusBarCompatColor;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.mine.SocialActions;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.player.playlist.MediaPlayListPresenter;
import com.kg.v1.redpacket.RedPacketManager;

import app.feed.ui.FeedUiConfig;
import app.toast.ToastUtils;

import appcontext.AppContextHolder;
import screen.ScreenUtils;
import config.AppConfig;
import account.AccountManager;
import config.DeviceInfo;


import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.device.DeviceUtil;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.system.SystemProperty;
import video.yixia.tv.lab.system.UIUtils;

/**
 * 播放页面
 */
public abstract class AbsOuterSquarePlayFragment extends VisibilityAwareFragment implements Unobfuscatable, PlayerEventKeys, OuterPlayerSyncListener, IndexPlayerView {

    protected final String TAG = "AbsOuterSquarePlayFragment";

    /**
     * Message codes for the inherited mWorkerHandler. MSG_CHECK_DETAILS runs
     * checkAndChangePlayerDetails and MSG_CHECK_VIDEO_IN_SCREEN sends host command 2305. stopPlay
     * removes both, so a pending check never fires after playback ends.
     */
    protected static final int MSG_CHECK_DETAILS = 0x01;
    protected static final int MSG_CHECK_VIDEO_IN_SCREEN = 0x2;
    /**
     * Delays in milliseconds for sendEmptyMessageDelayed. They are used only from the end
     * listeners of the zoom-in and zoom-out animations.
     */
    protected static final int TIME_CHECK_DETAILS = 100;
    protected static final int TIME_CHECK_VIDEO_IN_SCREEN = 100;
    /**
     * Inflated on the first onCreateView and kept afterwards, so initUI and checkScreenOrientation
     * run once per fragment instance, not once per view creation.
     */
    protected View mView;
    /**
     * Created lazily in onCreateView and set to null in onDestroyView. Several layout helpers
     * (updateViewSizeInFull, updateViewSizeInListView, onPlayViewStatusChange,
     * checkScreenOrientation) dereference it without a check, so they must run only while it
     * exists.
     */
    protected PrimaryPlayerController mPlayerModuleFacade;
    //当前播放的按钮所在的界面
    protected OuterSquareHost mOuterSquarePlayCallback;
    //底贴容器
    protected ViewGroup outerViewParentParent;
    /**
     * Container that follows the card. Its translationX/Y holds the player's on-screen offset,
     * written by syncLocation(x, y) and by the zoom animators.
     */
    protected ViewGroup outerViewParent;
    /**
     * Card view currently bound to the player; this fragment is set as its card listener. stopPlay
     * unbinds and clears it, and updateSyncView moves it to a recycled view.
     */
    protected AbsPlayerCardItemView mPlayerUiSquareImpl;
    protected CardDataItemForMain mCardDataItemForMain;
    /**
     * Starts as Square, so checkPlayStyle skips initView on the first Square play and
     * re-initialises only when the style really changes.
     */
    protected PlayStyle mCurrentPlayStyle = PlayStyle.Square;

    /**
     * Top offset in pixels above the player area. A value of 0 means unset; initViewForFloat then
     * fills in the default, and the updateTopHeight command overwrites it.
     */
    private float viewPagerTabStripHeight;
    /**
     * True while a zoom animation runs. During that time isConsumeKeyBackEvent swallows back
     * presses and syncLocation ignores anchor updates, so the animator is not fought.
     */
    protected boolean isAnimationRunning = false;

    protected PolyView mPolyView;
    /**
     * Media id, or ad creative id for ad videos, of the card being played. An empty value means
     * nothing is playing, which isDataInPlayStatus and the volume-key handler rely on.
     */
    private String mCurrentPlayVideoId;
    private String mTempPlayVideoId;
    protected PlayerPageCallback iPlayerDetails;
    protected ViewGroup kg_player_details_area;
    protected ViewGroup player_detail_ad_container;
    private View mOuterAnimCoordinationView;
    /**
     * Set when a new card starts or a same-card expand shows a loading state.
     * checkAndChangePlayerDetails then refreshes the details content once and clears it.
     */
    private boolean needUpdatePlayDetailsContent = false;//是否需要更新详情内容
    /**
     * Set only by an expanding start in squarePlayForFloatPlay. The zoom-in end listener then
     * calls playVideo with executePlay_net and clears it; stopPlay clears it too.
     */
    protected boolean shouldPlayAfter = false;
    /**
     * Set whenever status 2 is applied. Consumed either directly (no animation) or by scheduling
     * MSG_CHECK_DETAILS after the zoom-in animation.
     */
    protected boolean shouldCheckPlayDetails = false;
    /**
     * Tab code as passed to setCurrentTab: 1 adds the network-tip and task-banner heights to the
     * top offset, 4 drops the bottom tab padding, and 2 changes the zoom-out target when the
     * subscribe tab strip is disabled.
     */
    protected int currentTab = 1;
    /**
     * Page code; isUseInMainActivity treats 0, 3 and 5 as the main activity, and isIndexPager
     * treats only 0 as the index pager.
     */
    protected int mUseInWhichPage = 0;
    /**
     * Channel id held while the login flow started by onPlayerActionEvent runs. onUserLogin
     * follows it and then clears it.
     */
    private String mCacheChannelIdWaitUserLogin;
    /**
     * Comment id taken from a position-1 card payload. It is handed to the details view once that
     * view exists, then cleared.
     */
    private String mShowCommentId;//需要指定评论
    /**
     * Set by event 256 while a video is playing with the container visible. While it is true,
     * stopPlay keeps the card references and the container visibility, and onResume replays the
     * bound card and clears it.
     */
    private boolean isStopPlay4EnterPlayActivity = false;
    /**
     * Records that control event 1 paused the player in landscape, so event 2 resumes only a pause
     * that this fragment made itself.
     */
    private boolean isTogglePlayForOuter = false;
    /**
     * Scratch x/y pair reused by syncLocation, backEventForPlayerView and animZoomOut to avoid
     * allocating on every layout pass.
     */
    protected int[] location = new int[2];
    private int[] locationParentParent = new int[2];
    private boolean isRunningHuaWeiParallelPad = false;
    /**
     * Cached status-bar check for getStatusBarHeight: 0 means not checked yet, -1 means the
     * container starts above the status bar so no offset is used, and 1 means the offset applies.
     */
    private int mCheckHasStatusBar = 0;


    protected abstract int getLayoutRes();

    /**
     * Runs right after mView is inflated and before checkScreenOrientation. That method reads
     * outerViewParentParent, so the view fields must be assigned by then.
     */
    protected abstract void initUI();

    /**
     * Applies a subscription change to the data center and to every next item whose topic id
     * equals event.videoId. Items without a relation object are skipped.
     */
    @Subscribe
    public void onChannelSubscribeEvent(ShareEvent event) {
        if (mPlayerModuleFacade != null && mPlayerModuleFacade.getPlayDataCenter() != null) {
            mPlayerModuleFacade.getPlayDataCenter().setTopicSubscribed(event.videoId, event.isType());
        }
        if (mCardDataItemForMain != null && mCardDataItemForMain.getNextItems() != null) {
            for (BbMediaItem item : mCardDataItemForMain.getNextItems()) {
                if (item != null && item.getBbMediaRelation() != null && TextUtils.equals(event.videoId, item.getTopicId())) {
                    item.getBbMediaRelation().setSubscribed(event.isType());
                }
            }
        }
    }

    /**
     * Handles only events whose page code is 0. A verified user follows the channel right away;
     * otherwise the id is cached and a login is started, and onUserLogin completes the follow.
     */
    @Subscribe
    public void onPlayerActionEvent(PlayerActionEvent event) {
        if (event.getWhichPage() != 0) {
            return;
        }
        if (TextUtils.equals("what_ChannelFollow", event.getWhat())) {
            //处理关注
            String channelFollowId = event.getChannelFollowId();
            if (KgUserInfo.getInstance().isVerified()) {
                executeFollowChannel(channelFollowId);
            } else {
                mCacheChannelIdWaitUserLogin = channelFollowId;
                RedPacketManager.getInstance().startLoginWithAction(getActivity(), null, null, 4, LoginSource.Type7.normalLogin);
            }
        }
    }

    /**
     * Handles only event code 256, and only when DeviceUtil.isRunningHuaWeiParallelPad is false.
     * Audio items stop with reason 8 and others with reason 2; safeStopPlay also forces portrait.
     */
    @Subscribe
    public void subscribePlayerEvent(PlayerEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "receive player event " + event);
        }
        if (event.getEventWhat() == 256) {
            //关闭视频
            if (!DeviceUtil.isRunningHuaWeiParallelPad(getContext())) {
                // The flag must be set before safeStopPlay, so stopPlay keeps the card and
                // container state that onResume later uses to replay.
                if (!TextUtils.isEmpty(mCurrentPlayVideoId) && outerViewParentParent.getVisibility() == View.VISIBLE) {
                    isStopPlay4EnterPlayActivity = true;
                }
                if (AudioPlayerManager.getInstance().isAudioItem(event.getPlayData())) {
                    safeStopPlay(8);
                } else {
                    safeStopPlay(2);
                }
            }
        }
    }

    /**
     * Drops events posted for another activity by comparing activity hash codes. Code 1 pauses
     * only in landscape, code 2 resumes only a pause made by code 1, and code 3 stops without
     * resetting the orientation.
     */
    @Subscribe
    public void subscribePlayControlEvent(PlayControlEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "receive play control event " + event);
        }
        if (event.getActivityHashCode() != getActivity().hashCode()) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "receive play control ignore");
            }
            return;
        }
        switch (event.getEventWhat()) {
            case 1: {
                //暂停
                if (null != mPlayerModuleFacade && mPlayerModuleFacade.isLandscape()) {
                    isTogglePlayForOuter = true;
                    mPlayerModuleFacade.onEnterBackground();
                }
                break;
            }
            case 2: {
                //恢复
                if (null != mPlayerModuleFacade && isTogglePlayForOuter) {
                    mPlayerModuleFacade.loadMore();
                }
                // Cleared even when no resume happened, so a stale pause mark cannot trigger a
                // later resume.
                isTogglePlayForOuter = false;
                break;
            }
            case 3: {
                stopPlay(5);
                break;
            }
            default:
                break;

        }
    }

    /**
     * Works only when playlists are enabled. It syncs the data center's playlist first, then
     * updates the bound card unless the event asks both sides to ignore it.
     */
    @Subscribe
    public void onPlayListVideoRefresh(final DetailPlayListVideosEvent event) {
        if (!ChannelHelper.isPlayListEnabled()) {
            return;
        }
        if (null != mPlayerModuleFacade && null != mPlayerModuleFacade.getPlayDataCenter()) {
            mPlayerModuleFacade.getPlayDataCenter().syncPlaylist();
        }
        DebugLog.i(TAG, "onPlayListVideoRefresh isDetailBothIgnore = " + event.isDetailBothIgnore());
        if (event.isDetailBothIgnore()) {
            return;
        }
        checkShowFeedPlayListVideo(event);
    }

    @Subscribe
    public void onRequestPlayListVideo(final FeedPlayListRequestEvent event) {
        // An empty direction is ignored; requestMediaPlayList handles the rest.
        if (ChannelHelper.isPlayListEnabled() && !TextUtils.isEmpty(event.getRequestDirection())) {
            requestMediaPlayList(event.getRequestDirection());
        }
    }

    @Subscribe
    public void onUserLogin(PlaybackEvent event) {
        // Follows the cached channel only when the event position is 0. The cache is cleared in
        // every case, so a failed or cancelled login cannot trigger a later, unrelated follow.
        if (event.getPosition() == 0 && !TextUtils.isEmpty(mCacheChannelIdWaitUserLogin)) {
            executeFollowChannel(mCacheChannelIdWaitUserLogin);
        }
        mCacheChannelIdWaitUserLogin = null;
    }

    public void setViewPagerTabStripHeight(float viewPagerTabStripHeight) {
        this.viewPagerTabStripHeight = viewPagerTabStripHeight;
    }

    /**
     * Also pushes the tab to the controller as its player mode, so tab changes take effect
     * immediately while a player exists.
     */
    @Override
    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
        if (null != mPlayerModuleFacade) {
            mPlayerModuleFacade.setPlayerMode(currentTab);
        }
    }

    @Override
    public void setUseInWhichPage(int pageId) {
        mUseInWhichPage = pageId;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-read on every view creation and configuration change, because syncLocation uses it to
        // switch to window-relative coordinates.
        isRunningHuaWeiParallelPad = DeviceUtil.isRunningHuaWeiParallelPad(getContext());
        // A new controller is built only after onDestroyView has nulled the old one. clearPlayer
        // starts it from an empty state.
        if (mPlayerModuleFacade == null) {
            mPlayerModuleFacade = PlayerFactory.ofSquare(getActivity(), mUseInWhichPage);
            mPlayerModuleFacade.setEventListener(this);
            mPlayerModuleFacade.setPlayerMode(currentTab);
            mPlayerModuleFacade.clearPlayer();
        }
        if (null == mView) {
            mView = View.inflate(getContext(), getLayoutRes(), null);
            initUI();
            onCreateViewForPlayer();
            checkScreenOrientation();
        }
        // Registers on each view creation; onDestroyView unregisters, keeping the pair balanced
        // across view rebuilds.
        EventBus.getDefault().register(this);
        return mView;
    }

    private void onCreateViewForPlayer() {
        initViewForFloat();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.hideControls();
        }
    }

    /**
     * When an external stop was flagged, closes any showing mini player, then rebuilds a
     * VideoModel from the still-bound card (ad or media, as in convertCardData2VideoModel) and
     * plays it from position 0. Audio items are not restarted here.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.showCardBanner();
            if (isStopPlay4EnterPlayActivity) {
                if (PlayerLauncher.isPipEnabled() && MiniPlayerController.getInstance().isShowing()) {
                    MiniPlayerController.getInstance().close();
                }
                // Cleared before the early return, so a missing card does not leave the replay
                // pending forever.
                isStopPlay4EnterPlayActivity = false;
                if (mPlayerUiSquareImpl == null || mPlayerUiSquareImpl.getCardDataItem() == null) {
                    return;
                }
                VideoModel videoModel;
                if (CardType.isAdVideoCardType(mPlayerUiSquareImpl.getCardDataItem().getItemType())) {
                    AdBean adBean = mPlayerUiSquareImpl.getCardDataItem().getAdItem();
                    if (adBean != null) {
                        videoModel = CardEventHandler.createAdVideoModel(getActivity(), false, adBean);
                    } else {
                        videoModel = null;
                    }
                } else {
                    BbMediaItem mediaItem = mPlayerUiSquareImpl.getCardDataItem().getEffectiveMediaItem();
                    if (mediaItem != null) {
                        videoModel = CardEventHandler.createVideoModel(getActivity(), false, mediaItem);
                    } else {
                        videoModel = null;
                    }
                }
                if (videoModel != null) {
                    if (AudioPlayerManager.getInstance().isAudioItem(videoModel)) {
                        if (DebugLog.isDebug()) {
                            DebugLog.w(TAG, "PlayerLogic", "ignore execute play onResume for audio");
                        }
                    } else {
                        Bundle args = null;
                        mPlayerModuleFacade.playVideo(videoModel, 0, args);
                    }
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mPlayerModuleFacade) {
            mPlayerModuleFacade.hideCardBanner();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (null != mPlayerModuleFacade) {
            mPlayerModuleFacade.hideAdWebView();
        }
    }


    /**
     * Stops with reason 6, which keeps the card's temporary media item. It then detaches and drops
     * the controller and unregisters from the bus; the next onCreateView builds a fresh
     * controller.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        safeStopPlay(6);
        if (null != mPlayerModuleFacade) {
            mPlayerModuleFacade.refreshContent();
            mPlayerModuleFacade.setEventListener(null);
            mPlayerModuleFacade = null;
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Re-applies layout for the new orientation. The controller is resumed, the status bar colour
     * for the expanded state is restored, any push dialog is hidden, and checkScreenOrientation
     * resizes the surface.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        isRunningHuaWeiParallelPad = DeviceUtil.isRunningHuaWeiParallelPad(getContext());
        if (null != mPlayerModuleFacade) {
            mPlayerModuleFacade.onResume();
        }
        if (getCurrentViewStatus() == 2) {
            setStatusBarBgColor(false);
        }
        cancelPushNotificationDialog();
        checkScreenOrientation();
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        switch (msg.what) {
            case MSG_CHECK_DETAILS: {
                checkAndChangePlayerDetails();
                break;
            }
            // Runs after the zoom-out animation. The host receives command 2305 with no arguments.
            case MSG_CHECK_VIDEO_IN_SCREEN: {
                if (null != mOuterSquarePlayCallback) {
                    mOuterSquarePlayCallback.simpleCmdFromOuterSquare(2305, null);
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * The bound card view handles each event first, and its reply is the default result. The
     * switch below may act on the event or replace that reply.
     */
    @Override
    public Message onPlayerEventSimpleChannel(@NonNull String event, int arg1, int arg2, @Nullable Message msg) {

        Message resultMsg = null;

        if (mPlayerUiSquareImpl != null) {
            resultMsg = mPlayerUiSquareImpl.onPlayerEventSimpleChannel(event, arg1, arg2, msg);
        }

        switch (event) {
            case "onPrepare": {
                if (mPlayerUiSquareImpl != null) {
                    // Moves the card to page state 3 once the player is preparing.
                    mPlayerUiSquareImpl.onPageStateChanged(3);
                }
                break;
            }
            case "onComplete": {
                // Stops at completion only when the container is hidden and audio mode is off; a
                // visible player is left for its own next-play handling.
                if (null != outerViewParentParent && View.VISIBLE != outerViewParentParent.getVisibility() && !AudioPlayerManager.getInstance().isInAudioMode()) {
                    if (mPlayerUiSquareImpl != null) {
                        safeStopPlay(5);
                    }
                }
                break;
            }
            case "onPlayOtherVideo": {
                BbMediaItem mediaItem = null;
                if (null != msg) {
                    Object obj = msg.obj;
                    if (obj instanceof BbMediaItem) {
                        mediaItem = (BbMediaItem) obj;
                    }
                }
                onPlayOtherVideo(mediaItem);
                break;
            }
            // Forwards to toggleScreen with source 0, which either rotates the screen or, for a
            // tall ad in the expanded portrait view, switches the player height.
            case "ToggleScreen": {
                toggleScreen(0);
                break;
            }
            case "Back": {
                // With auto-play off the activity finishes at once. Otherwise it finishes only if
                // backEventForPlayerView did not handle the press.
                if (!PlayerLauncher.canAutoPlay()) {
                    getActivity().finish();
                } else {
                    if (!backEventForPlayerView()) {
                        getActivity().finish();
                    }
                }
                break;
            }
            case "StopPlay": {
                safeStopPlay(5);
                break;
            }
            case "CommentLayerShow": {
                if (mPlayerUiSquareImpl != null) {
                    mPlayerUiSquareImpl.onExtraEvent(9);
                }
                break;
            }
            case "allow_request_cardbanner_ad": {
                boolean allowLoadAd = true;
                // The reply is replaced only when a host exists and msg.obj is a String: arg1 200
                // allows the ad and 0 denies it, and there is no allowance without a bound card.
                // Otherwise the card view's reply stands.
                if (null != mOuterSquarePlayCallback && msg != null && msg.obj instanceof String) {
                    allowLoadAd = (null != mPlayerUiSquareImpl
                            && mOuterSquarePlayCallback.allowRequestCardBannerAd((String) msg.obj));
                    resultMsg = new Message();
                    resultMsg.arg1 = allowLoadAd ? 200 : 0;
                }
                break;
            }
            case "cardBannerTaskRedPacketAllow": {
                Message redPacketMsg = new Message();
                // Reads the card view's reply, so the order of the two steps matters: a reply with
                // arg1 -1 gives 0, and no reply or any other value gives 1.
                redPacketMsg.arg1 = (resultMsg == null || resultMsg.arg1 != -1) ? 1 : 0;
                resultMsg = redPacketMsg;
                break;
            }
        }

        return resultMsg;
    }

    /**
     * Source 100 means a forced exit from the height-toggled full screen. Any other source rotates
     * the screen unless the player is expanded in portrait and the active video is an ad taller
     * than wide; for example, a 720x1280 ad toggles height, while a 1280x720 ad rotates.
     */
    private void toggleScreen(int from) {
        if (mPlayerModuleFacade == null) {
            return;
        }
        if (from != 100) {
            //只有竖屏状态下大窗播放竖版广告视频时才切换播放器高度，其余情况切换屏幕方向
            if (mPlayerModuleFacade.getPlayDataCenter() == null || CommonTools.isLandscape(mActivity) || getCurrentViewStatus() != 2
                    || mPlayerModuleFacade.getPlayDataCenter().getActiveVideo() == null
                    || mPlayerModuleFacade.getPlayDataCenter().getActiveVideo().getVideoType() != VideoType.ADVideo
                    || mPlayerModuleFacade.getPlayDataCenter().getActiveVideo().getVideoWidth() >= mPlayerModuleFacade.getPlayDataCenter().getActiveVideo().getVideoHeight()) {
                if (CommonTools.isLandscape(getActivity())) {
                    CommonTools.changeScreenOrientation(getActivity(), false);
                } else {
                    // Before entering landscape, keeps the current translation as the return point
                    // unless one is already saved, and marks full screen as coming from the
                    // playlist so checkScreenOrientation can fall back to status 1.
                    if (!BasePageHelper.hasSavedXY()) {
                        BasePageHelper.saveXY((int) outerViewParent.getTranslationX(), (int) outerViewParent.getTranslationY());
                    }
                    mPlayerModuleFacade.getPlayViewStatus().syncFullScreenFromPlayList();
                    CommonTools.changeScreenOrientation(getActivity(), true);
                }
                return;
            }
        }
        ViewGroup.LayoutParams layoutParams = mPolyView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Source 100 counts as already full screen, so that path always collapses. The stored flag
        // is flipped before the new layout is applied.
        boolean isFullscreen = (from == 100 || mPlayerModuleFacade.getPlayViewStatus().isFullScreen());
        mPlayerModuleFacade.getPlayViewStatus().setFullScreen(!isFullscreen);
        if (isFullscreen) {
            layoutParams.height = mPlayerModuleFacade.resolveStyleIndex(false);
            kg_player_details_area.setVisibility(View.VISIBLE);
            player_detail_ad_container.setVisibility(View.VISIBLE);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            kg_player_details_area.setVisibility(View.GONE);
            player_detail_ad_container.setVisibility(View.GONE);
        }
        // The collapsed height comes from resolveStyleIndex(false). The expanded height is the
        // container's measured height, read before the new layout params are set.
        mPlayerModuleFacade.changePlayState(ScreenUtils.getScreenWidth(),
                isFullscreen ? layoutParams.height : outerViewParent.getMeasuredHeight(), false, true);
        mPolyView.setLayoutParams(layoutParams);
        mPlayerModuleFacade.getPlayerStateAt(14);
    }

    /**
     * Switches the bound card to another video without rebinding the player. It wraps the item in
     * a new BbMediaItem, records its id as current, stores it as the card's temporary media item
     * and sends card event 18 with true; stopPlay reverses this with false.
     */
    protected void onPlayOtherVideo(BbMediaItem mediaItem) {
        if (mPlayerUiSquareImpl == null) {
            return;
        }
        // Nothing happens without a bound card or without basic media info, so the current id is
        // left unchanged.
        if (mediaItem == null || mediaItem.getBbMediaBasic() == null) {
            return;
        }
        mediaItem = new BbMediaItem(mediaItem);

        mCurrentPlayVideoId = mediaItem.getMediaId();

        CardDataItemForMain cardDataItem = mPlayerUiSquareImpl.getCardDataItem();

        if (null != cardDataItem) {
            if (DebugLog.isDebug()) {
                DebugLog.d("CardDataItemForMain", "get cardDataItem " + (cardDataItem == null ? 0 : cardDataItem.hashCode()) + "" + mPlayerUiSquareImpl.hashCode());
            }
            cardDataItem.setTempMediaItem(mediaItem);
            mPlayerUiSquareImpl.setData(cardDataItem);
            mPlayerUiSquareImpl.handleEvent(18,
                    new Object[]{true});
        }
    }


    @Override
    public boolean onBackPressed() {
        // A detached fragment never consumes back, so the activity handles it.
        if (!isAdded()) {
            return false;
        }
        return isConsumeKeyBackEvent();
    }

    @Override
    public int getCurrentViewStatus() {

        // Falls back to 3 when there is no controller or view-status object; isInFeed counts 3 as
        // being in the feed.
        int viewStatus = 3;
        if (mPlayerModuleFacade != null && mPlayerModuleFacade.getPlayViewStatus() != null) {
            viewStatus = mPlayerModuleFacade.getPlayViewStatus().getPlayerViewStatus();
        }

        return viewStatus;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys pass state query 11 to the player while something is playing. False is
        // always returned, so the key is never reported as consumed.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            //音量调节
            if (mPlayerModuleFacade != null) {
                if (!TextUtils.isEmpty(mCurrentPlayVideoId)) {
                    mPlayerModuleFacade.getPlayerStateAt(11);
                }
            }
        }
        return false;
    }

    /**
     * Checks run in priority order: a running animation, then visible comments, then leaving
     * height full screen, and finally the expanded-view back handling, which applies only when
     * auto-play is allowed.
     */
    private boolean isConsumeKeyBackEvent() {
        boolean isKeyConsumed = false;
        if (isAnimationRunning) {
            isKeyConsumed = true;
        } else if (mPlayerModuleFacade != null && !TextUtils.isEmpty(mCurrentPlayVideoId) && mPlayerModuleFacade.isCommentVisible()) {
            isKeyConsumed = true;
        } else if (mPlayerModuleFacade != null && mPlayerModuleFacade.getPlayViewStatus() != null && mPlayerModuleFacade.getPlayViewStatus().isFullScreen()) {
            toggleScreen(100);
            isKeyConsumed = true;
        } else {
            isKeyConsumed = PlayerLauncher.canAutoPlay() && backEventForPlayerView();
        }
        return isKeyConsumed;
    }

    //全面停止播放
    protected final void safeStopPlay(int reason) {
        stopPlay(reason);
        CommonTools.changeScreenOrientation(getActivity(), false);
    }

    @Override
    public boolean isVideoViewInPlayStatus() {
        // The data check runs first and guarantees the controller is non-null before state 5 is
        // queried; 1 counts as playing.
        return isDataInPlayStatus() && 1 == mPlayerModuleFacade.getPlayerStateAt(5);
    }

    @Override
    public boolean isDataInPlayStatus() {
        return mPlayerModuleFacade != null && !TextUtils.isEmpty(mCurrentPlayVideoId);
    }

    @Override
    public String getCurrentPlayVideoId() {
        return mCurrentPlayVideoId;
    }

    protected String getCurrentRealPlayingVideoId() {
        // Returns an empty string, never null, when there is no controller, data center or active
        // video.
        return (mPlayerModuleFacade != null && mPlayerModuleFacade.getPlayDataCenter() != null && mPlayerModuleFacade.getPlayDataCenter().getActiveVideo() != null) ? mPlayerModuleFacade.getPlayDataCenter().getActiveVideo().getVideoId() : "";
    }

    /**
     * Order matters: the controller is notified, pending worker messages and flags are dropped,
     * the bound card is unbound and restored, view status 2 falls back to 1, the container is
     * hidden, and finally the references are cleared. Steps that touch the card or container are
     * skipped while isStopPlay4EnterPlayActivity is set.
     */
    @Override
    public void stopPlay(int reason) {
        if (null != mPlayerModuleFacade) {
            mPlayerModuleFacade.isStateActive(reason);
        }
        isTogglePlayForOuter = false;
        if (null != mOuterSquarePlayCallback) {
            mOuterSquarePlayCallback.simpleCmdFromOuterSquare(2306, null);
        }
        shouldCheckPlayDetails = false;
        shouldPlayAfter = false;
        mWorkerHandler.removeMessages(MSG_CHECK_DETAILS);
        mWorkerHandler.removeMessages(MSG_CHECK_VIDEO_IN_SCREEN);
        if (null != mPlayerUiSquareImpl && !isStopPlay4EnterPlayActivity) {
            if (isUseInMainActivity()) {
                EventBus.getDefault().post(HomeTabTipEvent.INDEX_VIDEO_STOP_PLAY);
            }
            mPlayerUiSquareImpl.setCardListener(null);
            // Reasons 4 and 6 keep the card's temporary media item. Every other reason removes it,
            // rebinds the card data and sends card event 18 with false.
            if (reason != 4 && reason != 6) {
                mPlayerUiSquareImpl.getCardDataItem().setTempMediaItem(null);
                mPlayerUiSquareImpl.setData(mPlayerUiSquareImpl.getCardDataItem());
                mPlayerUiSquareImpl.handleEvent(18,
                        new Object[]{false});
            }
            mPlayerModuleFacade.getPlayViewStatus().clearFullScreenFromInPlayList();
            // Drops an expanded player back to status 1 directly, without the zoom-out animation,
            // and broadcasts the change.
            if (mPlayerModuleFacade.getPlayViewStatus().getPlayerViewStatus() == 2) {
                mPlayerModuleFacade.getPlayViewStatus().setPlayerViewStatus(1);
                onPlayViewStatusChange();
            }
        }
        //非播放状态下容器不需要显示了
        if (PlayerLauncher.canAutoPlay() && !isStopPlay4EnterPlayActivity) {
            if (null != outerViewParentParent) {
                outerViewParentParent.setVisibility(View.GONE);
            }
            if (mPlayerUiSquareImpl != null) {
                mPlayerUiSquareImpl.onPageStateChanged(2);
            }
        }
        // References survive only during an external stop, so onResume can rebuild the VideoModel
        // from the same card.
        if (!isStopPlay4EnterPlayActivity) {
            mPlayerUiSquareImpl = null;
            mCardDataItemForMain = null;
            mCurrentPlayVideoId = null;
            mShowCommentId = null;
        }
        // Only reason 3 also stops audio that is currently playing.
        if (reason == 3) {
            //停止正在播放的音频
            if (AudioPlayerManager.getInstance().isPlaying()) {
                AudioPlayerManager.getInstance().stop();
            }
        }
    }

    /**
     * Hook, empty here, for placing the surface relative to the card. squarePlayForFloatPlay calls
     * it after the card returns its float container and the play style is set.
     */
    protected void anchorFloatView(boolean isBbFriendsCard, View anchor,
                                   PolyView polyView, ViewGroup container) {

    }

    /**
     * Inflated once per fragment and reused for every card. Only the child with id player_area is
     * kept; the inflated root is never attached.
     */
    private PolyView createPolyView() {
        if (mPolyView == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(getActivity());
            View view = layoutInflater.inflate(R.layout.poly_player_view, null);
            mPolyView = (PolyView) view.findViewById(R.id.player_area);
        }
        return mPolyView;
    }

    @Override
    public Message outerSquarePlayChannel(@NonNull String event, int arg1, String arg2, @Nullable Message msg) {

        if (!TextUtils.isEmpty(event)) {
            switch (event) {
                case "showAnswerInteractiveLayer": {
                    if (null != mPlayerModuleFacade) {
                        mPlayerModuleFacade.getPlayerStateAt(12);
                    }
                    break;
                }
                case "cancelAutoPlay": {
                    if (mPlayerModuleFacade != null) {
                        mPlayerModuleFacade.setAutoPlayEnabled(false);
                    }
                    break;
                }
                case "updateTopHeight": {

                    // Sets the top offset by code, and the same arg1 then becomes the current tab.
                    // For example, arg1 4 with msg.arg1 30 gives the title bar height plus 30 and
                    // tab 4; an unknown code gives the default feed height.
                    if (2 == arg1) {
                        viewPagerTabStripHeight = FeedUiConfig.getFollowFeedTopHeight(AppContextHolder.getContext());
                    } else if (3 == arg1) {
                        viewPagerTabStripHeight = ScreenUtils.getTitleBarHeight(AppContextHolder.getContext());
                    } else if (4 == arg1) {
                        int offset = 0;
                        if (null != msg) {
                            offset = msg.arg1;
                        }
                        viewPagerTabStripHeight = ScreenUtils.getTitleBarHeight(AppContextHolder.getContext()) + offset;
                    } else {
                        viewPagerTabStripHeight = FeedUiConfig.getTopHeight(AppContextHolder.getContext());
                    }
                    setCurrentTab(arg1);
                    break;
                }
            }
        }
        return null;
    }


    /**
     * Entry for a card tap that should open the expanded view. It stores the host and lets
     * playForFloatPlay either expand the video already playing or start a new one.
     */
    @Override
    public void play(@NonNull CardDataItemForMain cardDataItem, CardEventParams params, OuterSquareHost callback, Bundle args) {
        if (isUseInMainActivity()) {
            EventBus.getDefault().post(HomeTabTipEvent.INDEX_VIDEO_PLAY);
        }
        mOuterSquarePlayCallback = callback;
        playForFloatPlay(cardDataItem, params);
    }

    @Override
    public void squarePlay(@NonNull CardDataItemForMain cardDataItem, CardEventParams params, OuterSquareHost callback, Bundle args) {
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "watchPreCache", "enter square play");
        }
        // A card view is required, because squarePlayForFloatPlay binds to it and reads its
        // anchor.
        if (params == null || params.getCardView() == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "card item view is empty, is impossible !!!");
            }
            return;
        }
        //暂停音频
        AudioPlayerManager.getInstance().pause();

        //检查是否处于重复播放
        MainCardView cardItemView = params.getCardView();
        // Identity check: the same card object counts as a repeat unless the position is -2051. A
        // repeat only rebinds the possibly recycled card view and calls onRepeatClickSquareArea;
        // it never restarts playback.
        if (mCardDataItemForMain != null && mCardDataItemForMain == cardDataItem &&
                params.getPosition() != -2051) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "this video is auto playing next, so we ignore it");
            }
            mPlayerUiSquareImpl = (AbsPlayerCardItemView) cardItemView;
            mPlayerUiSquareImpl.setCardListener(this);
            onRepeatClickSquareArea(cardDataItem, params);
            return;

        }
        if (isUseInMainActivity()) {
            EventBus.getDefault().post(HomeTabTipEvent.INDEX_VIDEO_PLAY);
        }
        mOuterSquarePlayCallback = callback;
        // Starts in the list at status 1, not expanded.
        squarePlayForFloatPlay(cardDataItem, params, false);

    }

    /**
     * Hook, empty here, called when an already playing card is tapped again.
     */
    protected void onRepeatClickSquareArea(CardDataItemForMain cardDataItem, CardEventParams cardEventParams) {
    }


    /**
     * Moves the player to a different view showing the same card, for example after the list
     * rebinds. The old view gets page state 2 and loses the listener, and the new one gets state 1
     * and the listener. It does nothing while nothing is bound.
     */
    @Override
    public void updateSyncView(CardDataItemForMain cardDataItem, MainCardView cardItemView) {
        if (null == mPlayerUiSquareImpl || cardItemView == null) {
            return;
        }
        if (mPlayerUiSquareImpl != cardItemView) {
            mPlayerUiSquareImpl.onPageStateChanged(2);
            mPlayerUiSquareImpl.setCardListener(null);


            mPlayerUiSquareImpl = (AbsPlayerCardItemView) cardItemView;
            mPlayerUiSquareImpl.onPageStateChanged(1);
            mPlayerUiSquareImpl.setCardListener(this);
        }
        syncLocation();
    }

    private void initViewForFloat() {
        // Only an unset value of 0 is replaced, so a height given earlier through the setter or
        // updateTopHeight wins.
        if (0.0F == viewPagerTabStripHeight) {
            viewPagerTabStripHeight = FeedUiConfig.getTopHeight(AppContextHolder.getContext());
        }
    }

    /**
     * Full top offset: 0 when the top bar is hidden, otherwise the strip height, plus the
     * network-tip and task-banner heights on tab 1. For example, strip 120, tips 40 and banner 0
     * give 160 on tab 1; with a hidden bar the result is 40.
     */
    @Override
    public float getViewPagerTabStripHeight() {
        float tempFloat;
        if (AccountManager.getInstance().isTopBarHidden()) {
            tempFloat = 0.0F;
        } else {
            tempFloat = viewPagerTabStripHeight;
        }
        if (currentTab == 1) {
            tempFloat += BasePageHelper.getNetworkTipsHeight() + BasePageHelper.getTaskBannerHeight();
        }
        return tempFloat;
    }

    /**
     * Same as getViewPagerTabStripHeight but without the tab-1 extras.
     */
    protected float getViewPagerTabStripHeightPure() {
        float tempFloat;
        if (AccountManager.getInstance().isTopBarHidden()) {
            tempFloat = 0.0F;
        } else {
            tempFloat = viewPagerTabStripHeight;
        }
        return tempFloat;
    }

    @Override
    public AbsPlayerCardItemView getPlayerCardItemView() {
        return mPlayerUiSquareImpl;
    }

    @Override
    public void notifyOuterPlayerSyncLocation() {
        syncLocation();
    }

    /**
     * Turns the card anchor's screen position into the container's translation. Updates are
     * ignored during animations and when no card is bound.
     */
    @Override
    public void syncLocation() {
        if (mPlayerUiSquareImpl == null || isAnimationRunning) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "syncLocation ignore");
            }
            return;
        }
        mPlayerUiSquareImpl.getAnchorLocation(location);
        int statusBarHeight = getStatusBarHeight();
        // On large screens with the pad flag set, the anchor is made relative to the parent
        // container's screen position, and the status bar is added back before the common
        // subtraction below.
        if (DeviceInfo.isLargeScreen()) {
            outerViewParentParent.getLocationOnScreen(locationParentParent);
            if (isRunningHuaWeiParallelPad) {
                location[0] -= locationParentParent[0];
                location[1] -= locationParentParent[1];
                location[1] += statusBarHeight;
            }
        }
        //location为屏幕绝对位置
        location[1] -= (statusBarHeight + getViewPagerTabStripHeight());

        syncLocation(location[0], location[1]);
    }

    protected void syncLocation(float translationX, float translationY) {
        outerViewParent.setTranslationX(translationX);
        outerViewParent.setTranslationY(translationY);
    }

    /**
     * True only when head navigation is disabled and the effective media item has media type 11;
     * it selects the BbFriendsFeed play style.
     */
    protected boolean isBbFriendsVideo(CardDataItemForMain cardDataItem) {
        return !ChannelHelper.isHeadNavEnabled() && cardDataItem.getEffectiveMediaItem() != null && cardDataItem.getEffectiveMediaItem().getMediaType() == 11;
    }

    /**
     * The phase argument is not read. Only a real status change hides the push dialog, stores the
     * status and broadcasts it; the size and animation below are applied even when the status was
     * already the same.
     */
    protected void changePlayerViewStatus(int phase, int viewStatus, boolean anim, boolean addPlayNetParams) {
        if (mPlayerModuleFacade == null) {
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, "changePlayerViewStatus but mPlayerModuleFacade is null !!!");
            }
            return;
        }

        boolean isViewStatusChanged = mPlayerModuleFacade.getPlayViewStatus().getPlayerViewStatus() != viewStatus;
        if (isViewStatusChanged) {
            cancelPushNotificationDialog();
            mPlayerModuleFacade.getPlayViewStatus().setPlayerViewStatus(viewStatus);
            onPlayViewStatusChange();
            // The ad web view is shown only when expanding in portrait for a card with an ad item,
            // and only when addPlayNetParams is true and a details view exists.
            if (null != iPlayerDetails && addPlayNetParams && viewStatus == 2
                    && !CommonTools.isLandscape(getActivity())) {
                if (DebugLog.isDebug()) {
                    DebugLog.i(TAG, "changePlayerViewStatus onShowAdWebView");
                }
                if (mPlayerUiSquareImpl.getCardDataItem().getAdItem() != null) {
                    iPlayerDetails.onShowAdWebView();
                }
            }
        }
        switch (viewStatus) {
            case 1: {//小窗
                setStatusBarBgColor(true);
                animZoomOut(anim);
                break;
            }
            case 2: {//大窗
                // Set before animZoomIn, which consumes it right away when not animating or after
                // the animation otherwise.
                shouldCheckPlayDetails = true;
                setStatusBarBgColor(false);
                updateViewSizeInFull();
                animZoomIn(anim);
                break;
            }
            default:
                break;
        }
    }

    /**
     * With a details view, it hands over any pending comment id and then either reloads the
     * content (after syncing card stats into the active video) or just rechecks the comment
     * position. Without one, it tries to create the view and shows it only in status 2.
     */
    protected final void checkAndChangePlayerDetails() {
        if (null != iPlayerDetails) {
            //需要相关播放器信息信息初始化才进行
            if (!TextUtils.isEmpty(mShowCommentId)) {
                iPlayerDetails.setCommentDetailIdShowLater(mShowCommentId);
                mShowCommentId = null;
            }
            if (needUpdatePlayDetailsContent) {
                needUpdatePlayDetailsContent = false;
                syncDataForVideo();
                // The argument is true when player state 8 reports 1.
                iPlayerDetails.resetAndGetNewContent(1== mPlayerModuleFacade.getPlayerStateAt(8));
            } else {
                iPlayerDetails.checkCommentPosition();
            }
        } else {
            // Cleared before creation, because a freshly created details view is expected to load
            // its content by itself.
            needUpdatePlayDetailsContent = false;
            if (initPlayerDetails()) {
                int viewStatus = getCurrentViewStatus();
                if (null != iPlayerDetails && 2 == viewStatus) {
                    iPlayerDetails.onShowOrHidePlayerDetails(true);
                }
            }
            if (null != iPlayerDetails && !TextUtils.isEmpty(mShowCommentId)) {
                iPlayerDetails.setCommentDetailIdShowLater(mShowCommentId);
                mShowCommentId = null;
            }
        }
    }

    /**
     * 将卡片数据中的统计与关系状态同步到当前播放的视频
     */
    protected final void syncDataForVideo() {
        // Builds new BbMediaStat and BbMediaRelation objects from the card's effective item and
        // sets them on the active video's media item. Nothing changes when either item is missing,
        // and any exception is only printed.
        try {
            PlayDataCenter dataCenter = (mPlayerModuleFacade != null ? mPlayerModuleFacade.getPlayDataCenter() : null);
            if (dataCenter != null && dataCenter.getActiveVideo() != null) {
                VideoModel activeVideo = dataCenter.getActiveVideo();

                BbMediaItem mediaItem = null;
                if (mCardDataItemForMain != null) {
                    mediaItem = mCardDataItemForMain.getEffectiveMediaItem();
                }
                BbMediaItem dataVideo = activeVideo.getBbMediaItem();
                if (mediaItem != null && dataVideo != null) {
                    //同步下状态
                    dataVideo.setBbMediaStat(new BbMediaStat(mediaItem.getBbMediaStat()));
                    dataVideo.setBbMediaRelation(new BbMediaRelation(mediaItem.getBbMediaRelation()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scratch pair for the container's screen position in getStatusBarHeight.
     */
    private int[] lacTmp = new int[2];

    /**
     * On API 26 and above, the check runs once, or on every call on large screens: a container
     * that starts above the system status bar height gets offset 0. For example, a container top
     * of 0 with a 60px bar gives -1 and returns 0. Below API 26 the cache stays 0 and the system
     * height is always returned.
     */
    private int getStatusBarHeight() {
        if (Build.VERSION.SDK_INT >= 26) {
            if ((mCheckHasStatusBar == 0 || DeviceInfo.isLargeScreen())&&outerViewParentParent!=null) {
                outerViewParentParent.getLocationOnScreen(lacTmp);
                if (lacTmp[1] < SystemProperty.getStatusBarHeight(AppContextHolder.getContext())) {
                    mCheckHasStatusBar = -1;
                } else {
                    mCheckHasStatusBar = 1;
                }
            }
        }
        return mCheckHasStatusBar == -1 ? 0 : SystemProperty.getStatusBarHeight(AppContextHolder.getContext());
    }


    /**
     * 初始化细节区域
     *
     * @return 是否进行加载
     */
    protected boolean initPlayerDetails() {
        return false;
    }

    protected final void cancelPushNotificationDialog() {
        NotificationGuideManager.getInstance().hidePushDialog();
    }

    protected final void setStatusBarBgColor(boolean isBlack) {
        // The posted string is the inverse of the argument: true (black) is posted as "false".
        EventBus.getDefault().post(new StatusBarCompatColor(getActivity(), String.valueOf(!isBlack)));
    }

    /**
     * Optional view moved opposite to the player during zoom animations; both end listeners reset
     * it.
     */
    @Override
    public void bindOuterAnimCoordinationView(View view) {
        mOuterAnimCoordinationView = view;
    }

    protected void animZoomIn(boolean anim) {
        //记录最终位置的数值
        BasePageHelper.saveXY((int) outerViewParent.getTranslationX(), (int) outerViewParent.getTranslationY());
        float offset = getViewPagerTabStripHeight();
        if (null != mOuterSquarePlayCallback) {
            offset += mOuterSquarePlayCallback.getPaddingSizeForPlayerView();
        }

        // updateViewSizeInFull has just cleared the container's top padding. Adding the offset
        // back to the start value keeps the player where it was when the animation begins; for
        // example, top offset 160, no host padding and translationY 280 start at 440.
        if (AccountManager.getInstance().isTopBarHidden()) {
            //顶部菜单隐藏
            offset = outerViewParent.getTranslationY();
        } else {
            offset += outerViewParent.getTranslationY();
        }
        // Without animation the container snaps to 0,0 and the details check runs at once instead
        // of through the delayed message.
        if (!anim) {
            syncLocation(0.0F, 0.0F);

            if (shouldCheckPlayDetails) {
                shouldCheckPlayDetails = false;
                checkAndChangePlayerDetails();
            }
            kg_player_details_area.setVisibility(View.VISIBLE);
            return;
        }
        ObjectAnimator animRight = ObjectAnimator.ofFloat(outerViewParent, "translationX", 0);
        ObjectAnimator animBottom = ObjectAnimator.ofFloat(outerViewParent, "translationY", offset, 0);
        ObjectAnimator coordAnim = ObjectAnimator.ofFloat(mOuterAnimCoordinationView, "translationY", 0.0F, 0.0F - offset);
        ValueAnimator animSize = null;
        // In live mode the surface height also animates towards the height calculated from the
        // video size, but only when that height is positive and differs from the current one.
        if (PlayerLauncher.isLiveMode()) {
            VideoModel model = mPlayerModuleFacade.getPlayDataCenter().getActiveVideo();
            if (model != null) {
                int current = mPolyView.getLayoutParams().height;
                int destination = BasePageHelper.calcVideoHeight(model.getVideoWidth(), model.getVideoHeight());
                if (destination > 0 && current != destination) {
                    animSize = ValueAnimator.ofInt(current, destination);
                    animSize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int surfaceSize = (int) animation.getAnimatedValue();
                            if (mPolyView != null && mPlayerModuleFacade != null) {
                                ViewGroup.LayoutParams layoutParams = mPolyView.getLayoutParams();
                                layoutParams.height = surfaceSize;
                                mPlayerModuleFacade.changePlayState(ScreenUtils.getScreenWidth(), surfaceSize, true, false);
                                mPolyView.setLayoutParams(layoutParams);
                            }
                        }
                    });
                }
            }
        }
        AnimatorSet set = new AnimatorSet();
        if (animSize == null) {
            set.playTogether(animRight, animBottom, coordAnim);
        } else {
            set.playTogether(animRight, animBottom, coordAnim, animSize);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                isAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Playback for an expanding start begins only here. The details check is delayed
                // by TIME_CHECK_DETAILS so it runs after the layout settles.
                super.onAnimationEnd(animation);
                isAnimationRunning = false;
                kg_player_details_area.setVisibility(View.VISIBLE);

                if (shouldPlayAfter) {
                    shouldPlayAfter = false;
                    Bundle args = new Bundle();
                    args.putBoolean("executePlay_net", true);
                    mPlayerModuleFacade.playVideo(null, 0, args);
                }

                if (shouldCheckPlayDetails) {
                    shouldCheckPlayDetails = false;
                    mWorkerHandler.removeMessages(MSG_CHECK_DETAILS);
                    mWorkerHandler.sendEmptyMessageDelayed(MSG_CHECK_DETAILS, TIME_CHECK_DETAILS);
                }
                if (null != mOuterAnimCoordinationView) {
                    mOuterAnimCoordinationView.setTranslationY(0);
                }
            }
        });
        BasePageHelper.applyAnimationDuration(set);
    }

    protected void animZoomOut(boolean anim) {
        // Needs the return point saved by animZoomIn or earlier callers; without one nothing
        // moves. The point is read and then reset, so each saved point is used once.
        if (!BasePageHelper.hasSavedXY()) {
            DebugLog.w(TAG, "cache x,y invalid !!!");
            return;
        }

        location[0] = BasePageHelper.getSavedX();
        location[1] = BasePageHelper.getSavedY();

        BasePageHelper.resetXY();

        kg_player_details_area.setVisibility(View.GONE);

        if (!anim) {
            syncLocation(location[0], location[1]);
            updateViewSizeInListView();
            return;
        }
        float viewPagerHeight;
        // Tab 4 and the final case use the same top offset. Tab 2 uses the host's padding only
        // when the subscribe tab strip is disabled.
        if (AccountManager.getInstance().isTopBarHidden()) {
            viewPagerHeight = 0;
        } else if (!AppConfig.isSubscribeTabStripEnabled() && currentTab == 2) {
            viewPagerHeight = mOuterSquarePlayCallback == null ? 0 : mOuterSquarePlayCallback.getPaddingSizeForPlayerView();
        } else if (currentTab == 4) {
            viewPagerHeight = getViewPagerTabStripHeight();
        } else {
            viewPagerHeight = getViewPagerTabStripHeight();
        }
        // The target adds the top offset because the container has no top padding yet. The end
        // listener restores the padding and subtracts the same offset; for example, saved y 280
        // with offset 160 animates to 440 and ends at 280.
        ObjectAnimator animTop = ObjectAnimator.ofFloat(outerViewParent, "translationY", location[1] + viewPagerHeight);
        ObjectAnimator coordAnim = ObjectAnimator.ofFloat(mOuterAnimCoordinationView, "translationY", -(location[1] + viewPagerHeight), 0.0F);

        float topOffset = viewPagerHeight;

        // In FeedUiConfig A mode the surface shrinks to the small player size with 15dp side
        // margins before the animation, and its bottom margin takes up the height difference.
        if (FeedUiConfig.isEnabledA()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPolyView.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.leftMargin = UIUtils.dipToPx(AppContextHolder.getContext(), 15);
            layoutParams.rightMargin = UIUtils.dipToPx(AppContextHolder.getContext(), 15);
            layoutParams.height = ScreenUtils.getSmallPlayerHeight();
            layoutParams.bottomMargin = ScreenUtils.getPlayerHeight() - ScreenUtils.getSmallPlayerHeight();
            mPolyView.setLayoutParams(layoutParams);
            mPlayerModuleFacade.changePlayState(ScreenUtils.getSmallPlayerWidth(), ScreenUtils.getSmallPlayerHeight(), false, false);
        }
        ValueAnimator animSize = null;
        // In live mode the surface height animates to the standard player height when it differs.
        if (PlayerLauncher.isLiveMode()) {
            VideoModel model = mPlayerModuleFacade.getPlayDataCenter().getActiveVideo();
            if (model != null) {
                int current = mPolyView.getLayoutParams().height;
                int destination = ScreenUtils.getPlayerHeight();
                if (destination > 0 && current != destination) {
                    animSize = ValueAnimator.ofInt(current, destination);
                    animSize.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int surfaceSize = (int) animation.getAnimatedValue();
                            if (mPolyView != null && mPlayerModuleFacade != null) {
                                ViewGroup.LayoutParams layoutParams = mPolyView.getLayoutParams();
                                layoutParams.height = surfaceSize;
                                mPlayerModuleFacade.changePlayState(ScreenUtils.getScreenWidth(), surfaceSize, true, false);
                                mPolyView.setLayoutParams(layoutParams);
                            }
                        }
                    });
                }
            }
        }
        AnimatorSet set = new AnimatorSet();
        if (animSize != null) {
            set.playTogether(animTop, coordAnim, animSize);
        } else {
            set.playTogether(animTop, coordAnim);
        }
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimationRunning = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimationRunning = false;
                // Layout work after the animation is skipped when the fragment is no longer added.
                // Otherwise it restores list padding and size, hides details, schedules the
                // in-screen check and re-syncs to the anchor.
                if (isAdded()) {
                    updateViewSizeInListView();
                    outerViewParent.setTranslationY(outerViewParent.getTranslationY() - topOffset);
                    kg_player_details_area.setVisibility(View.GONE);
                    mWorkerHandler.sendEmptyMessageDelayed(MSG_CHECK_VIDEO_IN_SCREEN, TIME_CHECK_VIDEO_IN_SCREEN);
                    syncLocation();
                }
            }
        });
        BasePageHelper.applyAnimationDuration(set);
    }

    /**
     * Expanded layout: the container is shown without padding, and the surface gets full width and
     * the standard player height with margins cleared. The details and ad areas are shown.
     */
    protected void updateViewSizeInFull() {
        if (View.VISIBLE != outerViewParentParent.getVisibility()) {
            outerViewParentParent.setVisibility(View.VISIBLE);
        }
        outerViewParentParent.setPadding(0, 0, 0, 0);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPolyView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ScreenUtils.getPlayerHeight();

        if (FeedUiConfig.isEnabledA()) {
            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
        } else {
            layoutParams.bottomMargin = 0;
            layoutParams.topMargin = 0;
        }

        mPlayerModuleFacade.changePlayState(ScreenUtils.getScreenWidth(), layoutParams.height, false, false);

        mPolyView.setLayoutParams(layoutParams);
        kg_player_details_area.setVisibility(View.VISIBLE);
        if (player_detail_ad_container.getVisibility() != View.VISIBLE) {
            player_detail_ad_container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * List layout: top padding is the full top offset and bottom padding is the main tab height,
     * or 0 on tab 4. A mode sizes the surface small with 15dp side margins; otherwise it is full
     * width at the standard height.
     */
    protected void updateViewSizeInListView() {
        float botPadding = getResources().getDimension(R.dimen.kg_main_tab_height);
        if (currentTab == 4) {
            botPadding = 0;
        }
        outerViewParentParent.setPadding(0, (int) getViewPagerTabStripHeight(), 0, (int) botPadding);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mPolyView.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;

        if (FeedUiConfig.isEnabledA()) {
            layoutParams.leftMargin = UIUtils.dipToPx(AppContextHolder.getContext(), 15);
            layoutParams.rightMargin = UIUtils.dipToPx(AppContextHolder.getContext(), 15);
            layoutParams.height = ScreenUtils.getSmallPlayerHeight();
            layoutParams.bottomMargin = ScreenUtils.getPlayerHeight() - ScreenUtils.getSmallPlayerHeight();

            mPlayerModuleFacade.changePlayState(ScreenUtils.getSmallPlayerWidth(), layoutParams.height, false, false);
        } else {
            layoutParams.height = ScreenUtils.getPlayerHeight();

            layoutParams.leftMargin = 0;
            layoutParams.rightMargin = 0;
            layoutParams.bottomMargin = 0;
            layoutParams.topMargin = 0;

            mPlayerModuleFacade.changePlayState(ScreenUtils.getScreenWidth(), layoutParams.height, false, false);
        }
        mPolyView.setLayoutParams(layoutParams);
    }

    /**
     * Broadcasts the current view status: player state query 3, host command 3 with _viewStatus, a
     * bus event and the index_page_show report for status 1 in the main activity. The details view
     * is shown only in expanded portrait, and the card gets extra event 11.
     */
    protected void onPlayViewStatusChange() {

        mPlayerModuleFacade.getPlayerStateAt(3);

        int viewStatus = mPlayerModuleFacade.getPlayViewStatus().getPlayerViewStatus();

        if (null != mOuterSquarePlayCallback) {
            Bundle args = new Bundle();
            args.putInt("_viewStatus", viewStatus);
            mOuterSquarePlayCallback.simpleCmdFromOuterSquare(3, args);
        }
        if (isUseInMainActivity()) {
            EventBus.getDefault().post(new PlayViewStatusChangedEvent(mUseInWhichPage, viewStatus));
            if (viewStatus == 1) {
                StatisticsReporter.reportScreenEvent("index_page_show");
            }
        }
        if (iPlayerDetails != null) {
            if (viewStatus == 2) {
                if (CommonTools.isLandscape(getActivity())) {
                    iPlayerDetails.onShowOrHidePlayerDetails(false);
                } else {
                    iPlayerDetails.onShowOrHidePlayerDetails(true);
                }
            } else {
                iPlayerDetails.onShowOrHidePlayerDetails(false);
            }
        }
        if (mPlayerUiSquareImpl != null) {
            mPlayerUiSquareImpl.onExtraEvent(11, new Object[]{viewStatus});
        }

    }

    protected void checkScreenOrientation() {
        // Runs only while the container is visible and an activity is attached.
        if (View.VISIBLE != outerViewParentParent.getVisibility() || getActivity() == null) {
            return;
        }
        int currViewStatus = getCurrentViewStatus();

        if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Landscape forces status 2 without animation, so details content may be reset or the
            // details view created here.
            if (currViewStatus != 2) {
                mPlayerModuleFacade.getPlayViewStatus().setPlayerViewStatus(2);
                onPlayViewStatusChange();
                outerViewParentParent.setPadding(0, 0, 0, 0);
                syncLocation(0, 0);
                if (iPlayerDetails != null) {
                    if (needUpdatePlayDetailsContent) {
                        needUpdatePlayDetailsContent = false;
                        iPlayerDetails.resetAndGetNewContent(false);
                    }
                } else {
                    initPlayerDetails();
                }
            } else {
                if (iPlayerDetails != null) {
                    iPlayerDetails.onShowOrHidePlayerDetails(false);
                }
            }

            ViewGroup.LayoutParams layoutParams = outerViewParentParent.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            outerViewParentParent.setLayoutParams(layoutParams);

            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mPolyView.getLayoutParams();
            mlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            mlp.height = ViewGroup.LayoutParams.MATCH_PARENT;

            mlp.leftMargin = 0;
            mlp.rightMargin = 0;
            mlp.bottomMargin = 0;
            mlp.topMargin = 0;
            // Sizes the player with the screen height passed as width and the screen width passed
            // as height.
            mPlayerModuleFacade.changePlayState(ScreenUtils.getScreenHeight(), ScreenUtils.getScreenWidth(), false, false);
            mPolyView.setLayoutParams(mlp);
            kg_player_details_area.setVisibility(View.GONE);
        } else {
            // Portrait after a rotation that began in the playlist: the flag is cleared and the
            // player drops to status 1 without animation. Any other portrait case relayouts for
            // the current status.
            if (mPlayerModuleFacade.getPlayViewStatus().isFullScreenFromInPlayList()) {
                mPlayerModuleFacade.getPlayViewStatus().clearFullScreenFromInPlayList();
                changePlayerViewStatus(2, 1, false, false);
            } else {
                ViewGroup.LayoutParams layoutParams = outerViewParentParent.getLayoutParams();
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                outerViewParentParent.setLayoutParams(layoutParams);

                ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mPolyView.getLayoutParams();
                mlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                if (FeedUiConfig.isEnabledA() && currViewStatus == 1) {
                    mlp.leftMargin = UIUtils.dipToPx(AppContextHolder.getContext(), 15);
                    mlp.rightMargin = UIUtils.dipToPx(AppContextHolder.getContext(), 15);
                    mlp.height = ScreenUtils.getSmallPlayerHeight();
                    mlp.bottomMargin = ScreenUtils.getPlayerHeight() - ScreenUtils.getSmallPlayerHeight();
                    mPlayerModuleFacade.changePlayState(ScreenUtils.getSmallPlayerWidth(), mlp.height, false, false);
                } else {
                    mlp.height = ScreenUtils.getPlayerHeight();

                    mlp.leftMargin = 0;
                    mlp.rightMargin = 0;
                    mlp.bottomMargin = 0;
                    mlp.topMargin = 0;
                    mPlayerModuleFacade.changePlayState(ScreenUtils.getScreenWidth(), mlp.height, false, false);
                }
                mPolyView.setLayoutParams(mlp);

                if (currViewStatus == 2) {
                    kg_player_details_area.setVisibility(View.VISIBLE);
                    if (iPlayerDetails != null) {
                        iPlayerDetails.onShowOrHidePlayerDetails(true);
                    }
                } else {
                    kg_player_details_area.setVisibility(View.GONE);
                    if (iPlayerDetails != null) {
                        iPlayerDetails.onShowOrHidePlayerDetails(false);
                    }
                }
            }
        }

    }

    /**
     * Consumes back only in status 2. It leaves height full screen first, then lets the details
     * view handle the key, then rotates out of landscape, and otherwise collapses with animation
     * to a return point taken from the card anchor.
     */
    private boolean backEventForPlayerView() {
        int viewStatus = getCurrentViewStatus();
        if (viewStatus == 2) {
            //当前为大窗状态
            if (mPlayerModuleFacade != null && mPlayerModuleFacade.getPlayViewStatus() != null && mPlayerModuleFacade.getPlayViewStatus().isFullScreen()) {
                toggleScreen(100);
            } else
            if ((iPlayerDetails == null || !iPlayerDetails.keyBack())) {
                if (CommonTools.isLandscape(getActivity())) {
                    //当前为横屏状态
                    CommonTools.changeScreenOrientation(getActivity(), false);
                } else {
                    if (mPlayerUiSquareImpl != null && !isAnimationRunning) {
                        mPlayerUiSquareImpl.getAnchorLocation(location);
                        location[1] -= (getStatusBarHeight() + getViewPagerTabStripHeight());
                        // Uses the same conversion as syncLocation without the large-screen
                        // branch, so zoom-out lands on the card's current position.
                        BasePageHelper.saveXY(location[0], location[1]);
                    }
                    changePlayerViewStatus(1, 1, true, false);
                }
            }
            return true;
        }
        return false;
    }

    protected void playForFloatPlay(CardDataItemForMain cardDataItem, CardEventParams params) {
        // A position-1 tap with a String payload asks for that comment to be shown once the
        // details view exists.
        if (params.getPosition() == 1 && params.getPayload() != null && params.getPayload() instanceof String) {
            mShowCommentId = (String) params.getPayload();
        }
        boolean isSameCard;
        // Ad cards compare their creative id and other cards their effective media id with the
        // current id. An empty current id or a missing controller always means a new play.
        if (cardDataItem.getCardType() == CardType.KgSquareAd || cardDataItem.getCardType() == CardType.KgSquareLongAdFriendStyle) {
            if (TextUtils.isEmpty(mCurrentPlayVideoId) || mPlayerModuleFacade == null) {
                isSameCard = false;
            } else {
                isSameCard = TextUtils.equals(mCurrentPlayVideoId, cardDataItem.getAdItem().getCreative_id());
            }
        } else {
            isSameCard = (cardDataItem.getEffectiveMediaItem() != null
                    && !TextUtils.isEmpty(mCurrentPlayVideoId) && mPlayerModuleFacade != null
                    && TextUtils.equals(mCurrentPlayVideoId, cardDataItem.getEffectiveMediaItem().getMediaId()));
        }
        if (isSameCard) {
            VideoModel model = convertCardData2VideoModel(getActivity(), cardDataItem);
            if (null != iPlayerDetails && model != null) {
                if (iPlayerDetails.showVideoInfoLoading(model)) {
                    needUpdatePlayDetailsContent = true;
                }
            }
            // Same card: expand the running player to status 2 without restarting, and let the
            // details view show a loading state when it needs new content.
            changePlayerViewStatus(3, 2, true, true);
        } else {
            squarePlayForFloatPlay(cardDataItem, params, true);
        }
    }

    /**
     * Returns null for a null card, an ad card without an ad item or a media card without an
     * effective item. Ad-ness is decided by the card's item type, not by which item is present.
     */
    public static VideoModel convertCardData2VideoModel(Activity activity, CardDataItemForMain cardDataItem) {
        VideoModel videoModel = null;
        if (cardDataItem != null) {
            BbMediaItem mediaItem = cardDataItem.getEffectiveMediaItem();
            AdBean adBean = cardDataItem.getAdItem();
            if (CardType.isAdVideoCardType(cardDataItem.getItemType())) {
                if (adBean != null) {
                    videoModel = CardEventHandler.createAdVideoModel(activity, false, adBean);
                }
            } else {
                if (mediaItem != null) {
                    videoModel = CardEventHandler.createVideoModel(activity, false, mediaItem);
                }
            }
        }
        return videoModel;
    }

    //小窗播放入口
    private void squarePlayForFloatPlay(CardDataItemForMain cardDataItem, CardEventParams params, boolean shouldPlayAfter) {
        MainCardView cardItemView = params.getCardView();
        //停止正在播放的媒体
        if (params.getPosition() != -2051) {
            stopPlay(2);
        } else {
            if (null != mPlayerModuleFacade) {
                mPlayerModuleFacade.isStateActive(2);
            }
        }
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "watchPreCache", "after stop play");
        }
        //开始播放对应数据资源

        VideoModel videoModel = convertCardData2VideoModel(getActivity(), cardDataItem);

        BbMediaItem mediaItem = cardDataItem.getEffectiveMediaItem();

        // When no model can be built or the view is not an AbsPlayerCardItemView, nothing starts
        // and the container stays hidden, even though the previous media was already stopped.
        if (videoModel != null && cardItemView instanceof AbsPlayerCardItemView) {
            // Position -2048 marks the model as an auto-play ad; the in-list start below then
            // passes 4 to playVideo.
            videoModel.setIsAutoPlayAd(params.getPosition() == -2048);
            if (null != mediaItem && mediaItem.getBbMediaRelation() != null && mediaItem.getBbMediaStat() != null) {
                //填充点赞数据
                videoModel.favNum = mediaItem.getBbMediaStat().getFavoriteNum();
                videoModel.isFav = mediaItem.getBbMediaRelation().getFavorite();
            }
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "watchPreCache", "after update video content area size");
            }
            needUpdatePlayDetailsContent = true;
            mPlayerUiSquareImpl = (AbsPlayerCardItemView) cardItemView;
            mPlayerUiSquareImpl.setCardListener(this);
            this.mCardDataItemForMain = cardDataItem;
            if (videoModel.getVideoType() == VideoType.ADVideo) {
                mCurrentPlayVideoId = videoModel.getKgFeedAd().getCreative_id();
            } else {
                mCurrentPlayVideoId = videoModel.getVideoId();
            }

            // The card switches to page state 1 and returns the container that anchorFloatView
            // receives.
            ViewGroup floatPlayerContainer = mPlayerUiSquareImpl.onPageStateChanged(1);

            PolyView playerSurface = createPolyView();

            //定位浮点播放容器位置
            boolean isBbFriendsCard = isBbFriendsVideo(cardDataItem);

            checkPlayStyle(isBbFriendsCard ? PlayStyle.BbFriendsFeed : PlayStyle.Square);

            View viewStick = mPlayerUiSquareImpl.getFloatPlayerAnchorView();
            anchorFloatView(isBbFriendsCard, viewStick, playerSurface, floatPlayerContainer);

            // Order matters: the item enters the playlist, the surface is attached, the list is
            // prepared, and only then is the container synced to the anchor.
            mPlayerModuleFacade.getPlayDataCenter().addPlaylistItem(videoModel.getBbMediaItem(), true);

            //定位播放浮点
            mPlayerModuleFacade.setPolyView(playerSurface);
            mPlayerModuleFacade.playVideoList(videoModel, 0, null);

            syncLocation();
            boolean isHeadListChannel = ChannelHelper.isHeadNavEnabled();
            boolean isCheckPlayList = ChannelHelper.isPlayListEnabled();
            // Playlist loading needs head navigation, playlists enabled, a media item from source
            // 1 or 231, a loader and a topic id. Origin source 231 only re-syncs; others request
            // both directions for the topic.
            if (isHeadListChannel && isCheckPlayList && mediaItem != null &&
                    (mediaItem.getStatisticFromSource() == 1
                            || mediaItem.getStatisticFromSource() == 231)
                    && mPlayerModuleFacade.getPlayDataCenter() != null
                    && mPlayerModuleFacade.getPlayDataCenter().getPlaylistLoader() != null
                    && !TextUtils.isEmpty(mediaItem.getTopicId())) {
                if (mediaItem.getStatisticOriginFromSource() == 231) {
                    mPlayerModuleFacade.getPlayDataCenter().syncPlaylist();
                } else {
                    MediaPlayListPresenter playListPresenter = mPlayerModuleFacade.getPlayDataCenter().getPlaylistLoader();
                    playListPresenter.setCurrentPlayVideoId(mCurrentPlayVideoId, mediaItem.getTopicId());
                    playListPresenter.requestPlayList("both", MediaPlayListPresenter.FROM_SOURCE_4);
                }
            }
            //更新坐标系统
            BasePageHelper.saveXY((int) outerViewParent.getTranslationX(), (int) outerViewParent.getTranslationY());

            // An expanding start releases the player and defers playback to the zoom-in end. A
            // loading state that the details view rejects clears the pending content update.
            if (shouldPlayAfter) {
                this.shouldPlayAfter = true;
                mPlayerModuleFacade.releasePlayer();
                if (needUpdatePlayDetailsContent && null != iPlayerDetails) {
                    if (!iPlayerDetails.showVideoInfoLoading(videoModel)) {
                        needUpdatePlayDetailsContent = false;
                    }
                }
                changePlayerViewStatus(4, 2, true, false);
            } else {
                this.shouldPlayAfter = false;
                mPlayerModuleFacade.playVideo(null, params.getPosition() == -2048 ? 4 : 0, null);
                changePlayerViewStatus(4, 1, false, false);
            }
            outerViewParentParent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Re-initialises the controller's view only when the style changes, and records the new style.
     */
    private void checkPlayStyle(PlayStyle playStyle) {
        if (mCurrentPlayStyle != playStyle) {
            mPlayerModuleFacade.initView(playStyle, mPolyView);
            mCurrentPlayStyle = playStyle;
        }
    }

    protected boolean isUseInMainActivity() {
        return mUseInWhichPage == 0 || mUseInWhichPage == 3 || mUseInWhichPage == 5;
    }

    protected boolean isInFeed() {
        int status = getCurrentViewStatus();
        // Status 3 is the fallback used when no controller exists.
        return status == 1 || status == 3;
    }

    protected boolean isIndexPager() {
        return mUseInWhichPage == 0;
    }

    /**
     * Updates the bound card only when its media item is missing or has origin source 1, an
     * effective item exists, the event carries videos and that item is in the loaded playlist.
     * Card action 21 is for both, 23 for next, 22 for prev, and any other direction falls back to
     * 21.
     */
    private void checkShowFeedPlayListVideo(DetailPlayListVideosEvent event) {
        if (null != mPlayerUiSquareImpl && mPlayerUiSquareImpl.getCardDataItem() != null) {
            CardDataItemForMain cardDataItem = mPlayerUiSquareImpl.getCardDataItem();
            if ((cardDataItem.getMediaItem() == null || cardDataItem.getMediaItem().getStatisticOriginFromSource() == 1) && cardDataItem.getEffectiveMediaItem() != null && event.getPlayListVideos() != null && !event.getPlayListVideos().isEmpty()) {
                boolean isContain = isContainsOriginalVideoId(cardDataItem.getEffectiveMediaItem());
                DebugLog.i(TAG, "checkShowFeedPlayListVideo isContains original video = " + isContain + " ,originSource = " + cardDataItem.getEffectiveMediaItem().getStatisticOriginFromSource());
                if (isContain) {
                    cardDataItem.setPrevItems(event.getPlayListVideos());
                    cardDataItem.setPlayListInfo(event.getPlayListInfo());
                    String direction = event.getRequestDirection();
                    cardDataItem.updateNextItems(direction, event.getPlayListVideos());
                    int action = 21;
                    if (!"both".equals(direction)) {
                        if ("next".equals(direction)) {
                            action = 23;
                        } else if ("prev".equals(direction)) {
                            action = 22;
                        }
                    }
                    mPlayerUiSquareImpl.handleEvent(action, new Object[]{cardDataItem});
                }
            }
        }
    }

    /**
     * Origin source 4 never matches. Otherwise the playlist loader must know the media id.
     */
    private boolean isContainsOriginalVideoId(BbMediaItem mediaItem) {
        //适应于播放页播放器相关播放列表,更新数据
        return mediaItem.getStatisticOriginFromSource() != 4
                && mPlayerModuleFacade != null && mPlayerModuleFacade.getPlayDataCenter() != null
                && !mPlayerModuleFacade.getPlayDataCenter().getPlaylistLoader().isNotInPlayList(mediaItem.getMediaId());
    }

    private void requestMediaPlayList(String direction) {
        if (null != mPlayerModuleFacade && null != mPlayerModuleFacade.getPlayDataCenter()) {
            MediaPlayListPresenter playListPresenter = mPlayerModuleFacade.getPlayDataCenter().getPlaylistLoader();
            // Needs a direction, a current video and a loader. Any direction other than "prev" is
            // treated as "next", and a request is sent only when more items exist that way.
            if (TextUtils.isEmpty(direction) || TextUtils.isEmpty(getCurrentPlayVideoId())
                    || null == playListPresenter) {
                return;
            }
            if ("prev".equals(direction)) {
                if (playListPresenter.hasPrev()) {
                    playListPresenter.requestPlayList("prev", MediaPlayListPresenter.FROM_SOURCE_5);
                }
            } else if (playListPresenter.hasNext()) {
                playListPresenter.requestPlayList("next", MediaPlayListPresenter.FROM_SOURCE_5);
            }
        }
    }

    private void executeFollowChannel(String channelId) {
        // On success posts a ShareEvent of type 1 for the channel; onChannelSubscribeEvent here
        // receives it along with other subscribers.
        SocialActions.joinSelfChannelGroup(channelId, true, new SocialActions.ResultCallback<Object, RecommendResponse>() {
            @Override
            public void onSuccess(Object response) {
                ToastUtils.showText("");
                ShareEvent event = new ShareEvent(1, channelId);
                EventBus.getDefault().post(event);
            }

            @Override
            public void onFailure(RecommendResponse response) {
                ToastUtils.showText("");
            }

            @Override
            public Object getData() {
                return null;
            }
        });
    }

}
