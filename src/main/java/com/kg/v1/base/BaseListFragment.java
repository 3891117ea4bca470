package com.kg.v1.base;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.CardViewFactory;
import com.kg.v1.card.view.MainCardView;
import com.kg.v1.friends.user.base.SimpleListDataPresent;
import com.mirovex.ads.model.BbAdBean;
import com.pelteno.card.CardConfig;
import com.pelteno.card.CardDataHolder;
import com.pelteno.recyclerview.LLinearLayoutManager;
import com.pelteno.recyclerview.LRecyclerView;
import com.pelteno.recyclerview.interfaces.OnNetWorkErrorListener;
import com.pelteno.recyclerview.interfaces.OnRefreshListener;
import com.pelteno.view.Tips;

import java.util.List;

import lab.com.commonview.endless.OnLoadMoreListener;
import video.yixia.tv.bbfeedplayer.R;

/**
 * A page that shows a list of cards, loaded a page at a time: pulling the list down refreshes it
 * (onRefresh), reaching its end loads the next page (onLoadMore). The default load goes through the
 * SimpleListDataPresent that onAttachListDataPresent gives; its answer, a CardItemModel, comes back
 * in onLoadDataSucc, which puts the cards in the adapter (replacing them on a refresh) and keeps the
 * next page token. A failure shows a retry tip over an empty list, or the footer's error tip under
 * a full one.
 *
 * The layout (getLayoutResId) holds the list as R.id.lst_view and the tips as R.id.tips.
 */
