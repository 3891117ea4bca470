/*
 * Hosts the follow feed for the header-navigation layout, extending the V3 follow fragment and
 * serving as the view of a HomeFollowPresenter. On the all-users list, requestBannerData asks the
 * presenter for the user's subscribed channels. onDisplayMineChannel stores them in
 * topBannerTopicDatas and, when fewer than DEFAULT_MIN_SIZE arrive, falls back to the superclass
 * banner request; updateBannerUi then hands the channel card to the worker handler.
 * getRequestParams shapes each feed request, and afterDealWithData merges the page into the card
 * adapter, updates flags in FollowDataRepo.FollowCacheManager and resets the refresh and load-more
 * flags.
 */
package com.kg.v1.index.follow;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.mirovex.v1.model.FriendListData;
import com.mirovex.v1.model.UserChannelPage;
import com.mirovex.v3.model.ShowItem;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.pelteno.prompt.PromptManager;
import com.pelteno.view.Tips;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.app.ui.card.MainCardAdapter2;
import com.kg.v1.channel.ChannelHelper;
import com.kg.v1.eventbus.ShowMoreFollowEvent;
import com.kg.v1.friends.user.base.LoginChecker;
import app.api.UrlConfig;
import common.model.ShareEvent;
import config.ConfigManager;
import app.feed.FeedCardParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * 关注首页Fragment
 *
 */
public class HomeFollowItemFragmentV4 extends HomeFollowItemFragmentV3 implements HomeFollowContract.View2 {
    /**
     * Threshold for subscribed channels. Fewer than 20 triggers the superclass banner request. At
     * 20 or more, onDisplayMineChannel counts the latch down instead.
     */
    public static final int DEFAULT_MIN_SIZE = 20;
    private static final String TAG = HomeFollowItemFragmentV4.class.getSimpleName();
    /**
     * Recreated with a count of 2 on each banner request that passes the in-flight guard. It is
     * counted down by onDisplayMineChannel when enough channels arrive, by requestRecFollowData
     * and by onFetchedRecChannel.
     */
    protected CountDownLatch mCountDownLatch;
    private HomeFollowPresenter presenter;
    /**
     * Channels, plus recommended users appended later, for the top banner. Null means no channel
     * data has been stored, which judgeFetchDataFailure treats as a failure on the channel view.
     */
    private List<ShowItem> topBannerTopicDatas;
    /**
     * Remembered from requestBannerData so that the fallback superclass request in
     * onDisplayMineChannel uses the same cache choice.
     */
    private boolean useCache;

    /**
     * Returns V4 only when ChannelHelper reports both head navigation and feed as enabled, and the
     * V3 fragment otherwise, so callers must hold the result as V3.
     */
    public static HomeFollowItemFragmentV3 newInstance(){
        if (ChannelHelper.isHeadNavEnabled() && ChannelHelper.isFeedEnabled()) {
            return new HomeFollowItemFragmentV4();
        }
        return new HomeFollowItemFragmentV3();
    }


    @Override
    protected boolean isDataStateChanged() {
        // Only the all-users list can report a change. The flag that is read depends on the
        // current view: the channel flag on the channel view, the last-follow flag otherwise.
        return isFollowAllUserList() && (isCurrentChannelShowed ? FollowDataRepo.FollowCacheManager.getInstance()
                .isChannelStat() : FollowDataRepo.FollowCacheManager.getInstance().isFollowStatLast());
    }



