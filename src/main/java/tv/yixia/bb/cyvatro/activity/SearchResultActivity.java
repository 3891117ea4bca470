/*
 * Shows paged search results for a keyword passed as the "word" extra, with pull-to-refresh,
 * load-more on scroll, a retry tip, and ads inserted into the list. onRefresh resets paging and
 * asks the presenter for the first page. onLoadMore asks for the next page with the stored token.
 * Both answer through showResults, which replaces or appends rows depending on the refreshing
 * flag, while ads arrive separately through showAd. Editing the box only updates keyword; a new
 * search starts from the search button or the keyboard action, and only when the text differs from
 * the last searched keyword.
 */
package tv.yixia.bb.cyvatro.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

import com.lanveto.player.R;

import java.util.List;
import java.util.Random;

import ns.CommentScrollFlags;
import views.SearchResultView;

import nu.FollowDataRepo;

import widget.loadmore.LoadMoreScrollListener;

import tv.yixia.bb.cyvatro.adapter.BookListAdapter;
import tv.yixia.bb.cyvatro.base.BaseActivity;
import tv.yixia.bb.cyvatro.mvp.bean.BookResultBean;
import tv.yixia.bb.cyvatro.mvp.bean.BookWrapBeanWithAd;
import tv.yixia.bb.cyvatro.mvp.presenter.SearchResultPresenter;
import tv.yixia.bb.cyvatro.widget.Tips;

public class SearchResultActivity extends BaseActivity
    implements SwipeRefreshLayout.OnRefreshListener, ns.CommentScrollFlags, SearchResultView,
        LoadMoreScrollListener.LoadMoreCallback, Tips.TipCallback {
    @BindView(R.id.id_tips)
    Tips mTips;
    @BindView(R.id.id_swipe_refresh)
    SwipeRefreshLayout mSwipeRefresh;
    @BindView(R.id.id_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.id_search_editText)
    EditText mContentEditText;
    private BookListAdapter resultAdapter;
    private SearchResultPresenter presenter;
    /**
     * Token for the next page. It is reset to empty on refresh, and canLoadMore allows loading
     * only while it is non-empty.
     */
    private String nextPageToken = "";
    private String keyword;
    /**
     * The keyword of the latest refresh, compared in startSearchWordTask to skip repeat searches
     * for the same text.
     */
    private String lastKeyword;
    /**
     * Set by onRefresh and cleared by onLoadMore. showResults reads it to choose between replacing
     * and appending.
     */
    private boolean refreshing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(tv.yixia.bb.cyvatro.R.layout.activity_search_result);
        ButterKnife.bind(this);
        keyword = getIntent().getStringExtra("word");
        initViews();
    }

    private void initViews() {
        mSwipeRefresh.setOnRefreshListener(this);
        mTips.setTipCallback(this);
        // The loading tip is shown before the first request; showResults or showError later
        // replaces it.
        mTips.showTip(Tips.TipType.LoadingTip);
        mContentEditText.setText(keyword);
        mContentEditText.setSelection(keyword.length());
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        // The scroll listener asks canLoadMore and then calls onLoadMore as the user scrolls down.
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        resultAdapter = new BookListAdapter(this, "3");
        resultAdapter.setShowHighlight(true);
        mRecyclerView.setAdapter(resultAdapter);
        presenter = new SearchResultPresenter(this, getLifecycle(), this);
        // The first page is loaded right away as a refresh.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // With the token emptied, canLoadMore returns false until a response stores a new one.
        nextPageToken = "";
        refreshing = true;
        // The keyword is recorded when the request is made, so searching the same text again is
        // skipped even before the response arrives.
        lastKeyword = keyword;
        presenter.search(nextPageToken, keyword, false);
    }

    @Override
    public void showResults(List<BookResultBean> results, String nextPageToken) {
        // The token is stored before the list is updated, so the next load-more uses this
        // response's token.
        this.nextPageToken = nextPageToken;
        mSwipeRefresh.setRefreshing(false);
        if (refreshing) {
            resultAdapter.replaceAll(results);
            resultAdapter.notifyDataSetChanged();
        } else {
            resultAdapter.addAll(results);
            resultAdapter.notifyDataSetChanged();
        }
        // If the list has no rows after the update, the simple text tip stands in for it;
        // otherwise the tips are hidden.
        if (resultAdapter.isEmpty()) {
            mTips.showTip(Tips.TipType.SimpleTextTip);
        } else {
            mTips.showTip(Tips.TipType.HideTip);
        }
    }

    @Override
    public void showAd(BookWrapBeanWithAd bookWrapBeanWithAd, int adIndex, boolean refreshing) {
        // Picks a random offset in the first half of adIndex. nextInt excludes its bound, and max
        // keeps the bound at least 1. With adIndex 10 the offset is 0 to 4; with adIndex 1 it is
        // 0.
        int index = new Random().nextInt(Math.max(1, adIndex >> 1));
        if (refreshing) {
            // On a refresh the offset is shifted by itemCount minus adIndex. With 30 items and
            // adIndex 10, offsets 0 to 4 become positions 20 to 24.
            index += (resultAdapter.getItemCount() - adIndex);
        }
        resultAdapter.insert(index, bookWrapBeanWithAd);
        resultAdapter.notifyDataSetChanged();
    }

    @OnTextChanged(R.id.id_search_editText)
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        // This only records the text; no request is made while the user types.
        keyword = sequence.toString();
    }

    @OnClick(R.id.id_search_button)
    public void startSearchWordTask() {
        // TextUtils.equals treats two nulls as equal. Identical text leaves the list unchanged and
        // the keyboard open.
        if (!TextUtils.equals(lastKeyword, keyword)) {
            onRefresh();
            presenter.saveWord(keyword);
            FollowDataRepo.hideSoftInput(mContentEditText);
        }
    }

    @OnEditorAction(R.id.id_search_editText)
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startSearchWordTask();
        }
        return false;
    }

    @Override
    public void onLoadMore() {
        refreshing = false;
        // Uses the stored token. Results are appended because refreshing was just cleared.
        presenter.search(nextPageToken, keyword, true);
    }

    @Override
    public boolean canLoadMore(int itemCount) {
        // itemCount is not used; only the presence of a next-page token decides.
        return !TextUtils.isEmpty(nextPageToken);
    }

    @Override
    public void onRetry() {
        // onRefresh does not show a tip itself, so the loading tip is shown here before retrying.
        mTips.showTip(Tips.TipType.LoadingTip);
        onRefresh();
    }

    /**
     * The refresh spinner is always stopped. The retry tip appears only when the list is empty, so
     * a failed load-more keeps the existing rows and shows no tip.
     */
    @Override
    public void showError(Throwable throwable) {
        mSwipeRefresh.setRefreshing(false);
        if (resultAdapter.isEmpty()) {
            mTips.showTip(Tips.TipType.Retry);
        }
    }

    @OnClick(R.id.id_back_imageView)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
