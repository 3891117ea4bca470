/*
 * Drives a card feed: pull-down refresh, pull-up paging and cache pages all go through one
 * DataRequest, and its raw responses come back through dealWithData. dealWithData parses the
 * response and posts the list to mWorkerHandler, so afterDealWithData runs only while the fragment
 * is still attached. The flags mIsRefresh and mIsLoadMore decide whether a result replaces or
 * appends the adapter's cards and which completion call resets the list. Subclasses supply the
 * request URI, cid and params, the parser and the failure handling. Helpers find visible ad cards
 * and insert a config-driven top tip card.
 */
package com.kg.v1.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.mirovex.ads.model.AdBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.card.RecyclableCardView;
import com.pelteno.prompt.PromptManager;
import com.pelteno.recyclerview.LLinearLayoutManager;
import com.pelteno.view.Tips;
import com.download.v1.utils.NetworkUtils;
import com.pelteno.card.CardDataHolder;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.eventbus.FeedRequestSendEvent;
import com.kg.v1.eventbus.HomeTabTipEvent;
import com.kg.v1.friends.user.base.SimpleListDataPresent;
import com.kg.v1.model.EntranceConfig;
import com.kg.v1.player.CardListHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import app.config.GlobalConfig2;
import cpu.CpuData;
import config.AppConfig;
import appcontext.AppContext;
import request.DataRequest;
import request.DataRequestCallback;
import request.DefaultDataRequest;
import screen.ScreenUtils;
import titlebar.TitleBarUtils;
import tv.yixia.component.third.image.ImageConfig;
import tv.yixia.component.third.image.ImageLoader2;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.SystemProperty;

/**
 * fragment 支持各种类型的数据类型、下拉刷新以及加载更多
 * <p>
 * 1、封装了卡片数据相关请求接口
 * <p>
 * 2、默认下拉刷新实现逻辑
 * <p>
 * 3、分页加载更多
 * <p>
 * 4、支持带有刷新按钮的TipView提示
 */
