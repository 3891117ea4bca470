/*
 * Hosts one shared player controller for a friends video feed and moves its PolyView into
 * whichever card item view is asked to play. squarePlay clears the previous card through stopPlay
 * and turns the new card into a VideoModel. It then attaches the player view to the group that the
 * card returns from onPageStateChanged(1) and starts playback. play, and some repeat calls to
 * squarePlay, go instead to enterFullScreen, which opens a separate player screen through
 * SchemeNavigator. EventBus events and lifecycle callbacks set the pendingResume and
 * pausedByControl flags, and onVisibilityChanged uses pendingResume to reattach and replay the
 * saved card, while a comment panel fragment is shown and hidden through the host's fragment
 * manager.
 */
package com.daldevik.friends;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovex.base.BaseFragment;
import com.mirovex.commponent.feedplayer.FeedPlayerManager;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.v3.model.media.BbMediaItem;
import com.daldevik.facade.CommentPlayCache;
import com.daldevik.module.primaryplayer.PlayerEventKeys;
import com.daldevik.module.primaryplayer.PlayerFactory;
import com.daldevik.module.primaryplayer.PolyView;
import com.daldevik.module.primaryplayer.PrimaryPlayerController;
import com.daldevik.simpleplayer.PlayParams;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.comment.FriendsCommentContainerFragment;
import com.kg.v1.eventbus.MainTabBringToFront;
import com.kg.v1.eventbus.PlayControlEvent;
import com.kg.v1.eventbus.PlayerEvent;
import com.kg.v1.index.base.AbsOuterSquarePlayFragment;
import com.kg.v1.index.base.IndexPlayerView;
import com.kg.v1.index.base.OuterSquareHost;
import com.kg.v1.player.model.VideoModel;

import app.scheme.SchemeNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * 播放器外壳
 *
 */
