/*
 * Abstract feed fragment that plays videos inline inside a RecyclerView card list, with the player
 * itself owned by an IndexPlayerView that is handed in through setOuterSquarePlayCooperation.
 * Scroll callbacks from SquareScrollListener go into onScrollStateChanged, which posts messages on
 * the inherited worker handler, and handleMessageImpl dispatches them to the auto-play check,
 * exposure counting and pre-cache work. The fields mCurrentPlayIndex (-1 when nothing plays) and
 * scrollReason are shared by the listeners to decide whether to move the player with its card or
 * stop it when the card leaves the screen. Card taps arrive through SquareCardEventListener, which
 * records the play index and passes the card to the outer player. onCreateViewForPlayer must run
 * once mListView exists, or scrolling drives none of this.
 */
package com.kg.v1.index.base;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;
import com.pelteno.card.CardConfig;
import com.pelteno.card.CardDataHolder;
import com.pelteno.prompt.PromptManager;
import com.daldevik.miniplayer.MiniPlayerController;
import com.daldevik.simpleplayer.PlayerActivityV2;
import com.kg.v1.base.AbsCardFragment;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter2;
import com.kg.v1.card.view.AbsPlayerCardItemView;
import com.kg.v1.card.view.CardViewFactory;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.channel.view.ChannelCardAdapter;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.eventbus.ClientShowEvent;
import com.kg.v1.index.FeedStatManager;
import com.kg.v1.logic.ClientShowHelper;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.mine.SocialActions;
import com.kg.v1.player.CardListHelper;
import com.kg.v1.player.model.VideoModel;
import ad.callback.AdLifeCycleDispatcher;
import cache.CacheConfig;
import app.plugin.DownloadManager2;
import app.feed.ui.FeedUiConfig;
import screen.ScreenUtils;
import tv.yixia.component.third.image.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.system.SystemProperty;
import video.yixia.tv.lab.thread.UIHandlerUtils;

/**
 * Subclasses must supply the statistics category id and whether exposure is counted; the remaining
 * hooks default to doing nothing or to fixed values.
 */
