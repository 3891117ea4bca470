/*
 * Shows a follow feed as a card list in one of two modes, picked by mShowUserId: the combined feed
 * of every followed user (when it equals HomeHasFollowFeed's all-user feed id) or the video list
 * of one user. Loading runs through the base class: getRequestUri and getRequestParams pick the
 * endpoint and query, onHandlerParseData keeps the page token, and afterDealWithData merges
 * results into mCardAdapter, saves them to the shared page cache and posts EventBus updates.
 * mWorkerHandler messages drive refreshes, header updates, hiding the load tip and a repeating
 * red-dot query whose timing is kept in ConfigManager. Login and follow changes only set pending
 * flags such as mIsNeedRefreshList, which onResume, checkFollowChangeEvent and
 * whenNeedToClickRefresh later turn into a pull-down refresh. onCreate must run first, because it
 * sets mShowUserId and mCacheMgr, which most other methods read.
 */
package com.kg.v1.index.follow;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import common.model.PlaybackEvent;

import account.AccountManager;
import request.DefaultDataRequest;
import appcontext.AppContextHolder;
import config.AppConfig;
import config.ConfigManager;

import app.api.UrlConfig;
import app.feed.FeedCardParser;
import app.feed.PlayCardBuilder;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter2;
import com.kg.v1.card.follow.FollowRecommendContactCardItemView;
import com.kg.v1.card.view.MainCardView;
import com.app.v1.deliver.AdTrackingHelper;
import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.v1.model.FriendListData;
import com.mirovex.v1.model.UserChannelPage;
import com.mirovex.v3.model.media.BbMediaUser;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.Tips;
import com.daldevik.friends.FriendsDataFragment;
import com.kg.v1.eventbus.ClientShowEvent;
import com.kg.v1.eventbus.HomeTabTipEvent;
import com.kg.v1.eventbus.HomeUpdateEvent;
import com.kg.v1.eventbus.MessageRetDotEvent;
import com.kg.v1.eventbus.ShowFollowFeedEvent;
import com.kg.v1.eventbus.ShowMoreFollowEvent;
import com.kg.v1.eventbus.UpdateFollow;
import com.kg.v1.eventbus.UpdateFollowBannerEvent;
import com.kg.v1.friends.user.base.LoginChecker;
import com.kg.v1.index.base.AbsSquarePlayForFollowFragmentV3;
import com.kg.v1.model.ActionInfo;
import com.kg.v1.mine.SocialActions;
import com.mirovex.v1.model.RecommendResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * Its page cache mCacheMgr is shared through FollowDataRepo.FollowCacheManager and keyed by the
 * current user id joined with the shown user id, so the list and scroll position outlive the view
 * and are restored by updateViewFromCacheData.
 */
public class HomeFollowItemFragmentV3 extends AbsSquarePlayForFollowFragmentV3 implements View.OnClickListener, FollowPageListener, FollowFragmentContract {
    private final String TAG = "MineFollowHomeUI";
    /**
     * Message codes for mWorkerHandler, handled in handleMessageImpl; codes not listed there are
     * passed on to the base class.
     */
    protected static final int MSG_SHOW_RECOMMED_UI = 1;
    protected static final int MSG_REFRESH_DATA = 2;
    protected static final int MSG_UPDATE_HEAD_USER_DATA = 3;
    protected static final int MSG_HIDE_LOAD_TIP = 4;

    /**
     * Keys used both in the fragment arguments and in the saved instance state.
     */
    public static final String USER_ID = "user_id";
    public static final String VIEW_STATE = "show_empty_tip_view";

    /**
     * Red-dot query message; it is delayed by updateFollowStateInfo and removed whenever the page
     * pauses or is hidden, so queries run only while the page is visible.
     */
    protected static final int UPDATE_REDDOT_INFO = 5;

    /**
     * Selects the mode: equal to the all-user feed id means the combined feed, any other value
     * means one user's videos.
     */
    protected String mShowUserId;
    /**
     * Paging cursor for the single-user list, read from data.pageToken in each response and sent
     * back only on load-more.
     */
    protected String mPageToken;

    protected FriendListData mFollowFeedRecUsers;
    protected UserChannelPage mUserData;
    protected BbMediaUser mCurrentUser;

    protected FollowDataRepo mFollowDataRepo;
    protected FollowDataRepo.FollowPage mCacheMgr;

    protected int mRequestPage = 1;
    /**
     * Sent as lastUpdateTime for the combined feed, saved with the cache and set back to 0 by
     * resetToInit.
     */
    protected int mLastTime;

    /**
     * Set in onViewCreated so the first onRefresh posts its request through the handler instead of
     * sending it at once; onRefresh clears it afterwards.
     */
    protected boolean mIsFirstInit = false;
    /**
     * Pending-refresh flag set by follow updates, login changes and refresh();
     * clickToPullDownRefresh and whenNeedToClickRefresh clear it once a list refresh starts.
     */
    protected boolean mIsNeedRefreshList = false;

    /**
     * Set on the first onPause and not cleared in this class, so every later onResume takes the
     * lighter path that does not reload at once.
     */
    protected boolean isPauseBack;
    /**
     * When true, the next refreshed result replaces the adapter contents; it starts true for a
     * single-user list and false for the combined feed.
     */
    protected boolean isNeedCleanAdapter = false;
    /**
     * True when the combined feed was shown while a follow change was pending; it forces
     * lastUpdateTime 0 in the request and makes the next network result replace the adapter.
     */
    protected boolean mFollowStateChangeToRefresh = false;
    /**
     * Guard that lets only one banner user request run at a time; both callbacks clear it.
     */
    protected boolean mIsLoadUserData = false;
    /**
     * Kept across recreation through VIEW_STATE and cleared as soon as real cards are added.
     */
    protected boolean mIsJustShowEmptyTipView = false;
    /**
     * Marks data that load-more took from local cache; requestData clears it before each network
     * request.
     */
    protected boolean mIsCacheData = false;
    /** A reload follows the cached page shown now (the upload card waits for it). */
    protected boolean mIsWaitloadData = false;
    protected boolean isCurrentChannelShowed = false;
    /**
     * Set by a follow change that affects this page; the next finished refresh posts
     * ShowFollowFeedEvent and clears it.
     */
    protected boolean mChangeToFeedHome = false;

    /**
     * When set, login changes are handed to this listener through onFollowedUses instead of
     * resetting this page, and MSG_SHOW_RECOMMED_UI calls its showRecommendUI.
     */
    private FollowPageListener mIOnSelectFollower;
    /**
     * Unread-message data for the message tip card; built the first time the stored count is
     * positive and dropped when it reaches 0.
     */
    protected ActionInfo mMessageDataWrapper;

    private boolean isAllowAutoPlay = true;
    /**
     * Last recommend card seen on a scroll stop, kept so its client-show report can be cancelled
     * after it scrolls out of view.
     */
    private MainCardView mLastRecCardView;


    public HomeFollowItemFragmentV3() {
    }

    public void setCurrentChannelShowed(boolean isShowd) {
        isCurrentChannelShowed = isShowd;
    }