    /**
     * Runs on the main thread for each ShareEvent: it records the update in the shared cache and
     * marks the channel state as changed. On the all-users list it posts a ShowMoreFollowEvent
     * asking for data cleanup with followType 2. Otherwise it sets mChangeToFeedHome when the
     * event is typed, or when an untyped event's videoId equals the shown user, so the next
     * refresh in afterDealWithData posts a show-feed event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateChannel(ShareEvent shareEv) {
        FollowDataRepo.FollowCacheManager.getInstance().applyChannelUpdate(shareEv);
        FollowDataRepo.FollowCacheManager.getInstance().setChannelStat(true);
        if (isFollowAllUserList()) {
            ShowMoreFollowEvent showMoreFollowEvent = new ShowMoreFollowEvent();
            showMoreFollowEvent.mIsShowMore = false;
            showMoreFollowEvent.mIsCleanData = true;
            showMoreFollowEvent.followType = 2;
            EventBus.getDefault().post(showMoreFollowEvent);
        } else if (!shareEv.isType() && TextUtils.equals(shareEv.videoId, mShowUserId)) {
            mChangeToFeedHome = true;
        } else if (shareEv.isType()) {
            mChangeToFeedHome = true;
        }

    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this fragment starts on the channel view. That selects the
        // channel branches in isDataStateChanged, judgeFetchDataFailure and the cache-flag updates
        // of afterDealWithData.
        isCurrentChannelShowed = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built once, on the first view creation, with source code 58. requestBannerData and
        // getRequestParams rely on it, and requestBannerData returns early until it exists.
        if (null == presenter) {
            presenter = new HomeFollowPresenter(getContext(), this, mFollowDataRepo);
            presenter.setFromSource(58);
        }

    }

    @Override
    protected void requestBannerData(boolean useCache) {
        if (!isFollowAllUserList() || null == presenter) {
            return;
        }
        // Stored before the in-flight check, so a repeated call while a request is pending still
        // updates the cache choice used by that request's fallback.
        this.useCache = useCache;
        // Prevents overlapping channel requests. The flag is cleared at the start of
        // onDisplayMineChannel.
        if(this.mIsLoadUserData) {
            return;
        }
        // Each request that passes the guard gets a fresh latch with count 2, replacing any
        // earlier one.
        mCountDownLatch = null;
        if (mCountDownLatch == null) {
            mCountDownLatch = new CountDownLatch(2);
        }
        mIsLoadUserData = true;
        // 获取我的频道
        presenter.requestMineChannelData(useCache, false);
    }

    @Override
    public void onDisplayMineChannel(List<ShowItem> showItems, boolean isCache, boolean isFail) {
        // Cleared first so that a new banner request can start even when this response failed.
        mIsLoadUserData = false;
        // There are three outcomes. A non-empty list is kept and shown, and topped up through the
        // superclass when it is short. An empty or null list that did not fail resets the banner
        // to empty and asks the superclass. A failed empty response leaves topBannerTopicDatas
        // untouched. Example: 12 channels is below 20, so the superclass request runs and the
        // latch is not counted down here.
        if (showItems != null && !showItems.isEmpty()) {
            topBannerTopicDatas = showItems;
            if (topBannerTopicDatas.size() < DEFAULT_MIN_SIZE) {
                super.requestBannerData(useCache);
            } else if (null != mCountDownLatch) {
                mCountDownLatch.countDown();
            }
            updateBannerUi();
        } else if (!isFail) {
            topBannerTopicDatas = new ArrayList<>();
            super.requestBannerData(useCache);
        }
    }

    @Override
    protected void onRequestUserDataSucess(UserChannelPage pageUserData) {
        // The superclass handles the page first. Recommended users are then appended to the
        // banner, after dropping any whose id matches an existing entry. Example: the banner holds
        // ids A and B and users B and C arrive; B is removed and the banner becomes A, B, C.
        super.onRequestUserDataSucess(pageUserData);
        if (pageUserData == null) return;
        List<BbMediaUserDetails> recUserList = pageUserData.getUsers();
        if (recUserList == null) return;

        // Created if null, so users can be appended even before any channel response has been
        // stored.
        if (topBannerTopicDatas == null) {
            topBannerTopicDatas = new ArrayList<>();
        }

        for (Iterator<BbMediaUserDetails> iterator = recUserList.iterator(); iterator.hasNext(); ) {
            BbMediaUserDetails userItem = iterator.next();
            // 过滤订阅过的频道
            for (ShowItem item : topBannerTopicDatas) {
                // The break is required: calling iterator.remove twice for the same element would
                // throw IllegalStateException.
                if (TextUtils.equals(userItem.getId(), item.getId())) {
                    iterator.remove();
                    break;
                }
            }
        }
        topBannerTopicDatas.addAll(recUserList);
    }

    @Override
    public String getRequestUri() {
        String currentUid = KgUserInfo.getCurrentUserId();
        if (TextUtils.equals(currentUid, mShowUserId)) {
            return UrlConfig.VideoApiUrls.RecommendIndexUrl;
        } else {
            return UrlConfig.VideoApiUrls.RecommendIndexUrl;
        }

    }

    @Override
    protected boolean isFollowFeed() {
        return true;
    }

    /**
     * Builds one of two parameter sets. For the logged-in user's own feed, it sends the direction
     * ("up" on refresh, "down" on load-more), a lastUpdateTime of 0 when a follow change forces a
     * full reload (mLastTime otherwise) and the follow channel id. For another id, it sends the
     * page token, the presenter's parameters, cateId 272 and topicId.
     */
    @Override
    public Map<String, Object> getRequestParams() {
        String currentUid = KgUserInfo.getCurrentUserId();
        Map<String, Object> params = new HashMap();
        if (TextUtils.equals(currentUid, mShowUserId)) {
            String type = mIsRefresh ? "up" : "down";
            params.put("type", type);
            long lastUpdateTime = mFollowStateChangeToRefresh ? 0 : mLastTime;
            params.put("lastUpdateTime", lastUpdateTime);
            // newinstall is 1 only on the first request per user id. The per-user flag defaults to
            // true and is written false right after being read, so every later call sends 0.
            if (ConfigManager.getInstance().getBoolean(KgUserInfo.getCurrentUserId() + "kgFollowIsFirstInit", true)) {
                params.put("newinstall", 1);
                ConfigManager.getInstance().putBoolean(KgUserInfo.getCurrentUserId() + "kgFollowIsFirstInit", false);
            } else {
                params.put("newinstall", 0);
            }
            params.put("cateId", FollowDataRepo.FOLLOW_CHANNEL_ID);
        } else {
            // A refresh starts from the first page, so the token is sent only when loading more
            // and one is known.
            if (!mIsRefresh && !TextUtils.isEmpty(mPageToken)) {
                params.put("page", mPageToken);
            }
            // The presenter's parameters are merged before cateId and topicId, so those two keys
            // override any values the presenter supplies.
            params.putAll(presenter.getRequestParams());
            params.put("cateId", "272");
            params.put("topicId", mShowUserId);
        }
        return params;
    }