public abstract class BaseListFragment<T extends BaseListFragment.CardItemModel> extends BaseCardFragment
        implements SimpleListDataPresent.ListDataCallback<T>, OnRefreshListener, OnLoadMoreListener,
        OnNetWorkErrorListener, Tips.TipCallback {

    /**
     * One page of a list: its cards, the token of the page after it, the ads that came with it, and
     * the body of an answer that held no card list.
     */
    public static class CardItemModel {
        public List<CardDataItemForMain> cards;
        public String nextPageToken;
        public List<BbAdBean> adItems;
        public String errorBody;
    }

    protected View mRootView;
    protected LRecyclerView mListView;
    protected Tips mTips;
    protected LinearLayoutManager mLinearLayoutManager;
    protected CardDataHolder mCardAdapter;
    protected CardConfig mEventListener;
    protected SimpleListDataPresent mDataPresent;
    /** The token of the next page to load; null before the first page. */
    protected String mPageToken;
    /** A refresh (the first page again) is under way. */
    protected boolean mIsRefresh;
    /** A next page is under way. */
    protected boolean mIsLoadMore;
    protected boolean mIsDestroyView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mIsDestroyView = false;
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
        mDataPresent = onAttachListDataPresent();
        if (mDataPresent != null) {
            getLifecycle().addObserver(mDataPresent);
        }
        if (isNeedAutoLoadData()) {
            mIsRefresh = isNeedRefreshOnCreate();
            if (mTips != null) {
                mTips.showTip(Tips.TipType.LoadingTip);
            }
            loadData();
        }
    }

    /**
     * Finds the list and the tips in the layout and sets the list up.
     */
    protected void initViews(View view) {
        mListView = (LRecyclerView) view.findViewById(R.id.lst_view);
        mTips = (Tips) view.findViewById(R.id.tips);
        if (mTips != null) {
            mTips.setTipCallback(this);
        }
        RecyclerView.LayoutManager layoutManager = getLayoutManager();
        if (mLinearLayoutManager == null && layoutManager instanceof LinearLayoutManager) {
            mLinearLayoutManager = (LinearLayoutManager) layoutManager;
        }
        mListView.setLayoutManager(layoutManager);
        mListView.setAdapter(mCardAdapter = getCardRecyclerViewAdapter());
        mListView.setPullRefreshEnabled(canPullRefresh());
        mListView.setLoadMoreEnabled(canLoadMore());
        mListView.setFootViewVisibile(canShowFootLoadMoreView());
        mListView.setFooterTips(null, getNoMoreDataHint(getContext()), getLoadMoreErrTip());
        mListView.setOnRefreshListener(this);
        mListView.setOnLoadMoreListener(this);
    }

    /**
     * The adapter the list shows: the main card adapter, its cards built by the card factory and
     * their events handled by getCardEventListener.
     */
    public CardDataHolder getCardRecyclerViewAdapter() {
        if (mCardAdapter == null) {
            if (mEventListener == null) {
                mEventListener = getCardEventListener();
            }
            mCardAdapter = new com.app.ui.card.MainCardAdapter2(getContext(),
                    (CardConfig<CardDataItemForMain, CardEventParams>) mEventListener, CardViewFactory.getInstance());
        }
        return mCardAdapter;
    }

    protected int getLayoutResId() {
        return R.layout.bb_simple_list_view;
    }

    protected RecyclerView.LayoutManager getLayoutManager() {
        return new LLinearLayoutManager(getContext());
    }

    protected CardConfig getCardEventListener() {
        return null;
    }

    /**
     * The present that loads the pages; null when the page loads its data another way (loadData).
     */
    protected SimpleListDataPresent onAttachListDataPresent() {
        return null;
    }

    protected boolean shouldAutoLoad() {
        return true;
    }

    /**
     * Whether the first page loads as soon as the view is made.
     */
    protected boolean isNeedAutoLoadData() {
        return shouldAutoLoad();
    }

    /**
     * Whether the first page, loaded when the view is made, is a refresh (the page token starts
     * again).
     */
    protected boolean isNeedRefreshOnCreate() {
        return true;
    }

    protected boolean canPullRefresh() {
        return true;
    }

    protected boolean canLoadMore() {
        return true;
    }

    /**
     * The visibility of the list's footer (View.VISIBLE, View.GONE).
     */
    protected int canShowFootLoadMoreView() {
        return View.VISIBLE;
    }

    /**
     * Whether a failed refresh of a list that holds cards shows the tip over them.
     */
    protected boolean tipShouldCover() {
        return true;
    }

    protected String getNoMoreDataHint(Context context) {
        return context != null ? context.getString(R.string.bb_list_footer_end) : "";
    }

    public String getLoadMoreErrTip() {
        return getContext() != null ? getContext().getString(R.string.tip_fetch_net_data_fail) : "";
    }

    public String getRefreshTip() {
        return getContext() != null ? getContext().getString(R.string.bb_list_refresh_complete) : "";
    }

    public String getPageToken() {
        return mPageToken;
    }

    /**
     * Loads the page that mIsRefresh and mPageToken name.
     */
    protected void loadData() {
        if (mDataPresent != null) {
            mDataPresent.loadData();
        }
    }

    @Override
    public void onRefresh() {
        mIsRefresh = true;
        mIsLoadMore = false;
        loadData();
    }

    @Override
    public boolean shouldLoadMore(int itemCount) {
        return !mIsLoadMore && !mIsRefresh && canLoadMore();
    }

    @Override
    public void onLoadMore() {
        if (!mIsDestroyView && !mIsLoadMore && !mIsRefresh) {
            mIsLoadMore = true;
            loadData();
        }
    }

    /**
     * The footer's error tip was tapped: the failed page loads again.
     */
    @Override
    public void reload() {
        mIsLoadMore = false;
        onLoadMore();
    }

    @Override
    public void onRefreshStart() {
        onRequestDataStart();
    }

    @Override
    public void onRefreshEnd() {
        onLoadDataComplete();
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onLoadDataSucc(@NonNull T model) {
        if (mIsDestroyView || mCardAdapter == null) {
            return;
        }
        List<CardDataItemForMain> cards = model.cards;
        onRequestDataFinish(cards);
        boolean refresh = mIsRefresh;
        mIsRefresh = false;
        mIsLoadMore = false;
        if (refresh) {
            mCardAdapter.clear();
            fastScrollToTop();
        }
        if (cards != null && !cards.isEmpty()) {
            mCardAdapter.addItems(cards);
            mPageToken = model.nextPageToken;
        }
        mListView.onRefreshComplete(mCardAdapter.getItemCount());
        if (mCardAdapter.getDataCount() == 0) {
            onShowEmptyListUi();
        } else {
            if (mTips != null) {
                mTips.showTip(Tips.TipType.HideTip);
            }
            if (cards == null || cards.isEmpty()) {
                onShowNoMoreUi();
            }
        }
    }

    @Override
    public void onLoadDataErr(@NonNull String desc) {
        if (mIsDestroyView || mCardAdapter == null) {
            return;
        }
        boolean loadMore = mIsLoadMore;
        mIsRefresh = false;
        mIsLoadMore = false;
        mListView.onRefreshComplete(mCardAdapter.getItemCount());
        if (mCardAdapter.getDataCount() == 0 || (!loadMore && tipShouldCover())) {
            if (mTips != null) {
                mTips.showTip(Tips.TipType.Retry, getLoadMoreErrTip());
            }
        } else if (loadMore) {
            mListView.setFooterTips(null, getNoMoreDataHint(getContext()), getLoadMoreErrTip());
            mListView.setOnNetWorkErrorListener(this);
        }
    }

    /**
     * A load starts.
     */
    protected void onRequestDataStart() {
    }

    /**
     * A load came back with these cards (null when it gave none).
     */
    protected void onRequestDataFinish(List list) {
    }

    /**
     * A load has ended, with or without data.
     */
    protected void onLoadDataComplete() {
    }

    /**
     * The list is empty after a load.
     */
    public void onShowEmptyListUi() {
        if (mTips != null) {
            mTips.showTip(Tips.TipType.SimpleTextTip, getNoMoreDataHint(getContext()));
        }
    }

    /**
     * No page comes after the cards shown: the footer says so and no more is asked.
     */
    protected void onShowNoMoreUi() {
        if (mListView != null && mCardAdapter != null) {
            mListView.setNoMoreCount(mCardAdapter.getItemCount());
        }
    }

    /**
     * The card view on screen that shows this item; null when none does.
     */
    protected MainCardView findSpecialCardItemView(CardDataItemForMain item) {
        if (mListView == null || item == null) {
            return null;
        }
        for (int i = 0; i < mListView.getChildCount(); i++) {
            View child = mListView.getChildAt(i);
            if (child instanceof MainCardView && ((MainCardView) child).getCardDataItem() == item) {
                return (MainCardView) child;
            }
        }
        return null;
    }

    protected void fastScrollToTop() {
        if (mListView != null) {
            mListView.scrollToPosition(0);
        }
    }

    @Override
    protected void handleMessageImpl(Message msg) {
    }

    @Override
    public void onRequestRetry() {
        if (mTips != null) {
            mTips.showTip(Tips.TipType.LoadingTip);
        }
        onRefresh();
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
        mIsDestroyView = true;
        if (mDataPresent != null) {
            mDataPresent.reset();
        }
        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacksAndMessages(null);
        }
    }
}
