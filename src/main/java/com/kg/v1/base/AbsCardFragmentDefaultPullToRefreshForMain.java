package com.kg.v1.base;

import android.os.Message;
import android.view.View;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.MainCardAdapter;
import com.daldevik.view.RefreshListView;
import com.mirovex.base.VisibilityAwareFragment;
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
 * A card list page on a RefreshListView: a subclass inflates its layout into mView and calls
 * onCreateView(), which finds the list (getListViewId) and the tips (R.id.tips), puts the
 * subclass's head view above the cards and starts the first load unless told not to.
 *
 * A load posts getRequestParams to getRequestUri; the body is turned into cards by parse, off the
 * main thread, and handed to afterDealWithData on it (null when the request failed or gave
 * nothing). Reaching the end of the list loads the next page when isCanLoadMore.
 */
public abstract class AbsCardFragmentDefaultPullToRefreshForMain extends VisibilityAwareFragment
        implements DataRequestCallback, Tips.TipCallback, RefreshListView.FooterRefreshListener {

    /** The parsed cards of a load, handed to afterDealWithData on the main thread. */
    protected static final int MSG_AFTER_DEAL_WITH_DATA = 15;
    /** Ends the list's refresh and load-more states. */
    protected static final int MSG_REFRESH_COMPLETE = 16;

    protected View mView;
    protected RefreshListView mListView;
    protected CardContainer<CardDataItemForMain, CardEventParams> mCardAdapter;
    protected Tips mTips;
    protected View mFooterRefreshView;
    protected DataRequest mDataRequest;
    /** The next page's token; null once a page came back empty. */
    protected String mPageToken;
    /** The load under way replaces the cards (true) or adds a page (false). */
    protected boolean isRefreshData;
    protected boolean isLoadMoreData;
    protected boolean isNoSubscribe;
    private boolean isNeedRequest = true;
    /** Whether a failed load shows the tip (getTipType) over an empty list. */
    private boolean showTip = true;

    /**
     * Sets the list up in mView; call it once mView is inflated.
     */
    protected void onCreateView() {
        mListView = (RefreshListView) mView.findViewById(getListViewId());
        mTips = (Tips) mView.findViewById(R.id.tips);
        if (mTips != null) {
            mTips.setTipCallback(this);
        }
        View headerView = createHeaderView();
        if (headerView != null) {
            mListView.addHeaderView(headerView);
        }
        mCardAdapter = createCardAdapter();
        mListView.setAdapter(mCardAdapter);
        mListView.setPullUpListener(isCanLoadMore() ? this : null);
        mFooterRefreshView = mListView.getFooterRefreshView();
        if (mDataRequest == null) {
            mDataRequest = new DefaultDataRequest(this);
        }
        if (isNeedRequest) {
            requestData();
        }
    }

    protected int getListViewId() {
        return R.id.card_list_view;
    }

    protected CardContainer<CardDataItemForMain, CardEventParams> createCardAdapter() {
        return new MainCardAdapter(getContext(), getCardEventListener());
    }

    protected CardConfig<CardDataItemForMain, CardEventParams> getCardEventListener() {
        return null;
    }

    protected View createHeaderView() {
        return null;
    }

    protected void setNeedRequest(boolean needRequest) {
        this.isNeedRequest = needRequest;
    }

    protected void requestData() {
        if (mDataRequest == null) {
            mDataRequest = new DefaultDataRequest(this);
        }
        mDataRequest.request();
    }

    /**
     * Back to the first page: loading tip, no cards, no page token, the list ready to load more.
     */
    protected void resetToInit() {
        if (mTips != null) {
            mTips.showTip(Tips.TipType.LoadingTip);
        }
        if (mCardAdapter != null) {
            mCardAdapter.clear();
        }
        mPageToken = null;
        if (mDataRequest != null) {
            mDataRequest.reset();
        }
        if (mListView != null) {
            mListView.reset();
        }
    }

    @Override
    public void requestExecuteLoadingMore() {
        isRefreshData = false;
        isLoadMoreData = true;
        requestData();
    }

    @Override
    public final int dealWithData(String data) {
        List<CardDataItemForMain> list = null;
        if (data != null && isAdded()) {
            try {
                list = parse(data);
            } catch (Exception e) {
                e.printStackTrace();
            }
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
        switch (msg.what) {
            case MSG_AFTER_DEAL_WITH_DATA:
                if (isAdded()) {
                    afterDealWithData((List<CardDataItemForMain>) msg.obj);
                }
                break;
            case MSG_REFRESH_COMPLETE:
                if (mListView != null) {
                    mListView.onRefreshComplete();
                    mListView.onLoadMoreComplete();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The cards of a load (null when it failed or gave nothing), on the main thread: a refresh
     * replaces the cards, a next page adds to them; nothing shows the failure.
     */
    protected void afterDealWithData(List<CardDataItemForMain> list) {
        if (list != null && !list.isEmpty()) {
            if (isRefreshData) {
                mCardAdapter.setItems(list);
            } else {
                mCardAdapter.addItems(list);
            }
            if (mTips != null) {
                mTips.showTip(Tips.TipType.HideTip);
            }
            if (isLoadMoreData) {
                setPullUpRefreshComplete();
            }
        } else {
            onRequestFail(list != null);
        }
        isRefreshData = false;
        mListView.onRefreshComplete();
    }

    protected abstract List<CardDataItemForMain> parse(String data);

    protected abstract boolean isCanRetry();

    protected abstract boolean isCanLoadMore();

    protected abstract boolean isPullModeBoth();

    protected Tips.TipType getTipType() {
        return Tips.TipType.Retry;
    }

    /**
     * True when the list has no further page to offer.
     */
    public boolean noMoreDataTip() {
        return mPageToken == null;
    }

    public void setPullUpRefreshComplete() {
        isLoadMoreData = false;
        if (mListView != null) {
            mListView.onLoadMoreComplete();
        }
    }

    public void setNoMoreData(boolean noMoreData) {
        if (mListView != null) {
            mListView.setNoMoreData(noMoreData);
        }
    }

    protected void setShowTip(boolean showTip) {
        this.showTip = showTip;
    }

    /**
     * A load failed: an empty list shows the retry tip (when retry is allowed and tips are on), a
     * failed next page lets the list ask again. hasData tells whether the server answered at all.
     */
    protected void onRequestFail(boolean hasData) {
        if (isLoadMoreData) {
            setPullUpRefreshComplete();
        } else if (mTips != null && (mCardAdapter == null || mCardAdapter.isEmpty())) {
            mTips.showTip(showTip && isCanRetry() ? getTipType() : Tips.TipType.HideTip);
        }
        showTip = true;
    }

    @Override
    public void onRequestRetry() {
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
}