public abstract class AbsSquarePlayFragmentV3 extends AbsCardFragment implements IBasePageFragment, RecycleItemAnimator.RecycleItemListener,
        OuterSquareHost {
    private final String TAG = "AbsSquarePlayFragmentV2";

    /**
     * Built in onCreate with mode 1 for a follow feed and 2 otherwise, and used only by
     * checkAutoPlay to pick the card to start.
     */
    protected AutoPlayController mSquarePlayFragmentHelper;

    // 列表当前滚动状态
    protected int mCurrentListScrollStatus = RecyclerView.SCROLL_STATE_IDLE;
    /**
     * Adapter index of the card whose video is playing, found with indexOf, so it is also -1 when
     * the card is not in the list. stopPlay resets it, and several checks treat -1 as "no inline
     * playback".
     */
    protected int mCurrentPlayIndex = -1;
    /**
     * Stays null until setOuterSquarePlayCooperation is called; with null, the play, stop and sync
     * paths skip their player work.
     */
    protected IndexPlayerView mOuterSquarePlayCooperation;

    /**
     * Replaced every time getCardRecyclerViewAdapter runs, so code holding an older reference sees
     * a stale adapter.
     */
    protected MainCardAdapter2 mCardAdapter;
    public ClientShowHelper mClientShowHelper;
    /**
     * Worker handler message ids; they must differ from MSG_AUTO_PLAY and from any id the base
     * class handles, because handleMessageImpl passes unknown ids to super.
     */
    private static final int MSG_CLIENT_SHOW_ON_SCROLL_IDLE = 0x601;
    private static final int MSG_TS_ON_SCROLL_IDLE = 0x602;
    /**
     * Delay in milliseconds before the visible item ids are handed to the video pre-cache.
     */
    private static final int TIME_TS_ON_SCROLL_IDLE = 1 * 1000;

    private OrientationHelper mOrientationHelper;


    /**
     * Created once and bound to the first layout manager passed in; later calls return that same
     * helper whatever manager they pass.
     */
    protected OrientationHelper getVerticalHelper(@NonNull RecyclerView.LayoutManager layoutManager) {
        if (mOrientationHelper == null) {
            mOrientationHelper = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return mOrientationHelper;
    }

    /**
     * Read once by autoPlayDelay: a reason-1 request made while it is set waits 1000 ms instead of
     * 100 ms, and the flag is then cleared. A reason-5 request also clears it.
     */
    private boolean mEntryPublish;//下次自动播放检查延迟标志

    @Override
    public CardDataHolder getCardRecyclerViewAdapter() {
        // The event listener is created once and reused, so a new adapter keeps the same listener
        // object.
        if (mEventListener == null) {
            mEventListener = getCardEventListener();
        }

        mCardAdapter = new ChannelCardAdapter(getContext(), mEventListener, CardViewFactory.getInstance());
        return mCardAdapter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mIsCreated = true;

        mSquarePlayFragmentHelper = new AutoPlayController(isFollowFeed() ? 1 : 2);

        // FeedStatManager instances are keyed by category id; this one is released in
        // onDestroyView.
        FeedStatManager.getInstance(getCategoryIdForStatistics()).init(1, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The animator calls back into onRecycleViewItemRemoving and
        // onRecycleViewItemRemoveFinished, which keep the player overlay on its card while rows
        // are removed.
        mListView.setItemAnimator(new RecycleItemAnimator(this));
    }

    @Override
    public void onResume() {
        // The page name is set only in debug builds, but the channel id below is set on every
        // resume.
        if (DebugLog.isDebug()) {
            if (null != mClientShowHelper && isNeedClientShow()) {
                mClientShowHelper.setPageName(getCategoryTitle());
            }
        }
        if (null != mClientShowHelper && isNeedClientShow()) {
            mClientShowHelper.setChannelId(getCategoryIdForStatistics());
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "clientShow", getCategoryTitle() + " onResume ： " + isInPlayStatus());
        }
        // Ads are notified before super.onResume whenever a video is playing inline.
        if (this.isInPlayStatus() && mListView != null) {
            AdLifeCycleDispatcher.dispatchAdsOnRecycle(mListView);
        }
        super.onResume();
    }

    /**
     * Makes the next reason-1 auto-play check wait 1000 ms; see autoPlayDelay.
     */
    public void setCheckAutoPlayTime() {
        this.mEntryPublish = true;
    }


    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        // Only applies when auto-play is off: landscape stops exposure counting and any other
        // orientation restarts it.
        if (!PlayerLauncher.canAutoPlay()) {
            //横屏
            if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                stopCalculateClientShow();
            }
            //竖屏
            else {
                startCalculateClientShow();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pending messages are removed so no exposure, pre-cache or auto-play work runs against a
        // destroyed view.
        if (mWorkerHandler != null) {
            mWorkerHandler.removeMessages(MSG_CLIENT_SHOW_ON_SCROLL_IDLE);
            mWorkerHandler.removeMessages(MSG_TS_ON_SCROLL_IDLE);
            mWorkerHandler.removeMessages(MSG_AUTO_PLAY);
        }

        FeedStatManager.getInstance(getCategoryIdForStatistics()).release();
    }


    @Override
    public void onRecycleViewItemRemoveFinished() {
        // Removal has finished and positions have shifted, so the play index is worked out again.
        onRemove();
    }

    @Override
    public void onRecycleViewItemRemoving() {
        // While rows animate out, the player overlay is moved to follow its card.
        syncLocation();
    }

    protected boolean isInPlayStatus() {
        return mOuterSquarePlayCooperation != null && mOuterSquarePlayCooperation.isDataInPlayStatus();
    }

    /**
     * Finds the playing card by video id. If its view is still laid out, the index is recomputed
     * and the outer player is re-bound to that view; otherwise nothing changes.
     */
    private void onRemove() {
        CardDataItemForMain data = mCardAdapter.findItemById(getCurrentPlayVideoId());
        MainCardView cardView = super.findSpecialCardItemView(data);
        if (cardView != null) {
            mCurrentPlayIndex = mCardAdapter.getItems().indexOf(data);
            if (mOuterSquarePlayCooperation != null) {
                mOuterSquarePlayCooperation.updateSyncView(data, cardView);
            }
        }
    }

    /**
     * Must be called after mListView is created; it installs the scroll and detach listeners that
     * the rest of the class depends on.
     */
    protected final void onCreateViewForPlayer() {
        initViewForFloat();
    }

    @Override
    public boolean clickToPullDownRefresh(boolean init) {
        // Marks the coming scroll as user-driven, so a playing card that scrolls away is stopped
        // by the detach listener; returning false leaves the refresh itself to others.
        scrollReason = RecyclerView.SCROLL_STATE_DRAGGING;
        return false;
    }

    @Override
    protected View createHeaderView() {
        return null;
    }

    @Override
    public boolean isCanRetry() {
        return true;
    }

    @Override
    protected boolean isCanLoadMore() {
        return true;
    }

    @Override
    protected boolean isPullModeBoth() {
        return true;
    }

    @Override
    protected CardConfig getCardEventListener() {
        return new SquareCardEventListener(getActivity());
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key events go to the outer player when one is attached, otherwise to the base fragment.
        return mOuterSquarePlayCooperation != null ? mOuterSquarePlayCooperation.onKeyDown(keyCode, event) : super.onKeyDown(keyCode, event);
    }

    @Override
    public void setOuterSquarePlayCooperation(IndexPlayerView outerSquarePlay) {
        this.mOuterSquarePlayCooperation = outerSquarePlay;
    }

    @Override
    public void safeStopPlay(int reason) {
        // Stops playback first, then asks CommonTools to change the screen orientation with false.
        stopPlay(reason);
        CommonTools.changeScreenOrientation(getActivity(), false);
    }

    public void safeAutoPlay() {
        // Reason 4 is the same reason used after a scroll ends; with the two-argument overload it
        // is posted with imp 2 and a 100 ms delay.
        autoPlayDelay(4, true);
    }

    @Override
    public void simpleCmdFromOuterSquare(int cmd, Bundle extra) {
        // Every command is ignored while auto-play is disabled.
        if (!PlayerLauncher.canAutoPlay()) {
            return;
        }
        if (cmd == 3) {
            // A missing extra or key reads as 3, the same value getPlayerViewStatus returns
            // without an outer player; only status 1 starts exposure counting, and any other value
            // stops it.
            int currentPlayViewStatus = extra != null ? extra.getInt("_viewStatus", 3) : 3;
            if (currentPlayViewStatus == 1) {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "clientShow", "simpleCmdFromOuterSquare PlayViewStatusInListView");
                }
                startCalculateClientShow();
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.d(TAG, "clientShow", "simpleCmdFromOuterSquare not PlayViewStatusInListView");
                }
                stopCalculateClientShow();
            }
        } else if (cmd == 2305) {
            // Centering is used when the feed config allows it; otherwise the card is only
            // scrolled far enough to be fully shown.
            if (FeedUiConfig.isScrollToCenterEnabled()) {
                moveVideoInScreenCenter();
            } else {
                moveVideoInScreen(false);
            }
        } else if (cmd == 2306) {
            if (mListView != null) {
                AdLifeCycleDispatcher.dispatchAdsOnRecycle(mListView);
            }
        }
    }

    @Override
    public int getPaddingSizeForPlayerView() {
        return 0;
    }

    protected void stopPlay(int reason) {
        if (DebugLog.isDebug()) {
            DebugLog.d("AbsSquarePlayFragmentV2", "stopPlay mCurrentPlayIndex = " + mCurrentPlayIndex);
        }
        if (mWorkerHandler != null) {
            // A queued auto-play check is cancelled first so it cannot restart the video that is
            // being stopped.
            mWorkerHandler.removeMessages(MSG_AUTO_PLAY);
        }

        if (mCardAdapter != null) {
            CardDataItemForMain data = mCardAdapter.findItemById(getCurrentPlayVideoId());
            if (DebugLog.isDebug()) {
                DebugLog.d("CardDataItemForMain", "square stop " + data);
            }
            if (data != null) {
                // Clears the temporary media item kept on the playing card.
                data.setTempMediaItem(null);
            }
        }
        mCurrentPlayIndex = -1;
        if (mOuterSquarePlayCooperation != null) {
            mOuterSquarePlayCooperation.stopPlay(reason);
            // After stopping, the outer player is told to recompute its top height for this feed
            // type.
            mOuterSquarePlayCooperation.outerSquarePlayChannel("updateTopHeight", getFeedType(), null, getOutSqaurePlayExtraMessage());
        }
    }

    protected String getCurrentPlayVideoId() {
        return mOuterSquarePlayCooperation != null ? mOuterSquarePlayCooperation.getCurrentPlayVideoId() : null;
    }


    /**
     * Scrolls the playing card so its center matches the list's center, unless the card is already
     * roughly on screen.
     */
    protected void moveVideoInScreenCenter() {
        View itemView = null;
        if (mOuterSquarePlayCooperation != null && mOuterSquarePlayCooperation.getPlayerCardItemView() != null) {
            itemView = mOuterSquarePlayCooperation.getPlayerCardItemView().getView();
        }
        if (itemView != null) {
            int location[] = new int[2];
            itemView.getLocationOnScreen(location);

            float navi = mOuterSquarePlayCooperation.getViewPagerTabStripHeight() + SystemProperty.getStatusBarHeight(getContext());
            // Quarter of the card height: the card may overflow the top or bottom edge by this
            // much without triggering a scroll.
            int ascend = itemView.getHeight() >> 2;
            // Example: height 400 gives ascend 100; with tab strip plus status bar 150, screen
            // 1920 and navigation bar 120, no scroll happens while the top is between 50 and 1500.
            if (location[1] > navi - ascend && location[1] + itemView.getHeight() < ScreenUtils.getScreenHeight() - ScreenUtils.getNavigationBarHeight(getContext()) + ascend) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "no need scroll card");
                }
            } else {
                OrientationHelper helper = getVerticalHelper(mListView.getLayoutManager());
                // With clip-to-padding the center is start padding plus half the usable space,
                // otherwise half the end. Example: padding 0 and space 1600 give 800; a card
                // starting at 1700 with height 400 has center 1900, so scroll is 1100 and content
                // moves up.
                int containerCenter = mListView.getLayoutManager().getClipToPadding() ? helper.getStartAfterPadding() + (helper.getTotalSpace() >> 1) : helper.getEnd() >> 1;
                int childStart = helper.getDecoratedStart(itemView);
                int childCenter = childStart + (helper.getDecoratedMeasurement(itemView) >> 1);
                int scroll = childCenter - containerCenter;
                if (scroll != 0) {
                    // The scroll this triggers must not set off an auto-play check when it
                    // settles; smooth scrolling never enters DRAGGING, so the flag lasts until the
                    // next idle state.
                    ignoreThisScrollCheckAutoPlay = true;
                    mListView.smoothScrollBy(0, scroll);
                }
            }
        }
    }

    /**
     * Scrolls by the smallest amount that brings the player fully below the tab strip and status
     * bar, or above the bottom edge, optionally leaving room for the soft keyboard.
     */
    protected void moveVideoInScreen(boolean keyboardShow) {
        View itemView = null;
        if (mOuterSquarePlayCooperation != null && mOuterSquarePlayCooperation.getPlayerCardItemView() != null) {
            itemView = mOuterSquarePlayCooperation.getPlayerCardItemView().getView();
        }

        if (itemView != null) {
            int location[] = new int[2];
            itemView.getLocationOnScreen(location);

            float navi = mOuterSquarePlayCooperation.getViewPagerTabStripHeight();
            // Despite the name, this is the tab strip height plus the status bar, i.e. the highest
            // y the card's top may have.
            float statusBar = navi + SystemProperty.getStatusBarHeight(getContext());

            float topYForItemView = location[1] + ScreenUtils.getPlayerViewHeight() + (keyboardShow ? 0 : getContext().getResources().getDimension(R.dimen.margin_43));
            // Without a keyboard, the bottom is top + player height + margin_43 + main tab height.
            // With a keyboard it is top + player height + margin_45 - status bar, and the keyboard
            // height is added on the next line.
            float bottom = topYForItemView + (keyboardShow ? 0 : getContext().getResources().getDimension(R.dimen.kg_main_tab_height)) + (keyboardShow ? getContext().getResources().getDimension(R.dimen.margin_45) : 0) - (keyboardShow ? SystemProperty.getStatusBarHeight(getContext()) : 0);
            float bottomYForItemView = bottom + (keyboardShow ? SystemProperty.getKeyboardHeight(getContext()) : 0);

            if (location[1] < statusBar) {
                if (keyboardShow) {
                    // With the keyboard, even a card whose top is hidden is scrolled by the same
                    // amount as the bottom check would use, lining the player up above the
                    // keyboard.
                    int h = location[1] + ScreenUtils.getPlayerViewHeight() + SystemProperty.getKeyboardHeight(getContext()) - ScreenUtils.getScreenHeight() + (int) getContext().getResources().getDimension(R.dimen.margin_45) - SystemProperty.getStatusBarHeight(getContext());
                    mListView.smoothScrollBy(0, h);
                } else {
                    // Negative amount: a top at 100 with limit 200 scrolls by -100, moving content
                    // down so the top sits at the limit.
                    mListView.smoothScrollBy(0, (int) (location[1] - statusBar));
                }

            } else if (bottomYForItemView > ScreenUtils.getScreenHeight()) {
                // Scrolls content up by however much the computed bottom passes the screen height.
                mListView.smoothScrollBy(0, (int) (bottomYForItemView - ScreenUtils.getScreenHeight()));
            }
        }
    }


    /**
     * Called from onRemoveMe; the default does nothing.
     */
    protected void removeCardItem(CardDataItemForMain selectedCard, MainCardView target) {

    }

    protected void pushAutoPlay() {

    }

    /**
     * Set before a programmatic centering scroll, consumed by autoPlayDelayOnScroll at the next
     * idle state, and cleared when the user starts dragging.
     */
    private boolean ignoreThisScrollCheckAutoPlay = false;

    /**
     * DRAGGING when the current scroll began with a user drag, or was marked by setScrollByUser or
     * clickToPullDownRefresh; every idle transition sets it back to IDLE.
     */
    protected int scrollReason = RecyclerView.SCROLL_STATE_IDLE;

    private void initViewForFloat() {
        mListView.addOnScrollListener(new SquareScrollListener());
        mListView.addOnChildAttachStateChangeListener(new ChildAttachStateListener());
    }


    /**
     * 同步当前播放视频的位置
     */

    protected void syncLocation() {
        if (mOuterSquarePlayCooperation != null) {
            mOuterSquarePlayCooperation.syncLocation();
        }
    }

    /**
     * 记录RecyclerView的滚动状态为用户滚动
     */
    protected final void setScrollByUser(boolean scrollByUser) {
        // Only sets the flag; passing false leaves it as it is until the next idle state clears
        // it.
        if (scrollByUser) {
            scrollReason = RecyclerView.SCROLL_STATE_DRAGGING;
        }
    }

    protected void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "clientShow", "on listView status change " + newState);
        }
        mCurrentListScrollStatus = newState;
        // Every state change cancels pending pre-cache and auto-play messages, so only the last
        // idle transition of a gesture schedules them.
        mWorkerHandler.removeMessages(MSG_TS_ON_SCROLL_IDLE);
        mWorkerHandler.removeMessages(MSG_AUTO_PLAY);

        // Exposure is computed at once when a fling starts settling and again when the list stops.
        if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_SETTLING) {
            // 列表停止拖动,开始客户端曝光计算
            mWorkerHandler.sendEmptyMessage(MSG_CLIENT_SHOW_ON_SCROLL_IDLE);

            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                FeedStatManager.getInstance(getCategoryIdForStatistics()).setScrolling(false);
                // This reads scrollReason before the end of this method resets it to IDLE, so the
                // check still sees whether this scroll began with a drag. A drag gives imp 0; a fling or
                // programmatic scroll gives imp 1.
                autoPlayDelayOnScroll(scrollReason == RecyclerView.SCROLL_STATE_DRAGGING);
                mWorkerHandler.sendEmptyMessageDelayed(MSG_TS_ON_SCROLL_IDLE, TIME_TS_ON_SCROLL_IDLE);
            }
        }

        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            scrollReason = RecyclerView.SCROLL_STATE_DRAGGING;
            // A user drag cancels a pending skip that a centering scroll set up.
            ignoreThisScrollCheckAutoPlay = false;
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrollReason = RecyclerView.SCROLL_STATE_IDLE;
        }

    }

    @Override
    protected void handleMessageImpl(Message msg) {
        // All three message fields used here are filled by autoPlayDelay.
        if (msg.what == MSG_AUTO_PLAY) {
            checkAutoPlay(msg.arg2, (String) msg.obj);
        } else if (msg.what == MSG_CLIENT_SHOW_ON_SCROLL_IDLE) {
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "clientShow", getCategoryTitle() + " startCalculateClientShow list scroll");
            }
            startCalculateClientShow();
            // 执行当前可见卡片预下载
            executePreCacheImage();
        } else if (msg.what == MSG_TS_ON_SCROLL_IDLE) {
            // Source 240 does not feed the video pre-cache.
            if (getFromSource() != 240) {
                List<BbMediaItem> list = super.findCurrentDisplayItemIdsForPreCache();
                // Ids of the items on screen after the list has rested for one second.
                CacheConfig.getInstance().setPreCacheIds(list);
            }
        } else {
            super.handleMessageImpl(msg);
        }
    }

    @Override
    protected void onRefreshDataFinishForPreCache() {
        // After a refresh, work only starts if the list is idle; otherwise the idle transition
        // that ends the scroll schedules the same messages.
        DownloadManager2.getInstance().refreshState();
        if (mCurrentListScrollStatus == RecyclerView.SCROLL_STATE_IDLE) {
            mWorkerHandler.removeMessages(MSG_TS_ON_SCROLL_IDLE);
            mWorkerHandler.sendEmptyMessageDelayed(MSG_TS_ON_SCROLL_IDLE, TIME_TS_ON_SCROLL_IDLE);

            mWorkerHandler.removeMessages(MSG_CLIENT_SHOW_ON_SCROLL_IDLE);
            mWorkerHandler.sendEmptyMessage(MSG_CLIENT_SHOW_ON_SCROLL_IDLE);

            // Reason 5 with imp 1, which autoPlayDelay posts with a 1000 ms delay.
            autoPlayDelayOnDataChange(true);
        }
    }

    @Override
    protected void stopCalculateClientShow() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "clientShow", getCategoryTitle() + " stopCalculateClientShow ");
        }
        // The page hook and the event below run on every call, while media and ad exposure are
        // stopped only when the helper exists, counting is wanted and data is loaded.
        pageStopVisible();

        if (null != mClientShowHelper && isNeedClientShow() && mCardAdapter != null && mCardAdapter.getDataCount() > 0) {
            mClientShowHelper.stopMediaShow();
            mClientShowHelper.resetAdShow();
        }

        //各页面停止曝光，通知订阅者
        EventBus.getDefault().post(new ClientShowEvent(1, false));

    }

    @Override
    protected void startCalculateClientShow() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "clientShow", getCategoryTitle() + " startCalculateClientShow dataCount = " + (mCardAdapter == null ? -1 : mCardAdapter.getDataCount()));
        }

        // The page counts as visible only when not hidden, in the foreground and visible to the
        // user; only then is the start event posted.
        if (!mIsHidden && isForeground && mIsVisibleToUser) {
            pageStartVisible();
            EventBus.getDefault().post(new ClientShowEvent(1, true));
        }

        if (null != mClientShowHelper && isNeedClientShow() && !mIsHidden && isForeground && mIsVisibleToUser && mCardAdapter != null && mCardAdapter.getDataCount() > 0) {
            // Cards are counted when nothing plays inline, when the player status is 1, or when
            // the status is 3 and PlayerActivityV2 is not playing; the playing video id is passed
            // to the base lookup.
            if (-1 == mCurrentPlayIndex || getPlayerViewStatus() == 1
                    || (getPlayerViewStatus() == 3 && !PlayerActivityV2.inPlayerActivityPlay)) {
                List<MainCardView> showList = super.findCurrentDisplayItemForClientShow(mOuterSquarePlayCooperation != null ? mOuterSquarePlayCooperation.getCurrentPlayVideoId() : null);
                mClientShowHelper.startCardMediaShow(showList);
                List<MainCardView> showAdList = super.findCurrentDisplayAdItemForClientShow();
                mClientShowHelper.startAdShow(showAdList);

                onStartCalculateClientShow();
                // Returning here skips the "ignore" log that marks calls where counting did not
                // start.
                return;
            }
        }

        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "clientShow", getCategoryTitle() + " startCalculateClientShow ignore");
        }
    }

    protected void onStartCalculateClientShow() {

    }


    protected void pageStartVisible() {

    }

    protected void pageStopVisible() {

    }

    protected String getCategoryTitle() {
        return null;
    }

    protected void removeFeedTopCard() {
    }

    protected boolean isAllowAutoPlay() {
        return true;
    }

    protected boolean isBbFriend() {
        return TextUtils.equals(getCategoryIdForStatistics(), "262");
    }

    protected boolean isFollowFeed() {
        return false;
    }

    /**
     * Default type 1; onShowUserInfo reports type 2 as 3 and anything else as 4.
     */
    public int getFeedType() {
        return 1;
    }

    protected Message getOutSqaurePlayExtraMessage() {
        return null;
    }

    @Override
    protected void onPageVisibleForUser(int reason, boolean showLoading) {
        // Forwards showLoading as the allow flag, so false only cancels a pending check.
        autoPlayDelay(reason, showLoading);
    }

    protected void autoPlayDelayOnScroll(boolean scrollByUser) {
        // A skipped check still clears the flag, so only one idle state is ignored per centering
        // scroll.
        if (ignoreThisScrollCheckAutoPlay) {
            ignoreThisScrollCheckAutoPlay = false;
            if (DebugLog.isDebug()) {
                DebugLog.w("AbsSquarePlayFragmentV2", "ignoreThisScrollCheckAutoPlay !!!");
            }
        } else {
            autoPlayDelay(4, true, !scrollByUser ? 1 : 0, null);            //列表自动播放时机： 数据加载完毕后， 列表滚动结束后
        }
    }

    /**
     * Reason 5 always waits 1000 ms in autoPlayDelay.
     */
    protected void autoPlayDelayOnDataChange(boolean imp) {
        autoPlayDelay(5, true, imp ? 1 : 0, null);
    }

    private static final int MSG_AUTO_PLAY = 0x300;

    protected void autoPlayDelay(int reason, boolean allow) {
        autoPlayDelay(reason, allow, 2, null);
    }

    /**
     * Debounced: any pending check is removed before a new one is posted, and allow false only
     * cancels. With no handler, or with auto-play not allowed, nothing changes, not even the
     * cancel.
     */
    protected void autoPlayDelay(final int reason, boolean allow, int imp, String source) {
        if (mWorkerHandler != null && isAllowAutoPlay()) {
            mWorkerHandler.removeMessages(MSG_AUTO_PLAY);
            if (allow) {
                Message message = mWorkerHandler.obtainMessage(MSG_AUTO_PLAY);
                message.arg1 = reason;
                message.arg2 = imp;
                message.obj = source;
                // Example: after setCheckAutoPlayTime, a reason-1 request waits 1000 ms and clears
                // the flag, so the next reason-1 request waits 100 ms.
                if (reason == 5 || (reason == 1 && mEntryPublish)) {
                    mWorkerHandler.sendMessageDelayed(message, 1000);
                    mEntryPublish = false;
                } else {
                    mWorkerHandler.sendMessageDelayed(message, 100);
                }
            }
        }
    }

    private void checkAutoPlay(int reason, String source) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "checkAutoPlay", getCategoryTitle());
        }

        // Runs only when the page is shown and the adapter holds data; the outer player may be
        // null when passed to the controller.
        if (!mIsHidden && isForeground && mIsVisibleToUser && mCardAdapter != null && mCardAdapter.getDataCount() > 0) {
            RecyclerView.LayoutManager layoutManager = mListView.getLayoutManager();
            mSquarePlayFragmentHelper.checkAutoPlay(mOuterSquarePlayCooperation, getVerticalHelper(layoutManager), mListView, reason, source);
            // The exposure check runs right after each auto-play check.
            FeedStatManager.getInstance(getCategoryIdForStatistics()).checkExposure(mListView, false);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "checkAutoPlay", getCategoryTitle() + " checkAutoPlay ignore");
            }
        }
    }

    @Override
    protected void onRequestDataStart() {
        cancelPreCacheImage();
    }

    @Override
    protected void onRequestDataFinish(final List list) {
        // Null or empty results do nothing.
        if (null == list || list.isEmpty()) {
            return;
        }

        List<CardDataItemForMain> firstItems = new ArrayList<>();
        // Only the first five items are used; each is cast, so a list element that is not a
        // CardDataItemForMain throws ClassCastException.
        int count = 5;
        for (Object item : list) {
            firstItems.add((CardDataItemForMain) item);
            count--;
            if (count <= 0) {
                break;
            }
        }
        final List<String> logoUrls = CardListHelper.getLogoUrls(firstItems);
        if (logoUrls != null && !logoUrls.isEmpty()) {
            // Pre-caching is posted to the main thread, whatever thread this callback runs on.
            UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    executePreCacheImage(logoUrls);
                }
            });

        }
    }

    private void executePreCacheImage() {
        List<String> preLoadList = super.findCurrentDisplayItemIdsForImagePreCache();
        executePreCacheImage(preLoadList);
    }

    private void executePreCacheImage(List<String> preLoadList) {
        // Does nothing once the fragment is detached; empty urls are skipped one by one.
        if (preLoadList != null && !preLoadList.isEmpty() && isAdded()) {

            for (String logoUrl : preLoadList) {
                if (!TextUtils.isEmpty(logoUrl)) {
                    ImageLoader2.getInstance().preCache(this, logoUrl);
                }

            }
        }
    }

    private void cancelPreCacheImage() {
        ImageLoader2.getInstance().cancelPreCache();
    }

    protected int getPlayerViewStatus() {
        // Returns 3 when no outer player is attached.
        return mOuterSquarePlayCooperation != null ? mOuterSquarePlayCooperation.getCurrentViewStatus() : 3;
    }

    protected abstract String getCategoryIdForStatistics();

    protected abstract boolean isNeedClientShow();

    protected void preparePlayDataForEnterFullScreenPlay(CardDataItemForMain item) {

    }

    protected class ChildAttachStateListener implements RecyclerView.OnChildAttachStateChangeListener {

        @Override
        public void onChildViewAttachedToWindow(View view) {

        }

        @Override
        public void onChildViewDetachedFromWindow(View view) {
            // Acts only while a video plays inline with player status 1 and the detached view is a
            // player card.
            if (mCurrentPlayIndex != -1 && view instanceof AbsPlayerCardItemView
                    && getPlayerViewStatus() == 1) {
                // An AbsPlayerCardItemView's data is read as a CardDataItemForMain; any other data
                // type throws ClassCastException.
                BbMediaItem mediaItem = ((AbsPlayerCardItemView) view).getCardDataItem().getEffectiveMediaItem();
                AdBean adBean = ((AbsPlayerCardItemView) view).getCardDataItem().getAdItem();
                // The card matches if either its media id or its ad creative id equals the playing
                // video id.
                boolean isChildDetachView = mediaItem != null && TextUtils.equals(mediaItem.getMediaId(), getCurrentPlayVideoId());
                boolean isADChildDetachView = adBean != null && TextUtils.equals(adBean.getCreative_id(), getCurrentPlayVideoId());
                if (isChildDetachView || isADChildDetachView) {
                    // Stops when the user dragged or the screen is portrait; a programmatic or
                    // fling scroll in landscape leaves playback running.
                    if (scrollReason == RecyclerView.SCROLL_STATE_DRAGGING
                            || view.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                        safeStopPlay(1);
                    } else {
                        if (DebugLog.isDebug()) {
                            DebugLog.w(TAG, "not isScrollByUser , so ignore stop play !!!");
                        }
                    }
                }
            }
        }
    }

    protected class SquareScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // Keeps the player overlay on its card during each scroll frame while it plays in the
            // list.
            if (mCurrentPlayIndex != -1 && getPlayerViewStatus() == 1) {
                syncLocation();
            }
            // The scrolling flag is cleared again when the list reaches the idle state.
            FeedStatManager.getInstance(getCategoryIdForStatistics()).setScrolling(true);
            FeedStatManager.getInstance(getCategoryIdForStatistics()).onScrollUpdate();
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            AbsSquarePlayFragmentV3.this.onScrollStateChanged(recyclerView, newState);
        }
    }

    /**
     * 广场页面卡片事件监听
     */
    public class SquareCardEventListener extends CardEventHandler {
        protected SquareCardEventListener(Activity activity) {
            super(activity);
        }

        @Override
        protected void onAdVideoStart(CardDataItemForMain data, CardEventParams params) {
            super.onAdVideoStart(data, params);
            // Ads are told to recycle when an ad video starts while inline playback is active.
            if (AbsSquarePlayFragmentV3.this.isInPlayStatus() && mListView != null) {
                AdLifeCycleDispatcher.dispatchAdsOnRecycle(mListView);
            }
        }


        @Override
        protected void onRemoveMe(CardDataItemForMain dataItem, CardEventParams params) {
            // Both hooks do nothing by default.
            removeFeedTopCard();
            removeCardItem(dataItem, params.getCardView());
        }

        @Override
        protected void onShowUserInfo(CardDataItemForMain data, CardEventParams params) {
            // Auto-play is cancelled even when data is null.
            onCancelAutoPlay();
            if (data == null) {
                return;
            }

            BbMediaItem item = data.getEffectiveMediaItem();
            // The user comes from the media item when there is one, otherwise from the card
            // itself.
            BbMediaUser mediaUser = item == null ? data.getMediaUser() : item.getBbMediaUser();
            if (mediaUser != null) {
                StatisticsReporter.getInstance().reportHeadClick(mediaUser.getUserId(), getFeedType() == 2 ? 3 : 4, item);
            }
            super.onShowUserInfo(data, params);
        }


        @Override
        protected void onCancelAutoPlay() {
            if (mOuterSquarePlayCooperation != null) {
                mOuterSquarePlayCooperation.outerSquarePlayChannel("cancelAutoPlay", 0, null, null);
            }
        }

        @Override
        protected void onPlay(CardDataItemForMain data, CardEventParams params) {
            onCancelAutoPlay();

            // With picture-in-picture on and the mini player showing, it is closed first, and told
            // the video was deleted when the card has basic media info.
            if (PlayerLauncher.isPipEnabled() && MiniPlayerController.getInstance().isShowing()) {
                if (data.getEffectiveMediaItem() != null && data.getEffectiveMediaItem().getBbMediaBasic() != null) {
                    MiniPlayerController.getInstance().onVideoDeleted(data.getEffectiveMediaItem().getMediaId());
                }

                MiniPlayerController.getInstance().close();
            }
            // Plays inline for square-playable card types, for a square ad not at position 1, or
            // for media type 10; anything else goes to the base handler.
            if (CardType.isCanSquarePlayMedia(data.getCardType()) || (data.getCardType() == CardType.KgSquareAd && params.getPosition() != 1)
                    || (data.getEffectiveMediaItem() != null && data.getEffectiveMediaItem().getMediaType() == 10)) {
                if (mOuterSquarePlayCooperation != null) {
                    // indexOf gives -1 if the card is no longer in the adapter.
                    mCurrentPlayIndex = mCardAdapter.getItems().indexOf(data);
                    mOuterSquarePlayCooperation.outerSquarePlayChannel("updateTopHeight", getFeedType(), null, getOutSqaurePlayExtraMessage());
                    Bundle bundle = new Bundle();
                    bundle.putInt("_index", mCurrentPlayIndex);
                    preparePlayDataForEnterFullScreenPlay(data);
                    mOuterSquarePlayCooperation.play(data, params, AbsSquarePlayFragmentV3.this, bundle);
                }
            } else {
                super.onPlay(data, params);
            }
        }

        @Override
        protected void playSquareVideo(CardDataItemForMain data, CardEventParams params) {
            onCancelAutoPlay();

            // While the mini player shows, cards other than Friends_PlaySquare play in the mini
            // player and return; for Friends_PlaySquare the mini player is closed and play
            // continues inline.
            if (PlayerLauncher.isPipEnabled() && MiniPlayerController.getInstance().isShowing()) {
                if (data.getCardType() != CardType.Friends_PlaySquare) {
                    MiniPlayerController.getInstance().playItem(data.getEffectiveMediaItem());
                    return;
                } else {
                    MiniPlayerController.getInstance().close();
                }
            }

            if (mOuterSquarePlayCooperation != null) {
                mCurrentPlayIndex = mCardAdapter.getItems().indexOf(data);
                mOuterSquarePlayCooperation.outerSquarePlayChannel("updateTopHeight", getFeedType(), null, getOutSqaurePlayExtraMessage());
                Bundle bundle = new Bundle();
                try {
                    bundle.putInt("_index", mCurrentPlayIndex);
                }catch (Throwable e){
                    e.printStackTrace();
                }

                mOuterSquarePlayCooperation.squarePlay(data, params, AbsSquarePlayFragmentV3.this, bundle);

                // Syncing is posted so it runs after the list lays out, while exposure counting
                // restarts at once.
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mOuterSquarePlayCooperation != null && getPlayerViewStatus() == 1) {
                            mOuterSquarePlayCooperation.syncLocation();
                        }
                    }
                });
                startCalculateClientShow();
            }
        }

        @Override
        protected void onShowAnswerLayer(CardDataItemForMain data, CardEventParams params) {
            if (mOuterSquarePlayCooperation != null) {
                mOuterSquarePlayCooperation.outerSquarePlayChannel("showAnswerInteractiveLayer", 0, null, getOutSqaurePlayExtraMessage());
            }
        }

        @Override
        protected void onSendComment(final CardDataItemForMain data, final CardEventParams params) {
            // Needs a String payload, which is the comment text; anything else returns without
            // sending.
            if (data == null || params == null || params.getPayload() == null || !(params.getPayload() instanceof String)) {
                return;
            }
            final BbMediaItem bbMediaItem = data.getEffectiveMediaItem();
            if (bbMediaItem == null) {
                return;
            }
            final String msg = (String) params.getPayload();
            // The comment is sent against a FriendVideo model carrying the media's id, impression
            // id, channel id and recommendation type when present.
            VideoModel videoModel = new VideoModel(VideoType.FriendVideo);
            videoModel.setVideoId(bbMediaItem.getMediaId());
            videoModel.setImpressionId(bbMediaItem.getImpressionId());
            videoModel.setChannelId(bbMediaItem.getChannelId());
            if (bbMediaItem.getReason() != null && bbMediaItem.getReason().getRecType() != null) {
                videoModel.setRecType(bbMediaItem.getReason().getRecType());
            }
            SocialActions.sendComment(msg, videoModel, null, null, new SocialActions.ResultCallback() {
                @Override
                public void onFailure(Object data) {
                    // The failure payload is cast to String and shown as the message.
                    String errMsg = (String) data;
                    showSendError(errMsg);
                }

                @Override
                public void onSuccess(Object data) {
                    // The success payload is read but not shown; a fixed string resource is
                    // displayed instead.
                    String successMsg = (String) data;
                    showSendSuccess(successMsg);
                }

                private Object emptyData() {
                    return null;
                }
                @Override
                public Object getData() {
                    return emptyData();
                }

                private void showSendSuccess(String content) {
                    PromptManager.getInstance().show(getContext(), getString(R.string.kg_send_comment_ok));
                }

                private void showSendError(String errMsg) {
                    PromptManager.getInstance().show(getContext(), errMsg);
                }
            });
        }

        @Override
        protected void onCommentSupport(CardDataItemForMain data, CardEventParams params) {
            CommentBean commentBean = params.getComment();
            if (commentBean != null) {
                String videoId = commentBean.getVideoId();
                String cmtId = commentBean.getCmtId();
                String topicId = commentBean.getContentId();
                // Sent as the string "1" or "-1".
                int isCancel = commentBean.isSupport() ? 1 : -1; // 是否请求收回赞
                // Nothing is sent unless both the video id and comment id are non-empty.
                if (!TextUtils.isEmpty(videoId) && !TextUtils.isEmpty(cmtId)) {
                    SocialActions.supportComment(cmtId, isCancel + "", videoId, topicId);
                }
            }
        }

    }
}
