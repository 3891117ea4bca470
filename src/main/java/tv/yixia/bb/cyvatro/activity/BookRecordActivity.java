/*
 * Shows the user's reading records as a paged list and lets the user enter an edit mode to select
 * and delete entries. Loading uses the same token scheme as the book list: onRefresh resets
 * nextPageToken and replaces the data, onLoadMore appends, and BookRecordPresenter calls back into
 * showRecords, showError or showDeleteResult. Deleting sends the selected ids to the presenter as
 * one comma-separated string and, at the same time, removes the matching ReadProgress rows from
 * the local DBFlow database. isEditMode and isAllSelected mirror what is pushed into
 * RecordListAdapter and the title-bar and bottom-bar labels.
 */
package tv.yixia.bb.cyvatro.activity;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.mirovex.v1.databases.reader.BookWatchRecordAdapter;
import com.mirovex.v1.databases.reader.ReadProgress;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.ArrayList;
import java.util.List;

import ns.RecordPagingCallback;
import views.RecordView;

import nu.ToastHelper;

import widget.loadmore.LoadMoreScrollListener;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.adapter.RecordListAdapter;
import tv.yixia.bb.cyvatro.base.BaseActivity;
import tv.yixia.bb.cyvatro.mvp.bean.BookBriefBean;
import tv.yixia.bb.cyvatro.mvp.presenter.BookRecordPresenter;
import tv.yixia.bb.cyvatro.widget.Tips;

public class BookRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RecordPagingCallback, RecordView, LoadMoreScrollListener.LoadMoreCallback, Tips.TipCallback {
    @BindView(R.id.id_right_button)
    TextView mRightButton;

    @BindView(R.id.id_all_select_textView)
    TextView mSelectTextView;

    @BindView(R.id.id_bottom_itemView)
    View mBottomView;

    @BindView(R.id.id_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @BindView(R.id.id_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.id_title_textView)
    TextView mTitleTextView;

    @BindView(R.id.id_tips)
    Tips mTips;

    private boolean isRefreshing;

    /**
     * Toggled only by startEditRecordTask; it drives the adapter's edit mode, the bottom bar and
     * whether pull-to-refresh is enabled.
     */
    private boolean isEditMode;

    /**
     * Reset to false whenever edit mode toggles, so select-all never carries over between editing
     * sessions.
     */
    private boolean isAllSelected;

    private RecordListAdapter adapter;

    private BookRecordPresenter presenter;

    private String nextPageToken = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mTips.setTipCallback(this);
        mTips.showTip(Tips.TipType.LoadingTip);
        mTitleTextView.setText(R.string.string_book_record_title_text);
        mRightButton.setText(R.string.string_common_edit_text);
        mSwipeRefresh.setOnRefreshListener(this);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        ((DividerItemDecoration) dividerItemDecoration).setDrawable(ContextCompat.getDrawable(this,
                R.drawable.ll_shelf_divider_shape));
        mRecyclerView.addItemDecoration(dividerItemDecoration);
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        adapter = new RecordListAdapter(this);
        mRecyclerView.setAdapter(adapter);
        // Created before onRefresh, which uses it straight away.
        presenter = new BookRecordPresenter(this, getLifecycle(), this);

        onRefresh();
    }

    @Override
    public void onRefresh() {
        nextPageToken = "";
        isRefreshing = true;
        presenter.loadRecords(nextPageToken);
    }

    @Override
    public void showRecords(List<BookBriefBean> data, String nextPageToken) {
        this.nextPageToken = nextPageToken;
        mSwipeRefresh.setRefreshing(false);
        // A refresh clears the adapter's select-all flag before swapping in the new list; a
        // load-more keeps it and appends.
        if (isRefreshing) {
            adapter.setAllSelected(false);
            adapter.setData(data);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addData(data);
            adapter.notifyDataSetChanged();
        }

        if (adapter.isDataEmpty()) {
            mTips.showTip(Tips.TipType.SimpleTextTip);
        } else {
            // The edit button becomes visible once at least one record has arrived.
            mRightButton.setVisibility(View.VISIBLE);
            mTips.showTip(Tips.TipType.HideTip);
        }
    }

    @Override
    public void showDeleteResult(int what) {
        // 1: 记录已变更, 重新加载并切换编辑状态
        if (what == 1) {
            onRefresh();
            startEditRecordTask();
        }
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        presenter.loadRecords(nextPageToken);
    }

    @Override
    public boolean canLoadMore(int adapterItemCount) {
        // Null or empty token means no further page, as in the book list.
        return !TextUtils.isEmpty(nextPageToken);
    }

    @OnClick(R.id.id_right_button)
    public void startEditRecordTask() {
        // Each tap flips the mode, and the selection and select-all label are reset either way.
        isEditMode = !isEditMode;
        isAllSelected = false;
        adapter.setAllSelected(false);
        adapter.setEditMode(isEditMode);
        adapter.notifyDataSetChanged();
        // Pull-to-refresh is turned off while editing.
        mSwipeRefresh.setEnabled(!isEditMode);
        mBottomView.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
        mSelectTextView.setText(R.string.string_book_record_all_select_text);
        mRightButton.setText(isEditMode ? R.string.string_common_complete_text : R.string.string_common_edit_text);
    }

    @OnClick(R.id.id_all_select_textView)
    public void startAllSelectTask() {
        isAllSelected = !isAllSelected;
        // The label shows the opposite action: unselect while everything is selected, select all
        // otherwise.
        mSelectTextView.setText(isAllSelected ? R.string.string_book_record_unselect_text : R.string.string_book_record_all_select_text);
        adapter.setAllSelected(isAllSelected);
        adapter.notifyDataSetChanged();
    }

    @OnClick(R.id.id_all_delete_textView)
    public void startDeleteBookTask() {
        List<Long> deleteIds = adapter.getSelectedIds();
        // With nothing selected only a toast is shown and no request is made.
        if (deleteIds.isEmpty()) {
            ToastHelper.show(this, R.string.string_book_record_empty_select_text);
        } else {
            List<String> bookIds = new ArrayList<>(deleteIds.size());
            StringBuilder bookBuilder = new StringBuilder();
            // Every id is prefixed with a comma and the first comma is then dropped: ids [3, 7]
            // build ",3,7" and send "3,7". deleteCharAt(0) is valid because the list is non-empty
            // on this branch.
            for (Long bookId : deleteIds) {
                bookBuilder.append(",");
                bookBuilder.append(bookId.longValue());
                // String copies of the ids feed the local database IN clause below.
                bookIds.add(String.valueOf(bookId));
            }
            bookBuilder.deleteCharAt(0);
            presenter.deleteRecords(bookBuilder.toString());
            // The local ReadProgress rows are deleted asynchronously at once, without waiting for
            // the presenter's result.
            SQLite.delete().from(ReadProgress.class).where(new SQLOperator[]{BookWatchRecordAdapter.bookIdProperty.in(bookIds)}).async().execute();
        }

    }

    @Override
    public void onRetry() {
        mTips.showTip(Tips.TipType.LoadingTip);
        onRefresh();
    }

    @Override
    public void showError(Throwable e) {
        mSwipeRefresh.setRefreshing(false);
        // The retry tip replaces the list only when there is nothing to show.
        if (adapter.isDataEmpty()) {
            mTips.showTip(Tips.TipType.Retry);
        }
    }

    @Override
    @OnClick(R.id.id_back_imageView)
    public void onBackPressed() {
        super.onBackPressed();
    }
}