    /**
     * Acts only on a refresh of the all-users list with an adapter present. When newDatas has
     * items, it takes the FollowRecommendUserList card out of newDatas before the caller adds them
     * to the adapter. afterDealWithData passes null newDatas in its empty-data branches, so there
     * nothing is removed.
     */
    @Override
    protected void insertFollowRecUser(boolean isRefresh, FriendListData recUserList, List<CardDataItemForMain> newDatas, MainCardAdapter2 adapter) {
        if (!isRefresh)
            return;
        if (!isFollowAllUserList()) {
            return;
        }
        if (adapter == null) {
            return;
        }

        List<CardDataItemForMain> feeds = adapter.getItems();

        if (feeds != null) {
            CardDataItemForMain circleTipCard = null;
            if (feeds.size() > 0) {
                CardDataItemForMain topItemCard = feeds.get(0);
                if (topItemCard.getCardType() == CardType.Follow_MSG_TIP) {
                    circleTipCard = topItemCard;
                }
            }

            CardDataItemForMain recUserCard = null;

            // emptyCard is never assigned, so the loop does not break and nothing is removed
            CardDataItemForMain emptyCard = null;
            for (int index = 0, size = feeds.size(); index < size; index++) {
                CardType type = feeds.get(index).getCardType();
                if (CardType.Follow_EMPTY_TIP == type || CardType.Follow_EMPTY_TIP2 == type) {
                    if (null != emptyCard) {
                        break;
                    }
                }
            }

            if (emptyCard != null) {
                feeds.remove(emptyCard);
            }

            if (!CollectionUtil.empty(newDatas)) {

                CardDataItemForMain circleUserCardPull = null;

                if (newDatas.size() > 0) {
                    CardDataItemForMain topItemCard = newDatas.get(0);
                    if (topItemCard.getCardType() == CardType.Follow_MSG_TIP) {
                        circleUserCardPull = topItemCard;
                    }
                }
                // There is no break, so with several recommendation cards the last one found is
                // the one removed.
                for (int index = 0, size = newDatas.size(); index < size; index++) {
                    CardType type = newDatas.get(index).getCardType();
                    if (CardType.FollowRecommendUserList == type) {
                        recUserCard = newDatas.get(index);
                    }
                }

                if (recUserCard != null) {
                    newDatas.remove(recUserCard);
                }
            }
        }
    }

