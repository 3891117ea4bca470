/*
 * Floating player fragment for the square page, built on AbsOuterSquarePlayFragment. Event-bus
 * subscribers turn app events into extra events for the player UI or into messages on channel 10
 * of the module facade. A coin float view is inflated on demand from a ViewStub when coin tasks
 * are on, and its visibility is worked out again on resume, on each player view status change and
 * on each floating play. initPlayerDetails finds or creates the child details fragment and links
 * it to PlayerDetailListener, which sends the details page's requests (play another video, feed
 * list, full screen) to the facade. Swipe-back is blocked while playing or over the player area,
 * and finishing a swipe stops playback.
 */
package com.kg.v1.index.base;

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
import android.widget.FrameLayout;

import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.view.SwipeBackLayout;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PlayerPageCallback;
import com.daldevik.module.primaryplayer.PolyView;
import com.daldevik.simpleplayer.PlayDataCenter;
import com.daldevik.simpleplayer.PlayerController;
import com.daldevik.view.RefreshListView;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.kg.v1.eventbus.ApkInstallEvent;
import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.eventbus.UserEventInPlayer;
import com.kg.v1.logic.AutoPlayNextWorker;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.BbPlayDetailsFragment;
import com.kg.v1.player.PlayerDetailsFragment;
import com.kg.v1.player.StaticValue;
import com.kg.v1.player.model.VideoModel;

import app.feed.ui.FeedUiConfig;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.yixia.bobo.coins.CoinPositionEvent;
import tv.yixia.bobo.coins.CoinsRewardManager;
import tv.yixia.bobo.coins.CoinsServerConfig;
import tv.yixia.bobo.coins.CoinsFloatView;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.system.SystemProperty;

/**
 * 广场页-悬浮播放.
 */

