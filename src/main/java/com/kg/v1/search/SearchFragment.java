/*
 * Shows the search landing page: a search-history grid read from the local PlayRecord table, a
 * grid of hot words, and a common-search keyword list. Hot and common words come either from a
 * JSON string passed in the activity's intent or from a POST request. Database reads and writes
 * run as SearchTask jobs on a thread pool, which send MSG_SEARCH_RESULT or MSG_CLEAR_HISTORY
 * through mWorkerHandler to handleMessageImpl, where the history views are updated. Taps on any
 * list end in startSearch, which hands the word to the SearchListener, and scrolling the page
 * reports which history and hot words have come on screen.
 */
package com.kg.v1.search;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanveto.player.R;
import com.app.v1.deliver.StatisticsReporter;
import app.feed.ui.FeedUiConfig;
import app.api.UrlConfig;
import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.statistic.DeliverConstant.SearchFrom;
import com.mirovex.v1.databases.model.PlayRecord;
import com.mirovex.v1.databases.model.PlayRecordTable;
import com.pelteno.view.KgNestedScrollView;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import screen.ScreenUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.ThreadPools;

public class SearchFragment extends VisibilityAwareFragment implements Animator.AnimatorListener, View.OnClickListener,
        HotKeyAdapter.HotKeyClickListener {
    private static final String TAG = "SearchFragment";
    /**
     * Tag for the hot-word request, used both when it is enqueued and when a pending one is
     * cancelled in loadHotWords and onDestroy.
     */
    private static final String TAG_REQUEST = "volley_SearchHotKeyAndHistoryFragment";

    /**
     * Message codes sent by SearchTask and read in handleMessageImpl; MSG_CLEAR_HISTORY is sent
     * both when the table is emptied and when a load finds no rows.
     */
    private static final int MSG_SEARCH_RESULT = 0x102;
    private static final int MSG_CLEAR_HISTORY = 0x103;

    private View rootView;
    private KgNestedScrollView rootScrollView;
    private ViewGroup historyLayout;
    private ViewGroup hotkeyLayout;
    private RecyclerView historyList;
    private ImageView historyMoreView;
    private ImageView historyClearView;
    private RecyclerView hotkeyList;
    /**
     * onHotKeyClick indexes into this list with the adapter position, so it must hold the same
     * words, in the same order, as the last setWords call on the history adapter.
     */
    private List<String> historyItems;
    /**
     * Replaced, not refilled, by each parseHotWords call; positions from the hot adapter index
     * into it.
     */
    private List<String> hotItems;
    private HotKeyAdapter historyAdapter;
    private HotKeyAdapter hotAdapter;

    private SearchListener searchListener;
    /**
     * True while the more arrow is rotating; set by this fragment's own Animator callbacks and
     * checked in onClick.
     */
    private boolean isAnimating;

    private View commonSearchLayout;
    private SearchHotkeyLayout commonSearchList;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree and its adapters are built only once per fragment instance and reused when
        // the view is recreated, while hot words and history are reloaded on every call.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.ui_search_hotkey_and_history, null);
            rootScrollView = (KgNestedScrollView) rootView.findViewById(R.id.search_root_scrollview);
            historyLayout = (LinearLayout) rootView.findViewById(R.id.layout_search_history);
            historyList = (RecyclerView) rootView.findViewById(R.id.search_history_listview);
            historyMoreView = (ImageView) rootView.findViewById(R.id.search_history_item_more_view);
            historyClearView = (ImageView) rootView.findViewById(R.id.search_history_item_clear_img);
            hotkeyList = (RecyclerView) rootView.findViewById(R.id.search_hotkey_listview);
            hotkeyLayout = (LinearLayout) rootView.findViewById(R.id.layout_search_hotkey);
            commonSearchLayout = rootView.findViewById(R.id.layout_search_common_search);
            commonSearchList = (SearchHotkeyLayout) rootView.findViewById(R.id.search_common_search_listview);
            historyMoreView.setOnClickListener(this);
            historyClearView.setOnClickListener(this);
            GridLayoutManager historyLayoutManager = new GridLayoutManager(getContext(), 2);
            historyList.setLayoutManager(historyLayoutManager);
            GridLayoutManager mNodesLayoutManager = new GridLayoutManager(getContext(), 2);
            hotkeyList.setLayoutManager(mNodesLayoutManager);

            // A single decoration instance serves both grids; it keeps only the divider drawable
            // and margin, with no per-list state.
            SearchDividerDecoration decoration = new SearchDividerDecoration(getContext());
            historyList.addItemDecoration(decoration);
            hotkeyList.addItemDecoration(decoration);

            historyItems = new ArrayList<String>();
            historyAdapter = new HotKeyAdapter(getContext(), false);
            historyAdapter.setClickListener(this);

            hotItems = new ArrayList<String>();
            hotAdapter = new HotKeyAdapter(getContext(), true);
            hotAdapter.setClickListener(this);

            historyList.setAdapter(historyAdapter);
            hotkeyList.setAdapter(hotAdapter);

            // Allocated once, so each scroll event fills the same arrays instead of allocating new
            // ones.
            historyLocation = new int[2];
            hotLocation = new int[2];
            rootScrollView.setOnScrollChangedListener(new KgNestedScrollView.OnScrollChangedListener() {

                @Override
                public void onScrollChanged(int l, int t) {
                    if (searchListener != null) {
                        // Forwarded on every scroll change, before the exposure checks.
                        searchListener.onListScrolled();
                    }
                    int[] location = historyLocation;
                    if (historyList != null) {
                        historyList.getLocationOnScreen(location);
                    }
                    // History words are reported once per fragment instance, the first time the
                    // list top comes within screen height while it holds words. Nothing in this
                    // class sets historyExposed back to false.
                    if (historyLocation[1] <= ScreenUtils.getScreenHeight() && !historyExposed && historyAdapter != null) {
                        List<String> words = historyAdapter.getWords();
                        if (words != null && !words.isEmpty()) {
                            historyExposed = true;
                            for (String word : words) {
                                StatisticsReporter.getInstance().reportSearchHotwordShow(3, word);
                            }
                        }
                    }
                    int[] hotLocation = SearchFragment.this.hotLocation;
                    hotkeyList.getLocationOnScreen(hotLocation);
                    // Hot words follow the same once-per-instance rule, keyed on hotExposed; while
                    // the hot list is empty the method returns and the check runs again on the
                    // next scroll.
                    if (hotLocation[1] <= ScreenUtils.getScreenHeight() && !hotExposed && hotAdapter != null) {
                        List<String> words = hotAdapter.getWords();
                        if (words == null || words.isEmpty())
                            return;
                        hotExposed = true;
                        for (String word : words) {
                            StatisticsReporter.getInstance().reportSearchHotwordShow(4, word);
                        }
                    }
                }
            });

            commonSearchList.setOnAdapterClickListener(new SearchHotkeyLayout.HotkeyClickListener() {
                @Override
                public void onItemClick(View view, String keyword) {
                    // Empty keywords are neither reported nor searched.
                    if (!TextUtils.isEmpty(keyword)) {
                        StatisticsReporter.getInstance().reportSearchHotwordClick(keyword);
                        startSearch(keyword, SearchFrom.FROM_HOT_SEARCH);
                    }
                }

                @Override
                public void onItemVisible(View view, String keyword) {
                    // clickedKeys holds the keywords already handled here, so each common-search
                    // keyword is reported at most once until onResume clears the set.
                    if (clickedKeys != null) {
                        for (String word : clickedKeys) {
                            if (word.equals(keyword)) {
                                return;
                            }
                        }
                    }
                    if (mIsVisibleToUser) {
                        StatisticsReporter.getInstance().reportSearchHotwordShow(2, keyword);
                    }
                    // The keyword is recorded even when mIsVisibleToUser is false, so a keyword
                    // first seen while the fragment is hidden is not reported until the set is
                    // cleared on the next onResume.
                    clickedKeys.add(keyword);
                }
            });
        }
        loadHotWords();
        reloadHistory();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the skin attributes registered on the cached rootView when its view is torn
        // down.
        SkinManager.with(rootView).cleanAttrs(true);
    }

    private HashSet<String> clickedKeys = new HashSet<String>();

    @Override
    public void onResume() {
        super.onResume();
        // Clearing lets every common-search keyword be reported as shown again after each resume;
        // refreshItems then redraws the list.
        if (clickedKeys != null) {
            clickedKeys.clear();
        }
        if (commonSearchList != null) {
            commonSearchList.refreshItems();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending hot-word request tagged TAG_REQUEST; SearchCallback separately drops
        // results once the fragment is no longer added.
        NetGo.cancel(TAG_REQUEST, 0);
    }

    @Override
    protected void handleMessageImpl(Message msg) {
        // The cast relies on SearchTask putting a List<String> in obj, which is the only object it
        // sends with MSG_SEARCH_RESULT.
        if (msg.what == MSG_SEARCH_RESULT) {
            showHistory((List<String>) msg.obj);
        } else if (msg.what == MSG_CLEAR_HISTORY) {
            animateHistoryCollapse();
        }
    }

    public void refreshHistory() {
        if (historyAdapter != null && historyItems != null) {
            // The more arrow appears only above four items: five items show it, four hide it.
            historyMoreView.setVisibility(historyItems.size() <= 4 ? View.GONE
                    : View.VISIBLE);
            // Passes 1 for history, matching the from == 1 branch of onHotKeyClick that reads
            // historyItems; parseHotWords passes 0 for hot words.
            historyAdapter.setWords(1, historyItems);
        }
    }

    private void animateHistoryCollapse() {
        if (historyLayout == null) {
            return;
        }
        // Shrinks the history block from its current measured height to 0 over 300 ms by rewriting
        // its layout height each frame; the height stays 0 until resetHistoryHeight restores it.
        ValueAnimator va = ValueAnimator.ofInt(historyLayout.getMeasuredHeight(), 0);
        va.setDuration(300);
        va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                historyLayout.getLayoutParams().height = value.intValue();
                historyLayout.setLayoutParams(historyLayout.getLayoutParams());
            }
        });
        va.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                historyItems.clear();
                refreshHistory();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                historyItems.clear();
                refreshHistory();
            }

            @Override
            public void onAnimationPause(Animator animation) {
                historyItems.clear();
                refreshHistory();
            }
        });
        va.start();
    }

    private void resetHistoryHeight() {
        if (historyLayout == null) {
            return;
        }
        // Only a collapsed block with height 0 is reset to WRAP_CONTENT; any other height is left
        // as it is.
        if (historyLayout.getLayoutParams().height == 0) {
            historyLayout.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            historyLayout.setLayoutParams(historyLayout.getLayoutParams());
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.search_history_item_more_view) {
            // Taps during the rotation are ignored, which keeps the arrow's direction in step with
            // the expanded state toggled below.
            if (!isAnimating) {
                // The listener is this fragment, whose onAnimationStart, onAnimationEnd and
                // onAnimationCancel set isAnimating.
                historyMoreView.animate().rotationBy(180).setListener(this).start();
                if (historyAdapter != null) {
                    historyAdapter.toggleExpanded();
                }
            }
        } else if (v.getId() == R.id.search_history_item_clear_img) {
            clearHistory();
        }
    }

    @Override
    public void onHotKeyClick(int from, int position) {
        String word = "";
        SearchFrom searchFrom = SearchFrom.FROM_HOT_SEARCH;
        // from 1 reads a history word and reports it with "2" as FROM_HISTORY; from 0 reads a hot
        // word, adds the listener's common word, and reports with "1" as FROM_GUASS_YOUR_WANT. A
        // position past the list end leaves word empty.
        if (from == 1) {
            if (historyItems != null && historyItems.size() > position) {
                word = historyItems.get(position);
                StatisticsReporter.getInstance().reportSearchDropdownClickNoTopic(word, "", "2");
                searchFrom = SearchFrom.FROM_HISTORY;
            }
        } else if (from == 0) {
            if (hotItems != null && hotItems.size() > position) {
                word = hotItems.get(position);
                StatisticsReporter.getInstance().reportSearchDropdownClickNoTopic(word,
                        (searchListener == null ? "" : searchListener.getCommonWord()), "1");
                searchFrom = SearchFrom.FROM_GUASS_YOUR_WANT;
            }
        }
        // Nothing is searched when no word was found, whether the position is out of range or from
        // is neither 0 nor 1.
        if (!TextUtils.isEmpty(word)) {
            startSearch(word, searchFrom);
        }
    }

    /**
     * Callbacks to the host: getCommonWord feeds hot-word click reports, onCommonWord receives the
     * "common" field of the hot-word response, onWordSelected receives each chosen word, and
     * onListScrolled fires on each scroll change.
     */
    public interface SearchListener {
        String getCommonWord();

        void onCommonWord(String word);

        void onWordSelected(String word, SearchFrom isFromHot);

        void onListScrolled();
    }

    public void setSearchListener(SearchListener listener) {
        this.searchListener = listener;
    }

    public void saveKeyword(final String keyword) {
        // Mode 2 inserts the keyword on a pool thread and then queues a reload, so the history
        // grid shows it after the write.
        ThreadPools.getInstance().post(new SearchTask(keyword, 2));
    }

    private void deleteKeyword(final String keyword) {
        // Mode 3 deletes every row whose keyword equals this one, then queues a reload.
        ThreadPools.getInstance().post(new SearchTask(keyword, 3));
    }

    private void clearHistory() {
        // Mode 1 deletes all rows and then sends MSG_CLEAR_HISTORY, which collapses the history
        // block.
        ThreadPools.getInstance().post(new SearchTask(false));
    }

    private void startSearch(String word, SearchFrom isFromHot) {
        if (searchListener != null) {
            searchListener.onWordSelected(word, isFromHot);
        }
    }

    private void reloadHistory() {
        // Mode 0 reads the newest rows and answers with MSG_SEARCH_RESULT, or with
        // MSG_CLEAR_HISTORY when there are none.
        ThreadPools.getInstance().post(new SearchTask(true));
    }

    /**
     * Returns the intent extras only when they carry a non-empty "request_result" string;
     * otherwise returns null, which sends loadHotWords to the network.
     */
    private Bundle getSearchExtras() {
        Bundle result = null;
        if (getActivity() != null && getActivity().getIntent() != null && getActivity().getIntent().getExtras() != null) {
            Bundle bundle = getActivity().getIntent().getExtras();
            String value = bundle.getString("request_result", null);
            if (!TextUtils.isEmpty(value)) {
                result = bundle;
            }
        }
        return result;
    }

    public void loadHotWords() {
        Bundle extras = getSearchExtras();
        // Preloaded JSON from the intent is parsed directly, skipping the request.
        if (extras != null) {
            String string = extras.getString("request_result", null);
            parseHotWords(string);
        } else {
            // An earlier request with this tag is cancelled before the new POST is queued.
            NetGo.cancel(TAG_REQUEST, 0);
            NetGo.<PostRequest> post(UrlConfig.AppApiUrls.HotWordsUrl).tag(TAG_REQUEST).requestType(0)
                    .enqueue(new SearchCallback(this));
        }
    }

    private static class SearchCallback extends StringCallback {

        /**
         * Held weakly so a pending request does not keep the fragment reachable; results are
         * dropped once it is collected or no longer added.
         */
        private WeakReference<SearchFragment> activityRef;

        public SearchCallback(SearchFragment activity) {
            super();
            activityRef = new WeakReference<SearchFragment>(activity);
        }

        @Override
        public void onSuccess(NetResponse<String> response) {
            SearchFragment activity = activityRef.get();
            if (activity == null || !activity.isAdded()) {
                return;
            }

            // A null response is treated as an empty body, which parseHotWords handles by hiding
            // the hot-word section.
            String result = response != null ? response.getBody() : "";
            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onResponse, result = " + result);
            }

            activity.parseHotWords(result);
        }

        @Override
        public void onFailure(NetException e) {
            SearchFragment activity = activityRef.get();
            if (activity == null || !activity.isAdded()) {
                return;
            }

            if (DebugLog.isDebug()) {
                DebugLog.d(TAG, "onErrorResponse, " + e.getMessage());
            }

            // Failure is handled like an empty body: the hot-word section is hidden and the common
            // list is left unchanged.
            activity.parseHotWords(null);
        }
    }

    private void showHistory(List<String> items) {
        // A null list keeps the current words, but visibility and height are still re-applied
        // below.
        if (items != null) {
            historyItems.clear();
            historyItems.addAll(items);
            refreshHistory();
        }

        if (historyLayout != null) {
            // The block is only made visible here; an empty list leaves its visibility unchanged.
            if (historyItems.size() > 0) {
                historyLayout.setVisibility(View.VISIBLE);
            }
            // Restores WRAP_CONTENT after a collapse so that new history can be seen again.
            resetHistoryHeight();
        }
    }

    private class SearchTask implements Runnable {

        int iMode;// 0:加载，1：删除全部，2：新增，3：删除
        String keyword;

        SearchTask(boolean isLoad) {
            this.iMode = isLoad ? 0 : 1;
        }

        SearchTask(String key, int mode) {
            this.keyword = key;
            this.iMode = mode;
        }

        @Override
        public void run() {
            if (iMode == 0) {
                // Reads at most 10 rows ordered by sortKey descending (ascending is false) and
                // keeps only their keywords, in that order.
                List<PlayRecord> records = SQLite.select().from(PlayRecord.class).orderBy(PlayRecordTable.sortKey, false)
                        .limit(10).queryList();
                // A null or empty result collapses the history block through MSG_CLEAR_HISTORY.
                if (records == null || records.isEmpty()) {
                    if (mWorkerHandler != null) {
                        mWorkerHandler.sendEmptyMessage(MSG_CLEAR_HISTORY);
                    }
                } else {
                    List<String> items = new ArrayList<String>();
                    for (PlayRecord record : records) {
                        items.add(record.getKeyword());
                    }
                    if (mWorkerHandler != null) {
                        Message message = mWorkerHandler.obtainMessage();
                        message.what = MSG_SEARCH_RESULT;
                        message.obj = items;
                        message.sendToTarget();
                    }
                }
            } else if (iMode == 1) {
                SQLite.delete().from(PlayRecord.class).execute();
                mWorkerHandler.sendEmptyMessage(MSG_CLEAR_HISTORY);
            } else if (iMode == 2) {
                PlayRecord record = new PlayRecord();
                record.setKeyword(keyword);
                record.save();
                // Queues a separate load task rather than reading here, so the refresh goes
                // through the same mode 0 path.
                reloadHistory();
            } else if (iMode == 3) {
                SQLite.delete().from(PlayRecord.class).where(PlayRecordTable.keyword.eq(keyword)).execute();
                reloadHistory();
            }
        }
    }

    private void parseHotWords(String result) {
        // Expected shape: an object whose "data" holds a "common" string, a "commons" array and a
        // "hot" array.
        if (!TextUtils.isEmpty(result)) {
            String common = null;
            List<String> htList = new ArrayList<String>();
            List<String> csList = new ArrayList<String>();
            try {
                // Any failure, such as a non-object body, a missing "data" or a missing "hot"
                // array, lands in the catch; the lists keep what was added before it, so a missing
                // "hot" leaves both lists empty because "commons" is read afterwards.
                JSONObject json = (JSONObject) new JSONTokener(result).nextValue();
                JSONObject jdata = json.optJSONObject("data");
                common = jdata.optString("common");

                JSONArray commonWords = jdata.optJSONArray("commons");
                JSONArray hotWords = jdata.optJSONArray("hot");

                int hotsize = hotWords.length();
                for (int i = 0; i < hotsize; i++) {
                    htList.add(hotWords.optString(i));
                }

                if (commonWords != null && commonWords.length() > 0) {
                    for (int i = 0; i < commonWords.length(); i++) {
                        csList.add(commonWords.optString(i));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The common word is passed on even if parsing failed later, as long as it was read.
            if (searchListener != null && !TextUtils.isEmpty(common)) {
                searchListener.onCommonWord(common);
            }

            // Replaced even when empty; in that case the section is hidden below.
            hotItems = htList;

            if (htList.size() > 0) {
                hotAdapter.setWords(0, htList);
                hotkeyLayout.setVisibility(View.VISIBLE);
            } else {
                hotkeyLayout.setVisibility(View.GONE);
            }
            // When the search bar is off, the common-search section is left untouched.
            if (!FeedUiConfig.isSearchBarOpen()) {
                return;
            }
            if (csList.size() > 0) {
                // Up to two recent clicks, click_key1 and click_key2 from the intent extras, are
                // merged into the common list; empty ones are skipped.
                Bundle bundle = getSearchExtras();
                List<String> lastSearch = new ArrayList<String>();
                if (bundle != null) {
                    String click1 = bundle.getString("click_key1");
                    if (!TextUtils.isEmpty(click1)) {
                        lastSearch.add(click1);
                    }
                    String click2 = bundle.getString("click_key2");
                    if (!TextUtils.isEmpty(click2)) {
                        lastSearch.add(click2);
                    }
                }
                commonSearchList.mergeHotkeys(csList, lastSearch);
                commonSearchLayout.setVisibility(View.VISIBLE);
            } else {
                commonSearchLayout.setVisibility(View.GONE);
            }
        } else {
            // An empty or null body hides only the hot-word section; hotItems and the common
            // section keep their previous state.
            hotkeyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Set by the scroll listener after the first report of each list.
     */
    private boolean historyExposed = false;
    private boolean hotExposed = false;
    private int[] hotLocation;
    private int[] historyLocation;

    /**
     * Callbacks from the more-arrow rotation started in onClick; they track whether that rotation
     * is still running.
     */
    @Override
    public void onAnimationStart(Animator animation) {
        isAnimating = true;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        isAnimating = false;
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        isAnimating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