    /**
     * Adds at most one Follow_EMPTY_TIP2 card. If the adapter already holds one, the method
     * returns, so repeated empty responses don't stack tips.
     */
    @Override
    protected void insertEmptyDataTipCard() {
        if (null == mCardAdapter) {
            return;
        }

        if (getSpecialCard(mCardAdapter.getItems(), CardType.Follow_EMPTY_TIP2) != null) {
            return;
        }
        // 无视频提示
        CardDataItemForMain networkErrorCard = new CardDataItemForMain(
                CardType.Follow_EMPTY_TIP2, null);
        mCardAdapter.addItem(networkErrorCard, true);
    }


    @Override
    protected boolean judgeFetchDataFailure() {
        // Failure means a refresh left the adapter empty while the data the current view depends
        // on is still null. That data is the banner list on the channel view and mUserData
        // otherwise. A null adapter never counts as a failure.
        boolean isFollowError = isCurrentChannelShowed ? (null == topBannerTopicDatas) : (null == mUserData);
        if (mIsRefresh && null != mCardAdapter && mCardAdapter.isEmpty() && isFollowError) {
            return true;
        }
        return false;
    }

    /**
     * Sends no request of its own and only counts the banner latch down, when one exists.
     */
    @Override
    protected void requestRecFollowData(boolean isDirectRequest) {
        if (null != mCountDownLatch) {
            mCountDownLatch.countDown();
        }
    }

    /**
     * Ignores the channel list and only counts the latch down.
     */
    @Override
    public void onFetchedRecChannel(List<CardDataItemForMain> channelList) {
        if (null != mCountDownLatch) {
            mCountDownLatch.countDown();
        }
    }

    @Override
    public boolean isRefreshData() {
        return mIsRefresh;
    }

    @Override
    public Context getCtx() {
        return getContext();
    }

    /**
     * Returns without action when topBannerTopicDatas is null. On a refresh with channels, it
     * turns them into cards with FeedCardParser and sends the first card as message 3, dropping
     * any still-pending message 3 so only the newest banner is applied. A non-empty list outside a
     * refresh sends nothing. An empty list clears the follow cache and sends message 1.
     */
    @Override
    protected void updateBannerUi() {
        int channelSize = 0;
        if (null != topBannerTopicDatas) {
            List<ShowItem> channel = topBannerTopicDatas;
            if (!CollectionUtil.empty(channel)) {
                channelSize = channel.size();
                if (isRefreshData()) {
                    List<CardDataItemForMain> cardDatas = FeedCardParser.toFollowChannelCards(channel, 1);
                    CardDataItemForMain channelCard = null;
                    if (cardDatas != null && cardDatas.size() > 0) {
                        channelCard = cardDatas.get(0);
                    }
                    List<ShowItem> subscribedData = channelCard != null ? channelCard.getTags() : null;
                    if (FollowDataRepo.FollowCacheManager.getInstance().getChannelList() != null
                            && FollowDataRepo.FollowCacheManager.getInstance().getChannelList() != subscribedData) {
                    }
                    if (mWorkerHandler.hasMessages(3)) {
                        mWorkerHandler.removeMessages(3);
                    }
                    Message message = mWorkerHandler.obtainMessage();
                    message.what = 3;
                    if (null != channelCard) {
                        message.obj = channelCard;
                    }
                    mWorkerHandler.sendMessage(message);
                }

            }
            if (channelSize <= 0) {
                if (null != mFollowDataRepo) {
                    mFollowDataRepo.clearFollowCache(true);
                }
                mWorkerHandler.sendEmptyMessage(1);
            }
        }

    }

    @Override
    public void onSubscribeChannelResult(String action, boolean user, boolean result, int requestType) {
    }

