/*
 * Shows the paged list of topics in a pull-to-refresh list, reusing the topic layout with its
 * spacer hidden. initViews wires the views and presenter, then calls onRefresh for the first page.
 * The presenter replies through showTopics or showError. onRefresh and onLoadMore set the
 * refreshing flag, which tells showTopics whether to replace or append. The cursor saved from each
 * reply drives both canLoadMore and the next request.
 */
package tv.yixia.bb.cyvatro.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Space;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.List;

import views.TopicListView;

import widget.loadmore.LoadMoreScrollListener;

import tv.yixia.bb.cyvatro.R;
import tv.yixia.bb.cyvatro.adapter.BookTopicAdapter;
import tv.yixia.bb.cyvatro.base.BaseActivity;
import tv.yixia.bb.cyvatro.mvp.bean.ModuleTopicBean;
import tv.yixia.bb.cyvatro.mvp.presenter.TopicListPresenter;
import tv.yixia.bb.cyvatro.widget.Tips;

/**
 * description: 专题列表
 */
public class TopicListActivity extends BaseActivity
        implements SwipeRefreshLayout.OnRefreshListener,
        TopicListView,
        LoadMoreScrollListener.LoadMoreCallback,
        Tips.TipCallback {

    @BindView(R.id.id_tips)
    Tips mTips;
    @BindView(R.id.id_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.id_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.id_title_textView)
    TextView mTitleTextView;
    @BindView(R.id.id_space_view)
    Space mSpaceView;

    /**
     * An empty cursor requests the first page; an empty cursor returned in a reply ends paging.
     */
    private String cursor = "";

    private TopicListPresenter presenter;
    private BookTopicAdapter adapter;
    /**
     * Set before each request, so showTopics knows whether the reply is a refresh or another page.
     */
    private boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        // Views must be bound before initViews uses them.
        ButterKnife.bind(this);
        initViews();
    }

    private void initViews() {
        mTitleTextView.setText(R.string.string_book_topic_title_text);
        // GONE takes the spacer out of the layout entirely, so it leaves no blank gap on this
        // screen.
        mSpaceView.setVisibility(View.GONE);
        mTips.setTipCallback(this);
        mTips.showTip(Tips.TipType.LoadingTip);
        mSwipeRefresh.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new BookTopicAdapter(this);
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        presenter = new TopicListPresenter(this, getLifecycle(), this);
        // Loads the first page right away, while the loading tip is showing.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        cursor = "";
        refreshing = true;
        presenter.loadTopics(cursor);
    }

    @Override
    public void showTopics(String cursor, List<ModuleTopicBean> moduleTopicBeanList) {
        // Saving the cursor first makes canLoadMore reflect whether this reply has a next page.
        this.cursor = cursor;
        mSwipeRefresh.setRefreshing(false);

        // A refresh swaps in the new list; otherwise the page is appended after the existing
        // topics.
        if (refreshing) {
            adapter.replaceAll(moduleTopicBeanList);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addAll(moduleTopicBeanList);
            adapter.notifyDataSetChanged();
        }

        // The tip follows the list after the update: the text tip when it is empty, hidden
        // otherwise.
        if (adapter.isEmpty()) {
            mTips.showTip(Tips.TipType.SimpleTextTip);
        } else {
            mTips.showTip(Tips.TipType.HideTip);
        }
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        presenter.loadTopics(cursor);
    }

    @Override
    public boolean canLoadMore(int pos) {
        // Load-more runs only while a non-empty cursor is held; the position argument is ignored.
        return !TextUtils.isEmpty(cursor);
    }

    @Override
    public void onRetry() {
        // Switches back to the loading tip before restarting from the first page.
        mTips.showTip(Tips.TipType.LoadingTip);
        onRefresh();
    }

    @Override
    public void showError(Throwable throwable) {
        mSwipeRefresh.setRefreshing(false);
        // Existing topics stay visible on error; the retry tip replaces only an empty list.
        if (adapter.isEmpty()) {
            mTips.showTip(Tips.TipType.Retry);
        }
    }

    /**
     * Also wired to the back image click through the generated binding.
     */
    @OnClick(R.id.id_back_imageView)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