public class OuterSquarePlayFragment extends AbsOuterSquarePlayFragment
        implements SwipeBackLayout.OnSwipeBackListener, LayoutSizeListener {

    /**
     * Lets initPlayerDetails find a details fragment that the child FragmentManager has already
     * restored, instead of adding a second one.
     */
    private static final String PLAYER_DETAILS_FRAGMENT_TAG = "PlayDetailsFragmentTagForFloat";

    /**
     * Created lazily in initPlayerDetails and reused by every later call.
     */
    private PlayerDetailListener mPlayerDetailListenerImpl;

    /**
     * Null until checkCoinRewardView inflates the stub, and null again after onDestroyView, so
     * every use checks for null first.
     */
    private CoinsFloatView mCoinsFloatView;

    @Subscribe
    public void subscribeUserEventInPlayer(final UserEventInPlayer userEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.d("AbsOuterSquarePlayFragment", "receive UserEventInPlayer event " + userEvent.getEvent());
        }
        if (mPlayerUiSquareImpl != null) {
            int event = userEvent.getEvent();
            // The instanceof check guards the unboxing: a null or non-Integer param becomes 0 for
            // the ScreenLock comparison.
            int param = userEvent.getParam() instanceof Integer ? (int) userEvent.getParam() : 0;
            // Event 1 sends extra event 10 unless the param is the ScreenLock style. Event 2 with
            // a String param forwards that string with extra event 7. Other events are ignored.
            if (event == 1 && param != PlayStyle.ScreenLock.ordinal()) {
                mPlayerUiSquareImpl.onExtraEvent(10);
            } else if (event == 2 && userEvent.getParam() != null && userEvent.getParam() instanceof String) {
                mPlayerUiSquareImpl.onExtraEvent(7, new Object[]{userEvent.getParam()});
            }
        }
    }

    /**
     * 订阅应用安装事件.
     */
    @Subscribe
    public void subscribeApkInstallEvent(final ApkInstallEvent apkInstallEvent) {
        if (DebugLog.isDebug()) {
            DebugLog.d("AbsOuterSquarePlayFragment", "receive ApkInstallEvent event " + apkInstallEvent);
        }
        if (mPlayerModuleFacade != null) {
            // Wraps the install event in a Message with what = 1 and sends it on facade channel
            // 10. Nothing is sent if the facade does not exist yet.
            Message msg = new Message();
            msg.obj = apkInstallEvent;
            msg.what = 1;
            mPlayerModuleFacade.handleMessage(10, msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRedPacketConfigUpdateEvent(RedPacketConfigUpdateEvent event) {
        // Only flag 2 reacts. Passing false means that a coin view created here is set up through
        // updateCoinsFloatViewStatus(0, true) rather than simply hidden.
        if (2 == event.getFlag()) {
            checkCoinRewardView(false);
        }
    }

    @Subscribe
    public void onCoinsFloatViewEvent(CoinPositionEvent event) {
        // Ignores positions sent by this same view, comparing by hashCode, so only positions
        // reported by other coin views are copied here. The cast needs the parent layout to give
        // MarginLayoutParams.
        if (mCoinsFloatView != null && event.getSenderHashCode() != mCoinsFloatView.hashCode()) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mCoinsFloatView.getLayoutParams();
            layoutParams.leftMargin = event.getLeftMargin();
            layoutParams.topMargin = event.getTopMargin();
            mCoinsFloatView.setLayoutParams(layoutParams);
        }
    }


    @Subscribe
    public void onUpdateFollow(UpdateFollow updateFollow) {
        // A follow value of 1 means followed; any other value clears the status.
        FeedPlayerManager.getInstance().setFollowStatus(updateFollow.follow == 1);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.kg_float_player_view;
    }

    @Override
    protected void initUI() {
        // Both this cast and the cast on the next line require outer_player_container in the
        // layout to be a PlayerWithDetailsView.
        outerViewParentParent = (PlayerWithDetailsView) mView.findViewById(R.id.outer_player_container);
        ( (PlayerWithDetailsView) outerViewParentParent).setOnSwipeBackListener(this);
        outerViewParent = (ViewGroup) outerViewParentParent.findViewById(R.id.id_outer_player_container_real);

        mPolyView = (PolyView) outerViewParentParent.findViewById(R.id.player_area);
        kg_player_details_area = (FrameLayout) outerViewParentParent.findViewById(R.id.kg_player_details_area);
        player_detail_ad_container = (FrameLayout) outerViewParentParent.findViewById(R.id.player_detail_ad_container);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is inflated first (if coin tasks are open), so the status update that follows
        // has a view to work on.
        checkCoinRewardView(true);
        updateCoinsFloatViewStatus(2, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mCoinsFloatView != null) {
            mCoinsFloatView.updateVisibility(false, false);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (DebugLog.isDebug()) {
            DebugLog.w("AbsOuterSquarePlayFragment", "onDestroyView iPlayerDetails = " + iPlayerDetails);
        }
        // The cooperation is cleared before removal so the details fragment no longer calls back
        // into this fragment. commitAllowingStateLoss and the swallowed exception keep teardown
        // going even if the state has already been saved.
        if (iPlayerDetails != null) {
            iPlayerDetails.setPlayerDetailsCooperation(null);
            try {
                getChildFragmentManager().beginTransaction().remove((Fragment) iPlayerDetails).commitAllowingStateLoss();
            } catch (Exception ingore) {

            }
            iPlayerDetails = null;
        }
        if (mCoinsFloatView != null) {
            mCoinsFloatView.destroy();
        }
        mCoinsFloatView = null;
    }

    @Override
    public void swipeBackFinish() {
        // Stops playback with page flag 5, then tells the details page about status 6 after the
        // stop.
        safeStopPlay(5);
        cancelPushNotificationDialog();
        setStatusBarBgColor(true);
        if (iPlayerDetails != null) {
            iPlayerDetails.onPlayerStatusChange(6);
        }
    }

    @Override
    public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {

    }

    @Override
    public boolean forbiddenSwipeInSpecialStatus(MotionEvent event) {
        // Swipe-back is refused while the player view status is 1, when the touch is above the
        // bottom of the player (raw Y below player height plus status bar height, for example
        // under 600 + 60 = 660 px), or when the details page vetoes the event. mPolyView must
        // already be set by initUI.
        boolean forbidden = (mPlayerModuleFacade != null && mPlayerModuleFacade.getPlayViewStatus().getPlayerViewStatus() == 1)
                //触摸点位于播放器区域内
                || event.getRawY() < mPolyView.getHeight() + SystemProperty.getStatusBarHeight(getContext())
                || (iPlayerDetails != null && iPlayerDetails.disableSwipeBackEvent(event));
        return forbidden;
    }

    /**
     * 按需加载金币悬浮视图.
     */
    private void checkCoinRewardView(boolean isResume) {
        // Nothing happens before the view exists. The null check also stops a second inflate,
        // since after one inflate the stub is no longer in the tree.
        if (mView == null) {
            return;
        }
        if (mCoinsFloatView == null) {
            if (CoinsServerConfig.getInstance().isCoinTaskOpen()) {
                mCoinsFloatView = (CoinsFloatView) ((ViewStub) mView.findViewById(R.id.view_stub_coins_float))
                        .inflate().findViewById(R.id.bb_coins_float_item);
                if (isResume) {
                    mCoinsFloatView.updateVisibility(false, true);
                } else {
                    updateCoinsFloatViewStatus(0, true);
                }
            }
        }
    }

    private void updateCoinsFloatViewStatus(int status, boolean isInNonSquareOrLandscape) {
        if (mCoinsFloatView == null) {
            return;
        }
        // No current video forces the flag true and hides the view. Otherwise the play is reported
        // to CoinsRewardManager, and outside the feed the view is shown (and its show reported)
        // only in portrait. Inside the feed it is hidden with the caller's flag.
        String currentVideoId = getCurrentRealPlayingVideoId();
        if (TextUtils.isEmpty(currentVideoId)) {
            isInNonSquareOrLandscape = true;
        } else {
            CoinsRewardManager.getInstance().onMediaPlay(currentVideoId, 1);
        }
        if (TextUtils.isEmpty(currentVideoId)) {
            mCoinsFloatView.updateVisibility(false, true);
        } else {
            if (!isInFeed()) {
                if (CommonTools.isLandscape(getActivity())) {
                    mCoinsFloatView.updateVisibility(false, true);
                } else {
                    mCoinsFloatView.updateVisibility(true, false);
                    mCoinsFloatView.reportShow();
                }
            } else {
                mCoinsFloatView.updateVisibility(false, isInNonSquareOrLandscape);
            }
        }
    }

    @Override
    protected void onRepeatClickSquareArea(CardDataItemForMain mData, CardEventParams mEvent) {
        // When FeedUiConfig.isEnabledA is on, a repeat click replays through the floating path.
        // Otherwise the facade gets a message with what = 4 on channel 10.
        if (FeedUiConfig.isEnabledA()) {
            playForFloatPlay(mData, mEvent);
        } else {
            if (mPlayerModuleFacade != null) {
                Message msg = new Message();
                msg.what = 4;
                mPlayerModuleFacade.handleMessage(10, msg);
            }
        }
    }

    @Override
    protected void onPlayViewStatusChange() {
        super.onPlayViewStatusChange();
        // Runs after the base handling, so the coin view reflects the new status.
        updateCoinsFloatViewStatus(1, true);
    }


    /**
     * 悬浮单独的播放逻辑.
     */
    @Override
    protected void playForFloatPlay(final CardDataItemForMain mData, final CardEventParams mEvent) {
        // StaticValue is visible only when the clicked card is at position 1.
        StaticValue.Companion.setVisible(mEvent.getPosition() == 1);
        super.playForFloatPlay(mData, mEvent);
        // Passes true as the flag only for the two square ad card types, so an ad inside the feed
        // hides the coin view with that flag.
        updateCoinsFloatViewStatus(3,
                mData.getCardType() == CardType.KgSquareAd || mData.getCardType() == CardType.KgSquareLongAdFriendStyle);
    }

    @Override
    protected boolean initPlayerDetails() {
        // Reuses the fragment stored under the tag, or creates one of the two details types
        // according to FeedUiConfig and syncs video data only for that new one. Either way it
        // wires the listener, sets the facade's page callback, adds a pull listener in live mode,
        // sets status 0 and replaces the details area. Returns whether the fragment is new.
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        iPlayerDetails = (PlayerPageCallback) childFragmentManager.findFragmentByTag(PLAYER_DETAILS_FRAGMENT_TAG);
        boolean isNewFragment = false;
        if (iPlayerDetails == null) {
            isNewFragment = true;
            // The type is chosen only at creation time, so a reused fragment keeps whichever type
            // it was created with.
            iPlayerDetails = FeedUiConfig.isNewDetailsEnabled() ? new PlayerDetailsFragment() : new BbPlayDetailsFragment();
            syncDataForVideo();
        }

        if (mPlayerDetailListenerImpl == null) {
            mPlayerDetailListenerImpl = new PlayerDetailListener();
        }
        if (mPlayerModuleFacade != null) {
            mPlayerModuleFacade.setPageCallback(iPlayerDetails);
        }
        if (PlayerLauncher.isLiveMode()) {
            iPlayerDetails.bindRefreshListPullListener(new RefreshScrollListener());
        }
        iPlayerDetails.setPlayerDetailsCooperation(mPlayerDetailListenerImpl);
        iPlayerDetails.onPlayerStatusChange(0);
        ft.replace(R.id.kg_player_details_area, (Fragment) iPlayerDetails, PLAYER_DETAILS_FRAGMENT_TAG);
        // The transaction is committed asynchronously, so the fragment is attached after this
        // method returns. Allowing state loss avoids an exception when state has already been
        // saved.
        ft.commitAllowingStateLoss();
        return isNewFragment;
    }

    @Override
    public void onNetworkTipsLayoutSizeChange(float paddingTop) {
        // Applies only while added, in the main activity and in the feed. Top padding is the tab
        // strip height plus the given height, and bottom padding is the main tab height. For
        // example, a 120 px strip with 90 px of tips gives a top padding of 210.
        if (isAdded() && isUseInMainActivity() && isInFeed()) {
            float tabHeight = getResources().getDimension(R.dimen.kg_main_tab_height);
            outerViewParentParent.setPadding(0, (int) (getViewPagerTabStripHeightPure() + paddingTop), 0, (int) tabHeight);
        }
    }

    @Override
    public void onTaskBannerLayoutSizeChange(float paddingTop) {
        if (isAdded() && isUseInMainActivity() && isInFeed()) {
            float tabHeight = getResources().getDimension(R.dimen.kg_main_tab_height);
            outerViewParentParent.setPadding(0, (int) (getViewPagerTabStripHeightPure() + paddingTop), 0, (int) tabHeight);
        }
    }

    /**
     * Lets the details list's pull gestures grow or shrink the player module, and animates its
     * height when refreshing changes. Both pulls are refused when there is no facade.
     */
    private class RefreshScrollListener implements RefreshListView.OnPullListener {
        @Override
        public boolean canPullDown(int action_down) {
            return mPlayerModuleFacade != null && mPlayerModuleFacade.getPlayerModule()
                    .expandBy(action_down);
        }

        @Override
        public boolean canPullUp(int action_down) {
            return mPlayerModuleFacade != null && mPlayerModuleFacade.getPlayerModule()
                    .shrinkBy(action_down);
        }

        @Override
        public void onRefreshStateChanged(boolean refreshing) {
            if (mPlayerModuleFacade != null) {
                mPlayerModuleFacade.getPlayerModule().animateHeight(refreshing);
            }
        }
    }

    /**
     * Bridges the details fragment's requests to the module facade. Every method does nothing or
     * returns false/null when the facade is missing.
     */
    private class PlayerDetailListener implements PlayerController {

        @Override
        public void setAnchorView(View playerDetailView) {
            ( (PlayerWithDetailsView) outerViewParentParent).setScrollChild(playerDetailView);
        }

        @Override
        public boolean isPlaying() {
            // Uses the same status-1 check as forbiddenSwipeInSpecialStatus.
            return mPlayerModuleFacade != null && mPlayerModuleFacade.getPlayViewStatus()
                    .getPlayerViewStatus() == 1;
        }

        @Override
        public boolean isShowing() {
            // Reports showing only while mUseInWhichPage is 0.
            return mUseInWhichPage == 0;
        }

        @Override
        public boolean isLoading() {
            return true;
        }

        @Override
        public PlayDataCenter getDataCenter() {
            return mPlayerModuleFacade != null ? mPlayerModuleFacade.getPlayDataCenter() : null;
        }

        @Override
        public void setMediaItemWithVideo(BbMediaItem bbMediaItem, VideoModel videoModel) {
            if (mPlayerModuleFacade == null) {
                return;
            }
            // The static auto-start flag is raised before the item is added to the playlist and
            // played.
            AutoPlayNextWorker.autoStarting = true;

            mPlayerModuleFacade.getPlayDataCenter().addPlaylistItem(videoModel.getBbMediaItem(), false);
            Bundle extra = new Bundle();
            extra.putBoolean("executePlay_net", true);
            // The wheel banner ad extra is true whenever the current view status is not 1.
            extra.putBoolean("executePlay_wheelCardBannerAd", getCurrentViewStatus() != 1);
            mPlayerModuleFacade.playVideo(videoModel, 0, extra);
            // The item passed in, not the one inside videoModel, is the one announced as the new
            // video.
            onPlayOtherVideo(bbMediaItem);
        }

        @Override
        public void refresh() {
            if (mPlayerModuleFacade != null) {
                mPlayerModuleFacade.getPlayerStateAt(1);
            }
        }

        @Override
        public void addMediaItems(List<BbMediaItem> mediaItems, boolean containUnlock) {
            if (mPlayerModuleFacade != null) {
                mPlayerModuleFacade.setFeedList(mediaItems, containUnlock);
            }
        }

        @Override
        public void setMediaItem(BbMediaItem bbMediaItem) {
            if (mPlayerModuleFacade == null) {
                return;
            }
            // Prefers the playlist's own instance with the same media id, so any state held on
            // that instance is used. It falls back to the given item when there is no playlist or
            // no match. TextUtils.equals treats two null ids as equal.
            List<BbMediaItem> allPlaylistItems = mPlayerModuleFacade.getPlayDataCenter().getPlaylistItems();
            boolean found = false;
            if (allPlaylistItems != null && !allPlaylistItems.isEmpty()) {
                for (BbMediaItem media : allPlaylistItems) {
                    if (TextUtils.equals(bbMediaItem.getMediaId(), media.getMediaId())) {
                        found = true;
                        onPlayOtherVideo(media);
                        break;
                    }
                }
            }
            if (!found) {
                onPlayOtherVideo(bbMediaItem);
            }
        }

        @Override
        public void setVisible(boolean visible) {
            if (mPlayerModuleFacade != null) {
                // Visibility here is mapped directly onto full-screen mode.
                mPlayerModuleFacade.setFullScreen(visible);
            }
        }
    }

}
