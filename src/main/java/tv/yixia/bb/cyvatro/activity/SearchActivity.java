/*
 * Search entry page: one list shows saved history words followed by hot words, and typing or
 * tapping a word opens the results page. initViews stacks the two adapters in a MergeAdapter and
 * asks the presenter for hot words, which come back through showHotWords. onResume reloads history
 * from the presenter each time the page is shown. Every search path saves the word through the
 * presenter before opening results through ReaderRouter, and clearing a word removes it from both
 * the list and the presenter.
 */
package tv.yixia.bb.cyvatro.activity;

import android.os.Bundle;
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

import com.lanveto.player.R;
import com.mirovex.reader.model.BookBean;

import java.util.List;

import analytics.AnalyticsTracker;

import ns.CurrentUserHolder;
import listener.OnSearchWordListener;
import views.SearchView;

import router.ReaderRouter;
import nu.FollowDataRepo;

import tv.yixia.bb.cyvatro.adapter.SearchHotWordAdapter;
import tv.yixia.bb.cyvatro.adapter.SearchWordAdapter;
import tv.yixia.bb.cyvatro.base.BaseActivity;
import tv.yixia.bb.cyvatro.base.MergeAdapter;
import tv.yixia.bb.cyvatro.mvp.presenter.SearchViewPresenter;

public class SearchActivity extends BaseActivity
    implements ns.CurrentUserHolder, SearchView, OnSearchWordListener {
    @BindView(R.id.id_search_editText)
    EditText mContentEditText;
    @BindView(R.id.id_recyclerView)
    RecyclerView mRecyclerView;
    /**
     * The history adapter is added to the merge first, so history rows sit above hot-word rows.
     */
    private SearchWordAdapter wordAdapter;
    private SearchHotWordAdapter hotWordAdapter;
    private SearchViewPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(tv.yixia.bb.cyvatro.R.layout.activity_search);
        ButterKnife.bind(this);
        initViews();
        AnalyticsTracker.track("", "");
    }

    private void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        wordAdapter = new SearchWordAdapter(this, this);
        hotWordAdapter = new SearchHotWordAdapter(this, this);
        MergeAdapter adapter = new MergeAdapter();
        adapter.addAdapter(wordAdapter);
        adapter.addAdapter(hotWordAdapter);
        mRecyclerView.setAdapter(adapter);
        presenter = new SearchViewPresenter(this, getLifecycle(), this);
        // Hot words are requested once per creation; the presenter answers through showHotWords.
        presenter.loadHotWords();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every return to the page, so words saved on the results page appear when
        // the user comes back.
        showHistoryWords();
    }

    private void showHistoryWords() {
        List<String> words = presenter.getHistoryWords();
        wordAdapter.replaceAll(words);
        wordAdapter.notifyDataSetChanged();
    }

    @Override
    public void showHotWords(List<BookBean> results) {
        hotWordAdapter.replaceAll(results);
        hotWordAdapter.notifyDataSetChanged();
    }

    @Override
    public void onWordClick(String word) {
        mContentEditText.setText(word);
        // The cursor goes after the last character: the word "abc" puts it at 3.
        mContentEditText.setSelection(word.length());
        // The word is saved before navigating, so history is already updated when onResume reloads
        // it on return.
        presenter.saveWord(word);
        ReaderRouter.openSearchResult(this, word);
    }

    @Override
    public void onWordClear(String word) {
        // The row is removed from the list right away, separately from the presenter's delete.
        wordAdapter.remove(word);
        wordAdapter.notifyDataSetChanged();
        presenter.deleteWord(word);
    }

    @OnClick(R.id.id_search_button)
    public void startSearchWordTask() {
        CharSequence content = mContentEditText.getText();
        // Empty input does nothing. Whitespace-only input is not empty to TextUtils and still
        // starts a search.
        if (!TextUtils.isEmpty(content)) {
            // The keyboard is hidden from whichever view currently has focus.
            FollowDataRepo.hideSoftInput(getCurrentFocus());
            presenter.saveWord(content.toString());
            ReaderRouter.openSearchResult(this, content.toString());
        }
    }

    @OnEditorAction(R.id.id_search_editText)
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Only the keyboard's search action starts a search. Returning false leaves the event
        // unconsumed, so the editor's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            startSearchWordTask();
        }
        return false;
    }

    @OnClick(R.id.id_back_imageView)
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /** A failed request goes to the page's own error hook. */
    @Override
    public void showError(Throwable throwable) {
        onError(throwable);
    }
}
