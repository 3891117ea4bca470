/*
 * Backs the detail page under a video player. It takes the current VideoModel from a
 * PlayerController's PlayDataCenter, loads the video's full info over the network or reuses data
 * already on the model, binds it to a header view, and lets the superclass show recommendations
 * and comments. The player drives it through onPlayerStatusChange, resetAndGetNewContent and
 * simpleCommand, while the @Subscribe handlers keep like, favorite, follow, download and login
 * state in step. mVideoModel and mBbMediaItem are the shared state: requestData needs a model, and
 * dealWithVideoInfoData fills mBbMediaItem and may rewrite the model's fields. When the view is
 * created before any controller is attached, the first request waits until
 * setPlayerDetailsCooperation.
 */
package com.kg.v1.player;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AbsListView;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.statistic.StatisticManager;
import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.view.Tips;
import com.daldevik.module.primaryplayer.PlayerPageCallback;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.PlayerActivityV2;
import com.daldevik.simpleplayer.PlayerController;
import com.daldevik.simpleplayer.UiPlayerTipLayer;
import com.daldevik.view.RefreshListView;
import com.kg.v1.ads.player.PlayerAdWebViewFragment;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardType;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.AdTrackingHelper;
import com.app.v1.deliver.StatisticsDeliver;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.ApkInstallEvent;
import com.kg.v1.eventbus.DetailPlayListVideosEvent;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.eventbus.VideoUpDownEvent;
import com.kg.v1.index.follow.SubscribeCombinationViewForPlayerDetail;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.player.playlist.DetailsHeaderPlayListView;
import com.kg.v1.player.playlist.MediaPlayListPresenter;
import com.kg.v1.redpacket.RedPacketManager;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareHelper;

import common.model.FavoriteEvent;
import common.model.PlaybackEvent;
import common.model.ShareEvent;
import common.model.VideoDownLoadEvent;

import appcontext.AppContextHolder;
import config.ConfigManager;
import adolescentevent.AdolescentModeEvent;
import time.TimeUtils;
import app.feed.CardTypeResolver;
import app.feed.FeedCardParser;
import app.api.UrlConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbfeedplayer.PushGoldVideoManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;

