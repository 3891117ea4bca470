/*
 * Shows one topic as a header card followed by its books in a single pull-to-refresh list, paged
 * by a server cursor. initViews wires the views and presenter, then calls onRefresh to issue the
 * first load. The presenter answers through showTopicDetail or showError. onRefresh sets the
 * refreshing flag and onLoadMore clears it; showTopicDetail reads it to choose between replacing
 * the header and list or appending to the list. The cursor stored from each reply feeds both
 * canLoadMore and the next onLoadMore.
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

import analytics.AnalyticsTracker;

import views.TopicDetailView;

import widget.loadmore.LoadMoreScrollListener;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.adapter.BookListAdapter;
import tv.yixia.bb.cyvatro.adapter.TopicHeaderAdapter;
import tv.yixia.bb.cyvatro.base.BaseActivity;
import tv.yixia.bb.cyvatro.base.MergeAdapter;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleTopicBean;
import tv.yixia.bb.cyvatro.mvp.presenter.TopicDetailPresenter;
import tv.yixia.bb.cyvatro.widget.Tips;

public class TopicDetailActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        TopicDetailView,
        LoadMoreScrollListener.LoadMoreCallback,
        Tips.TipCallback {

    @BindView(R.id.id_tips)
    Tips mTips;
    @BindView(R.id.id_title_textView)
    TextView mTitleTextView;
    @BindView(R.id.id_recyclerView)
    RecyclerView mRecyclerView;

    private BookListAdapter listAdapter;
    private TopicHeaderAdapter headerAdapter;

    /**
     * Paging cursor. On a refresh it is empty, which requests the first page; after a reply, an
     * empty value means there is no further page.
     */
    private String cursor = "";
    private String topicId;
    private String title = "";

    /**
     * True while the pending load is a refresh. showTopicDetail uses it to decide between
     * replacing and appending.
     */
    private boolean refreshing;
    private TopicDetailPresenter presenter;
    @BindView(R.id.id_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        // Binding must happen before initViews, which dereferences the bound view fields.
        ButterKnife.bind(this);

        Intent intent = getIntent();
        topicId = intent.getStringExtra("");
        title = intent.getStringExtra("title");

        initViews();
        AnalyticsTracker.report("", title);
    }

    private void initViews() {
        mSwipeRefresh.setOnRefreshListener(this);
        mTips.setTipCallback(this);
        mTips.showTip(Tips.TipType.LoadingTip);
        mTitleTextView.setText(R.string.string_book_topic_title_text);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);

        listAdapter = new BookListAdapter<>(this, "4");
        headerAdapter = new TopicHeaderAdapter(this);
        // The header adapter is added first, so the topic card sits above the books in the merged
        // list.
        MergeAdapter mergeAdapter = new MergeAdapter();
        mergeAdapter.addAdapter(headerAdapter);
        mergeAdapter.addAdapter(listAdapter);

        mRecyclerView.setAdapter(mergeAdapter);
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));

        presenter = new TopicDetailPresenter(this, getLifecycle(), this);
        // Starts the first page load. The loading tip shown above stays until a reply or an error
        // arrives.
        onRefresh();
    }


    @Override
    public void onRefresh() {
        // Resetting the cursor asks for the first page again.
        cursor = "";
        refreshing = true;
        presenter.loadTopicDetail(cursor, topicId);
    }

    @Override
    public void showTopicDetail(String cursor, ModuleTopicBean bean, List<BookBean> bookBeanList) {
        // The cursor is stored before branching, so canLoadMore and the next onLoadMore use the
        // value from this reply.
        this.cursor = cursor;
        mSwipeRefresh.setRefreshing(false);

        // A refresh rebuilds the header from this bean and replaces the book list. A load-more
        // only appends books and leaves the header untouched.
        if (refreshing) {
            headerAdapter.clear();
            headerAdapter.add(bean);
            headerAdapter.notifyDataSetChanged();

            listAdapter.replaceAll(bookBeanList);
            listAdapter.notifyDataSetChanged();
        } else {
            listAdapter.addAll(bookBeanList);
            listAdapter.notifyDataSetChanged();
        }


        // An empty book list after the update shows the text tip; any content hides the tip
        // overlay.
        if (listAdapter.isEmpty()) {
            mTips.showTip(Tips.TipType.SimpleTextTip);
        } else {
            mTips.showTip(Tips.TipType.HideTip);
        }
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        presenter.loadTopicDetail(cursor, topicId);
    }

    @Override
    public boolean canLoadMore(int pos) {
        // Load-more is offered only while the last reply returned a non-empty cursor; pos is not
        // consulted.
        return !TextUtils.isEmpty(cursor);
    }

    @Override
    public void onRetry() {
        // Switches back to the loading tip before reloading the first page.
        mTips.showTip(Tips.TipType.LoadingTip);
        onRefresh();
    }

    @Override
    public void showError(Throwable throwable) {
        mSwipeRefresh.setRefreshing(false);
        // Books already on screen stay in place on error; the retry tip appears only when the list
        // is empty.
        if (listAdapter.isEmpty()) {
            mTips.showTip(Tips.TipType.Retry);
        }
    }

    /**
     * Also bound to the back image click, so tapping that image behaves like the system back
     * button.
     */
    @OnClick(R.id.id_back_imageView)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
