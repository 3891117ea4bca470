/*
 * Shows a paged list of books for the id and title passed in the intent, loading pages through
 * BookListPresenter, which calls back into showBooks or showError. The boolean "type" extra picks
 * the editor-recommend query over the stats search for every page. nextPageToken and isRefreshing
 * are the shared state: onRefresh clears the token and marks a replace, onLoadMore marks an
 * append, and each showBooks stores the token for the next page. The Tips view overlays loading,
 * empty and retry states on the list.
 */
package tv.yixia.bb.cyvatro.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovex.reader.model.BookBean;

import java.util.List;

import ns.PagingCallback;
import views.BookListView;

import widget.loadmore.LoadMoreScrollListener;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.adapter.BookListAdapter;
import tv.yixia.bb.cyvatro.base.BaseActivity;
import tv.yixia.bb.cyvatro.mvp.presenter.BookListPresenter;
import tv.yixia.bb.cyvatro.widget.Tips;

public class BookListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        PagingCallback, BookListView, LoadMoreScrollListener.LoadMoreCallback, Tips.TipCallback {
    @BindView(R.id.id_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.id_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.id_tips)
    Tips mTips;

    @BindView(R.id.id_title_textView)
    TextView mTitleTextView;

    private boolean isRefreshing;

    private BookListAdapter adapter;

    private BookListPresenter presenter;

    /**
     * Empty means the first page; canLoadMore also reads it to decide whether paging continues.
     */
    private String nextPageToken = "";

    private String bookId;

    /**
     * Read from the "type" extra; false when absent, which selects searchByStats.
     */
    private boolean typeFlag;

    private String bookTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        bookId = intent.getStringExtra("id");
        bookTitle = intent.getStringExtra("title");
        typeFlag = intent.getBooleanExtra("type", false);
        initViews();
    }

    private void initViews() {
        mTitleTextView.setText(bookTitle);
        mSwipeRefresh.setOnRefreshListener(this);
        mTips.setTipCallback(this);
        mTips.showTip(Tips.TipType.LoadingTip);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        adapter = new BookListAdapter<>(this, "1");
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        // The presenter must exist before onRefresh below, because loadData calls into it at once.
        presenter = new BookListPresenter(this, getLifecycle(), this);

        onRefresh();
    }


    private void loadData() {
        if (typeFlag) {
            presenter.loadEditorRecommend(bookId, nextPageToken);
        } else {
            presenter.searchByStats(bookId, nextPageToken);
        }
    }

    @Override
    public void onRefresh() {
        nextPageToken = "";
        isRefreshing = true;
        loadData();
    }

    @Override
    public void showBooks(List<BookBean> data, String nextPageToken) {
        // Example: a refresh sends "" and gets token "p2" back; onLoadMore then sends "p2" and
        // appends the result. A null or empty returned token ends paging.
        this.nextPageToken = nextPageToken;
        mSwipeRefresh.setRefreshing(false);
        // isRefreshing was set by whichever of onRefresh or onLoadMore issued the request, so it
        // chooses replace versus append.
        if (isRefreshing) {
            adapter.replaceAll(data);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addAll(data);
            adapter.notifyDataSetChanged();
        }

        // Emptiness is checked after merging, so an empty page appended to a non-empty list still
        // hides the tip.
        if (adapter.isEmpty()) {
            mTips.showTip(Tips.TipType.SimpleTextTip);
        } else {
            mTips.showTip(Tips.TipType.HideTip);
        }
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        loadData();
    }

    @Override
    public boolean canLoadMore(int adapterItemCount) {
        // TextUtils.isEmpty treats null and "" alike, so either token value stops further
        // load-more requests; the item count is not used.
        return !TextUtils.isEmpty(nextPageToken);
    }

    @Override
    public void onRetry() {
        mTips.showTip(Tips.TipType.LoadingTip);
        // Shows the loading tip again, then restarts from the first page.
        onRefresh();
    }

    @Override
    public void showError(Throwable e) {
        mSwipeRefresh.setRefreshing(false);
        // With items already shown, an error only stops the spinner and keeps the list; the retry
        // tip appears only for an empty list.
        if (adapter.isEmpty()) {
            mTips.showTip(Tips.TipType.Retry);
        }
    }

    @Override
    @OnClick(R.id.id_back_imageView)
    public void onBackPressed() {
        super.onBackPressed();
    }
}