    /**
     * A PlaybackEvent is handled as a login change: the page state is checked without an immediate
     * reload, then the event goes to the visible recommend card.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginEvent(PlaybackEvent playbackEvent) {
        whenLoginSateChangeRefreshData(false);
        checkNeedJumpContactPage(playbackEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageCount(MessageRetDotEvent event) {
        // Acts only when the unread count falls to 0; the message tip card is removed only from
        // position 0, where checkNeedAddMsgTipCard puts it.
        if (event.getMessageCount() <= 0 && isAdded() && mCardAdapter != null) {
            if (!CollectionUtil.empty(mCardAdapter.getItems())) {
                CardDataItemForMain cardDataItem = mCardAdapter.getItems().get(0);
                if (cardDataItem.getCardType() == CardType.Follow_MSG_TIP) {
                    mCardAdapter.getItems().remove(cardDataItem);
                    mCardAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Subscribe
    public void onClientShowEvent(ClientShowEvent clientShowEvent) {
        // Only events whose source equals the value getFromSource returns affect this page; a true
        // startCalculateClientShow starts the recommend card's client-show report, false cancels
        // it.
        if (5 == clientShowEvent.fromSource) {
            MainCardView mainCardView = findRecFollowCard();
            if (mainCardView == null) {
                return;
            }
            if (mainCardView instanceof FollowRecommendContactCardItemView) {
                boolean foreground = clientShowEvent.startCalculateClientShow;
                if (foreground) {
                    ((FollowRecommendContactCardItemView) mainCardView).reportClientShow();
                } else {
                    ((FollowRecommendContactCardItemView) mainCardView).cancelClientShow();
                }
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateFollow(UpdateFollow followEvent) {
        // Every follow change marks a refresh as pending and is applied to the shared cache, whose
        // follow-state flag isDataStateChanged reads on the combined feed.
        mIsNeedRefreshList = true;
        FollowDataRepo.FollowCacheManager.getInstance().applyFollowUpdate(followEvent);
        FollowDataRepo.FollowCacheManager.getInstance().setFollowStatLast(true);
        // Events from source 6009 update the cache only; all others are marked handled here.
        if (followEvent.source != 6009) {
            followEvent.isHandler = true;
            // On the combined feed the follow list is cleared through ShowMoreFollowEvent and the
            // visible recommend card updates its follow button.
            if (isFollowAllUserList()) {
                ShowMoreFollowEvent showMoreFollowEvent = new ShowMoreFollowEvent();
                showMoreFollowEvent.mIsShowMore = false;
                showMoreFollowEvent.mIsCleanData = true;
                showMoreFollowEvent.followType = 1;
                EventBus.getDefault().post(showMoreFollowEvent);
                checkIsNeedUpdateRecUserFollowState(followEvent);
            } else {
                // On a single-user page, unfollowing the shown user (follow 2 with a matching uid)
                // or following anyone (follow 1) makes the next refresh post ShowFollowFeedEvent.
                if (followEvent.follow == 2 && TextUtils.equals(followEvent.uid, mShowUserId)) {
                    mChangeToFeedHome = true;
                } else if (followEvent.follow == 1) {
                    mChangeToFeedHome = true;
                }
            }
        }
    }

    public boolean isConsumeKeyBackEvent() {
        // The back key is consumed only when the outer player cooperation exists and handles it.
        return mOuterSquarePlayCooperation != null && mOuterSquarePlayCooperation.onBackPressed();
    }

    @Override
    protected String getClientShowPage() {
        return "84";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A logged-in user counts as visible from creation on.
        if (AccountManager.getInstance().isLoggedIn()) {
            mIsVisibleToUser = true;
        }

        Bundle bundle = getArguments();
        if (null != bundle) {
            mShowUserId = bundle.getString(USER_ID, null);
        }
        // A single-user list starts with an adapter to replace; the combined feed keeps its items
        // across refreshes.
        isNeedCleanAdapter = !isFollowAllUserList();
        initCurrentUserInfo();
        // The cache key joins the two ids as strings, e.g. "u1" and "u2" give "u1u2", and a null
        // mShowUserId gives "u1null".
        if (mCacheMgr == null) {
            mCacheMgr = FollowDataRepo.FollowCacheManager.getInstance().getPageCache(KgUserInfo.getCurrentUserId() + mShowUserId);
            mCacheMgr.markConsumed();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Makes the first onRefresh defer its request through the handler.
        mIsFirstInit = true;
        if (mFollowDataRepo == null) {
            mFollowDataRepo = new FollowDataRepo();
        }
        // Restores the shown user when the arguments lacked it and the view is being recreated.
        if (mShowUserId == null && savedInstanceState != null) {
            mShowUserId = savedInstanceState.getString(USER_ID, null);
        }
        if (savedInstanceState != null) {
            mIsJustShowEmptyTipView = savedInstanceState.getBoolean(VIEW_STATE, mIsJustShowEmptyTipView);
        }
        // The base class must not request on its own; the first load comes from the queued
        // MSG_REFRESH_DATA, which handleMessageImpl turns into clickToPullDownRefresh.
        setNeedRequest(false);
        super.onCreateView();
        super.onCreateViewForPlayer();
        sendUpdateDataMsg();
    }

    @Override
    public void onPause() {
        super.onPause();
        DebugLog.d("MineFollowHomeUI", "onPause");
        isPauseBack = true;
        // A queued red-dot query is dropped so nothing is requested while paused;
        // updateFollowStateInfo schedules it again on resume.
        if (mWorkerHandler != null && mWorkerHandler.hasMessages(UPDATE_REDDOT_INFO)) {
            mWorkerHandler.removeMessages(UPDATE_REDDOT_INFO);
            DebugLog.d(TAG, "pause request red info:onPause");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible schedules the red-dot query; becoming hidden cancels a queued one.
        if (isVisibleToUser) {
            updateFollowStateInfo();
        } else {
            DebugLog.d(TAG, "pause request red info:isVisibleToUser false");
            if (mWorkerHandler != null && mWorkerHandler.hasMessages(UPDATE_REDDOT_INFO)) {
                mWorkerHandler.removeMessages(UPDATE_REDDOT_INFO);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        DebugLog.d("MineFollowHomeUI", "onResume");
        // A hidden page does nothing on resume; setUserVisibleHint handles it when it becomes
        // visible.
        if (!getUserVisibleHint()) {
            DebugLog.d(TAG, "getUserVisibleHint false");
            return;
        }
        updateFollowStateInfo();
        // Playback is stopped only on the first resume of a single-user list, whose adapter will
        // be replaced.
        if (isNeedCleanAdapter && !isPauseBack) {
            safeStopPlay(5);
        }
        // Recomputed before the refresh checks below, which read it through whenNeedToClickRefresh
        // and getRequestParams.
        mFollowStateChangeToRefresh = isDataStateChanged();
        // Before any pause, the login check may reload at once and a pending refresh is applied;
        // after a pause the login state is only checked and reloads are left pending.
        if (!isPauseBack) {
            whenLoginSateChangeRefreshData(true);
            whenNeedToClickRefresh(mIsNeedRefreshList);
        } else {
            whenLoginSateChangeRefreshData(false);
        }
    }

    protected boolean isDataStateChanged() {
        // Only the combined feed reacts to the shared follow-changed flag, which onUpdateFollow
        // sets and afterDealWithData clears.
        return isFollowAllUserList() && FollowDataRepo.FollowCacheManager.getInstance().isFollowStatLast();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(USER_ID, mShowUserId);
        outState.putBoolean(VIEW_STATE, mIsJustShowEmptyTipView);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroyView() {
        DebugLog.d("MineFollowHomeUI", "onDestroyView");
        // Saves the scroll state as the first visible position and the top offset of the first
        // child, e.g. position 7 with its top 120 px above the list gives Range(7, -120);
        // updateViewFromCacheData restores it from mCacheMgr.range.
        if (mListView != null && mCardAdapter != null && !mCardAdapter.isEmpty()) {
            int pos = mListView.getFirstVisibleItemPosition();
            View child = mListView.getChildAt(0);
            int offset = 0;
            if (child != null) {
                offset = child.getTop();
            }
            mCacheMgr.setRange(new FollowDataRepo.Range(pos, offset));
        }
        super.onDestroyView();
    }

    @Override
    public boolean needSuperOnCreateView() {
        return false;
    }

    @Override
    protected boolean isNeedAutoLoadData() {
        return false;
    }

    @Override
    protected boolean isFeedSeeAgain() {
        return false;
    }

    @Override
    protected boolean isFollowFeed() {
        return true;
    }

    @Override
    protected boolean isAllowAutoPlay() {
        return isAllowAutoPlay;
    }

    /**
     * Passes a follow change to the recommend card only while one is on screen; findRecFollowCard
     * returns null otherwise.
     */
    private void checkIsNeedUpdateRecUserFollowState(UpdateFollow updateFollow) {
        if (mCardAdapter != null) {
            MainCardView mainCardView = findRecFollowCard();
            if (mainCardView == null) {
                return;
            }
            if (mainCardView instanceof FollowRecommendContactCardItemView) {
                ((FollowRecommendContactCardItemView) mainCardView).onFollowUpdated(updateFollow);
            }
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAction(HomeUpdateEvent event) {
        if (DebugLog.isDebug()) {
            DebugLog.d("MineFollowHomeUI", "event = " + event);
        }
        // Only event 258 is handled: it starts a list refresh and reports it as a refresh from the
        // last-position tip.
        if (event.getEventWhat() == 258) {
            if (mListView != null) {
                super.clickToPullDownRefresh(true);
                mListView.refreshList();
            }
            StatisticsReporter.getInstance().reportRefreshByLastTip(getCategoryIdForStatistics(), 5);
        }
    }

    /**
     * Starts a pending refresh and reports whether one was pending.
     */
    public boolean checkFollowChangeEvent() {
        if (mIsNeedRefreshList) {
            whenNeedToClickRefresh(true);
            return true;
        }
        return false;
    }

    @Override
    public void cancelRecommendTimer() {
    }

    @Override
    public Map<String, Object> getRequestParams() {
        Map<String, Object> map = new HashMap<>();
        // The combined feed sends the direction ("up" for a refresh, "down" for load-more), the
        // last update time and the feed category.
        if (TextUtils.equals(HomeHasFollowFeed.Companion.getAllUserFeedUid(), mShowUserId)) {
            map.put("type", mIsRefresh ? "up" : "down");
            // A pending follow change sends 0, so the server returns the feed from the start
            // instead of only newer items.
            map.put("lastUpdateTime", mFollowStateChangeToRefresh ? 0 : mLastTime);

            // newinstall is 1 only on the first request for each user id; the flag stored under
            // that id is then set to false and later requests send 0.
            if (ConfigManager.getInstance().getBoolean(KgUserInfo.getCurrentUserId() + "kgFollowIsFirstInit", true)) {
                map.put("newinstall", 1);
                ConfigManager.getInstance().putBoolean(KgUserInfo.getCurrentUserId() + "kgFollowIsFirstInit", false);
            } else {
                map.put("newinstall", 0);
            }
            map.put("cateId", FollowDataRepo.FOLLOW_CHANNEL_ID);
        } else {
            // A single-user refresh sends no token, so it starts from the first page; load-more
            // continues from the last token received.
            if (!mIsRefresh && !TextUtils.isEmpty(mPageToken)) {
                map.put("pageToken", mPageToken);
            }
            map.put("mediaType", "14");
            map.put("userId", mShowUserId);
        }
        return map;
    }

    @Override
    public String getRequestUri() {
        // Same test as isFollowAllUserList, but without its null check.
        return (TextUtils.equals(HomeHasFollowFeed.Companion.getAllUserFeedUid(), mShowUserId)) ? UrlConfig.VideoApiUrls.RecommendIndexUrl
                : UrlConfig.VideoApiUrls.UserVideosUrl;
    }

    @Override
    public String getRequestCid() {
        return null;
    }

    @Override
    public int getFromSource() {
        if (isFollowAllUserList()) {
            return 5;
        } else {
            return 5;
        }
    }

    @Override
    public String getCategoryIdForStatistics() {
        return HomeFollowFeedFragment.MINE_FOLLOW_PAGE_CATE_ID;
    }

    @Override
    public List<CardDataItemForMain> onHandlerParseData(List<CardDataItemForMain> list, String rsp) {
        // For single-user lists the page token is read from the raw response; a missing or empty
        // token keeps the previous one, so the next load-more repeats the last cursor.
        checkIsNeedWaitUserData();
        if (list != null && !isFollowAllUserList()) {
            String token = null;
            try {
                JSONObject object = new JSONObject(rsp);
                JSONObject data = object.optJSONObject("data");
                token = data.optString("pageToken");
            } catch (JSONException e1) {
            }
            if (!TextUtils.isEmpty(token)) {
                mPageToken = token;
            }
        }
        return list;
    }

    protected boolean judgeFetchDataFailure() {
        // True during a refresh when the banner user data has not arrived yet.
        return mIsRefresh && mCardAdapter != null && mUserData == null;
    }

    @Override
    public void afterDealWithData(List<CardDataItemForMain> list, String rsp) {
        // Network results come through here and are neither cache display nor cache source, so
        // they are saved and mark the refresh time.
        afterDealWithData(list, false, false);
    }

    /**
     * isCache decides how the load tip is hidden; isCacheSource marks cached cards, which are not
     * saved again and do not count as a network refresh.
     */
    protected void afterDealWithData(List<CardDataItemForMain> validList, boolean isCache, boolean isCacheSource) {
        DebugLog.i(TAG, "afterDealWithData isRefreshData = " + mIsRefresh);
        // Only network refreshes record the refresh time, so showing cached cards leaves the
        // needReload check in updateViewFromCacheData unchanged.
        if (mIsRefresh && !isCacheSource) {
            DebugLog.d(TAG, "save last refresh time ");
            FollowDataRepo.FollowCacheManager.getInstance().markRefreshed(mShowUserId);
        }
        // Captured before mIsRefresh is cleared at the end, so autoplay follows a refresh or a
        // cache display but not a load-more.
        boolean isNeedAutoPlay = (mIsRefresh || isCacheSource);

        updateFollowStateInfo();
        if (validList != null && !validList.isEmpty()) {
            boolean isAutoSeeMore = false;
            // A network result that arrives while a follow change is pending forces the adapter to
            // be replaced.
            if (!isCacheSource) {
                if (mFollowStateChangeToRefresh) {
                    isAutoSeeMore = true;
                }
            }
            // E.g. a pull-down on the combined feed with no pending follow change keeps the old
            // items and only adds the new ones; a single-user refresh clears them first.
            if (mIsRefresh && (isNeedCleanAdapter || isAutoSeeMore)) {
                mCardAdapter.clear();
                isNeedCleanAdapter = false;
                mFollowStateChangeToRefresh = false;
                if (isAutoSeeMore) {
                    FollowDataRepo.FollowCacheManager.getInstance().setFollowStatLast(false);
                }
                if (!isCacheSource) {
                    // The cached item list is dropped unless it is the very list being shown.
                    if (mCacheMgr.takeItems() != null && mCacheMgr.takeItems() != validList) {
                        mCacheMgr.clearItems();
                    }
                }
                if (isFollowAllUserList() && mFollowDataRepo != null) {
                    mFollowDataRepo.clearFollowCache(true);
                }
            }

            // The pre-cache hook runs after each refresh and whenever the adapter was empty before
            // these cards.
            if (mIsRefresh || mCardAdapter.getDataCount() == 0) {
                onRefreshDataFinishForPreCache();
            }
            mIsJustShowEmptyTipView = false;
            mCardAdapter.addItems(validList, mIsRefresh);
            if (mIsRefresh) {
                mCardAdapter.notifyDataSetChanged();
            }
            DebugLog.d("FollowFeed", "saveCache:mPageToken=" + mPageToken + ";" + "mLasttime=" + mLastTime + ";"
                    + "uid=" + mShowUserId + ",page = " + mRequestPage);
            // The cache stores the whole adapter item list with the current page token and time,
            // so it matches what is on screen.
            if (!isCacheSource) {
                saveCahce();
            }
            // Cards from the cache hide the load tip after 300 ms through MSG_HIDE_LOAD_TIP;
            // network cards hide it at once.
            if (isCache) {
                mWorkerHandler.sendEmptyMessageDelayed(MSG_HIDE_LOAD_TIP, 300);
            } else {
                mTips.showTip(Tips.TipType.HideTip);
            }
            if (mIsLoadMore) {
                setPullUpRefreshComplete();
            }
        } else {
            // A null list means the fetch failed: an empty adapter shows the no-data tip, a
            // load-more shows the load failure, and a refresh over existing cards only shows a
            // toast.
            if (validList == null) {
                if (mCardAdapter.isEmpty()) {
                    mTips.showTip(Tips.TipType.NoDataTip_Follow_USER, getString(R.string.tip_follow_user_no_video_4_follow), "去关注");
                } else {
                    if (mIsLoadMore) {
                        setLoadMoreDataFail();
                    } else {
                        PromptManager.getInstance().showToast(getActivity(), getResources().getString(R.string.tip_fetch_net_data_fail));
                    }
                }
            }
            // An empty but non-null list means no results: load-more shows the no-more state,
            // while a refresh clears the adapter and shows the no-data tip.
            if (validList != null) {
                if (mCardAdapter.isEmpty()) {
                    mTips.showTip(Tips.TipType.NoDataTip_Follow_USER, getString(R.string.tip_follow_user_no_video_4_follow), "去关注");
                } else {
                    if (mIsLoadMore) {
                        onShowNoMoreUi();
                    } else {
                        mCardAdapter.clear();
                        mTips.showTip(Tips.TipType.NoDataTip_Follow_USER, getString(R.string.tip_follow_user_no_video_4_follow), "去关注");
                    }
                }
            }
        }
        // After a refresh, ShowFollowFeedEvent is posted when a follow change asked for it or when
        // a single-user page stands while the cache manager's current user is the combined feed.
        if (mIsRefresh) {
            BbMediaUserDetails currentTabUser = FollowDataRepo.FollowCacheManager.getInstance().getCurrentUser();
            if (mChangeToFeedHome
                    || (!isFollowAllUserList() && currentTabUser != null
                    && TextUtils.equals(HomeHasFollowFeed.Companion.getAllUserFeedUid(), currentTabUser.getUserId()))) {
                mChangeToFeedHome = false;
                ShowFollowFeedEvent followFeedEvent = new ShowFollowFeedEvent();
                followFeedEvent.isRefreshData = true;
                EventBus.getDefault().post(followFeedEvent);
            }
            // The combined feed clears the new-content flag and asks the banner to redraw.
            if (isFollowAllUserList()) {
                FollowDataRepo.FollowCacheManager.getInstance().setShowRefreshTip(false);
                UpdateFollowBannerEvent event = new UpdateFollowBannerEvent();
                event.justRefreshView = true;
                EventBus.getDefault().post(event);
            }
            mIsRefresh = false;
            // Storing the time here makes updateFollowStateInfo wait a full interval before the
            // next red-dot query.
            ConfigManager.getInstance().putLong("follow_last_update_redot", System.currentTimeMillis());
        } else {
            mIsRefresh = false;
            mIsLoadMore = false;
        }
        // Autoplay is requested only when isNeedAutoPlay was set at entry.
        if (isNeedAutoPlay) {
            autoPlayDelayOnDataChange(true);
        }
    }


    protected void saveCahce() {
        // Saves the adapter's item list, not a copy, together with the paging state.
        mCacheMgr.setItems(mCardAdapter.getItems(), mPageToken, mLastTime);
    }

    /**
     * No-op here; nothing in this class calls it.
     */
    protected void onInsertAddUploadVideo(List<CardDataItemForMain> validList, MainCardAdapter2 adapter) {
    }

    @Override
    public void setPullUpRefreshComplete() {
        mIsLoadMore = false;
        if (mListView != null && mCardAdapter != null) {
            // With new items counted in updateSize the footer shows the no-more count; otherwise
            // it shows the plain footer for the current item count.
            if (this.updateSize > 0) {
                mListView.setNoMoreCount(mCardAdapter.getItemCount());
            } else {
                mListView.setFooterCount(mCardAdapter.getItemCount(), true);
            }
        }
    }

    /**
     * No-op here; called first in every onHandlerParseData.
     */
    protected void checkIsNeedWaitUserData() {
    }

    private void checkNeedJumpContactPage(PlaybackEvent playbackEvent) {
        // Forwards the login event to the recommend card when one is on screen.
        MainCardView mainCardView = findRecFollowCard();
        if (mainCardView == null || mainCardView == null) {
            return;
        }
        if (mainCardView instanceof FollowRecommendContactCardItemView) {
            ((FollowRecommendContactCardItemView) mainCardView).onLoginEvent(playbackEvent);
        }
    }

    @Override
    protected void onHandPullDownToRefresh() {
        // Reports the pull-down refresh and tells the home tabs it was started by hand.
        StatisticsReporter.getInstance().reportRefreshByPullDown(HomeFollowFeedFragment.MINE_FOLLOW_PAGE_CATE_ID, 5);
        EventBus.getDefault().post(HomeTabTipEvent.INDEX_REFRESH_COMPLETE_BY_HAND);
    }

    @Override
    public void onRequestRetry() {
        if (mTips != null) {
            mTips.showTip(Tips.TipType.LoadingTip);
        }
        sendUpdateDataMsg();
    }

    /**
     * Callback of the red-dot query. Both outcomes store the query time and call
     * updateFollowStateInfo again, so while the page is visible queries repeat once per interval;
     * the isAdded checks stop the loop after the fragment is detached.
     */
    private SocialActions.ResultCallback<Boolean, RecommendResponse> mUpdateIOptCall = new SocialActions.ResultCallback<Boolean, RecommendResponse>() {

        @Override
        public void onSuccess(Boolean aBoolean) {
            if (isAdded()) {
                ConfigManager.getInstance().putLong("follow_last_update_redot", System.currentTimeMillis());
                // The banner is told to show the new-content tip only when the server reports new
                // content and the tip is not already shown.
                if (aBoolean && !FollowDataRepo.FollowCacheManager.getInstance().isShowRefreshTip()) {
                    FollowDataRepo.FollowCacheManager.getInstance().setShowRefreshTip(aBoolean);
                    UpdateFollowBannerEvent event = new UpdateFollowBannerEvent();
                    event.justRefreshView = true;
                    event.showRefresTip = true;
                    EventBus.getDefault().post(event);
                }
                updateFollowStateInfo();
            }
        }

        @Override
        public Boolean getData() {
            return false;
        }

        @Override
        public void onFailure(RecommendResponse o) {
            if (isAdded()) {
                ConfigManager.getInstance().putLong("follow_last_update_redot", System.currentTimeMillis());
                updateFollowStateInfo();
            }
        }
    };

    @Override
    protected void handleMessageImpl(Message msg) {
        // Every message, including those passed to the base class, is dropped when
        // LoginChecker.checkLogin returns false.
        if (LoginChecker.checkLogin(this)) {
            switch (msg.what) {
                case MSG_SHOW_RECOMMED_UI:
                    if (mIOnSelectFollower != null) {
                        mIOnSelectFollower.showRecommendUI();
                    }
                    break;
                case MSG_REFRESH_DATA:
                    clickToPullDownRefresh();
                    break;
                case MSG_UPDATE_HEAD_USER_DATA: {
                    updateHeader((CardDataItemForMain) msg.obj);
                }
                break;
                case MSG_HIDE_LOAD_TIP: {
                    mTips.showTip(Tips.TipType.HideTip);
                }
                break;
                case UPDATE_REDDOT_INFO:
                    DebugLog.d(TAG, "requesr red info");
                    // Runs the red-dot query; its result arrives in mUpdateIOptCall.
                    SocialActions.queryFollowNum(mUpdateIOptCall);
                    break;
                default:
                    super.handleMessageImpl(msg);
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The back image finishes the host activity.
        if (v.getId() == R.id.title_back_img) {
            getActivity().finish();
        }
    }

    @Override
    protected void onScrollStateChanged(RecyclerView v, int scrollState) {
        super.onScrollStateChanged(v, scrollState);
        // On a scroll stop the visible recommend card receives the scroll state and is remembered;
        // when none is visible, the remembered card's client-show report is cancelled. The
        // remembered card is kept, so this cancel can run again at later stops.
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE || scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
            MainCardView mainCardView = findRecFollowCard();
            if (mainCardView != null && mainCardView instanceof FollowRecommendContactCardItemView) {
                mLastRecCardView = mainCardView;
                ((FollowRecommendContactCardItemView) mainCardView).onScrollStateChanged(null, scrollState);
            } else if (mainCardView == null && mLastRecCardView != null && mLastRecCardView instanceof FollowRecommendContactCardItemView) {
                ((FollowRecommendContactCardItemView) mLastRecCardView).cancelClientShow();
            }
        }
    }

    @Override
    public void showRecommendUI() {
        if (mListView != null) {
            mListView.refreshList();
        }
    }

    @Override
    public void onFollowedUses(List<CardDataItemForMain> list, boolean isNeedHide) {
    }

    public void setIOnSelectFollower(FollowPageListener onSelectFollower) {
        mIOnSelectFollower = onSelectFollower;
    }

    /**
     * The follow tab hid this page: its list is refreshed when it is shown and resumed again.
     */
    @Override
    public void refresh() {
        mIsNeedRefreshList = true;
    }

    /**
     * The account changed while this page stands in the follow tab: the page checks the logged-in
     * user again, and reloads at once only when it is visible.
     */
    @Override
    public void setVisibleState(boolean visible) {
        // The reload runs at once only when the tab reports the page as shown and its visible hint
        // is set too.
        whenLoginSateChangeRefreshData(visible && getUserVisibleHint());
    }

    @Override
    public boolean clickToPullDownRefresh() {
        // Starts the base refresh, shows the loading tip over an empty list, closes the follow
        // list through ShowMoreFollowEvent and scrolls to the top before the list refresh.
        super.clickToPullDownRefresh(true);
        if (mListView != null) {
            if (mCardAdapter != null && mCardAdapter.isEmpty()) {
                mTips.showTip(Tips.TipType.LoadingTip);
            }
            ShowMoreFollowEvent showMoreFollowEvent = new ShowMoreFollowEvent();
            showMoreFollowEvent.mIsShowMore = false;
            EventBus.getDefault().post(showMoreFollowEvent);
            if (mListView != null) {
                mListView.scrollToPosition(0);
            }
            boolean refreshed = mListView.refreshList();
            // The pending flag is cleared whether or not refreshList started a refresh; without a
            // list view it stays set and true is returned.
            mIsNeedRefreshList = false;
            return refreshed;
        }
        return true;
    }

    /**
     * Sends the header card's users and tags to the banner; cleanData makes the banner replace its
     * data.
     */
    private void updateHeader(CardDataItemForMain cardDataItem) {
        UpdateFollowBannerEvent event = new UpdateFollowBannerEvent();
        event.mUserDetails = cardDataItem.getUserDetailsList();
        event.mChannelDetails = cardDataItem.getTags();
        event.cleanData = true;
        EventBus.getDefault().post(event);
    }

    private void sendUpdateDataMsg() {
        if (mWorkerHandler != null) {
            // Removing first means repeated calls leave only one refresh queued.
            mWorkerHandler.removeMessages(MSG_REFRESH_DATA);
            mWorkerHandler.sendEmptyMessage(MSG_REFRESH_DATA);
        }
    }

    @Override
    protected void hideTipTx(boolean needTip) {
        super.hideTipTx(needTip);
    }

    /**
     * A forced refresh (needClickRefresh) skips the play check; an automatic one is skipped while
     * a video plays, and the pending flags stay set so a later call can retry. Without a list view
     * nothing happens and the flags stay set.
     */
    public void whenNeedToClickRefresh(boolean clickByUserOper, boolean needClickRefresh) {
        if (!needClickRefresh) {
            if (!clickByUserOper && isInPlayStatus()) {
                DebugLog.w(TAG, "not click by user and in start status ,so ignore");
                return;
            }
        }
        if (needClickRefresh || mIsNeedRefreshList
                || mFollowStateChangeToRefresh) {
            if (mListView != null) {
                clickToPullDownRefresh();
                mIsNeedRefreshList = false;
            }
        }
    }

    public void whenNeedToClickRefresh(boolean clickByUserOper) {
        whenNeedToClickRefresh(clickByUserOper, false);
    }

    /**
     * Compares the saved user with KgUserInfo: a new login, a switch to another account and a
     * logout each either go to the listener or reset this page with a pending refresh. E.g. saved
     * id "a" and logged-in id "b" take the second branch; canRefresh false leaves the reload
     * pending.
     */
    private void whenLoginSateChangeRefreshData(boolean canRefresh) {
        if (mCurrentUser == null && KgUserInfo.getInstance().isVerified()) {
            initCurrentUserInfo();
            // During playback a new login only marks the refresh as pending, so the playing list
            // is not replaced.
            if (isInPlayStatus()) {
                DebugLog.w(TAG, "isDataInPlayStatus so we ignore login update data");
                mIsNeedRefreshList = true;
                return;
            }
            if (mIOnSelectFollower != null) {
                mIOnSelectFollower.onFollowedUses(null, true);
            } else {
                resetToInit();
                mIsNeedRefreshList = true;
                if (canRefresh) {
                    whenNeedToClickRefresh(false);
                }
            }
        } else if (mCurrentUser != null && KgUserInfo.getInstance().isVerified()
                && !TextUtils.equals(mCurrentUser.getUserId(), KgUserInfo.getInstance().getUserId())) {
            if (mIOnSelectFollower != null) {
                mIOnSelectFollower.onFollowedUses(null, true);
            } else {
                initCurrentUserInfo();
                resetToInit();
                mIsNeedRefreshList = true;
                if (canRefresh) {
                    whenNeedToClickRefresh(false);
                }
            }
        } else if (mCurrentUser != null && !KgUserInfo.getInstance().isVerified()) {
            // Cleared before the reset so a later login is seen as a new login.
            mCurrentUser = null;
            if (mIOnSelectFollower != null) {
                mIOnSelectFollower.onFollowedUses(null, true);
            } else {
                resetToInit();
                mIsNeedRefreshList = true;
                if (canRefresh) {
                    whenNeedToClickRefresh(false);
                }
            }
        }
    }

    /**
     * Keeps a snapshot of the logged-in user's name, icon and id, or null when no user is
     * verified.
     */
    private void initCurrentUserInfo() {
        if (KgUserInfo.getInstance().isVerified()) {
            mCurrentUser = new BbMediaUser();
            mCurrentUser.setNickName(KgUserInfo.getInstance().getNickName());
            mCurrentUser.setUserIcon(KgUserInfo.getInstance().getUserIcon());
            mCurrentUser.setUserId(KgUserInfo.getInstance().getUserId());
        } else {
            mCurrentUser = null;
        }
    }

    @Override
    protected void resetToInit() {
        super.resetToInit();
        // Resets the paging state; a single-user list will have its adapter replaced on the next
        // result.
        mLastTime = 0;
        if (isFollowAllUserList()) {
            isNeedCleanAdapter = false;
        } else {
            isNeedCleanAdapter = true;
        }
        if (mDataRequest != null) {
            mDataRequest.setPage(1);
        }
    }

    public void setAllowAutoPlay(boolean isAutoPlay) {
        isAllowAutoPlay = isAutoPlay;
    }

    /**
     * 判断是否是关注合集页面
     */
    public boolean isFollowAllUserList() {
        return mShowUserId != null && TextUtils.equals(mShowUserId, HomeHasFollowFeed.Companion.getAllUserFeedUid());
    }

    /**
     * 读取当前用户是否可加载本地缓存的标记，读取后将其置为false
     */
    public boolean isFirstInit() {
        boolean isFirstInit = ConfigManager.getInstance().getBoolean(KgUserInfo.getCurrentUserId() + "canloadFollowDataCache", true);
        ConfigManager.getInstance().putBoolean(KgUserInfo.getCurrentUserId() + "canloadFollowDataCache", false);
        return isFirstInit;
    }

    @Override
    public void requestData() {
        // Any network request clears the cache marker set by the cache path of onLoadMore.
        mIsCacheData = false;
        super.requestData();
    }

    @Override
    public void onRefresh() {
        // Calls while a refresh runs are ignored; mIsRefresh is cleared in afterDealWithData.
        if (!mIsRefresh) {
            if (!AppConfig.isTipDisabled()) {
                EventBus.getDefault().post(HomeTabTipEvent.INDEX_REFRESH_START);
            }
            mIsRefresh = true;
            mIsLoadMore = false;
            // Reset per refresh because afterDealWithData clears it after replacing the adapter.
            isNeedCleanAdapter = !isFollowAllUserList();
            if (mDataRequest == null) {
                mDataRequest = new DefaultDataRequest(this);
            }
            // The refresh is reported as a pull-down when the list is at the top and as another
            // kind of refresh otherwise.
            if (mListView.isAtTop()) {
                onHandPullDownToRefresh();
                StatisticsReporter.getInstance().reportFollowTabRefresh("3", null, "1");
            } else {
                StatisticsReporter.getInstance().reportFollowTabRefresh("3", null, "3");
            }
            // 首次初始化时通过handler延后请求数据
            if (mIsFirstInit) {
                requestDataInMainThread();
            } else {
                requestData();
            }
            mIsFirstInit = false;
        }
    }

    @Override
    public void onLoadMore() {
        DebugLog.i(TAG, "onLastItemVisible isLoadMoreData = " + mIsLoadMore);
        if (!mIsLoadMore) {
            mIsLoadMore = true;
            if (isFollowAllUserList() && mFollowDataRepo.isCanLoadCache()) {
                DebugLog.d("FollowDataRepo", "has local cache data");
                mFollowDataRepo.loadCacheData(new FollowDataRepo.EmptyCallback<String>() {
                    @Override
                    public void onSuccess4(String cacheJson) {
                        DebugLog.d("FollowDataRepo", "get video data from local cache 22>>>");
                        if (FeedCardParser.buildChannelCardsNoExtra(cacheJson, 5, HomeFollowFeedFragment.MINE_FOLLOW_PAGE_CATE_ID) != null) {
                            DebugLog.d("FollowDataRepo", "get video data from local cache succ");
                            mIsCacheData = true;
                            dealWithData(cacheJson);
                        } else {
                            DebugLog.d("FollowDataRepo", "get video data from local cache err1");
                            mFollowDataRepo.resetCacheState();
                            // Posted through the handler because the cache callback may not run on
                            // the main thread.
                            requestDataInMainThread();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        DebugLog.d("FollowDataRepo", "get local cache data err");
                        requestDataInMainThread();
                    }
                });
            } else {
                requestData();
            }
            StatisticsReporter.getInstance().reportFollowTabRefresh("3", null, "2");
        }
    }

    @Override
    protected void showUpdateTip() {
        if (mListView != null) {
            mListView.setRefreshTip(getRefreshTip());
            if (this.updateSize > 0) {
                mListView.setFooterCount(this.updateSize, false);
            } else {
                mListView.setFooterCount(mCardAdapter.getDataCount(), this.updateSize == 0);
            }
        }
    }

    @Override
    public String getRefreshTip() {
        if (isFollowAllUserList()) {
            if (this.updateSize > 0) {
                this.updateTipMsg = AppContextHolder.getContext().getString(R.string.kg_follow_tab_main_item_index_refresh_tip, updateSize + "");
            } else if (this.updateSize == 0) {
                this.updateTipMsg = AppContextHolder.getContext().getString(R.string.kg_home_tab_main_item_index_refresh_no_refresh_tip);
            } else {
                if (NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    this.updateTipMsg = AppContextHolder.getContext().getString(R.string.kg_home_tab_main_item_index_refresh_empty_tip);
                } else {
                    this.updateTipMsg = AppContextHolder.getContext().getString(R.string.net_tip_no_connect);
                }
            }
        } else {
            if (this.updateSize >= 0) {
                this.updateTipMsg = getString(R.string.kg_follow_tab_main_item_refresh_tip);
            } else {
                if (NetWorkTypeUtils.isNetworkAvailable(AppContextHolder.getContext())) {
                    this.updateTipMsg = AppContextHolder.getContext().getString(R.string.kg_home_tab_main_item_index_refresh_empty_tip);
                } else {
                    this.updateTipMsg = AppContextHolder.getContext().getString(R.string.net_tip_no_connect);
                }
            }
        }
        return this.updateTipMsg;
    }

    protected void requestDataInMainThread() {
        if (mWorkerHandler != null) {
            // The request runs later on the handler's thread and only if the fragment is still
            // attached then.
            mWorkerHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (isAdded()) {
                        requestData();
                    }
                }
            });
        }
    }

    /**
     * Reads the top-level "time" field; missing fields and invalid JSON both give 0.
     */
    protected int parseUpdateTime(String rsp) {
        int time = 0;
        try {
            JSONObject object = new JSONObject(rsp);
            time = object.optInt("time");
        } catch (JSONException e1) {
        }
        return time;
    }

    /**
     * Shows cached cards on the handler thread and decides whether a reload must follow. A null
     * list or a missing handler or tips view does nothing.
     */
    protected void updateViewFromCacheData(final List<CardDataItemForMain> cachelistValidData) {
        if (mWorkerHandler != null) {
            if (mTips != null) {
                if (cachelistValidData != null) {
                    mWorkerHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (LoginChecker.checkLogin(HomeFollowItemFragmentV3.this)) {
                                // Shows a footer while cached cards are displayed.
                                mListView.setFooterCount(1, true);
                                mFollowStateChangeToRefresh = isDataStateChanged();
                                // New data is assumed when a follow change is pending, when the
                                // cache manager says this user's page needs reloading, or when the
                                // combined feed's new-content tip is set.
                                boolean hasNewData = mFollowStateChangeToRefresh
                                        || FollowDataRepo.FollowCacheManager.getInstance().needReload(mShowUserId)
                                        || (isFollowAllUserList() && FollowDataRepo.FollowCacheManager.getInstance().isShowRefreshTip());
                                mIsWaitloadData = hasNewData;
                                // Cached cards go through the same merge as network cards, marked
                                // as cache so they are not saved again and the load tip hides
                                // after a delay.
                                afterDealWithData(cachelistValidData, true, true);
                                if (hasNewData) {
                                    whenNeedToClickRefresh(true, true);
                                } else {
                                    // Without new data the saved position is restored: jump to the
                                    // first visible item, then scroll by the saved offset.
                                    FollowDataRepo.Range range = mCacheMgr.range;
                                    if (range != null) {
                                        mListView.scrollToPosition(range.start);
                                        mListView.scrollTo(0, range.end);
                                    }
                                }
                            }
                        }
                    });
                }
            }
        }
    }


    /**
     * Only the combined feed requests recommended users; the result is kept in
     * mFollowFeedRecUsers, which insertFollowRecUser requires to be non-null. An error keeps the
     * previous value.
     */
    protected void requestRecFollowData(boolean init) {
        if (isFollowAllUserList() && mFollowDataRepo != null) {
            mFollowDataRepo.getRecFollowUser(init, new FollowDataRepo.EmptyCallback<FriendListData>() {
                @Override
                public void onSuccess4(FriendListData o) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "request follow rec succ");
                    }
                    mFollowFeedRecUsers = o;
                }

                @Override
                public void onError(String message) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(TAG, "request follow rec err:" + message);
                    }
                }
            });
        }
    }

    /**
     * Only the combined feed loads banner users; a call while one is in flight is ignored.
     */
    protected void requestBannerData(boolean isFirst) {
        if (isFollowAllUserList() && mFollowDataRepo != null) {
            if (!mIsLoadUserData) {
                mIsLoadUserData = true;
                mFollowDataRepo.getFollowUserList(isFirst, new FollowDataRepo.EmptyCallback<UserChannelPage>() {
                    @Override
                    public void onSuccess4(UserChannelPage o) {
                        DebugLog.d(TAG, "get user data succ");
                        mIsLoadUserData = false;
                        // Stored before the hook and the banner update, which both read it;
                        // judgeFetchDataFailure also checks it.
                        mUserData = o;
                        onRequestUserDataSucess(mUserData);
                        updateBannerUi();
                    }

                    @Override
                    public void onError(String message) {
                        DebugLog.d(TAG, "get user data err:" + message);
                        mIsLoadUserData = false;
                    }
                });
            }
        }
    }

    protected void onRequestUserDataSucess(UserChannelPage mUserData) {
    }

    /**
     * With users and during a refresh, the users become follow-user cards and the first card's
     * user list gets a combined-feed entry at the front, unless that list is the very list the
     * cache manager holds. The card then goes to the header through MSG_UPDATE_HEAD_USER_DATA.
     * With no users, the follow cache is cleared and the recommend UI is requested.
     */
    protected void updateBannerUi() {
        if (mUserData != null) {
            int headSize = 0;
            List<BbMediaUserDetails> detailses = mUserData.getUsers();
            if (!CollectionUtil.empty(detailses)) {
                headSize = detailses.size();
                if (mIsRefresh) {
                    List<CardDataItemForMain> list = FeedCardParser.toFollowUserCards(detailses, 4);
                    CardDataItemForMain reuser = null;
                    if (list != null && list.size() > 0) {
                        reuser = list.get(0);
                    }
                    List<BbMediaUserDetails> head = reuser.getUserDetailsList();
                    if (FollowDataRepo.FollowCacheManager.getInstance().getFollowList() == null
                            || FollowDataRepo.FollowCacheManager.getInstance().getFollowList() != head) {
                        //要添加关注合集到关注人那里
                        BbMediaUserDetails detail = new BbMediaUserDetails();
                        detail.setUserId(HomeHasFollowFeed.Companion.getAllUserFeedUid());
                        head.add(0, detail);
                    }
                    // Only the newest header update stays queued.
                    if (mWorkerHandler.hasMessages(MSG_UPDATE_HEAD_USER_DATA)) {
                        mWorkerHandler.removeMessages(MSG_UPDATE_HEAD_USER_DATA);
                    }
                    Message msg = mWorkerHandler.obtainMessage();
                    msg.what = MSG_UPDATE_HEAD_USER_DATA;
                    if (reuser != null) {
                        msg.obj = reuser;
                    }
                    mWorkerHandler.sendMessage(msg);
                }
            }
            if (headSize <= 0) {
                if (mFollowDataRepo != null) {
                    mFollowDataRepo.clearFollowCache(true);
                }
                mWorkerHandler.sendEmptyMessage(MSG_SHOW_RECOMMED_UI);
            }
        }
    }


    /**
     * Schedules the red-dot query from the interval stored in seconds (default 600). E.g. 600 s is
     * 600000 ms; a last query 200000 ms ago schedules the next one in 400000 ms, while a time
     * beyond the interval, or a last time in the future, queries at once. Hidden pages schedule
     * nothing.
     */
    protected void updateFollowStateInfo() {
        if (!getUserVisibleHint()) {
            DebugLog.d(TAG, "start request red info false");
            return;
        }
        DebugLog.d(TAG, "start request red info");
        String intervalTimeBc = ConfigManager.getInstance().getString("bobo.follow.redpot.interval", "600");
        if (!TextUtils.isEmpty(intervalTimeBc)) {
            long intervalTime = Integer.valueOf(intervalTimeBc) * 1000;
            long lastMark = ConfigManager.getInstance().getLong("follow_last_update_redot", 0);
            long cha = System.currentTimeMillis() - lastMark;
            if (cha >= 0 && cha <= intervalTime) {
                DebugLog.d("FollowFeed", "update follow refresh state:delay time:"
                        + (intervalTime - cha));
                // Each scheduling replaces a queued query, so only one is ever pending.
                mWorkerHandler.removeMessages(UPDATE_REDDOT_INFO);
                mWorkerHandler.sendEmptyMessageDelayed(UPDATE_REDDOT_INFO, intervalTime - cha);
            } else {
                DebugLog.d("FollowFeed", "update follow refresh state");
                mWorkerHandler.removeMessages(UPDATE_REDDOT_INFO);
                mWorkerHandler.sendEmptyMessageDelayed(UPDATE_REDDOT_INFO, 0);
            }
        }
    }

    /**
     * Searches the cards on screen in mListView for the recommended-users card; callers treat null
     * as none visible.
     */
    private MainCardView findRecFollowCard() {
        return FollowCardFinder.findCardByType(mListView, CardType.FollowRecommendUserList);
    }

    /**
     * Keeps at most one message tip card, at the top, on the combined feed. The unread count is
     * read only when the wrapper is first built, so later changes show the same count until the
     * stored count reaches 0. The show event is reported once per cache page through its
     * needRefresh flag.
     */
    protected void checkNeedAddMsgTipCard(boolean canInsertMsgTip, List<CardDataItemForMain> cachelistValidData, MainCardAdapter2 adapter) {
        if (canInsertMsgTip && isFollowAllUserList()) {
            if (adapter != null) {
                int messageCount = ConfigManager.getInstance().getInt("kg_message_count", 0);
                if (messageCount > 0) {
                    if (mMessageDataWrapper == null) {
                        mMessageDataWrapper = new ActionInfo();
                        mMessageDataWrapper.setUnreadCount(messageCount);
                        BbMediaUser bbMediaUser = new BbMediaUser();
                        bbMediaUser.setUserIcon(ConfigManager.getInstance().getString("kg_message_icon", null));
                        mMessageDataWrapper.setUser(bbMediaUser);
                        if (mCacheMgr != null && !mCacheMgr.needRefresh) {
                            mCacheMgr.needRefresh = true;
                            StatisticsReporter.getInstance().reportSourceEvent("follow_bubble_show", 5);
                        }
                    }
                } else {
                    mMessageDataWrapper = null;
                }
                // The adapter's own list is edited directly; any old tip card is removed before
                // one is placed again.
                List<CardDataItemForMain> listAdapter = adapter.getItems();
                CardDataItemForMain msgCardInAdapter = getSpecialCard(listAdapter, CardType.Follow_MSG_TIP);
                if (msgCardInAdapter != null) {
                    listAdapter.remove(msgCardInAdapter);
                }
                if (mMessageDataWrapper != null && !CollectionUtil.empty(listAdapter)) {
                    CardDataItemForMain msgCard = new CardDataItemForMain(CardType.Follow_MSG_TIP);
                    msgCard.setActionInfo(mMessageDataWrapper);
                    listAdapter.add(0, msgCard);
                } else {
                    CardDataItemForMain msgCardInResult = getSpecialCard(cachelistValidData, CardType.Follow_MSG_TIP);
                    if (msgCardInResult != null) {
                        cachelistValidData.remove(msgCardInResult);
                    }
                    if (mMessageDataWrapper != null) {
                        CardDataItemForMain msgCard = new CardDataItemForMain(CardType.Follow_MSG_TIP);
                        msgCard.setActionInfo(mMessageDataWrapper);
                        if (CollectionUtil.empty(cachelistValidData)) {
                            listAdapter.add(0, msgCard);
                        } else if (listAdapter.size() > 0) {
                            listAdapter.add(0, msgCard);
                        } else {
                            cachelistValidData.add(0, msgCard);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the first card of the given type, or null for a null or empty list or a null type.
     */
    protected CardDataItemForMain getSpecialCard(List<CardDataItemForMain> cachelistValidData, CardType msgTip) {
        if (!CollectionUtil.empty(cachelistValidData) && msgTip != null) {
            for (CardDataItemForMain main : cachelistValidData) {
                if (main.getCardType() == msgTip) {
                    return main;
                }
            }
        }
        return null;
    }

    protected void insertEmptyDataTipCard() {
        if (mCardAdapter != null) {
            CardDataItemForMain emptyDataTip = new CardDataItemForMain(CardType.Follow_EMPTY_TIP, null);
            // The empty-data tip card has no payload.
            mCardAdapter.addItem(emptyDataTip, true);
        }
    }

    /**
     * Places one recommended-users card, holding recUsers, on the combined feed when
     * canInsertMsgTip is set and recommended users have loaded. Any earlier recommend card is
     * removed from the adapter and from the incoming list; the new card goes into the adapter when
     * the incoming list is empty, else into that list.
     */
    protected void insertFollowRecUser(boolean canInsertMsgTip, FriendListData recUsers, List<CardDataItemForMain> cachelistValidData, MainCardAdapter2 adapter) {
        if (canInsertMsgTip && isFollowAllUserList() && mFollowFeedRecUsers != null && adapter != null) {
            List<CardDataItemForMain> listAdapter = adapter.getItems();
            CardDataItemForMain msgCard = new CardDataItemForMain(CardType.FollowRecommendUserList);
            msgCard.setPayload(recUsers);

            if (listAdapter != null) {
                CardDataItemForMain recAdapter = null, emptyAdapter = null, msgAdapter = null;
                // A message tip card counts only at adapter position 0, where
                // checkNeedAddMsgTipCard puts it.
                if (listAdapter.size() > 0) {
                    CardType cardType = listAdapter.get(0).getCardType();
                    if (cardType == CardType.Follow_MSG_TIP) {
                        msgAdapter = listAdapter.get(0);
                    }
                }
                // The scan stops once both a recommend card and an empty tip card (either kind)
                // have been found.
                for (int i = 0, size = listAdapter.size(); i < size; i++) {
                    if (CardType.FollowRecommendUserList == listAdapter.get(i).getCardType()) {
                        recAdapter = listAdapter.get(i);
                        if (emptyAdapter != null) {
                            break;
                        }
                    }
                    if (CardType.Follow_EMPTY_TIP == listAdapter.get(i).getCardType()) {
                        emptyAdapter = listAdapter.get(i);
                        if (recAdapter != null) {
                            break;
                        }
                    } else if (CardType.Follow_EMPTY_TIP2 == listAdapter.get(i).getCardType()) {
                        emptyAdapter = listAdapter.get(i);
                        if (recAdapter != null) {
                            break;
                        }
                    }
                }
                if (recAdapter != null) {
                    listAdapter.remove(recAdapter);
                }
                recAdapter = null;
                CardDataItemForMain msgResult = null;
                if (!CollectionUtil.empty(cachelistValidData)) {
                    if (cachelistValidData.size() > 0) {
                        CardType cardType = cachelistValidData.get(0).getCardType();
                        if (cardType == CardType.Follow_MSG_TIP) {
                            msgResult = cachelistValidData.get(0);
                        }
                    }
                    // Only the last recommend card in the incoming list is found and removed.
                    for (int i = 0, size = cachelistValidData.size(); i < size; i++) {
                        if (CardType.FollowRecommendUserList == cachelistValidData.get(i).getCardType()) {
                            recAdapter = cachelistValidData.get(i);
                        }
                    }
                    if (recAdapter != null) {
                        cachelistValidData.remove(recAdapter);
                    }
                }
                // 根据消息提示卡、空数据提示卡是否存在决定推荐卡的插入位置
                if (CollectionUtil.empty(cachelistValidData)) {
                    int index = 0;
                    // Adapter position, counted after the old recommend card is removed: with both
                    // a tip card and an empty card it is 4 when at least 4 items exist; with one
                    // of them it is 3 when at least 3 exist; with neither it is 2 when at least 2
                    // exist. Shorter lists append at the end, e.g. 3 items with both cards give 3.
                    if ((emptyAdapter != null && msgAdapter != null)) {
                        index = 2;
                        if (listAdapter.size() >= index + 2) {
                            index = 4;
                        } else {
                            index = listAdapter.size();
                        }
                    } else if ((emptyAdapter != null && msgAdapter == null) || (emptyAdapter == null && msgAdapter != null)) {
                        index = 2;
                        if (listAdapter.size() >= index + 1) {
                            index = 3;
                        } else {
                            index = listAdapter.size();
                        }
                    } else {
                        index = 2;
                        if (listAdapter.size() >= index) {
                            index = 2;
                        } else {
                            index = listAdapter.size();
                        }
                    }
                    listAdapter.add(index, msgCard);
                } else {
                    // Position in the incoming list: 2, or its end when shorter, and 3 when it
                    // starts with a message tip card and has at least 3 items. E.g. 6 cards headed
                    // by a tip card give 3; a single card gives 1, and then the card goes to
                    // adapter position 1 when the adapter has items.
                    int index = 0;
                    index = 2;
                    if (cachelistValidData.size() >= index) {
                        index = 2;
                    } else {
                        index = cachelistValidData.size();
                    }
                    if (msgResult != null) {
                        if (cachelistValidData.size() >= index + 1) {
                            index = 3;
                        } else {
                            index = cachelistValidData.size();
                        }
                    }
                    if (index == 1) {
                        if (listAdapter.size() > 0) {
                            listAdapter.add(1, msgCard);
                        } else {
                            cachelistValidData.add(index, msgCard);
                        }
                    } else {
                        cachelistValidData.add(index, msgCard);
                    }
                }
            }
        }
    }

    @Override
    protected void preparePlayDataForEnterFullScreenPlay(CardDataItemForMain oringeCardItem) {
        List<CardDataItemForMain> list = mCardAdapter.getItems();
        if (list != null && !list.isEmpty()) {
            List<CardDataItemForMain> finalList = PlayCardBuilder.toFriendsPlayCards(new ArrayList<>(list));
            FriendsDataFragment.cachedCards = finalList;
            FriendsDataFragment.sourceExtra = mPageToken;
            FriendsDataFragment.sourceId = mShowUserId;
            FriendsDataFragment.scrollPosition = CollectionUtil.find(finalList, oringeCardItem, new CollectionUtil.Merger<CardDataItemForMain, Object>() {
                @Override
                public Object getId(CardDataItemForMain cardDataItem) {
                    return cardDataItem.getEffectiveMediaItem().getMediaId();
                }
            });
            FriendsDataFragment.sourceType = 113;
            AdTrackingHelper.setListStatisticSource(finalList, 54);
        }
    }

    @Override
    public void cmd(int cmd, Object... args) {
        // Only command 2 is handled; all others are ignored.
        switch (cmd) {
            case 2:
                FollowFragmentContract.FollowPlayerHelper.showFollowPlayerDefault(getContext());
                return;
        }
    }
}