    @Override
    public void showTip(String tipStr) {
        // Empty text is ignored. Otherwise the prompt is posted to the main thread and shown only
        // if the user is logged in when it runs.
        if (!TextUtils.isEmpty(tipStr)) {
            UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    if (LoginChecker.isLoggedIn(getActivity())) {
                        PromptManager.getInstance().show(getActivity(), tipStr);
                    }
                }
            });
        }
    }

    @Override
    protected void afterDealWithData(List<CardDataItemForMain> datas, boolean needDelay, boolean isCacheData) {
        DebugLog.i(TAG, "afterDealWithData isRefreshData = " + isRefreshData());

        // Only network refreshes are stamped, so data replayed from cache does not count as a
        // refresh.
        if (isRefreshData() && !isCacheData) {
            DebugLog.d(TAG, "save last refresh time ");
            FollowDataRepo.FollowCacheManager.getInstance().markRefreshed(mShowUserId);
        }

        // Captured before mIsRefresh is cleared near the end, because auto-play is decided after
        // that reset.
        boolean autoPlay = isRefreshData() || isCacheData;
        updateFollowStateInfo();
        if (datas == null || datas.isEmpty()) {
            // On a null page, the user gets a retry tip on an empty screen, the load-more failure
            // footer, or a toast when content is already shown.
            if (datas == null) {
                if (mCardAdapter.isEmpty()) {
                    mTips.showTip(Tips.TipType.Retry, "");
                } else if (mIsLoadMore) {
                    setLoadMoreDataFail();
                } else {
                    PromptManager.getInstance().show(getActivity(), getResources().getString(R.string.tip_fetch_net_data_fail));
                }
            }

            if (datas != null) {
                if (mCardAdapter.isEmpty()) {
                    // On an empty adapter, a single-user list shows the no-data tip. The all-users
                    // list instead builds an empty state from the empty tip card, the message tip
                    // and the upload card.
                    if (!isFollowAllUserList()) {
                        mTips.showTip(Tips.TipType.NoDataTip_Follow_USER);
                    } else {
                        insertEmptyDataTipCard();
                        mIsJustShowEmptyTipView = true;
                        checkNeedAddMsgTipCard(true, null, mCardAdapter);
                        insertFollowRecUser(true, mFollowFeedRecUsers, null, mCardAdapter);
                        // mIsWaitloadData suppresses the upload card for one response and is then
                        // cleared.
                        if (!mIsWaitloadData) {
                            onInsertAddUploadVideo(null, mCardAdapter);
                        } else {
                            mIsWaitloadData = false;
                        }
                        mCardAdapter.notifyDataSetChanged();
                        mTips.showTip(Tips.TipType.HideTip);

                        // doClear marks a network response after a follow change. The flags reset
                        // only on refresh: the channel view clears its channel flag, while the
                        // other view sets the last-follow flag to true.
                        boolean doClear = !isCacheData && mFollowStateChangeToRefresh;

                        if (isRefreshData() && (isNeedCleanAdapter || doClear)) {
                            isNeedCleanAdapter = false;
                            mFollowStateChangeToRefresh = false;
                            if (doClear) {
                                if (isCurrentChannelShowed) {
                                    FollowDataRepo.FollowCacheManager.getInstance().setChannelStat(false);
                                } else {
                                    FollowDataRepo.FollowCacheManager.getInstance().setFollowStatLast(true);
                                }
                            }
                        }
                    }
                } else if (mIsLoadMore) {
                    // An empty page during load-more means there is no more content, so the
                    // no-more footer is shown.
                    onShowNoMoreUi();
                } else {
                    // An empty refresh while cards are already shown: the all-users list adds the
                    // same empty-state cards to the existing ones and applies the same flag reset.
                    if (isFollowAllUserList()) {
                        insertEmptyDataTipCard();
                        if (!mIsWaitloadData) {
                            onInsertAddUploadVideo(null, mCardAdapter);
                        } else {
                            mIsWaitloadData = false;
                        }
                        checkNeedAddMsgTipCard(true, null, mCardAdapter);
                        insertFollowRecUser(true, mFollowFeedRecUsers, null, mCardAdapter);
                        mIsJustShowEmptyTipView = true;

                        boolean doClear = !isCacheData && mFollowStateChangeToRefresh;

                        if (isRefreshData() && (isNeedCleanAdapter || doClear)) {
                            isNeedCleanAdapter = false;
                            mFollowStateChangeToRefresh = false;
                            if (doClear) {
                                if (isCurrentChannelShowed) {
                                    FollowDataRepo.FollowCacheManager.getInstance().setChannelStat(false);
                                } else {
                                    FollowDataRepo.FollowCacheManager.getInstance().setFollowStatLast(true);
                                }
                            }
                        }

                    }
                }
            }
        } else {


            // A refresh replaces the adapter contents when isNeedCleanAdapter is set or a network
            // response follows a follow change. A network response also discards the stored cached
            // items unless they are the very list being shown, and the all-users list clears the
            // follow cache.
            boolean isClearCard = !isCacheData && mFollowStateChangeToRefresh;
            if (isRefreshData() && (isNeedCleanAdapter || isClearCard)) {
                mCardAdapter.clear();
                isNeedCleanAdapter = false;
                mFollowStateChangeToRefresh = false;
                if (isClearCard) {
                    if (isCurrentChannelShowed) {
                        FollowDataRepo.FollowCacheManager.getInstance().setChannelStat(false);
                    } else {
                        FollowDataRepo.FollowCacheManager.getInstance().setFollowStatLast(false);
                    }
                }
                if (!isCacheData) {
                    Object cacheDatas = mCacheMgr.takeItems();
                    if (null != cacheDatas && cacheDatas != datas) {
                        mCacheMgr.clearItems();
                    }
                }
                if (isFollowAllUserList() && null != mFollowDataRepo) {
                    mFollowDataRepo.clearFollowCache(true);
                }

            }
            // Runs on any refresh, and also when a load-more lands in an empty adapter.
            if (isRefreshData() || mCardAdapter.getDataCount() == 0) {
                onRefreshDataFinishForPreCache();
            }
            // The upload, message-tip and recommendation cards are inserted into datas before it
            // reaches the adapter. This step is skipped only for a non-refresh load-more page.
            if (isRefreshData() || !mIsLoadMore) {
                if (!mIsWaitloadData) {
                    onInsertAddUploadVideo(datas, mCardAdapter);
                } else {
                    mIsWaitloadData = false;
                }
                checkNeedAddMsgTipCard(true, datas, mCardAdapter);
                insertFollowRecUser(isRefreshData(), mFollowFeedRecUsers, datas, mCardAdapter);
            }
            mIsJustShowEmptyTipView = false;
            // A refresh replaces the list and triggers a full notify. A later page is appended
            // without a notify here.
            if (isRefreshData()) { mCardAdapter.setItems(datas); } else { mCardAdapter.addItems(datas); }
            if (isRefreshData()) {
                mCardAdapter.notifyDataSetChanged();
            }

            DebugLog.d("FollowFeed", "saveCache:mPageToken=" + mPageToken
                    + ";mLasttime=" + mLastTime + ";uid=" + mShowUserId + ",page = " + mRequestPage);
            // Only network data is written back, so the cache is never rewritten from its own
            // contents.
            if(!isCacheData) {
                saveCahce();
            }
            // With needDelay, message 4 goes to the worker handler after 300 ms; without it, the
            // tip is hidden immediately.
            if (needDelay) {
                mWorkerHandler.sendEmptyMessageDelayed(4, 300);
            } else {
                mTips.showTip(Tips.TipType.HideTip);
            }

            if (mIsLoadMore) {
                setPullUpRefreshComplete();
            }
        }


        // After a refresh, a show-feed event is posted when onUpdateChannel requested it or when a
        // single-user list shows the logged-in user. The all-users list hides its refresh tip and
        // updates the banner, and the current time is stored under follow_last_update_redot.
        if (isRefreshData()) {
            String showUid = KgUserInfo.getCurrentUserId();
            // On the channel view showUid stays the logged-in id. Otherwise it is the cached
            // current user's id, or an empty string when there is none.
            if (!isCurrentChannelShowed) {
                BbMediaUserDetails currentUser = FollowDataRepo.FollowCacheManager.getInstance().getCurrentUser();
                showUid = currentUser != null ? currentUser.getUserId() : "";
            }
            if (mChangeToFeedHome || (!isFollowAllUserList() && TextUtils.equals(KgUserInfo.getCurrentUserId(), showUid))) {
                mChangeToFeedHome = false;
                FollowEventPoster.postShowFeedEvent(null);
            }
            if (isFollowAllUserList()) {
                FollowDataRepo.FollowCacheManager.getInstance().setShowRefreshTip(false);
                FollowEventPoster.postUpdateFollowBanner(true, false, null);
            }
            mIsRefresh = false;
            ConfigManager.getInstance().putLong("follow_last_update_redot", System.currentTimeMillis());
        } else {
            mIsRefresh = false;
            mIsLoadMore = false;
        }

        // Auto-play follows any refresh or cached page, using the value captured before the flags
        // were reset.
        if (autoPlay){
            autoPlayDelayOnDataChange(true);
        }
    }

    @Override
    protected void onStartCalculateClientShow() {

    }

    @Override
    protected void saveCahce() {
        // Saves every adapter card, not just the latest page, together with the shown user id and
        // mLastTime.
        mCacheMgr.setItems(mCardAdapter.getItems(), mShowUserId, mLastTime);
    }


}
