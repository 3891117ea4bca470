package com.kg.v1.base;

import android.os.Message;
import android.view.View;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventHandler;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.MainCardAdapter;
import com.daldevik.view.RefreshListView;
import com.pelteno.card.CardConfig;
import com.pelteno.card.CardContainer;
import com.pelteno.view.Tips;

import java.util.List;

import cpu.CpuData;
import request.DataRequest;
import request.DataRequestCallback;
import request.DefaultDataRequest;
import video.yixia.tv.bbfeedplayer.R;

/**
 * A card page on a list view (a RefreshListView): the page inflates its own view (mView) and calls
 * onCreateView() to set the list up and load the first page. Pulling the list down loads the first
 * page again, reaching its end (or pulling it up, when isPullModeBoth) loads the next one. Each
 * page goes through a DataRequest: its answer is parsed (parse) off the main thread and handed to
 * afterDealWithData on it, which gives onRequestDataSucess the cards, or onRequestFail whether the
 * answer held no more data (true) or failed (false).
 */
public abstract class AbsCardFragmentDefaultPullToRefreshForMain extends BaseCardFragment
        implements DataRequestCallback, Tips.TipCallback, RefreshListView.FooterRefreshListener, RefreshListView.PullListener {

    protected static final int MSG_AFTER_DEAL_WITH_DATA = 0x5019;

    /** How far (percent of the list's height) a pull must go to refresh or load. */
    private static final int PULL_PERCENT = 20;

    protected View mView;
    protected RefreshListView mListView;
    /** The list's footer: loading, no more data, or a failed page. */
    protected RefreshListView.FooterRefreshView mFooterRefreshView;
    protected Tips mTips;
    protected CardContainer mCardAdapter;
    protected DataRequest mDataRequest;
    /** The token of the next page; the page sets it from each answer. */
    protected String mPageToken;
    /** The load under way is the first page again. */
    protected boolean isRefreshData;
    /** The load under way is the next page. */
    protected boolean isLoadMoreData;
    private boolean isNeedRequest = true;
    private boolean mPullDown;
    /** Set by a page that follows nobody: a page load then leaves the load-more state as it is. */
    protected boolean isNoSubscribe;
    /** Whether an empty page shows the retry tip (true) or the page's own empty tip (false). */
    protected boolean isShowTip = true;

    /**
     * Sets the list of mView up and, unless setNeedRequest(false), loads the first page.
     */
    protected final void onCreateView() {
        mListView = (RefreshListView) mView.findViewById(getListViewId());
        mFooterRefreshView = mListView.getFooterRefreshView();
        mTips = (Tips) mView.findViewById(R.id.tips);
        if (mTips != null) {
            mTips.setTipCallback(this);
        }
        View header = createHeaderView();
        if (header != null) {
            mListView.addHeaderView(header);
        }
        mCardAdapter = createCardAdapter();
        mListView.setAdapter(mCardAdapter);
        mListView.setPullUpListener(isCanLoadMore() ? this : null);
        mListView.setPullDownListener(this);
        createDataRequest();
        if (isNeedRequest) {
            isRefreshData = true;
            if (mTips != null) {
                mTips.showTip(Tips.TipType.LoadingTip);
            }
            requestData();
        }
    }

    private void createDataRequest() {
        if (mDataRequest == null) {
            mDataRequest = new DefaultDataRequest(this);
        }
    }

    protected int getListViewId() {
        return R.id.lst_view;
    }

    protected CardContainer createCardAdapter() {
        return new MainCardAdapter(getActivity(), getCardEventListener());
    }

    protected CardConfig<CardDataItemForMain, CardEventParams> getCardEventListener() {
        return new CardEventHandler(getActivity());
    }

    public void setNeedRequest(boolean needRequest) {
        isNeedRequest = needRequest;
    }

    public boolean isRefreshData() {
        return isRefreshData;
    }

    /**
     * Sends the request of the page that isRefreshData and mPageToken name.
     */
    protected void requestData() {
        createDataRequest();
        if (isRefreshData) {
            mDataRequest.setRequestType(DataRequest.REQUEST_TYPE_REFRESH);
        }
        mDataRequest.request();
    }

    /**
     * Back to the loading state with an empty list.
     */
    protected void resetToInit() {
        if (mTips != null) {
            mTips.showTip(Tips.TipType.LoadingTip);
        }
        if (mCardAdapter != null) {
            mCardAdapter.clear();
        }
        if (mDataRequest != null) {
            mDataRequest.reset();
        }
    }

    /**
     * Whether the last page has come (the list asks for no more).
     */
    public boolean noMoreDataTip() {
        return false;
    }

    @Override
    public final int dealWithData(String data) {
        if (!isAdded()) {
            return 0;
        }
        List<CardDataItemForMain> list = null;
        try {
            list = parse(data);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        Message message = mWorkerHandler.obtainMessage(MSG_AFTER_DEAL_WITH_DATA);
        message.obj = list;
        mWorkerHandler.sendMessage(message);
        return list == null || list.isEmpty() ? 0 : 1;
    }

    @Override
    public int dealWithDataForCpu(CpuData data) {
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void handleMessageImpl(Message msg) {
        if (msg.what == MSG_AFTER_DEAL_WITH_DATA && getActivity() != null && isAdded()) {
            afterDealWithData((List<CardDataItemForMain>) msg.obj);
        }
    }

    protected void afterDealWithData(List<CardDataItemForMain> list) {
        if (mListView != null) {
            mListView.onRefreshComplete();
        }
        if (list == null || list.isEmpty()) {
            onRequestFail(list != null);
        } else {
            onRequestDataSucess(list);
        }
    }

    /**
     * A page came with cards: a refresh replaces the list's cards, a next page adds to them.
     */
    @SuppressWarnings("unchecked")
    protected void onRequestDataSucess(List<CardDataItemForMain> list) {
        if (isRefreshData) {
            mCardAdapter.setItems(list);
            onRefreshDataFinishForPreCache();
        } else {
            mCardAdapter.addItems(list);
        }
        isRefreshData = false;
        if (mTips != null) {
            mTips.showTip(Tips.TipType.HideTip);
        }
        if (isLoadMoreData) {
            setPullUpRefreshComplete();
        }
        mListView.setNoMoreData(noMoreDataTip());
    }

    /**
     * A page came without cards: isNoMoreData when its answer held none, else it failed. An empty
     * list shows the page's empty tip or the retry tip; a full one ends its paging or shows the
     * footer's failure.
     */
    protected void onRequestFail(boolean isNoMoreData) {
        boolean loadMore = isLoadMoreData;
        isRefreshData = false;
        isLoadMoreData = false;
        mListView.onLoadMoreComplete();
        if (mCardAdapter == null || mCardAdapter.isEmpty()) {
            if (mTips == null) {
                return;
            }
            if (isNoMoreData) {
                mTips.showTip(getTipType());
            } else if (isCanRetry()) {
                mTips.showTip(Tips.TipType.Retry, getString(R.string.tip_fetch_net_data_fail) + ", " + getString(R.string.tip_click_to_update));
            } else {
                mTips.showTip(Tips.TipType.SimpleTextTip, getString(R.string.tip_fetch_net_data_fail));
            }
        } else if (loadMore) {
            if (isNoMoreData) {
                mListView.setNoMoreData(true);
                mFooterRefreshView.showNoMore();
            } else {
                mFooterRefreshView.showLoadMoreFailed();
            }
        }
    }

    /**
     * Ends (noMoreData) or re-opens the paging; the footer says when it ends.
     */
    public void setNoMoreData(boolean noMoreData) {
        mListView.setNoMoreData(noMoreData);
        if (noMoreData) {
            mFooterRefreshView.showNoMore();
        }
    }

    public void setShowTip(boolean showTip) {
        this.isShowTip = showTip;
    }

    /**
     * The next page has come: another may be asked for.
     */
    public void setPullUpRefreshComplete() {
        isLoadMoreData = false;
        if (mListView != null) {
            mListView.onLoadMoreComplete();
            mFooterRefreshView.hide();
        }
    }

    protected void onRefreshDataFinishForPreCache() {
    }

    @Override
    public void requestExecuteLoadingMore() {
        if (isCanLoadMore() && !isRefreshData && !isLoadMoreData) {
            isLoadMoreData = true;
            requestData();
        } else if (mListView != null) {
            mListView.onLoadMoreComplete();
        }
    }

    @Override
    public boolean canPullDown(int percent) {
        mPullDown = true;
        return percent >= PULL_PERCENT && !isRefreshData;
    }

    @Override
    public boolean canPullUp(int percent) {
        mPullDown = false;
        return isPullModeBoth() && isCanLoadMore() && percent >= PULL_PERCENT && !isLoadMoreData;
    }

    @Override
    public void onRefreshStateChanged(boolean refreshing) {
        if (!refreshing) {
            return;
        }
        if (mPullDown) {
            isRefreshData = true;
            isLoadMoreData = false;
            mPageToken = null;
            requestData();
        } else {
            requestExecuteLoadingMore();
            mListView.onRefreshComplete();
        }
    }

    @Override
    public void onRequestRetry() {
        if (mTips != null) {
            mTips.showTip(Tips.TipType.LoadingTip);
        }
        isRefreshData = true;
        requestData();
    }

    @Override
    public void onRequestJump() {
    }

    @Override
    public void cmd(int cmd, Object... args) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mDataRequest != null) {
            mDataRequest.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDataRequest != null) {
            mDataRequest.destroy();
            mDataRequest = null;
        }
    }

    /**
     * The tip an empty list shows once the answer holds no cards.
     */
    protected abstract Tips.TipType getTipType();

    protected abstract List<CardDataItemForMain> parse(String data);

    protected abstract boolean isCanRetry();

    protected abstract boolean isCanLoadMore();

    protected abstract boolean isPullModeBoth();

    protected abstract View createHeaderView();
}
