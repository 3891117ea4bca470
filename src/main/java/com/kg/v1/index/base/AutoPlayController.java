/*
 * Decides, after a feed scroll, click or push, which card in a RecyclerView should auto-play and
 * whether the current playback should go on or stop. checkAutoPlay first checks a config flag, the
 * push trigger, the mini player and the network state. It then finds a target view, either through
 * findCenterView or by media id, and chooses play or stop from the auto-play settings, the card
 * type and playMode. It starts the card through onExtraEvent or stops the player view through
 * stopPlay. The only instance state is playMode, fixed at construction.
 */
package com.kg.v1.index.base;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import appcontext.AppContextHolder;
import app.config.GlobalConfig2;
import app.feed.ui.FeedUiConfig;
import com.mirovex.ads.model.AdBean;
import com.app.ui.card.CardType;
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.daldevik.facade.CommentPlayCache;
import com.daldevik.miniplayer.MiniPlayerController;
import com.kg.v1.index.follow.FollowCardFinder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;

public class AutoPlayController {
    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayTriggerDef {

    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlayStateDef {

    }

    private static final String TAG = "SquarePlayFragmentHelper";
    public static final int MAX_PLAY_COUNT = 100;
    public static final int FROM_NONE = 0;
    public static final int FROM_SCROLL = 1;
    public static final int FROM_CLICK = 2;
    public static final int FROM_PUSH = 3;

    public static final int STATE_IDLE = 0;
    public static final int STATE_PLAYING = 1;
    public static final int STATE_PAUSED = 2;

    public static final int TRIGGER_AUTO = 1;
    public static final int TRIGGER_MANUAL = 2;
    public static final int TRIGGER_PUSH = 3;

    public static final int DEFAULT_FLAGS = 768;

    /**
     * Only the value 3 is checked: with auto-play enabled it limits playing to Friends_PlaySquare
     * cards.
     */
    private final int playMode;

    public AutoPlayController(int playMode) {
        this.playMode = playMode;
    }

    /**
     * extra is compared with 1 (scroll), TRIGGER_MANUAL and TRIGGER_PUSH.
     */
    public void checkAutoPlay
            (IndexPlayerView playerView, OrientationHelper orientation, RecyclerView mRecyclerView,
             int extra, String pushVideoId) {
        // Missing any of the three views makes the call a no-op, so nothing is played or stopped.
        if (playerView == null || orientation == null || mRecyclerView == null) {
            return;
        }
        // push 邀请播放 从其它页面点击到feed流，无论飞行模式还是关闭流量和wifi模式都可以进行播放
        boolean ignoreNet = extra == TRIGGER_PUSH
                || GlobalConfig2.getInstance().getBoolean("bobo.video.is.play", false);
        // Unless the trigger is a push or the config flag "bobo.video.is.play" is true, the method
        // returns here, so everything below runs only in those cases.
        if (!ignoreNet) {
            return;
        }
        NetWorkTypeUtils.NetworkStatus networkStatus =
                NetWorkTypeUtils.getNetworkStatus(AppContextHolder.getContext());
        if (DebugLog.isDebug()) {
         DebugLog.d(TAG, "checkAutoPlay ignoreNet = " + ignoreNet + "; extra = " + extra + " ," +
         "pushVideoId = " + pushVideoId);
         }
        // An open mini player or a network status of OFF ends the check for every trigger, push
        // included.
        if (MiniPlayerController.getInstance().isShowing() || networkStatus == NetWorkTypeUtils
                .NetworkStatus.OFF) {
            return;
        }

        View mCenterView;
        // A push with a video id targets the card showing that media; otherwise the card nearest
        // the shifted viewport center is used. Either lookup may give null, and a null target
        // never plays.
        if (extra == TRIGGER_PUSH && !TextUtils.isEmpty(pushVideoId)) {
            mCenterView = FollowCardFinder.findViewByMediaId(mRecyclerView, pushVideoId);
        } else {
            mCenterView = findCenterView(mRecyclerView.getLayoutManager(), orientation);
        }

        // On scroll, the card just above the center view is preferred when it is a laid-out player
        // card; position > 0 skips this for the first item.
        if (extra == 1 && mCenterView != null && mRecyclerView.getLayoutManager() instanceof
                LinearLayoutManager) {
            int position = mRecyclerView.getLayoutManager().getPosition(mCenterView);
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "checkAutoPlay p = " + position);
            }
            View topItem = null;
            if (position > 0) {
                topItem = mRecyclerView.getLayoutManager().findViewByPosition(position - 1);
            }
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "checkAutoPlay find center top item = " + topItem);
            }
            if (topItem instanceof AbsPlayerCardItemView) {
                mCenterView = topItem;
            }
        }
        View item = mCenterView;
        // Read once here, this value drives the manual-trigger skip, the same-card check and the
        // stop branch below.
        boolean currentHasPlay = playerView.isDataInPlayStatus();
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "checkAutoPlay currentHasPlay = " + currentHasPlay + "；item = " +
                    item);
        }
        if (extra == TRIGGER_MANUAL && currentHasPlay) {
            //手动播放时，当前如果已经播放则不自动播放
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "checkAutoPlay already play so ignore auto play");
            }
        } else {
            AbsPlayerCardItemView cardView = null;
            boolean executePlay = false;
            // Example outcomes: with auto-play on and playMode 3, only a Friends_PlaySquare card
            // plays; with auto-play on and any other mode, any player card plays. With auto-play
            // off, friend cards play; an ad card plays only when ad auto-play is enabled, its
            // auto_video_play flag is set and the network is WIFI; anything else plays only on a
            // push trigger. Non-player views leave executePlay false.
            if (item instanceof AbsPlayerCardItemView) {
                cardView = (AbsPlayerCardItemView) item;
                boolean isFriendList = ((AbsPlayerCardItemView) item).getCardDataItem().getCardType() == CardType.Friends_PlaySquare;

                if (FeedUiConfig.isAutoPlayEnabled()) {
                    if (playMode == 3) {
                        if (isFriendList) {
                            executePlay = true;
                        } else {
                            executePlay = false;
                        }
                    } else {
                        executePlay = true;
                    }
                } else {
                    if (isFriendList) {
                        executePlay = true;
                    } else {
                        if(FeedUiConfig.isAdAutoPlayEnabled()){
                            AdBean adBean = ((AbsPlayerCardItemView) item).getCardDataItem().getAdBean();
                            if(adBean != null){
                                executePlay = adBean.isAuto_video_play() && networkStatus == NetWorkTypeUtils.NetworkStatus.WIFI;
                            }else{
                                executePlay = extra == TRIGGER_PUSH;
                            }

                        }else {
                            executePlay = extra == TRIGGER_PUSH;
                        }
                    }
                }
            }

            // ignoreStop stays true unless something is playing, auto-play is off and the playing
            // card is not a friend card; with no playing card view it also stays true.
            boolean ignoreStop = true;
            boolean isSameCardItemView = false;
            if (currentHasPlay) {

                AbsPlayerCardItemView playerCardItemView = playerView.getPlayerCardItemView();
                // The same-card check needs both the identical view and a matching id. The id is
                // the media id, else the ad creative id, else an empty string, and it is compared
                // with the id the player reports.
                if (playerCardItemView != null && playerCardItemView == cardView) {
                    String mediaId = "";
                    if (playerCardItemView.getCardDataItem().getMediaItem() != null) {
                        mediaId = playerCardItemView.getCardDataItem().getMediaItem().getMediaId();
                    } else if (playerCardItemView.getCardDataItem().getAdBean() != null) {
                        mediaId = playerCardItemView.getCardDataItem().getAdBean().getCreative_id();
                    }
                    isSameCardItemView = TextUtils.equals(playerView.getCurrentPlayVideoId(), mediaId);
                }


                if (FeedUiConfig.isAutoPlayEnabled()) {
                    ignoreStop = true;
                } else {

                    if (playerCardItemView != null) {

                        boolean isFriendList = playerCardItemView.getCardDataItem().getCardType() == CardType.Friends_PlaySquare;
                        ignoreStop = isFriendList;
                    }
                }


            }
            boolean removeFollowFragment = ignoreStop;

            if (executePlay) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "checkAutoPlay isSameCardItemViewPlay = " + isSameCardItemView +
                            ";" + (isSameCardItemView ? " so ignore " : " so execute play"));
                }
                // When the target is already playing the same item, nothing is restarted.
                if (!isSameCardItemView) {
                    if (extra == TRIGGER_PUSH) {
                        if (DebugLog.isDebug()) {
                            DebugLog.w(TAG, "push inner feed，auto play in feed");
                        }
                        //推送邀请播放广场上的可以直接调用播放
                        cardView.onExtraEvent(8);
                    } else {
                        // Outside a push, the card starts only when the player status is 3 or 1,
                        // or when the card reports it cannot auto scroll; any other status leaves
                        // it idle.
                        final int playViewStatusTmp = playerView.getCurrentViewStatus();
                        if (playViewStatusTmp == 3 || playViewStatusTmp == 1 || !cardView.canAutoScroll()) {
                            cardView.onExtraEvent(8);
                        } else {
                            if (DebugLog.isDebug()) {
                                DebugLog.w(TAG, "not play in feed, so ignore it > start play");
                            }
                        }
                    }
                }
            } else if (currentHasPlay) {

                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "checkAutoPlay stop view out of screen");
                }
                // With auto-play enabled, the player stops only when its status is 3 or 1; with it
                // disabled, the ignoreStop result decides, so a playing non-friend card keeps
                // playing. For example, with auto-play off and a friend card playing, ignoreStop
                // is true and stopPlay(1) runs.
                final int playViewStatusTmp = playerView.getCurrentViewStatus();
                boolean playingStatus = playViewStatusTmp == 3 || playViewStatusTmp
                        == 1;

                boolean tempRemoveFollowFragment = FeedUiConfig.isAutoPlayEnabled() ? playingStatus : removeFollowFragment;

                if (tempRemoveFollowFragment) {
                    playerView.stopPlay(1);
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.w(TAG, "not play in feed, so ignore it > stop play");
                    }
                }
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "checkAutoPlay ignore stop because not play");
                }
            }
        }
    }

    /**
     * Returns null for an empty layout. A pending index taken from CommentPlayCache wins if its
     * view is a player card, and the index is consumed even when it is not used.
     */
    private static View findCenterView
            (RecyclerView.LayoutManager lm, OrientationHelper orientation) {
        View closestChild = null;
        int childCount = lm.getChildCount();
        if (childCount == 0) {
            return closestChild;
        }

        int toPosition = CommentPlayCache.getInstance().consumePendingIndex();
        if (toPosition >= 0) {
            View child = lm.findViewByPosition(toPosition);
            if (child instanceof AbsPlayerCardItemView) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "checkAutoPlay use cache position !");
                }
                return child;
            }
        }

        final int center;
        if (lm.getClipToPadding()) {
            // Example: start-after-padding 0 and total space 1000 give center 500; without
            // clip-to-padding an end of 1080 is halved to 540.
            center = (orientation.getStartAfterPadding() + orientation.getTotalSpace()) >> 1;
        } else {
            center = orientation.getEnd() >> 1;
        }

        // 中心点上移 margin_40
        int target = (int) (center - AppContextHolder.getContext().getResources().getDimension(R.dimen.margin_40));

        int absClosest = Integer.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            final View child = lm.getChildAt(i);
            final int childCenter = orientation.getDecoratedStart(child) + (orientation
                    .getDecoratedMeasurement
                            (child) >> 1);
            final int absDistance = Math.abs(childCenter - target);
            // Strict less-than keeps the earlier child on ties. Example: with target 440 and child
            // centers 300 and 580, both lie 140 away, so the first child wins.
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestChild = child;
            }
        }

        return closestChild;
    }


}
