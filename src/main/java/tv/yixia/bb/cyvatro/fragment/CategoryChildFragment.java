/*
 * Shows a paged list of books for one category under a filter, replacing the list on refresh and
 * appending to it on load-more. onRefresh and onLoadMore send the presenter the same category and
 * filter and differ only in the cursor they send and the refreshing flag they set. showBooks uses
 * that flag to replace or append, then stores the next cursor. The first load comes from lazyLoad,
 * and onFilterChanged swaps the filter and starts again from an empty cursor.
 */
package tv.yixia.bb.cyvatro.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.mirovex.reader.model.BookBean;

import java.util.List;

import views.CategoryChildView;

import widget.loadmore.LoadMoreScrollListener;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.adapter.BookListAdapter;
import tv.yixia.bb.cyvatro.base.BaseFragment;
import tv.yixia.bb.cyvatro.mvp.bean.FilterBean;
import tv.yixia.bb.cyvatro.mvp.presenter.CategoryChildPresenter;
import tv.yixia.bb.cyvatro.widget.Tips;

public class CategoryChildFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CategoryChildView,
                                                    LoadMoreScrollListener.LoadMoreCallback{

    @BindView(R.id.id_tips)
    Tips    mTips;
    @BindView(R.id.id_recyclerView)
    RecyclerView    mRecyclerView;
    @BindView(R.id.id_swipe_refresh)
    SwipeRefreshLayout  mSwipeRefresh;

    private int categoryId;
    /**
     * An empty cursor means the first page. Each result overwrites it, and load-more stops once a
     * result returns a null or empty cursor.
     */
    private String cursor = "";
    private FilterBean  filter;
    // true: the next result replaces the list, false: it is appended
    private boolean refreshing;
    private BookListAdapter bookListAdapter;
    private CategoryChildPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        categoryId = bundle.getInt("");
        filter = (FilterBean) bundle.getParcelable("data");
        bookListAdapter = new BookListAdapter(context, "2");
        presenter = new CategoryChildPresenter(context, getLifecycle(), this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_tab_book_city_child, container, false);
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefresh.setOnRefreshListener(this);
        mTips.showTip(Tips.TipType.LoadingTip);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(bookListAdapter);
        // The listener gets this fragment as its callback, which links scrolling to canLoadMore
        // and onLoadMore.
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
    }

    @Override
    protected void lazyLoad() {
        onRefresh();
    }


    @Override
    public void onFilterChanged(FilterBean filter) {
        this.filter = filter;
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The cursor is reset before the request so the first page is fetched again, whatever page
        // the list had reached.
        cursor = "";
        refreshing = true;
        presenter.loadBooks(categoryId, filter.getWord_count_type(), filter.getStatus(), filter.getOrder(), cursor);
    }

    @Override
    public void showBooks(List<BookBean> dataList, String nextCursor) {
        cursor = nextCursor;
        mSwipeRefresh.setRefreshing(false);
        // For example, 20 books followed by 20 more from load-more gives 40 rows, while a later
        // refresh returning 20 brings the list back to 20.
        if (refreshing) {
            bookListAdapter.replaceAll(dataList);
            bookListAdapter.notifyDataSetChanged();
        } else {
            bookListAdapter.addAll(dataList);
            bookListAdapter.notifyDataSetChanged();
        }
        // The empty tip depends on the adapter's total, so an empty page after earlier pages keeps
        // the list on screen.
        if (bookListAdapter.isEmpty()) {
            mTips.showTip(Tips.TipType.SimpleTextTip);
        } else {
            mTips.showTip(Tips.TipType.HideTip);
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more sends the stored cursor and clears refreshing, so the result is appended.
        refreshing = false;
        presenter.loadBooks(categoryId, filter.getWord_count_type(), filter.getStatus(), filter.getOrder(), cursor);
    }

    @Override
    public boolean canLoadMore(int position) {
        // position is not used. Paging goes on only while the cursor from the last result is
        // non-empty.
        return !TextUtils.isEmpty(cursor);
    }

    /** A failed request goes to the page's own error hook. */
    @Override
    public void showError(Throwable throwable) {
        // The spinner stops before the error goes to the page's own error hook.
        mSwipeRefresh.setRefreshing(false);
        onError(throwable);
    }
}