public class FriendsOuterPlayFragment extends BaseFragment implements PlayerEventKeys,
        IndexPlayerView {
    /**
     * Single controller reused for every card; it is created in onCreateView and set to null in
     * onDestroyView, so each use checks it for null first.
     */
    private PrimaryPlayerController player;
    protected final String mLogTag = FriendsOuterPlayFragment.class.getSimpleName();
    private OuterSquareHost outerSquareCallback;
    private PlayerCallback feedListener;
    protected PolyView playerView;
    protected CardDataItemForMain cardData;
    private AbsPlayerCardItemView cardItemView;

    /**
     * Fragment tags for the comment panel: the tab tag is used when the activity is a PageHost,
     * the feed tag otherwise. showCommentPanel and restoreCommentPanel pick the tag the same way,
     * so both find the same existing panel.
     */
    private final String mCommentFeedTag = "bb_friends_comment_feed_abc";
    private final String mCommentTabTag = "bb_friends_comment_tab_abc";
    private final String savePageKey = "bundle_Save_page";
    /**
     * Id of the card being played: the ad creative id for ad videos, the media id otherwise. Only
     * a non-empty id lets event 256 set pendingResume and lets volume keys reach the player.
     */
    private String currentVideoId;
    /**
     * Page mode set by the host and restored from saved state, default 2. It chooses the player
     * kind in createPlayer; modes 0 and 2 skip lifecycle visibility handling, and mode 2 blocks
     * full screen.
     */
    private int useInWhichPage = 2;
    /**
     * While true, stopPlay keeps cardData and cardItemView so onVisibilityChanged(true) can replay
     * the same card.
     */
    private boolean pendingResume = false;
    /**
     * Set by control event 1 and cleared by event 2 and by stopPlay; while set, the onPrepare
     * command calls onEnterBackground again.
     */
    private boolean pausedByControl = false;
    private FriendsCommentContainerFragment commentFragment;
    /**
     * A single reusable instance, so removeCallbacks can cancel the pending post before a new one
     * is queued.
     */
    private DelayedFeedRunnable feedRunnable = new DelayedFeedRunnable();

    @Override
    public void syncLocation() {

    }

    @Override
    public void onNetworkTipsLayoutSizeChange(float height) {

    }

    @Override
    public void onTaskBannerLayoutSizeChange(float height) {

    }

    @Override
    public void setCurrentTab(int position) {
    }

    @Override
    public int getCurrentViewStatus() {
        return 1;
    }

    @Override
    public void setUseInWhichPage(int whichPage) {
        useInWhichPage = whichPage;
    }

    public void setFeedListener(PlayerCallback callback) {
        this.feedListener = callback;
    }

    @Subscribe
    public void subscribePlayerEvent(PlayerEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(mLogTag, "receive player event " + event.getPlayerHashCode() + " ," +
                    "this hashCode = " + getActivity().hashCode());
        }
        // Only event 256 is handled: it marks a resume as pending when a video id is set, and
        // calls stopPlay(2) only when the event carries a non-zero hash of a different activity. A
        // zero hash leaves playback as it is.
        switch (event.getEventWhat()) {
            case 256:
                if (player != null) {
                    if (!TextUtils.isEmpty(currentVideoId)) {
                        pendingResume = true;
                    }
                    if (event.getPlayerHashCode() != 0 && event.getPlayerHashCode() != getActivity()
                            .hashCode()) {
                        stopPlay(2);
                    }
                }
                break;
        }
    }

    @Subscribe
    public void subscribePlayControlEvent(PlayControlEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d(mLogTag, "receive play control event " + event);
        }
        // Control events from other activities are dropped by comparing against this activity's
        // hash code.
        if (event.getActivityHashCode() != getActivity().hashCode()) {
            if (DebugLog.isDebug()) {
                DebugLog.w(mLogTag, "receive play control ignore");
            }
            return;
        }
        switch (event.getEventWhat()) {
            case 1:
                if (player != null) {
                    pausedByControl = true;
                    if (player.isLandscape()) {
                        player.onEnterBackground();
                    }
                }
                break;
            case 2:
                // loadMore runs only when a preceding event 1 set the flag; the flag is cleared
                // either way, so a second event 2 does nothing.
                if (player != null && pausedByControl) {
                    player.loadMore();
                }
                pausedByControl = false;
                break;
            case 3:
                stopPlay(5);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // On recreation the saved mode is read back before createPlayer uses it, and any comment
        // panel the fragment manager restored is found and hidden.
        if (savedInstanceState != null) {
            useInWhichPage = savedInstanceState.getInt(savePageKey, 2);
            restoreCommentPanel();
        }
        // 创建视频播放器
        if (player == null) {
            // Created once per view lifetime; the listener is attached before clearPlayer runs.
            player = createPlayer(useInWhichPage);
            player.setEventListener(this);
            player.clearPlayer();
        }
        EventBus.getDefault().register(this);
        // No view is returned; the player view is inflated lazily in getPlayerView and placed
        // inside card views.
        return null;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(savePageKey, useInWhichPage);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (player != null) {
            player.hideControls();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lifecycle drives visibility only outside modes 0 and 2; in those modes
        // onVisibilityChanged runs only when an outside caller invokes it.
        if (useInWhichPage != 0 && useInWhichPage != 2) {
            onVisibilityChanged(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (useInWhichPage != 0 && useInWhichPage != 2) {
            onVisibilityChanged(false);
        }
        if (player != null) {
            // State code 6 is passed to the player only when the activity is finishing.
            if (getActivity() != null && getActivity().isFinishing()) {
                player.isStateActive(6);
            }
        }
    }

    // 策略是通过宿主是否处于活跃状态，来决定是否停止播放或恢复播放
    public void onVisibilityChanged(boolean visibility) {
        if (visibility) {
            if (player != null) {
                player.showCardBanner();
            }
            // The flag is cleared before the card checks, so a later show does not replay again
            // even when the card view returns no group or the card data is gone.
            if (pendingResume && player != null) {
                pendingResume = false;
                if (cardData != null && cardItemView != null) {
                    VideoModel model = AbsOuterSquarePlayFragment.convertCardData2VideoModel
                            (getActivity(), cardData);
                    ViewGroup viewGroup = cardItemView.onPageStateChanged(1);
                    if (viewGroup != null) {
                        PolyView playerView = getPlayerView();
                        // A View can have only one parent, so the PolyView is detached from its
                        // previous card before being added here; the steps that follow match
                        // squarePlay.
                        if (playerView.getParent() != null) {
                            ((ViewGroup) playerView.getParent()).removeView(playerView);
                        }
                        viewGroup.addView(playerView);
                        player.getPlayDataCenter().addPlaylistItem(model.getBbMediaItem(), true);
                        player.setPolyView(playerView);
                        player.playVideoList(model, 0, null);
                        // Mode 0 is passed here; squarePlay passes 4 for position -2048.
                        player.playVideo(null, 0, null);
                    }
                }
            }
        } else {
            if (player != null) {
                player.hideCardBanner();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.hideAdWebView();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering comes first, and code 6 makes stopPlay skip the card page-state change;
        // then listeners are detached and the controller dropped, so a new view builds a fresh
        // one.
        EventBus.getDefault().unregister(this);
        stopPlay(6);
        if (player != null) {
            player.refreshContent();
            player.setEventListener(null);
            player.setPageCallback(null);
            player = null;
        }
    }

    @Override
    public void bindOuterAnimCoordinationView(View outerAnimCoordinationView) {

    }

    @Override
    public void updateSyncView(CardDataItemForMain effectiveCard, MainCardView cardView) {

    }

    @Override
    public Message onPlayerEventSimpleChannel(@NonNull String cmd, int what, int extra, @Nullable Message msg) {
        // Three commands get local handling first, then every command is forwarded to the current
        // card view, whose answer becomes the return value; without a card view the result is
        // null.
        switch (cmd) {
            case "onRepeatPlay":
                if (what == 1) {
                    if (outerSquareCallback != null) {
                        // Command 2306 goes to the host only when onRepeatPlay arrives with what
                        // equal to 1.
                        outerSquareCallback.simpleCmdFromOuterSquare(2306, null);
                    }
                }
                break;
            case "onPrepare":
                if (pausedByControl) {
                    player.onEnterBackground();
                }
                break;
            case "business_preCache":
                if (outerSquareCallback != null) {
                    // The host supplies the next card, which is converted and passed to
                    // playVideoWithBundle; a null model is skipped.
                    CardDataItemForMain tmp = outerSquareCallback.findNextPlayItem();
                    VideoModel model = AbsOuterSquarePlayFragment.convertCardData2VideoModel
                            (getActivity(), tmp);
                    if (model != null) {
                        player.playVideoWithBundle(model, null);
                    }
                }
                break;
        }
        if (cardItemView != null) {
            return cardItemView.onPlayerEventSimpleChannel(cmd, what, extra, msg);
        }
        return null;
    }

    @Override
    public void stopPlay(int from) {
        // The caller's code is passed straight to isStateActive. Unless from is 6, the card view
        // gets onPageStateChanged(2). Card references and the host callback are cleared only when
        // no resume is pending; for example, event 256 from another activity sets pendingResume
        // and then calls stopPlay(2), so the card survives.
        if (player != null) {
            player.isStateActive(from);
        }
        pausedByControl = false;
        if (from != 6) {
            if (cardItemView != null) {
                cardItemView.onPageStateChanged(2);
            }
        }
        if (!pendingResume) {
            cardItemView = null;
            currentVideoId = null;
            cardData = null;
            outerSquareCallback = null;
        }
    }

    @Override
    public Message outerSquarePlayChannel(@NonNull String cmd, int what, String payload, @Nullable Message msg) {
        switch (cmd) {
            case "seekVideo":
                if (player != null) {
                    // The what value of seekVideo is passed to setOrientation; this channel
                    // returns null for every command.
                    player.setOrientation(what);
                }
                break;
        }
        return null;
    }

    @Override
    public float getViewPagerTabStripHeight() {
        return 0;
    }

    @Override
    public AbsPlayerCardItemView getPlayerCardItemView() {
        return cardItemView;
    }

    @Override
    public boolean isVideoViewInPlayStatus() {
        // isDataInPlayStatus is checked first, so player is non-null before state index 5 is
        // compared with 1.
        return isDataInPlayStatus() && 1 == player.getPlayerStateAt(5);
    }

    @Override
    public boolean isDataInPlayStatus() {
        return player != null && cardData != null;
    }

    @Override
    public String getCurrentPlayVideoId() {
        return currentVideoId;
    }

    protected PolyView getPlayerView() {
        // Inflated once without a parent and reused; only the player_area child is kept.
        if (playerView == null) {
            View container = LayoutInflater.from(getActivity()).inflate(R.layout.poly_player_view,
                    null);
            this.playerView = (PolyView) container.findViewById(R.id.player_area);
        }
        return this.playerView;
    }

    @Override
    public void play(@NonNull CardDataItemForMain cardItem, CardEventParams event, OuterSquareHost
            outerSquareCallback, Bundle logBundle) {
        enterFullScreen(cardItem, event, logBundle);
    }

    @Override
    public void squarePlay(@NonNull CardDataItemForMain cardItem, CardEventParams event,
                           OuterSquareHost outerSquareCallback, Bundle logBundle) {
        AbsPlayerCardItemView itemView = null;
        // Only card views that are AbsPlayerCardItemView can host the player; anything else, or a
        // missing controller, ends the call.
        if (event.getView() instanceof AbsPlayerCardItemView) {
            itemView = (AbsPlayerCardItemView) event.getView();
        }
        if (itemView == null || player == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(mLogTag, "card item view is empty, is impossible !!!");
            }
            return;
        }

        // Position -2050 marks a warm-up play, and -2048 marks a pretend play that also sets
        // auto-play ad mode.
        final boolean isWarmupPlay = event.getPosition() == -2050;
        if (!canPlayCard(cardItem) && itemView.canAutoScroll()) {
            if (DebugLog.isDebug()) {
                DebugLog.w(mLogTag, "nonsupport video type, only for BbFriendsVideo !!!");
            }
            return;
        }

        // 如果传入视频和上一次相同
        if (cardData != null && cardData == cardItem) {
            if (DebugLog.isDebug()) {
                DebugLog.w(mLogTag, "this video is auto playing next, so we ignore it mUseInWhichPage = " + useInWhichPage);
            }
            cardItemView = itemView;
            if (useInWhichPage == 2 || useInWhichPage == 0) {
                return;
            }
            if (isWarmupPlay) {
                if (isDataInPlayStatus()) {
                    player.getPlayerStateAt(7);
                    return;
                }
            } else if (event.getPosition() == -2048) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(mLogTag, "pretend play, ignore auto enter full screen !!!");
                }
            } else {
                enterFullScreen(cardItem, event, logBundle);
                return;
            }
        }

        // 停止当前播放
        stopPlay(2);
        final VideoModel model = AbsOuterSquarePlayFragment.convertCardData2VideoModel
                (getActivity(), cardItem);
        if (model == null) {
            if (DebugLog.isDebug()) {
                DebugLog.w(mLogTag, "this video is null");
            }
        } else {
            model.setIsAutoPlayAd(event.getPosition() == -2048);
            if (model.getVideoType() == VideoType.ADVideo) {
                currentVideoId = cardItem.getAdItem().getCreative_id();
            } else {
                currentVideoId = cardItem.getEffectiveMediaItem().getMediaId();
            }
            this.outerSquareCallback = outerSquareCallback;
            this.cardItemView = itemView;
            this.cardData = cardItem;

            // A null group means the card cannot host the player; the fields assigned just above
            // are kept.
            ViewGroup viewGroup = cardItemView.onPageStateChanged(1);
            if (viewGroup == null) {
                if (DebugLog.isDebug()) {
                    DebugLog.e(mLogTag, "this view is not we need !!!!");
                }
                return;
            }
            PolyView playerView = getPlayerView();
            if (playerView.getParent() != null) {
                ((ViewGroup) playerView.getParent()).removeView(playerView);
            }
            viewGroup.addView(playerView);
            player.getPlayDataCenter().addPlaylistItem(model.getBbMediaItem(), true);
            player.setPolyView(playerView);
            player.playVideoList(model, 0, null);
            player.playVideo(null, event.getPosition() == -2048 ? 4 : 0, null);

            if (this.outerSquareCallback != null && useInWhichPage != 2) {
                // Command 2305 goes to the host when CommentPlayCache reports the pending flag
                // that enterFullScreen set; this is skipped in mode 2.
                if (CommentPlayCache.getInstance().consumePendingFlagConsumed()) {
                    this.outerSquareCallback.simpleCmdFromOuterSquare(2305, null);
                }
            }

            if (feedListener != null) {
                // The earlier post is cancelled and a new one queued 600 ms later, so fast
                // successive plays notify feedListener only with the last media item.
                playerView.removeCallbacks(feedRunnable);
                feedRunnable.setMediaItem(cardItem.getEffectiveMediaItem());
                playerView.postDelayed(feedRunnable, 600);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // A visible comment panel consumes Back: it handles the key itself first, and otherwise it
        // is hidden with animation. Back is also consumed while the player reports its comments
        // visible.
        if (commentFragment != null && !commentFragment.isHidden()) {
            if (!commentFragment.handleBackPressed()) {
                commentFragment.hideCommentPanel(true);
            }
            return true;
        }
        if ((player != null && player.isCommentVisible())) {
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys are reported to the player as state index 11 when a video id is set; false
        // is returned, so the key is not marked handled.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            if (player != null && !TextUtils.isEmpty(currentVideoId)) {
                player.getPlayerStateAt(11);
            }
        }
        return false;
    }

    protected void resumePlayback() {
        if (player != null) {
            player.onEnterBackground();
        }
    }

    /**
     * 播放卡片进入全屏页
     *
     * @param cardItem cardItem
     * @param event    view event
     */
    protected void enterFullScreen(@NonNull CardDataItemForMain cardItem, @NonNull CardEventParams event, @Nullable Bundle extraData) {
        // Mode 2 never enters full screen. Position 1 shows the comment panel instead.
        boolean canEnterFullscreen = useInWhichPage != 2;
        if (canEnterFullscreen && canPlayCard(cardItem)) {
            if (event.getPosition() == 1) {
                showCommentPanel(cardItem.getEffectiveMediaItem(), true);
                return;
            }

            // Reference comparison: only the same card object currently played counts as the same
            // video.
            final boolean isSameVideo = (cardItem == cardData);
            if (isSameVideo) {
                if (isVideoViewInPlayStatus()) {
                    player.onScreenRotate();
                }
            }
            if (isSameVideo) {
                cardItemView.onExtraEvent(13);
            }
            // Local playback is released and stopped with code 5 before the player screen opens,
            // anchored on the card's float view. The bundle tells that screen whether the video is
            // the same one.
            FeedPlayerManager.getInstance().release();
            stopPlay(5);
            View view = ((AbsPlayerCardItemView) event.getView()).getFloatPlayerAnchorView();
            BbMediaItem mediaItem = cardItem.getEffectiveMediaItem();
            Bundle bundle = new Bundle();
            bundle.putBoolean("FriendsCanShareVideoPlay", isSameVideo);
            SchemeNavigator.openFriendsPlayerFromView(getActivity(), mediaItem, false, view, bundle);
            // The "_index" value, or -1 when extraData or the key is missing, is kept in
            // CommentPlayCache with the pending flag, which squarePlay later consumes.
            int itemIndex = extraData != null ? extraData.getInt("_index", -1) : -1;
            CommentPlayCache.getInstance().setPendingIndex(itemIndex);
            CommentPlayCache.getInstance().setPendingFlagConsumed(true);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d(mLogTag, "ignore repeat click event");
            }
        }
    }

    public boolean isCommentShowing() {
        return (commentFragment != null && !commentFragment.isHidden());
    }

    private boolean isHostActivity() {
        return getActivity() instanceof PageHost;
    }

    public void showCommentPanel(@NonNull BbMediaItem mediaItem, boolean anim) {
        EventBus.getDefault().post(new MainTabBringToFront(true));
        FragmentManager manager;
        // Uses the PageHost's fragment manager when the activity is one, otherwise the parent
        // fragment's manager.
        if (getActivity() instanceof PageHost) {
            manager = ((PageHost) getActivity()).getHostFragmentManager();
        } else {
            manager = getParentFragment().getFragmentManager();
        }
        FragmentTransaction ft = manager.beginTransaction();
        if (anim) {
            ft.setCustomAnimations(R.anim.kk_bottom_enter, R.anim.kk_bottom_exit);
        }
        String tag = isHostActivity() ? mCommentTabTag : mCommentFeedTag;
        int resId = R.id.player_module_square_comment_framelayout;
        // The container id comes from PageHost.getPageType when available, else the default frame
        // layout.
        if (getActivity() instanceof PageHost) {
            resId = ((PageHost) getActivity()).getPageType();
        }

        Fragment fragment = manager.findFragmentByTag(tag);
        // A fragment found by tag replaces any remembered reference; with neither, a new panel
        // replaces the container's content.
        if (fragment instanceof FriendsCommentContainerFragment) {
            commentFragment = ((FriendsCommentContainerFragment) fragment);
        }
        if (commentFragment == null) {
            commentFragment = new FriendsCommentContainerFragment();
            ft.replace(resId, commentFragment, tag);
        } else {
            ft.show(commentFragment);
        }

        commentFragment.setCanEnterFullScreen(useInWhichPage != 2);
        commentFragment.bindMediaItem(mediaItem, anim);
        commentFragment.loadComments();
        // commitAllowingStateLoss lets the transaction proceed even after state has been saved.
        ft.commitAllowingStateLoss();
        FeedPlayerManager.getInstance().setCommentOpen(true);
    }

    private void restoreCommentPanel() {
        FragmentManager manager;
        if (getActivity() instanceof PageHost) {
            manager = ((PageHost) getActivity()).getHostFragmentManager();
        } else {
            manager = getParentFragment().getFragmentManager();
        }
        // Without a fragment manager there is nothing to restore.
        if (manager == null) {
            return;
        }
        String tag = isHostActivity() ? mCommentTabTag : mCommentFeedTag;
        Fragment fragment = manager.findFragmentByTag(tag);
        if (fragment instanceof FriendsCommentContainerFragment) {
            commentFragment = ((FriendsCommentContainerFragment) fragment);
        }
        if (commentFragment != null) {
            // A restored panel is hidden and MainTabBringToFront(false) is posted, the opposite of
            // what showCommentPanel posts.
            EventBus.getDefault().post(new MainTabBringToFront(false));
            FragmentTransaction ft = manager.beginTransaction();
            ft.hide(commentFragment);
            ft.commitAllowingStateLoss();
        }
    }

    private VideoModel buildVideoModel(CardDataItemForMain data) {
        BbMediaItem mediaItem = data.getEffectiveMediaItem();
        // Without an effective media item no model is built; otherwise a looping, non-UI
        // PlayParams produces the model.
        if (mediaItem != null) {
            PlayParams params = new PlayParams.Builder(getActivity())
                    .setForUi(false)
                    .setMediaItem(mediaItem)
                    .setLoopPlay(true)
                    .build();
            return params.toVideoModel();
        } else {
            return null;
        }
    }

    /**
     * Accepts every card; subclasses can override to filter cards in squarePlay and
     * enterFullScreen.
     */
    protected boolean canPlayCard(CardDataItemForMain cardItem) {
        return true;
    }

    protected PrimaryPlayerController createPlayer(int whichPage) {
        PrimaryPlayerController controller;
        // Modes 2 and 0 share the friends player, mode 4 gets the screen-lock player, and every
        // other mode gets the feed player.
        switch (whichPage) {
            case 2:
            case 0:
                controller = PlayerFactory.ofBbFriends(getActivity());
                break;
            case 4:
                controller = PlayerFactory.ofScreenLock(getActivity());
                break;
            default:
                controller = PlayerFactory.ofBbFriendsFeed(getActivity());
                break;
        }
        return controller;
    }

    /**
     * Holds the media item of the latest squarePlay and passes it to feedListener when the delayed
     * post runs, if a listener is still set.
     */
    private class DelayedFeedRunnable implements Runnable {

        private BbMediaItem mediaItem;

        public void setMediaItem(BbMediaItem item) {
            this.mediaItem = item;
        }

        @Override
        public void run() {
            if (feedListener != null) {
                feedListener.onPlayItem(mediaItem);
            }
        }
    }

}