public abstract class AbsCardFragment extends BaseListFragment
        implements DataRequestCallback {

    private final String TAG = "AbsCardFragmentDefaultPullToRefresh";

    /**
     * Values for the public insertMediaRequestState field.
     */
    public static final int INSERT_MEDIA_REQUEST_NORMAL = 0;

    public static final int INSERT_MEDIA_REQUEST_DOING = 1;

    public static final int PUSH_MEDIA_REQUEST_COMPLETE = 2;

    /**
     * Zero-millisecond delay used by dealWithData, so parsed data is handled in a later
     * worker-handler message rather than inside the request callback.
     */
    protected static final int MSG_REFRESH_COMPLETE_DELAY_TIME = 0;

    protected static final int MSG_REFRESH_COMPLETE_TIP_DELAY_TIME = 30;

    protected static final int MSG_REFRESH_HIDE_TIP_DELAY_TIME = 1500;

    private static final int MSG_REFRESH_COMPLETE = 0x5010;

    /**
     * Posted by dealWithData with msg.obj set to the parsed list, which may be null or empty;
     * handleMessageImpl routes it to afterDealWithData.
     */
    protected static final int MSG_AFTER_DEAL_WITH_DATA = 0x5019;

    /**
     * handleMessageImpl routes this code to afterDealWithBaiDuCpuData, with msg.obj as the card
     * list.
     */
    protected static final int MSG_AFTER_DEAL_WITH_CPU_DATA = 0x5020;

    protected View mView;

    protected DataRequest mDataRequest;

    /**
     * When false, onCreateView still builds the request but does not load; it must be set through
     * setNeedRequest before onCreateView runs.
     */
    private boolean isNeedRequest = true;

    /**
     * Makes refresh post the tab tip event, and sends successful results through notifyListData,
     * where the top tip card can be inserted.
     */
    private boolean isHomeRecommendPage = false;

    protected boolean canLoadCacheData = false;//是否支持加载更多（历史缓存）数据

    /**
     * Starts at 1, meaning the first cache page; each cache-backed pull-up increments it, and
     * cacheDataAfterDealWith clears the adapter only while it is still 1.
     */
    protected int loadCacheCount = 1;//多少次加载缓存数据

    protected int cacheDataSize = 0;

    /**
     * When true, a refresh outside the home recommend page adds new cards without clearing the
     * adapter first.
     */
    private boolean mEnableCanAddToHead = false;

    public int insertMediaRequestState = INSERT_MEDIA_REQUEST_NORMAL;

    /**
     * While true, afterDealWithData drops a non-empty result without adding it and leaves any
     * pending scroll position untouched.
     */
    public boolean isWaitingRequestInsertMedia = false;

    /**
     * -1 means no pending scroll; a value of 0 or more is consumed once after a successful add,
     * then reset to -1.
     */
    public int pushInnerSuccessWithRefreshPosition = -1;

    /**
     * Raw response of the last parse that gave a null or empty list; set back to null after a
     * parse that yields cards.
     */
    protected String cacheErrorServerData;

    @Override
    protected boolean isNeedAutoLoadData() {
        return false;
    }

    @Override
    protected void loadData() {
        requestData();
    }

    @Override
    protected boolean canPullRefresh() {
        return true;
    }

    @Override
    protected boolean canLoadMore() {
        return true;
    }

    /**
     * Final entry point for the first load: clears mIsLoadMore so the first result is not treated
     * as a page, makes sure the request exists, then loads only if isNeedRequest is set.
     */
    protected final void onCreateView() {
        mIsLoadMore = false;
        createBbDataRequest();
        if (isNeedRequest) {
            loadData();
        }
    }

    /**
     * Lazily creates a single request with this fragment as its callback; later calls keep the
     * existing instance, so refreshes and pages share its state.
     */
    protected void createBbDataRequest() {
        if (mDataRequest == null) {
            mDataRequest = new DefaultDataRequest(this);
        }
    }

    @Override
    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LLinearLayoutManager(getContext());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView.setLoadMoreItemCount(6);
    }

    @Override
    protected SimpleListDataPresent onAttachListDataPresent() {
        return null;
    }

    @Override
    public void onLoadDataSucc(@NonNull CardItemModel result) {
    }

    @Override
    public void onRefresh() {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "onPullDownToRefresh is hand pull down isHandPullDownEvent = " + mListView.isHandPullDownEvent());
        }
        // Posted before the mIsRefresh check, so it fires even when a refresh is already pending.
        if(isHomeRecommendPage && !isFeedSeeAgain()) {
            EventBus.getDefault().post(HomeTabTipEvent.INDEX_REFRESH_START);
        }
        if (!mIsRefresh) {
            mIsRefresh = true;
            mIsLoadMore = false;
            createBbDataRequest();
            if (mListView.isHandPullDownEvent()) {
                onHandPullDownToRefresh();
            }
            mDataRequest.setRequestType(1);
            DebugLog.i(TAG, "onPullDownToRefresh isFeedFirstRequest() = " + isFeedFirstRequest());
            // Pairs with the "2" event that afterDealWithData posts when a result is empty.
            if (isFeedFirstRequest()) {
                EventBus.getDefault().post(new FeedRequestSendEvent("1"));
            }
        }

        super.onRefresh();
    }

    @Override
    public void onLoadMore() {
        DebugLog.i(TAG, "onLastItemVisible isLoadMoreData = "
                + mIsLoadMore
                + " ,canLoadCacheData = "
                + canLoadCacheData
        );
        // Ignored after the view is destroyed. Clearing mIsRefresh makes the result append instead
        // of replace, and mIsLoadMore blocks overlapping loads until setPullUpRefreshComplete or a
        // failure resets it. None starts while a refresh is on its way: the refresh's page one
        // would then be added after the cards instead of replacing them.
        if (!mIsDestroyView) {
            // With no next page the no-more UI is shown, and mIsLoadMore is not set and no request
            // is made.
            if (!this.feedSeeAgainHasNextPage()) {
                this.onShowNoMoreUi();
            } else {
                // Counts as refreshing only while the request is actually running, so an
                // mIsRefresh left set by a failed refresh does not block paging.
                boolean refreshing = mIsRefresh && mDataRequest != null
                        && mDataRequest.getRequestState() == DataRequest.REQUEST_STATE_RUNNING;
                if (!mIsLoadMore && !refreshing) {
                    mIsRefresh = false;
                    mIsLoadMore = true;
                    // With a max cache count of 3: loadCacheCount goes 1→2, then 2→3, both times
                    // loading cache; at 3 the check fails and loadData asks the server. That gives
                    // two cache pages.
                    if (canLoadCacheData && loadCacheCount < AppConfig.getMaxCacheLoadCount() && !AppConfig.isCacheDisabled()) {
                        loadCacheCount++;
                        onPullUpToLoadCacheData();
                    } else {
                        this.loadData();
                    }
                    if (DebugLog.isDebug()) {
                        DebugLog.i(TAG, "canLoadCacheData = " + canLoadCacheData +  " ,loadCacheCount = " + loadCacheCount);
                    }
                    // The onLoadMoreV1 hook runs after either the cache path or the request path.
                    onLoadMoreV1();
                }
            }
        }
    }


    protected void onLoadMoreV1() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onLoadMoreV1");
        }
    }

    protected void onHandPullDownToRefresh() {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onHandPullDownToRefresh");
        }
    }

    protected void hideTipTx(boolean isUseInRefresh) {

    }

    protected abstract boolean isFeedFirstRequest();

    protected abstract boolean isFeedSeeAgain();

    protected abstract boolean isPullModeBoth();

    protected boolean feedSeeAgainHasNextPage() {
        return true;
    }

    /**
     * Destroys the request, but the field keeps the instance, so createBbDataRequest will not
     * build a new one. When ImageConfig asks for clearing, visible recyclable cards are recycled,
     * then the adapter and the image memory cache are cleared.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDataRequest != null) {
            mDataRequest.destroy();
        }
        if (ImageConfig.isClearOnDestroy(getContext())) {
            if (mListView != null) {
                int count = mListView.getChildCount();
                for (int i = 0; i < count; i++) {
                    View v = mListView.getChildAt(i);
                    if (v instanceof RecyclableCardView) {
                        ((RecyclableCardView) v).recycle();
                    }
                }
            }

            mCardAdapter.clear();
            ImageLoader2.getInstance().clearMemoryCache(getContext());
        }
    }

    /**
     * Clearing mIsLoadMore lets onLoadMore start the next page. The list is completed with the
     * adapter's item count, whereas the failure paths pass getDataCount.
     */
    public void setPullUpRefreshComplete() {
        mIsLoadMore = false;
        if (mListView != null && mCardAdapter != null) {
            mListView.onRefreshComplete(mCardAdapter.getItemCount());
        }
    }

    /**
     * Ignores both arguments and only shows the no-more UI.
     */
    public void setNoMoreData(boolean noMoreData, String message) {
        onShowNoMoreUi();
    }

    @Override
    protected boolean tipShouldCover() {
        return false;
    }

    @Override
    protected String getNoMoreDataHint(Context context) {
        return super.getNoMoreDataHint(context);
    }

    @Override
    public String getLoadMoreErrTip() {
        // Picks the footer error text by whether any network is active.
        if (NetworkUtils.getActiveNetwork(getContext()) != null) {
            return getResources().getString(R.string.tip_fetch_net_data_fail);
        } else {
            return getResources().getString(R.string.net_tip_no_connect);
        }

    }

    public void setActive(boolean isActive) {

    }

    /**
     * Shows the loading tip, empties the adapter and resets the request, but issues no new
     * request.
     */
    protected void resetToInit() {
        mTips.showTip(Tips.TipType.LoadingTip);
        if (mCardAdapter != null) {
            mCardAdapter.clear();
        }
        if (mDataRequest != null) {
            mDataRequest.reset();
        }
    }

    /**
     * onRequestDataStartEnd runs as soon as request() returns, which need not be after the data
     * arrives.
     */
    protected void requestData() {
        onRequestDataStart();
        createBbDataRequest();
        mDataRequest.request();
        onRequestDataStartEnd();
    }

    @Override
    protected void onRequestDataStart() {
    }

    protected void onRequestDataStartEnd() {
    }

    @Override
    protected void onRequestDataFinish(List list) {
    }

    protected void setNeedRequest(boolean needRequest) {
        isNeedRequest = needRequest;
    }

    protected void setHomeRecommendPage(boolean homeRecommendPage) {
        isHomeRecommendPage = homeRecommendPage;
    }

    protected CardDataHolder createCardAdapter() {
        return null;
    }

    /**
     * 查找当前屏幕中可见（卡片中心在标题栏与底部栏之间）的广告卡片
     */
    protected List<MainCardView> findCurrentDisplayAdItemForClientShow() {
        // Worked example: topOffset 200, card height 400, screen 2000, bottom bar 150 give minY =
        // -200 + 200 = 0 and maxY = 2000 - 200 - 150 = 1650. A card whose top is at y = 0 is kept,
        // and one at y = -100 is skipped.
        int firstVisibleItemPosition = mListView.getFirstVisibleItemPosition();
        int lastVisibleItemPosition = mListView.getLastVisibleItemPosition();
        List<MainCardView> list = new ArrayList<>();
        int[] location = new int[2];
        int topOffset = TitleBarUtils.getHeight(AppContext.getContext()) + SystemProperty.getStatusBarHeight(AppContext.getContext());
        int bottomBarHeight = ScreenUtils.getBottomBarHeight(AppContext.getContext());
        // The first-visible index is reused as the loop cursor. findViewByPosition may return
        // null, and the instanceof check skips it.
        for (; firstVisibleItemPosition <= lastVisibleItemPosition; firstVisibleItemPosition++) {
            View view = mListView.getLayoutManager().findViewByPosition(firstVisibleItemPosition);
            if (view instanceof MainCardView) {
                MainCardView cardView = (MainCardView) view;
                view.getLocationOnScreen(location);
                int height = view.getHeight();
                int minY = -height / 2 + topOffset;
                int maxY = ScreenUtils.getScreenHeight() - height / 2 - bottomBarHeight;
                // Square right-cover ad cards are kept on position alone. Other cards also need an
                // AdBean, and when its statistic source is 123, they also need a non-null result
                // from handleEvent(19).
                if (CardType.isSquareRightCoverAdCardType(cardView.getCardDataItem().getCardType())) {
                    if (location[1] >= minY && location[1] < maxY) {
                        list.add(cardView);
                    }
                } else if (location[1] >= minY && location[1] < maxY) {
                    AdBean adBean = cardView.getCardDataItem().getAdBean();
                    Object result = cardView.handleEvent(19, new Object[0]);
                    if (adBean != null && !list.contains(cardView) && (adBean.getStatisticFromSource() != 123 || result != null)) {
                        list.add(cardView);
                    }
                }
            }
        }
        return list;
    }

    protected List<MainCardView> findCurrentDisplayItemForClientShow(String source) {
        // These visible-card lookups delegate to CardListHelper with this list's layout manager,
        // adding the adapter for the pre-cache lookups.
        return CardListHelper.getVisibleCardsExcept(mListView.getLayoutManager(), source);
    }

    protected List<BbMediaItem> findCurrentDisplayItemIdsForPreCache() {
        return CardListHelper.getPreCacheVideos(mListView.getLayoutManager(), mCardAdapter);
    }

    protected List<String> findCurrentDisplayItemIdsForImagePreCache() {
        return CardListHelper.getTailCardLogos(mListView.getLayoutManager(), mCardAdapter);
    }

    @Override
    public abstract String getRequestUri();

    @Override
    public abstract String getRequestCid();

    @Override
    public abstract Map<String, Object> getRequestParams();

    protected abstract List<CardDataItemForMain> parse(String cacheData);

    protected abstract List<CardDataItemForMain> parseCpu(CpuData data);

    protected abstract void onRequestFailEmpty(NetException exception, String responseString);

    protected abstract void onPullUpToLoadCacheData();

    @Override
    public final int dealWithData(String cacheData) {
        if (DebugLog.isDebug()) {
            DebugLog.i("IndexPullToRefresh", "!isAdded() = " + (!isAdded()));
        }
        if (!isAdded()) {
            fragmentNotAdded();
            return 0;
        }
        List<CardDataItemForMain> list = null;
        try {
            list = parse(cacheData);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // Subclasses see the parsed list here, before the handler message is posted.
        onRequestDataFinish(list);
        boolean isRightData = true;
        if (list == null || list.isEmpty()) {
            cacheErrorServerData = cacheData;
            isRightData = false;
        } else {
            cacheErrorServerData = null;
        }
        Message message = mWorkerHandler.obtainMessage(MSG_AFTER_DEAL_WITH_DATA);
        message.obj = list;
        mWorkerHandler.sendMessageDelayed(message, MSG_REFRESH_COMPLETE_DELAY_TIME);

        return isRightData ? 1 : 0;
    }

    protected abstract boolean isCanRetry();

    @Override
    protected void handleMessageImpl(Message msg) {
        if (DebugLog.isDebug()) {
            DebugLog.i("IndexPullToRefresh", "handleMessageImpl msg.what = "
                    + msg.what + ",!isAdded() = "
                    + (!isAdded()));
        }
        // Attachment is checked again because the fragment can detach between posting and handling
        // the message.
        if (getActivity() != null && isAdded()) {
            if (msg.what == MSG_AFTER_DEAL_WITH_DATA) {
                if (DebugLog.isDebug()) {
                    DebugLog.i("处理hotBase", "-----" + msg.obj);
                }
                afterDealWithData((List) msg.obj, getDefaultPlayMediaId());
            } else if (msg.what == MSG_AFTER_DEAL_WITH_CPU_DATA) {
                afterDealWithBaiDuCpuData((List) msg.obj);
            }

        } else {
            fragmentNotAdded();
        }
    }

    @Override
    public int dealWithDataForCpu(CpuData data) {
        if (DebugLog.isDebug()) {
            DebugLog.i("IndexPullToRefresh", "!isAdded() = " + (!isAdded()));
        }

        // Only logs and returns 0.
        return 0;
    }

    public void afterDealWithBaiDuCpuData(List<CardDataItemForMain> list) {
        // Same empty-result handling as afterDealWithData, but a non-empty list is always added,
        // ignoring isWaitingRequestInsertMedia and the pending scroll position.
        DebugLog.i(TAG, "afterDealWithData isRefreshData = " + mIsRefresh);
        if (list == null || list.isEmpty()) {
            DebugLog.i(TAG, "afterDealWithData isFeedFirstRequest() = " + isFeedFirstRequest());
            if (isFeedFirstRequest()) {
                EventBus.getDefault().post(new FeedRequestSendEvent("2"));
            }
            onRequestFail(list);
        } else {
            DebugLog.i(TAG, "afterDealWithData isWaitingRequestInsertMedia = " + isWaitingRequestInsertMedia);
            dealWithDataSuccess(list);
        }
        onLoadDataComplete();
    }

    protected String getDefaultPlayMediaId() {
        return "";
    }

    protected void onRequestFail(List<CardDataItemForMain> list) {
        // An empty list means the response parsed to no cards and goes to onRequestFailEmpty with
        // the request's exception and raw text. A null list skips this step.
        if (list != null && list.isEmpty()) {
            onRequestFailEmpty(mDataRequest.getNetException(), mDataRequest.getResponseString());
        }
        // Completes a refresh with the adapter count for null and 0 for empty, but leaves
        // mIsRefresh set; onLoadMore checks the request state for this reason.
        if (mIsRefresh) {
            if (list == null) {
                mListView.onRefreshComplete(mCardAdapter.getDataCount());
            } else {
                mListView.onRefreshComplete(list.size());
            }
        }

        // With no cards shown, a full-screen tip replaces the list. Otherwise, during paging, an
        // empty list means no more data and a null list shows the footer retry.
        if (mCardAdapter.getDataCount() == 0) {
            //初始化界面失败，显示失败提示信息,点击刷新
            if (isCanRetry()) {
                mTips.showTip(Tips.TipType.Retry, getActivity().getString(R.string.tip_fetch_net_data_fail) + ", " + getString(R.string.tip_click_to_update));
            } else {
                mTips.showTip(Tips.TipType.SimpleTextTip, getActivity().getString(R.string.tip_fetch_net_data_fail));
            }
        } else {
            DebugLog.i(TAG, "onRequestFail isNoMoreData = " + (list != null));
            if (mIsLoadMore) {
                if (list != null) {
                    setNoMoreData(true, "");
                } else {
                    setLoadMoreDataFail();
                }
            }
        }
    }

    public void setLoadMoreDataFail() {
        // Resets mIsLoadMore and shows the footer error with this fragment as the retry listener.
        // Only the toast text changes with network availability.
        mIsLoadMore = false;
        if (mListView != null && mCardAdapter != null) {
            mListView.onRefreshComplete(mCardAdapter.getDataCount());
        }
        if (NetworkUtils.getActiveNetwork(getContext()) != null) {
            PromptManager.getInstance().showToast(getActivity(), getResources().getString(R.string.tip_fetch_net_data_fail));
            mListView.setFooterTips(null, getNoMoreDataHint(getContext()), getLoadMoreErrTip());
            mListView.setOnNetWorkErrorListener(this);
        } else {
            mListView.setFooterTips(null, getNoMoreDataHint(getContext()), getLoadMoreErrTip());
            mListView.setOnNetWorkErrorListener(this);
            PromptManager.getInstance().showToast(getActivity(), getResources().getString(R.string.net_tip_no_connect));
        }
    }

    public void cacheDataAfterDealWith(List<CardDataItemForMain> list) {
        // The first cache page (loadCacheCount 1) replaces the cards and runs the pre-cache hook;
        // later cache pages complete the pull-up and append.
        if (mCardAdapter != null) {

            DebugLog.i(TAG, "cacheDataAfterDealWith loadCacheCount = " + loadCacheCount);
            if (loadCacheCount == 1) {
                mCardAdapter.clear();
            } else {
                setPullUpRefreshComplete();
            }
            notifyListData(list, loadCacheCount == 1);
            if (loadCacheCount == 1) {
                onRefreshDataFinishForPreCache();
            }

        }
        if (mTips != null) {
            mTips.showTip(Tips.TipType.HideTip);
        }
    }

    /**
     * 计算内部推荐的位置
     */
    public int calculateInnerPushPosition(List<CardDataItemForMain> list, boolean isRefresh) {
        // Counts leading cards with label text, skipping cards without media or extension data and
        // stopping at the first unlabelled one. Example: labelled, no media, labelled, unlabelled,
        // labelled gives 2, or 3 when the top-tip condition adds one on refresh.
        int position = 0;
        if (list != null && !list.isEmpty()) {
            if (isRefresh && getFromSource() == 1 && isMainFeedInnerTopCard() && isMainFeedShowTopItem() && isMainFeedNotRemoveTopCard()) {
                position ++;
            }
            for (int i = 0; i < list.size(); i++) {
                CardDataItemForMain item = list.get(i);
                BbMediaItem mediaItem = item.getMediaItem();
                if (mediaItem == null || mediaItem.getBbMediaExt() == null) {
                    continue;
                }
                if (TextUtils.isEmpty(mediaItem.getBbMediaExt().getMediaLabelText())) {
                    break;
                }
                position += 1;
            }
        }
        return position;
    }


    /**
     * These flags are read from GlobalConfig2 on every call. innerTopCardView writes two of these
     * keys, so their results can change between calls.
     */
    public boolean isMainFeedShowTopItem() {
        return GlobalConfig2.getInstance().getBoolean("bb_main_feed_show_top_item", false);
    }

    public boolean isMainFeedNotRemoveTopCard() {
        return !GlobalConfig2.getInstance().getBoolean("bb_feed_stick_click_remove", false);
    }

    public boolean isMainFeedInnerTopCard() {
        return GlobalConfig2.getInstance().getBoolean("bb_feed_inner_top_item", false);
    }

    public boolean isRefreshClearAll() {
        return true;
    }

    public int getFromSource() {
        return 1;
    }

    public int getStaticFromSource() {
        return -1;
    }

    private void notifyListData(List<CardDataItemForMain> list, boolean isFirstPage) {
        // A refresh that clears everything re-inserts the top tip after clearing. When appending,
        // the tip is added only to a first page, and only into an empty adapter or while the
        // inner-top flag is still unset. This stops a second tip from being added.
        if (mIsRefresh && isRefreshClearAll()) {
            mCardAdapter.clear();
            if (isMainFeedNotRemoveTopCard() && isMainFeedShowTopItem() && TextUtils.equals(getRequestCid(), "261")) {
                innerTopCardView(list);
            }
            mCardAdapter.addItems(list, mIsRefresh);
        } else {
            if (isMainFeedNotRemoveTopCard() && isMainFeedShowTopItem() && TextUtils.equals(getRequestCid(), "261") && isFirstPage && (mCardAdapter.getDataCount() == 0 || !isMainFeedInnerTopCard())) {
                innerTopCardView(list);
            }
            mCardAdapter.addItems(list, mIsRefresh);
        }
    }

    private void innerTopCardView(List<CardDataItemForMain> registListData) {
        // Inserts the tip into the caller's list at index 0, so the list must be mutable. A
        // missing config URL turns off the show-top flag, so later checks skip insertion.
        String jsonString = GlobalConfig2.getInstance().getString("bobo_feed_stick_config", "");

        EntranceConfig config = GsonUtils.fromJson(jsonString, EntranceConfig.class);
        if (config != null && !TextUtils.isEmpty(config.getUrl())) {
            CardDataItemForMain feedTopTip = new CardDataItemForMain(CardType.FeedTopTip);
            feedTopTip.setUserInfo(config);
            registListData.add(0, feedTopTip);
            GlobalConfig2.getInstance().putBoolean("bb_feed_inner_top_item", true);
        } else {
            GlobalConfig2.getInstance().putBoolean("bb_main_feed_show_top_item", false);
        }
    }

    protected abstract void pushInnerSuccessScrollToPosition(int position, String playByPassId);

    public void afterDealWithData(List<CardDataItemForMain> listData, String playByPassId) {
        // Runs from the worker-handler message. An empty or null result posts event "2" and goes
        // to onRequestFail. onLoadDataComplete runs on every path, including a dropped result.
        DebugLog.i(TAG, "afterDealWithData isRefreshData = " + mIsRefresh);
        if (listData == null || listData.isEmpty()) {
            DebugLog.i(TAG, "afterDealWithData isFeedFirstRequest() = " + isFeedFirstRequest());
            if (isFeedFirstRequest()) {
                EventBus.getDefault().post(new FeedRequestSendEvent("2"));
            }
            onRequestFail(listData);
        } else {
            DebugLog.i(TAG, "afterDealWithData isWaitingRequestInsertMedia = " + isWaitingRequestInsertMedia);
            if (!isWaitingRequestInsertMedia) {
                dealWithDataSuccess(listData);
                if(pushInnerSuccessWithRefreshPosition >= 0) {
                    pushInnerSuccessScrollToPosition(pushInnerSuccessWithRefreshPosition, playByPassId);
                    pushInnerSuccessWithRefreshPosition = -1;
                }
            }
        }
        onLoadDataComplete();
    }

    protected void onRefreshDataFinishForPreCache() {

    }

    private void dealWithDataSuccess(List<CardDataItemForMain> list) {
        // On the home page, notifyListData receives mIsRefresh as its first-page flag.
        if (isHomeRecommendPage) {
            if (mCardAdapter != null) {
                notifyListData(list, mIsRefresh);
            }
        } else {
            if (mIsRefresh && !mEnableCanAddToHead) {
                mCardAdapter.clear();
            }
            mCardAdapter.addItems(list, mIsRefresh);
        }
        // Scrolls to top and runs the pre-cache hook only on refresh.
        if (mIsRefresh) {
            fastScrollToTop();
            if (list != null && !list.isEmpty()) {
                onRefreshDataFinishForPreCache();
            }
        }
        mTips.showTip(Tips.TipType.HideTip);
        if (mIsLoadMore) {
            setPullUpRefreshComplete();
        }
        // mIsRefresh is cleared last, because every earlier step reads it to choose between
        // replacing and appending.
        if (mIsRefresh) {
            mListView.onRefreshComplete(list.size()); // 加载最新的新数据就showTip一把吧。
            mIsRefresh = false;
            DebugLog.i(TAG, "afterDealWithData onRefreshComplete = ");
        }
    }

    protected abstract boolean isCanLoadMore();

    protected abstract View createHeaderView();

    protected abstract void fragmentNotAdded();

}