public class BbPlayDetailsFragment extends RecommendAndCommentFragment
        implements PlayerPageCallback, PlayerCommand {

    private static final String TAG = "UIPlayerDetailsFragment";
    /**
     * Top header found in onCreateView; onScroll hides its divider line whenever the list is not
     * at its very top.
     */
    private SubscribeCombinationViewForPlayerDetail mSubscribeHeaderView;
    //列表下拉监听
    private RefreshListView.PullListener mPullDownListener;
    //详情页头部
    private KgUIPlayerDetailsHeaderViewNew mHeaderView;
    //推送金币视频登录提示
    private ViewStub mPushGoldVideoLoginTipViewStub;
    /**
     * Inflated from the stub at most once, by the first onCreateView that meets the banner
     * conditions; later checks reuse it.
     */
    private View mPushGoldVideoLoginTipView;
    //播放器操作
    private PlayerController mPlayerDetailsCooperation;
    /**
     * The video this page describes. It is null until a controller supplies one, and it is cleared
     * when the player reports status 6. requestData does nothing while it is null.
     */
    private VideoModel mVideoModel;
    /**
     * Playlist loader taken from the controller's data center. createHeaderView passes it to the
     * header, so it has to be set before the header is built.
     */
    private MediaPlayListPresenter mPlayListPresenter;
    /**
     * Network tag for the video info request, so cancelRequestAll can cancel that call by itself.
     */
    private final String TAG_REQUEST_VIDEOINFO = "tag_request_videoinfo";
    /**
     * Set when onCreateView found neither a model nor a controller; setPlayerDetailsCooperation
     * then runs the deferred first request and clears the flag.
     */
    private boolean shouldAutoRequestDataWhenGetCallBack = false;
    /**
     * 256 at start and at each new info request, 257 once an item was received, 258 when none was;
     * isChildApiRequestFailure reports failure only for 258.
     */
    private int videoInfoDataRequestStatus = 256;
    /**
     * Ad web page held in the parent fragment's manager; kept so it can be reused, or removed when
     * a non-ad video loads, the page is hidden or the state is restored.
     */
    private PlayerAdWebViewFragment adWebViewFragment;
    /**
     * Audio detail child fragment; onCreateView removes a restored one, and keyBack and
     * resetAndGetNewContent hide it when it is visible.
     */
    private BbAudioDetailsFragment audioDetailsFragment;
    /**
     * Reused by disableSwipeBackEvent on every touch instead of allocating per event, together
     * with the location array below.
     */
    private Rect mHeaderPlayListViewArea = new Rect();
    private int[] mHeaderPlayListViewLocation = new int[2];

    @Override
    protected int getLayoutRes() {
        return R.layout.kg_v1_play_details_fragment;
    }

    @Override
    protected View createHeaderView() {
        // The header is set up in this order: its own views, then the page root view, this
        // fragment as callback, and the card listener with mPlayListPresenter, which stays null
        // unless onCreateView read it from the controller first.
        mHeaderView = (KgUIPlayerDetailsHeaderViewNew) LayoutInflater.from(getContext()).inflate(R.layout.kg_v1_player_details_header_view_new, null);
        mHeaderView.initViews();
        mHeaderView.setHeaderViews(mView);
        mHeaderView.setCallback(this);
        mHeaderView.setPlayListData(getCardEventListener(), mPlayListPresenter);
        return mHeaderView;
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The model and playlist loader are read before the superclass builds the view, so
        // createHeaderView and the requestData(0) below see them; without a controller both keep
        // their previous values.
        if (mPlayerDetailsCooperation != null) {
            PlayDataCenter dataCenter = mPlayerDetailsCooperation.getDataCenter();
            mVideoModel = dataCenter.getCurrentVideo();
            mPlayListPresenter = dataCenter.getPlaylistLoader();
        }
        super.onCreateView(inflater, container, savedInstanceState);

        // mPullDownListener may have been bound before the list existed; applying it here covers
        // that order, and bindRefreshListPullListener covers the later one.
        mListView.setPullDownListener(mPullDownListener);

        //详情页推送金币视频登录提示
        mPushGoldVideoLoginTipViewStub = (ViewStub) mView.findViewById(R.id.push_login_tip_vs);
        mSubscribeHeaderView = (SubscribeCombinationViewForPlayerDetail) mView.findViewById(R.id.player_details_top_header);

        // With neither a model nor a controller, the first load waits for
        // setPlayerDetailsCooperation. Otherwise requestData(0) runs now, and it returns early if
        // the controller had no current video.
        if (mVideoModel == null && mPlayerDetailsCooperation == null) {
            shouldAutoRequestDataWhenGetCallBack = true;
            Log.w("emptyDetail", "on create view shouldAutoRequestDataWhenGetCallBack = true");
        } else {
            requestData(0);
        }
        // The login banner appears only for an unverified user watching a video that
        // PushGoldVideoManager flags for its id and source; its close and open buttons route to
        // onClick.
        if (mVideoModel != null && !KgUserInfo.getInstance().isVerified() && PushGoldVideoManager.getInstance().hasFeature(mVideoModel.getVideoId(),mVideoModel.getStatisticFromSource())) {
            if (mPushGoldVideoLoginTipView == null) {
                mPushGoldVideoLoginTipView = mPushGoldVideoLoginTipViewStub.inflate();
            }
            if (mPushGoldVideoLoginTipView != null) {
                StatisticsReporter.reportScreenEvent("push_gold_not_log_banner_show");
                mPushGoldVideoLoginTipView.setVisibility(View.VISIBLE);
                mPushGoldVideoLoginTipView.findViewById(R.id.editor_buttom_tip_close_img).setOnClickListener(this);
                mPushGoldVideoLoginTipView.findViewById(R.id.editor_buttom_tip_open_tx).setOnClickListener(this);
            }
        }
        // On restore, leftover ad and audio child fragments are removed with
        // commitAllowingStateLoss so the page starts without old overlays; the audio field is
        // nulled because that instance is gone.
        if (savedInstanceState != null) {
            FragmentManager childFragmentManager = getChildFragmentManager();
            //界面恢复时移除残留的广告页和音频详情页
            hideAdWebFragment();
            Fragment targetFragment = childFragmentManager.findFragmentByTag("BbAudioDetailsFragment");
            if (targetFragment instanceof BbAudioDetailsFragment) {
                audioDetailsFragment = (BbAudioDetailsFragment) targetFragment;
                FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
                beginTransaction.remove(audioDetailsFragment);
                beginTransaction.commitAllowingStateLoss();
                audioDetailsFragment = null;
            }
        }
        // Deferred through the view's message queue, so the tip is shown after onCreateView has
        // returned and the view is attached.
        mView.post(new Runnable() {
            @Override
            public void run() {
                showDownloadLikeTips();
            }
        });
        return mView;
    }

    /**
     * Shows the tip once: only when the stored value is 1, after which it is written as 2 so later
     * pages skip it. Message 15 on the worker handler is rescheduled 8000 ms ahead, and any
     * pending copy is removed first so only one is queued.
     */
    private void showDownloadLikeTips() {
        int state = ConfigManager.getInstance().getInt("kg_app_is_new_install", -1);
        if (state == 1) {
            BbDownloadLikeTips.show(getActivity(), mView.findViewById(R.id.movie_share_img));
            ConfigManager.getInstance().putInt("kg_app_is_new_install", 2);
            if (mWorkerHandler != null) {
                mWorkerHandler.removeMessages(15);
                mWorkerHandler.sendEmptyMessageDelayed(15, 8000L);
            }
        }
    }

    @Override
    protected void showRecommendTip() {
        if (mHeaderView != null) {
            mHeaderView.showRecommendTip();
        }
    }

    @Override
    protected void onDismissDownloadLikeTips() {
        if (mWorkerHandler != null) {
            mWorkerHandler.removeMessages(15);
        }
        BbDownloadLikeTips.dismiss();
    }

    /**
     * Does nothing unless this fragment holds an ad page. It looks the page up by tag in the
     * parent fragment's manager, calls sendAdWebViewClientShow if the page is still visible, and
     * removes it with commitAllowingStateLoss so the removal also works after state was saved.
     */
    private void hideAdWebFragment() {
        if (adWebViewFragment != null) {
            FragmentManager fragmentManager = getParentFragment().getFragmentManager();
            Fragment targetFragment = fragmentManager.findFragmentByTag("PlayerAdWebViewFragmentInPlayerDetails");
            if (targetFragment instanceof PlayerAdWebViewFragment) {
                adWebViewFragment = (PlayerAdWebViewFragment) targetFragment;
                if (!adWebViewFragment.isHidden()) {
                    adWebViewFragment.sendAdWebViewClientShow();
                }
                FragmentTransaction beginTransaction = fragmentManager.beginTransaction();
                beginTransaction.remove(adWebViewFragment);
                beginTransaction.commitAllowingStateLoss();
                adWebViewFragment = null;
            }
        }
    }

    @Override
    protected int getCommentSource() {
        return 2;
    }

    @Override
    protected int getFromSource() {
        return 2;
    }

    /**
     * 触摸点位于可见的播放列表区域内时返回 true，以禁用侧滑返回；否则返回 false
     */
    @Override
    public boolean disableSwipeBackEvent(MotionEvent ev) {
        // Example: if the playlist view's top is at screen y 300 and its visible rect bottom is
        // 200, touches with y strictly between 300 and 500 disable swipe back. A top at or above y
        // 0 never disables it.
        boolean disable = false;
        if (mHeaderView != null) {
            DetailsHeaderPlayListView channelPlayListView = mHeaderView.getChannelPlayListView();
            if (channelPlayListView != null && channelPlayListView.getVisibility() == View.VISIBLE) {
                channelPlayListView.getLocalVisibleRect(mHeaderPlayListViewArea);
                channelPlayListView.getLocationOnScreen(mHeaderPlayListViewLocation);
                if (mHeaderPlayListViewLocation[1] > 0) {
                    disable = ev.getY() < (mHeaderPlayListViewLocation[1] + mHeaderPlayListViewArea.bottom) && ev.getY() > mHeaderPlayListViewLocation[1];
                }
            }
        }
        return disable;
    }

    @Override
    public void checkCommentPosition() {
        super.checkCommentPosition();
    }

    @Override
    public void setCommentDetailIdShowLater(String commentDetailIdShowLater) {
        // Stored for the superclass; resetAndGetNewContent calls checkCommentPosition when the id
        // is set and the same video stays on screen. The StaticValue flag set here is cleared by
        // resetAndGetNewContent for a new video played inside PlayerActivityV2.
        this.mCommentDetailIdShowLater = commentDetailIdShowLater;
        StaticValue.Companion.setVisible(true);
    }

    @Override
    public void onShowAdWebView() {
        // Only ad videos open the page. The card is built the same way as in requestData's ad
        // branch, with statistic source 4.
        if (mVideoModel != null && mVideoModel.getVideoType() == VideoType.ADVideo) {
            CardDataItemForMain dataItem = new CardDataItemForMain(CardTypeResolver.resolveDetailAdType(mVideoModel.getKgFeedAd()), null);
            dataItem.setAdItem(mVideoModel.getKgFeedAd());
            AdTrackingHelper.setCardStatisticSource(dataItem, 4);
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "details onShowAdWebView");
            }
            overrideShowPlayerAdWebViewDetails(dataItem);
        }
    }

    @Override
    public void resetAndGetNewContent(boolean isPlayPEnd) {
        // isPlayPEnd picks the data center's current video; otherwise its active video is used.
        VideoModel videoModel = null;
        if (mPlayerDetailsCooperation != null) {
            PlayDataCenter dataCenter = mPlayerDetailsCooperation.getDataCenter();
            if (dataCenter != null) {
                if (isPlayPEnd) {
                    videoModel = dataCenter.getCurrentVideo();
                } else {
                    videoModel = dataCenter.getActiveVideo();
                }
            }
        }

        // A missing video, a missing media item or a different media id counts as a new video and
        // triggers a full reset; a matching id keeps the loaded content.
        if (videoModel == null ||
                mBbMediaItem == null ||
                !TextUtils.equals(mBbMediaItem.getMediaId(), videoModel.getVideoId())) {

            if (PlayerActivityV2.inPlayerActivityPlay) {
                StaticValue.Companion.setVisible(false);
            }

            //new video play
            playNewVideoRegisterDownloadHandler(videoModel);
            // The model is assigned before the pending statistic is flushed, so the
            // detail_page_show report carries the new video's fields.
            mVideoModel = videoModel;
            if (pendingShowStatistic) {
                pendingShowStatistic = false;
                statisticPlayDetailsShow();
            }
            // clean puts the header into its loading state before requestData(1) fills the page
            // again.
            clean();
            if (audioDetailsFragment != null && !audioDetailsFragment.isHidden()) {
                audioDetailsFragment.hideSelf();
            }
            requestData(1);

        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "obj v ,videoMode is null = " + (videoModel == null) + "; equals ignore");
            }
            // Same video: only scroll to a comment queued by setCommentDetailIdShowLater.
            if (!TextUtils.isEmpty(mCommentDetailIdShowLater)) {
                checkCommentPosition();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Callbacks are cleared before refreshAdButton runs on the header. For a flagged push-gold
        // video, trackEvent records the video id when the view goes away.
        if (mHeaderView != null) {
            mHeaderView.clearCallback();
        }
        if (mHeaderView != null) {
            mHeaderView.refreshAdButton();
        }
        if (mPushGoldVideoLoginTipView != null) {
            mPushGoldVideoLoginTipView.clearAnimation();
        }
        if (mVideoModel != null && PushGoldVideoManager.getInstance().hasFeature(mVideoModel.getVideoId(),mVideoModel.getStatisticFromSource())) {
            PushGoldVideoManager.getInstance().trackEvent(mVideoModel.getVideoId());
        }
    }

    @Override
    public void onPlayerStatusChange(int status) {
        // Statuses 0 and 3 refresh mVideoModel from the data center's active video.
        if (status == 0 || status == 3) {
            VideoModel videoModel = getCurrentPlayVideoModel();
            setDetailData(videoModel);
        }
        boolean isPlayReset = true;
        boolean isPlayStart = false;
        // For statuses 0 and 5: without a controller nothing resets and no statistic is sent. With
        // a controller the page resets unless the player is both loading and playing, and the show
        // statistic is sent only in portrait and not while loading and playing. Example: loading,
        // not playing, portrait gives reset and start; loading and playing gives neither, and any
        // pending statistic is dropped.
        if (status == 0 || 5 == status) {
            if (mPlayerDetailsCooperation != null) {
                if (mPlayerDetailsCooperation.isLoading()) {
                    if (mPlayerDetailsCooperation.isPlaying()) {
                        isPlayReset = false;
                    } else if (!CommonTools.isLandscape(AppContextHolder.getContext())) {
                        isPlayStart = true;
                    }
                } else if (!CommonTools.isLandscape(AppContextHolder.getContext())) {
                    isPlayStart = true;
                }

            } else {
                isPlayReset = false;
            }


            if (isPlayReset && isAdded()) {
                resetAndGetNewContent(false);
            }
            if (isPlayStart && isAdded()) {
                statisticPlayDetailsShow();
            } else {
                pendingShowStatistic = false;
            }
        }
        // Status 6 tears the page down: the download handler and all requests are dropped, the
        // model and media item are cleared, and cleanAndSilent hides the loading state and tips
        // instead of leaving a spinner.
        if (status == 6) {
            unregisterDownloadHandler();
            cancelRequestAll();
            mVideoModel = null;
            mBbMediaItem = null;
            cleanAndSilent();
        }

    }

    /**
     * @return true :显示loading，不阻断播放；当前已显示给定内容时返回 false
     */
    @Override
    public boolean showVideoInfoLoading(VideoModel videoModel) {
        // Returns true whenever the fragment is not added, without showing the loading tip;
        // resetListView(false) runs only together with the tip.
        boolean shouldPlayNewVideo = true;
        if (isAdded()) {
            if (videoModel == null
                    || mBbMediaItem == null
                    || !TextUtils.equals(mBbMediaItem.getMediaId(), videoModel.getVideoId())) {
                if (mTips != null) {
                    mTips.showTip(Tips.TipType.LoadingTip);
                }
                resetListView(false);
            } else {
                shouldPlayNewVideo = false;
            }
        }
        return shouldPlayNewVideo;
    }

    @Override
    public PlayerController getPlayerDetailsCooperation() {
        return mPlayerDetailsCooperation;
    }

    @Override
    public void setPlayerDetailsCooperation(PlayerController playerDetailsCooperation) {
        mPlayerDetailsCooperation = playerDetailsCooperation;
        if (DebugLog.isDebug()) {
            Log.w("emptyDetail", "setPlayerDetailsCooperation  shouldAutoRequestDataWhenGetCallBack = " + shouldAutoRequestDataWhenGetCallBack);
        }
        // A view created without model or controller waits here: the active video becomes the
        // model and a type-1 request runs once.
        if (shouldAutoRequestDataWhenGetCallBack) {
            shouldAutoRequestDataWhenGetCallBack = false;
            mVideoModel = getCurrentPlayVideoModel();
            requestData(1);
        }
    }

    @Override
    public boolean allowAutoPlayNextVideo() {
        // Needs both the superclass check and an idle last recorded list scroll state; a list that
        // is still scrolling blocks auto-play.
        boolean checkAllowAutoPlay = isAllowAutoPlay();
        if (DebugLog.isDebug()) {
            DebugLog.e(TAG, " checkCanAutoPlay allowAutoPlayNextVideo  : " + laseScrollState);
        }

        return laseScrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && checkAllowAutoPlay;
    }

    @Override
    public boolean keyBack() {
        boolean result = true;

        // Back is first offered to the superclass. If it declines, a visible audio detail page is
        // hidden and back counts as consumed; only when neither applies does this return false.
        if (!super.onBackPressed()) {
            if (audioDetailsFragment != null && !audioDetailsFragment.isHidden()) {
                audioDetailsFragment.hideSelf();
            } else {
                result = false;
            }
        }

        return result;
    }

    /**
     * 点赞踩事件
     *
     * @param videoUpDownEvent upDown
     */
    @Subscribe
    public void onVideoUpDownEvent(VideoUpDownEvent videoUpDownEvent) {
        // Events with source 1 are ignored. Otherwise the model mirrors the relation's value: 1
        // sets up only, 2 sets down only, and any other value clears both.
        if (videoUpDownEvent.source != 1) {
            if (mBbMediaItem != null && mHeaderView != null) {
                mHeaderView.onVideoUpDown(videoUpDownEvent);
            }
            if (mVideoModel != null && mBbMediaItem != null && mBbMediaItem.getBbMediaRelation() != null) {
                mVideoModel.setUp(mBbMediaItem.getBbMediaRelation().getHaveLikeOrUnLike() == 1);
                mVideoModel.setDown(mBbMediaItem.getBbMediaRelation().getHaveLikeOrUnLike() == 2);
            }
        }
    }

    @Subscribe
    public void onDownLoadEvent(VideoDownLoadEvent videoDownLoadEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.d("playerControlLogic", "onEvent " + videoDownLoadEvent);
        }
        // Only action type 0 for the video shown here reaches the header, where isSelected decides
        // the subscribe visibility.
        if (videoDownLoadEvent.getActionType() == 0) {
            if (mHeaderView != null && mVideoModel != null && TextUtils.equals(videoDownLoadEvent.getVideoId(), mVideoModel.getVideoId())) {
                mHeaderView.setSubscribeVisible(videoDownLoadEvent.isSelected());
            }
        }
    }

    @Override
    public void onShowOrHidePlayerDetails(boolean isShow) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onShowOrHidePlayerDetails isShow = " + isShow);
        }
        super.onShowOrHidePlayerDetails(isShow);
        // A show with no model yet only marks the statistic pending. A hide drops that pending
        // statistic, removes the ad page and dismisses the download tip.
        if (isShow) {
            statisticPlayDetailsShow();
        } else {
            pendingShowStatistic = false;
        }
        if (!isShow) {
            hideAdWebFragment();
            onDismissDownloadLikeTips();
        }
    }

    /**
     * Set when a show statistic was asked for while mVideoModel was null. resetAndGetNewContent
     * sends it after assigning the next model; hides and non-start statuses drop it.
     */
    private boolean pendingShowStatistic = false;

    private void statisticPlayDetailsShow() {
        if (DebugLog.isDebug()) {
            Log.d(TAG, "statisticPlayDetailsShow");
        }
        if (mVideoModel == null) {
            pendingShowStatistic = true;
        } else {
            Map<String, String> map = new HashMap<>();
            map.put("mediaId", mVideoModel.getVideoId());
            // A media type of -1 is reported as "1", while a type of 3 stays "3"; the other fields
            // are sent as strings.
            map.put("mediaType", "" + (mVideoModel.getMediaType() != -1 ? mVideoModel.getMediaType() : 1));
            map.put("cardType", "" + mVideoModel.getCardUiType());
            map.put("channelId", "" + mVideoModel.getChannelId());
            map.put("impressionId", "" + mVideoModel.getImpressionId());
            map.put("source", "" + mVideoModel.getStatisticFromSource());
            StatisticsReporter.reportEventWithMap("detail_page_show", map);
        }
    }


    @Subscribe
    public void onDetailPlayListRefresh(DetailPlayListVideosEvent event) {
        // The data center's playlist is synced before the header redraws from the event, so the
        // player side is updated first.
        if (mPlayerDetailsCooperation != null) {
            mPlayerDetailsCooperation.getDataCenter().syncPlaylist();
        }
        if (mHeaderView != null) {
            mHeaderView.onDetailPlayListVideos(event);
        }
    }

    @Subscribe
    public void onChannelSubscribeEvent(ShareEvent event) {
        if (mHeaderView != null) {
            mHeaderView.setPlayListCallback(event);
        }
    }

    @Subscribe
    public void onAdolesevent(AdolescentModeEvent event) {
        if (mHeaderView != null) {
            mHeaderView.setAdolesMode(event.isAdolescentMode());
        }
    }

    @Override
    @Subscribe
    public void onUserLoginEvent(PlaybackEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + event);
        }
        if (mHeaderView != null) {
            mHeaderView.setSubscribeData(event);
        }
        // Position 0 triggers the login follow-up: for a visible banner on a flagged video,
        // saveUserId is called with the video id, the banner is hidden and the superclass handler
        // runs. Other positions only update the header's subscribe data.
        if (event.getPosition() == 0) {
            if (mVideoModel != null && mPushGoldVideoLoginTipView != null
                    && mPushGoldVideoLoginTipView.getVisibility() == View.VISIBLE
                    && PushGoldVideoManager.getInstance().hasFeature(mVideoModel.getVideoId(),mVideoModel.getStatisticFromSource())) {
                PushGoldVideoManager.getInstance().saveUserId(mVideoModel.getVideoId());
            }
            if (mPushGoldVideoLoginTipView != null) {
                mPushGoldVideoLoginTipView.setVisibility(View.GONE);
            }
            super.onUserLoginEvent(event);
        }
    }

    @Subscribe
    public void onEventFollow(UpdateFollow event) {
        mHeaderView.onFollowUpdated(event);
    }

    @Override
    @Subscribe
    public void onFavoriteEvent(FavoriteEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "event = " + event);
        }

        // Events whose position equals this fragment's hashCode are skipped entirely, including
        // the superclass handling.
        if (event.position != hashCode()) {
            // The base handler shows favNum moved by one, so it runs before the count moves below.
            super.onFavoriteEvent(event);
            // The video matches either the single extra id or membership in the id list.
            if (mVideoModel != null
                    && (!TextUtils.isEmpty(event.getExtraId()) && TextUtils.equals(mVideoModel.getVideoId(), event.getExtraId())
                    || event.getExtraIds() != null && event.getExtraIds().contains(mVideoModel.getVideoId()))) {
                int count = 0;
                // A favNum that does not parse counts as 0, so favoriting stores "1" and
                // unfavoriting stores "-1"; with "12", favoriting stores "13".
                try {
                    count = Integer.parseInt(mVideoModel.favNum);
                } catch (Exception e) {

                }
                count += (event.isFavorite() ? 1 : -1);
                mVideoModel.favNum = String.valueOf(count);
                mVideoModel.isFav = event.isFavorite();
            }
        }
    }

    @Override
    @Subscribe
    public void onApkInstallEvent(ApkInstallEvent event) {
        super.onApkInstallEvent(event);
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "title = " + (mVideoModel == null ? " null" : mVideoModel.getVideoName()) + " ,event = " + event);
        }

        // The superclass always sees the event; the header update needs an added fragment and a
        // non-empty package name.
        if (!isAdded() || event == null || TextUtils.isEmpty(event.packageName)) {
            return;
        }

        if (event.isInstall) {
            if (mHeaderView != null) {
                mHeaderView.onAdDownloadStatus(event.packageName, DownloadStatus.INSTALL);
            }
        } else {
            if (mHeaderView != null) {
                mHeaderView.onAdDownloadStatus(event.packageName, DownloadStatus.UNINSTALL);
            }
        }
    }


    @Override
    public int simpleCommand(int command) {
        // Commands 8, 9 and 10 pass their own value on as the share channel; 11 and 12 turn feed
        // auto-play on and off; any other command is ignored. The result is 0 in every case.
        switch (command) {
            case 7:
                requestRetryGetVideoInfo();
                break;
            case 8:
                shareVideo(8);
                break;
            case 9:
                shareVideo(9);
                break;
            case 10:
                shareVideo(10);
                break;
            case 11:
                FeedPlayerManager.getInstance().setAutoPlayEnabled(true);
                break;
            case 12:
                FeedPlayerManager.getInstance().setAutoPlayEnabled(false);
                break;
            default:
                break;
        }
        return 0;
    }

    @Override
    protected void onShareExecute(@NonNull ShareBean shareBean, int shareChannel, int portrait) {
        // Ad videos report an ad click with fixed arguments 3 and 33 around the orientation flag
        // and skip onShareFinished; an ad video without feed ad data reports nothing.
        if (mVideoModel != null && mVideoModel.getVideoType() == VideoType.ADVideo) {
            if (mVideoModel.getKgFeedAd() != null) {
                StatisticsDeliver.sendAdClickEvent(mVideoModel.getKgFeedAd(),
                        3,
                        portrait,
                        33);
            }
        } else {
            FeedPlayerManager.getInstance().onShareFinished();
        }
    }

    @Override
    protected void requestRetryGetVideoInfo() {
        // The header shows loading before the superclass retry runs; the info request then reuses
        // the current model's id and source.
        mHeaderView.showLoading();
        super.requestRetryGetVideoInfo();
        requestVideoInfo(mVideoModel.getVideoId(), mVideoModel.getStatisticFromSource());
    }

    @Override
    public void bindRefreshListPullListener(RefreshListView.PullListener pullListener) {
        // Stored so onCreateView can apply it if the list is built later.
        this.mPullDownListener = pullListener;
        if (mListView != null) {
            mListView.setPullDownListener(mPullDownListener);
        }
    }

    private long lastClickTime;

    @Override
    public void onClick(View v) {
        // Clicks within 200 ms of the last accepted one are dropped, including the superclass
        // handling. Example: accepted at 1000 ms, a click at 1150 is ignored and one at 1250 goes
        // through.
        if (System.currentTimeMillis() - lastClickTime < 200) {
            return;
        }
        lastClickTime = System.currentTimeMillis();
        if (v.getId() == R.id.editor_buttom_tip_close_img) {
            StatisticsReporter.reportScreenEvent("push_gold_banner_close");
            mPushGoldVideoLoginTipView.setVisibility(View.GONE);
        } else if (v.getId() == R.id.editor_buttom_tip_open_tx) {
            RedPacketManager.getInstance().startLoginFrom((Activity)getContext(), 2);
            StatisticsReporter.getInstance().forwardBbEventString("login_from_push_gold");
        }
        super.onClick(v);
    }

    private void setDetailData(VideoModel videoModel) {
        Log.d("emptyDetail","setDetailData " + videoModel);
        if (mVideoModel != videoModel) {
            mVideoModel = videoModel;
        }
    }

    private VideoModel getCurrentPlayVideoModel() {
        // Returns the active video, or null when there is no controller or data center.
        VideoModel videoModel = null;
        if (mPlayerDetailsCooperation != null) {
            PlayDataCenter dataCenter = mPlayerDetailsCooperation.getDataCenter();
            if (dataCenter != null) {
                videoModel = dataCenter.getActiveVideo();
            }
        } else {
            Log.w("emptyDetail","getCurrentPlayVideoModel  null ");
        }
        return videoModel;
    }

    @Override
    protected void requestData(int loadType) {
        if (mVideoModel == null) {//视频为空，则不做相关请求逻辑
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "videoMode is null !!!");
            }
            return;
        }

        // super.requestData runs only for a non-null model, and before the ad or info branch.
        super.requestData(loadType);

        if (mVideoModel.getVideoType() == VideoType.ADVideo) {//如果是信息流广告则展示广告界面，不请求视频详情
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "videoMode is ADVideo, request nothing !!!");
            }
            if (mTips != null) {
                mTips.showTip(Tips.TipType.HideTip);
            }

            // The media item is dropped so later code sees no stale video info while an ad is
            // shown.
            mBbMediaItem = null;

            CardDataItemForMain dataItem = new CardDataItemForMain(CardTypeResolver.resolveDetailAdType(mVideoModel.getKgFeedAd()), null);
            dataItem.setAdItem(mVideoModel.getKgFeedAd());
            AdTrackingHelper.setCardStatisticSource(dataItem, 4);
            DebugLog.i(TAG, "requestData onShowAdWebView");
            overrideShowPlayerAdWebViewDetails(dataItem);
            // The ad model reaches the header 600 ms later on the worker handler and reads
            // mVideoModel at that moment, so a video change within that gap binds the newer model.
            mWorkerHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mHeaderView.bindAdModel(mVideoModel);
                }
            },600);
        } else {
            // Moving from an ad to a normal video removes the ad page; any error during the
            // removal is swallowed so loading goes on.
            if (adWebViewFragment != null && adWebViewFragment.isAdded()) {
                try {
                    FragmentTransaction beginTransaction = adWebViewFragment.getFragmentManager().beginTransaction();
                    beginTransaction.remove(adWebViewFragment);
                    beginTransaction.commitAllowingStateLoss();
                    adWebViewFragment = null;
                } catch (Throwable e) {
                }
            }

            //已有完整的视频数据时直接使用，否则请求videoInfo接口
            if (!isNeedRequest() && mVideoModel.getBbMediaItem() != null &&
                    mVideoModel.getBbMediaItem().getBbMediaBasic() != null
            ) {
                // The cached path needs a built view; without one, neither cached data nor the
                // info API is used. A model that already carries basic info, a source other than 9
                // or 10 and a matching vlog flag skips the network.
                if (isAdded() && mView != null) {
                    mListView.getFooterRefreshView().setFooterComplete();
                    dealWithVideoInfoData(null, mVideoModel.getBbMediaItem());
                    // The playlist request with "both" is made only when isRequestPlayListVideo
                    // holds, on both the cached and network paths.
                    if (isRequestPlayListVideo()) {
                        mPlayListPresenter.setCurrentPlayVideoId(mVideoModel.getVideoId(), mVideoModel.getTopicId());
                        mPlayListPresenter.requestPlayList("both", MediaPlayListPresenter.FROM_SOURCE_2);
                    }
                } else {
                    DebugLog.w(TAG, "should wait view Create");
                }
            } else {
                requestVideoInfo(mVideoModel.getVideoId(), mVideoModel.getStatisticFromSource());
                if (isRequestPlayListVideo()) {
                    mPlayListPresenter.setCurrentPlayVideoId(mVideoModel.getVideoId(), mVideoModel.getTopicId());
                    mPlayListPresenter.requestPlayList("both", MediaPlayListPresenter.FROM_SOURCE_2);
                }
            }
        }
    }

    private boolean isRequestPlayListVideo() {
        // All must hold: the fragment is added, the view and presenter exist, a model exists, head
        // navigation is enabled and the topic id is non-empty.
        boolean isRequestPlayListVideo = isAdded() && mView != null &&
                mPlayListPresenter != null && mVideoModel != null
                && ChannelHelper.isHeadNavEnabled()
                && !TextUtils.isEmpty(mVideoModel.getTopicId());
        return isRequestPlayListVideo;
    }

    @Override
    protected boolean isPlayListViewShow() {
        DetailsHeaderPlayListView channelPlayListView = null;
        if (mHeaderView != null) {
            channelPlayListView = mHeaderView.getChannelPlayListView();
        }
        return channelPlayListView != null && channelPlayListView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected void cancelRequestAll() {
        super.cancelRequestAll();
        // After the superclass cancels its own calls, only the call tagged for video info is
        // cancelled here.
        NetGo.cancel(TAG_REQUEST_VIDEOINFO, 0);
    }

    /**
     * Like clean, but the loading state that clean shows is hidden again, along with the tips,
     * leaving a quiet empty page.
     */
    private void cleanAndSilent() {
        clean();
        if (mHeaderView != null) {
            mHeaderView.hideLoading();
        }
        if (mTips != null) {
            mTips.showTip(Tips.TipType.HideTip);
        }
    }

    @Override
    protected void clean() {
        super.clean();
        if (mHeaderView != null) {
            mHeaderView.showLoading();
        }
    }


    /**
     * 视频基本信息
     */
    private void requestVideoInfo(String videoId, int source) {
        DebugLog.d(TAG, "requestVideoInfo videoId = " + videoId);
        // Marks the status pending before sending; a null or empty id is sent as an empty string.
        // The tag lets cancelRequestAll drop this call.
        videoInfoDataRequestStatus = 256;
        HashMap<String, Object> params = new HashMap<>();
        String videoids = TextUtils.isEmpty(videoId) ? "" : videoId;
        params.put("videoIds", videoids);
        params.put("source", source);
        NetGo.post(UrlConfig.VideoApiUrls.VideoInfosUrl)
                .addObjectParams(params)
                .tag(TAG_REQUEST_VIDEOINFO)
                .requestType(0)
                .enqueue(new VideoInfoCallback());
    }

    /**
     * A null response and a failure both arrive as null JSON, which makes dealWithVideoInfoData
     * clear the media item and set status 258.
     */
    private class VideoInfoCallback extends StringCallback {
        @Override
        public void onSuccess(NetResponse<String> response) {
            if (response == null) {
                dealWithVideoInfoData(null);
            } else {
                dealWithVideoInfoData(response.getBody());
            }

        }

        @Override
        public void onFailure(NetException e) {
            dealWithVideoInfoData(null);
        }
    }

    @Override
    public void onHideComment() {
        FeedPlayerManager.getInstance().setCommentVisible(false);
    }

    private boolean isNeedRequest() {
        // True for sources 9 and 10, or when the model's vlog flag disagrees with the loaded
        // item's, for example model true and item false. requestData then skips the cached item,
        // and dealWithVideoInfoData rewrites the model from server data.
        return mVideoModel.getStatisticFromSource() == 9 ||
                mVideoModel.getStatisticFromSource() == 10 ||
                (mBbMediaItem != null && mBbMediaItem.getBbMediaExt() != null && mVideoModel.isHasVLog() ^ mBbMediaItem.getBbMediaExt().isHasVlog());
    }

    private void dealWithVideoInfoData(String jsonData) {
        // This form passes no fallback item, so empty JSON leaves mBbMediaItem null.
        dealWithVideoInfoData(jsonData, null);
    }

    private void dealWithVideoInfoData(String jsonData, BbMediaItem mBbMediaItem4Video2Back) {
        // Results arriving after the fragment is detached or its view is gone are dropped, and
        // state stays unchanged.
        if (isAdded() && mView != null) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "处理顺序", "dealWithVideoInfoData " + jsonData);
            }
            if (!TextUtils.isEmpty(jsonData)) {
                // The first parsed item wins. When an item is already loaded, copy is called on it
                // with the new item and its return value is kept; a null or empty list clears the
                // item.
                List<BbMediaItem> list = FeedCardParser.parseAvailableMediaList(jsonData);
                mBbMediaItem = (list != null && !list.isEmpty())
                        ?
                        (mBbMediaItem != null ? mBbMediaItem.copy(list.get(0)) : list.get(0))
                        :
                        null;
            } else {
                mBbMediaItem = mBbMediaItem4Video2Back;
            }
            videoInfoDataRequestStatus = mBbMediaItem == null ? 258 : 257;
            // An item without stats is handled like a missing one: the comment area is reset and
            // the controller is not given the item.
            if (mBbMediaItem != null && mBbMediaItem.getBbMediaStat() != null) {
                comment_input_area.updateCommentNum(mBbMediaItem.getBbMediaStat().getCommentNum());
                comment_input_area.updateFavorite(mBbMediaItem.getBbMediaRelation() != null ? mBbMediaItem.getBbMediaRelation().getFavorite() : false, mBbMediaItem.getBbMediaStat().getFavoriteNum());
                if (mVideoModel != null && mBbMediaItem != null) {
                    // Copies the model's source, impression id and channel onto the loaded item.
                    mBbMediaItem.setStatisticFromSource(mVideoModel.getStatisticFromSource());
                    mBbMediaItem.setImpressionId(mVideoModel.getImpressionId());
                    mBbMediaItem.setCateId(mVideoModel.getChannelId());
                }

                if (mVideoModel != null && isNeedRequest()) { //需要时用接口数据重置播放器的数据内容
                    mVideoModel.setVideoImg(mBbMediaItem.getLogo());
                    mVideoModel.setVideoImgNotWebp(mBbMediaItem.getLogoJpg());
                    mVideoModel.setVideoName(mBbMediaItem.getBbMediaBasic().getTitle());
                    mVideoModel.setDescribe(mBbMediaItem.getBbMediaBasic().getSummary());
                    mVideoModel.setDuration(mBbMediaItem.getBbMediaBasic().getDuration());
                    mVideoModel.setCategoryId(mBbMediaItem.getBbMediaBasic().getCateId());
                    mVideoModel.setChannelId(mBbMediaItem.getChannelId());
                    mVideoModel.setMediaType(mBbMediaItem.getMediaType());
                    if (mBbMediaItem.getBbMediaUser() != null) {
                        mVideoModel.setUserId(mBbMediaItem.getBbMediaUser().getUserId());
                        mVideoModel.setUserName(mBbMediaItem.getBbMediaUser().getNickName());
                        mVideoModel.setUserPortrait(mBbMediaItem.getBbMediaUser().getUserIcon());
                    }
                    // Topic and broadcast order ids replace the model's only when non-empty, so an
                    // empty server value keeps the old one; user fields are copied only when a
                    // user block exists.
                    if (!TextUtils.isEmpty(mBbMediaItem.getTopicId())) {
                        mVideoModel.setTopicId(mBbMediaItem.getTopicId());
                        mVideoModel.setNewTopicUi(mBbMediaItem.isNewTopicUI());
                    }
                    if (!TextUtils.isEmpty(mBbMediaItem.getBroadcastOrderId())) {
                        mVideoModel.setBroadcastOrderId(mBbMediaItem.getBroadcastOrderId());
                    }
                    if (mBbMediaItem.getBbMediaRelation() != null) {
                        mVideoModel.setHasFollowed(mBbMediaItem.getBbMediaRelation().getFollow());
                    }
                    if (mBbMediaItem.getBbMediaExt() != null) {
                        mVideoModel.setHasVLog(mBbMediaItem.getBbMediaExt().isHasVlog());
                        mVideoModel.setHasFeaturedComments(mBbMediaItem.getBbMediaExt().hasGodCmt() == 1);
                        mVideoModel.forbidComment(mBbMediaItem.getBbMediaExt().isForbidComment());
                    }
                    BbVideoPlayUrl bbVideoPlayUrl = mBbMediaItem.getBbVideoPlayUrl();
                    if (bbVideoPlayUrl != null) {
                        mVideoModel.setVideoWidth(bbVideoPlayUrl.getWidth());
                        mVideoModel.setVideoHeight(bbVideoPlayUrl.getHeight());
                        mVideoModel.setVideoSize(bbVideoPlayUrl.getFileSize());
                        // Play URLs are taken only when validTime is 0 or later than the server
                        // time. An expired URL leaves the old paths and valid time in place, while
                        // width, height and size are still updated.
                        if (bbVideoPlayUrl.getValidTime() == 0 || bbVideoPlayUrl.getValidTime() > TimeUtils.getServerTime()) {
                            mVideoModel.setVideoPath(bbVideoPlayUrl.getUrl());
                            mVideoModel.setVideoPathBackup(bbVideoPlayUrl.getUrl2());
                            mVideoModel.setUrlValidTime(bbVideoPlayUrl.getValidTime());
                        }
                    }
                    // The controller is refreshed only after the model was rewritten; the plain
                    // case skips this call.
                    if (mPlayerDetailsCooperation != null) {
                        mPlayerDetailsCooperation.refresh();
                    }
                }


                if (mPlayerDetailsCooperation != null) {
                    mPlayerDetailsCooperation.setMediaItem(mBbMediaItem);
                }
            } else {
                comment_input_area.reset();
            }

            if (mVideoModel != null) {
                mHeaderView.bindVideoDetail(mBbMediaItem, mVideoModel);
            }

            // The retry tip needs no fallback item plus failed recommend and comment requests; the
            // cached path always hides the tips.
            if (mBbMediaItem4Video2Back == null &&
                    isRecommendRequestFail()
                    && isCommendRequestFail()
                    ) {
                mTips.showTip(Tips.TipType.Retry);
            } else {
                mTips.showTip(Tips.TipType.HideTip);
            }
            // Runs after the tip choice above, so the adolescent-mode rule gets the last word on
            // the tips.
            hideTipInAdolescentMode();
            StatisticManager.onAppInitFinish();
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "处理顺序", "ignore dealWithVideoInfoData because view not prepare");
            }
        }
    }

    @Override
    protected boolean overrideExecutePlay(CardDataItemForMain dataItem) {
        BbMediaItem bbMediaItem = dataItem.getEffectiveMediaItem();
        // A tap plays something only with a media item and a passing network check; the method
        // returns true in every case, including when nothing plays.
        if (bbMediaItem != null && PlayerLauncher.checkNetworkWithTip()) {
            VideoModel tempModel = CardEventHandler.createVideoModel(getActivity(), false, bbMediaItem);
            if (tempModel != null) {
                // clean runs before the new model is set up; the old model's rec type carries
                // over, and the real rec type comes from the item's reason, or "" when there is
                // none.
                clean();
                if (mVideoModel != null) {
                    tempModel.setRecType(mVideoModel.getRecType());
                    tempModel.setRealRecType(bbMediaItem.getReason() == null ? "" : bbMediaItem.getReason().getRecType());
                    tempModel.setDetailsRecommendVideoIndex(dataItem.getCardIndex());
                }
                playNewVideoRegisterDownloadHandler(tempModel);
                this.setDetailData(tempModel);
                requestData(1);
                UiPlayerTipLayer.skipNextCellularTip = true;
                if (mPlayerDetailsCooperation != null) {
                    mPlayerDetailsCooperation.setMediaItemWithVideo(bbMediaItem, tempModel);
                }
                statisticPlayDetailsShow();
            }
        }
        return true;
    }

    /**
     * 获取到了推荐数据
     */
    @Override
    protected void onGetRecommendData(@NonNull List<CardDataItemForMain> list) {
        // Only detail card types reach the player, each tagged with the playing video's rec type
        // when there is one; the list, possibly empty, goes to addMediaItems with false.
        if (mPlayerDetailsCooperation != null) {
            VideoModel videoModel = getCurrentPlayVideoModel();
            List<BbMediaItem> mediaItems = new ArrayList<BbMediaItem>();
            for (CardDataItemForMain dataItem : list) {
                if (CardType.isDetailCardType(dataItem.getCardType())) {
                    if (videoModel != null) {
                        dataItem.setTagText(videoModel.getRecType());
                    }
                    mediaItems.add(dataItem.getEffectiveMediaItem());
                }
            }
            mPlayerDetailsCooperation.addMediaItems(mediaItems, false);
        }
    }

    @Override
    protected void onShowDetailCommentFragment() {
        // The player is hidden while the comment detail page is up; the comment input dialog and
        // the share dialog hide it the same way.
        if (mPlayerDetailsCooperation != null) {
            mPlayerDetailsCooperation.setVisible(false);
        }
    }

    @Override
    protected void overrideShowPlayerAdWebViewDetails(CardDataItemForMain dataItem) {
        // Ignored while in background. An empty landing URL or one ending in ".apk" never opens a
        // page; otherwise the player is hidden and the page is placed in the parent's container,
        // reusing adWebViewFragment.
        if (isInBackground) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "in background,so we ignore show comment details command");
            }
        } else if (dataItem != null && dataItem.getAdItem() != null && !TextUtils.isEmpty(dataItem.getAdItem().getLanding_url())
                && !dataItem.getAdItem().getLanding_url().endsWith(".apk")) {
            if (mPlayerDetailsCooperation != null) {
                mPlayerDetailsCooperation.setVisible(false);
            }
            if (getParentFragment() != null && getParentFragment().isAdded()) {
                adWebViewFragment = PlayerAdWebViewFragment.overrideRequestShowAdWebViewFragment(R.id.player_detail_ad_container, getParentFragment().getFragmentManager(),
                        adWebViewFragment, dataItem.getAdItem());
            }
        }
    }

    @Override
    protected void showInputCommentDialog(CardDataItemForMain dataItem) {
        // Without network the dialog is not opened and the player stays visible.
        if (PlayerLauncher.checkNetworkWithTip()) {

            super.showInputCommentDialog(dataItem);
            if (mPlayerDetailsCooperation != null) {
                mPlayerDetailsCooperation.setVisible(false);
            }

        }
    }

    @Override
    public void onDismiss() {
        // Reported only for a verified user with a non-empty video id; it passes the model's own
        // BbMediaItem, not mBbMediaItem.
        if (mVideoModel != null && KgUserInfo.getInstance().isVerified()
                && !TextUtils.isEmpty(mVideoModel.getVideoId())) {
            StatisticsReporter.getInstance().reportCommentCancel(mVideoModel.getBbMediaItem(), null, "2");
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        // Idle shows the player when auto-play is allowed, a finger scroll hides it, and a fling
        // leaves it unchanged.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            if (mPlayerDetailsCooperation != null) {
                boolean allow = isAllowAutoPlay();
                mPlayerDetailsCooperation.setVisible(allow);
            }
        } else if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (mPlayerDetailsCooperation != null) {
                mPlayerDetailsCooperation.setVisible(false);
            }
        }
    }

    @Override
    public void onShareViewHide() {

    }

    protected void onShowShareDialog() {
        if (mPlayerDetailsCooperation != null) {
            mPlayerDetailsCooperation.setVisible(false);
        }
    }

    @Override
    protected boolean canRequestData() {
        return false;
    }

    @Override
    protected String getMediaId() {
        // Null without a model, so callers must handle a missing id.
        return mVideoModel != null ? mVideoModel.getVideoId() : null;
    }

    @Override
    protected VideoModel getVideoModel() {
        return mVideoModel;
    }

    @Override
    protected boolean isFav() {
        return mVideoModel != null && mVideoModel.isFav;
    }

    @Override
    protected String favNum() {
        // "0" when no model is set, matching the parse fallback in onFavoriteEvent.
        return mVideoModel != null ? mVideoModel.favNum : "0";
    }

    @Override
    protected String getRecType() {
        return mVideoModel != null ? mVideoModel.getRecType() : "";
    }

    @Override
    protected ShareBean buildShareBean() {
        return getBbAdBean() != null ? ShareHelper.toShareFromFeedAd(mVideoModel, 2)
                : ShareHelper.toShareFromVideo(mVideoModel, 2);
    }

    @Override
    protected AdBean getBbAdBean() {
        // Only ad-type videos yield an ad bean; buildShareBean uses this to choose the feed ad
        // share form.
        return mVideoModel != null && mVideoModel.getVideoType() == VideoType.ADVideo ? mVideoModel.getKgFeedAd() : null;
    }

    /**
     * 获取子Api请求失败的状态
     */
    @Override
    protected boolean isChildApiRequestFailure() {
        return videoInfoDataRequestStatus == 258;
    }

    /**
     * 列表是否已滑到评论位置
     */
    private boolean mCommentHasArrived = false;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        int commentPosition = CardListHelper.findFirstCommentIndex(mCardAdapter);
        if (null != mListView) {
            View firstChild = mListView.getChildAt(0);
            if (null != firstChild) {
                // The divider under the top header shows only when item 0 is first with its top at
                // 0; any scroll hides it.
                if (firstVisibleItem == 0 && firstChild.getTop() == 0) {
                    if (null != mSubscribeHeaderView) {
                        mSubscribeHeaderView.setLineHidden(false);
                    }
                } else {
                    if (null != mSubscribeHeaderView) {
                        mSubscribeHeaderView.setLineHidden(true);
                    }
                }
            }
        }
        // State changes only when a comment sits at an index above 0, and setSubscribeMode runs
        // only on a change. Example: with comments starting at 3, a first visible item of 4
        // switches it on and a return to 2 switches it off.
        if (commentPosition > 0) {
            boolean commentArrived = firstVisibleItem >= commentPosition;

            if (mCommentHasArrived != commentArrived) {
                mCommentHasArrived = commentArrived;
                if (null != mHeaderView) {
                    mHeaderView.setSubscribeMode(mCommentHasArrived);
                }
            }
        }

    }

    @Override
    protected boolean isInFeed() {
        // True only while the controller reports playing; false without a controller.
        return mPlayerDetailsCooperation != null && mPlayerDetailsCooperation.isPlaying();
    }

    @Override
    protected boolean isSupportUserChannel() {
        // Delegates to the header with the current media item, which may be null.
        return mHeaderView != null && mHeaderView.isPlayListSupported(mBbMediaItem);
    }
}
