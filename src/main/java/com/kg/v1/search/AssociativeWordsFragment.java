/*
 * Shows search suggestions for a typed keyword in a list and reports picks and drag-scrolls to a
 * listener. requestAssociativeWords stores the keyword and, once the fragment is added, posts it
 * to the suggest endpoint. The static callback hands the reply body to parseResponse, which builds
 * channel items first and keyword items after. It puts the same list into keywordItems and the
 * SearchResultAdapter, so click positions line up with the rows shown. A keyword set before the
 * fragment is added is requested again from onCreateView.
 */
package com.kg.v1.search;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.lanveto.player.R;
import com.mirovex.base.VisibilityAwareFragment;
import com.mirovex.statistic.DeliverConstant;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.view.SimpleListView;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.StatisticsReporter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.solvetra.qskinloader.SkinManager;

import app.api.UrlConfig;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.utils.GsonWrapper;

import video.yixia.tv.lab.logger.DebugLog;

public class AssociativeWordsFragment extends VisibilityAwareFragment implements AdapterView.OnItemClickListener {
    private static final String LOG_TAG = "SearchFragment";

    private static final String REQUEST_TAG = "SearchAssociativeWordsFragment";

    /**
     * 搜索联想词View
     */
    private View rootView;

    /**
     * Last requested keyword; kept so onCreateView can replay the request and so the adapter can
     * highlight it in row titles.
     */
    private String keyword;

    /**
     * Rows currently shown, in adapter order; onItemClick indexes into it directly, so
     * parseResponse replaces it together with the adapter data.
     */
    private List<SearchResultAdapter.SearchItem> keywordItems;

    /**
     * 联想词列表
     */
    private SimpleListView listView;

    private SearchResultAdapter adapter;
    // <editor-fold desc="Fragment Life Cycle">
    private WeakReference<AssociativeWordsListener> listenerRef;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once and reused when the view is recreated; the list, adapter and
        // scroll listener are wired only on that first pass.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.ui_search_associative_words, container, false);
            SkinManager.with(rootView).setViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(false);
            listView = (SimpleListView) rootView.findViewById(R.id.search_key_history_list_view);
            listView.setOnItemClickListener(this);
            keywordItems = new ArrayList<>();

            if (adapter == null) {
                adapter = new SearchResultAdapter(getActivity());
            }

            listView.setAdapter(adapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(final AbsListView absListView, final int newState) {
                    // Only the start of a finger-driven scroll is reported, not flings or idle
                    // transitions, so the listener hears once per drag.
                    if (newState == SCROLL_STATE_TOUCH_SCROLL) {
                        if (listenerRef != null && listenerRef.get() != null) {
                            listenerRef.get().onListScrolled();
                        }
                    }
                }

                @Override
                public void onScroll(final AbsListView absListView, final int firstVisibleItem, final int visibleItemCount,
                                     final int totalItemCount) {

                }
            });
        }

        // Replays a keyword that arrived before the fragment was added, since
        // requestAssociativeWords skips the network call in that state.
        if (!TextUtils.isEmpty(keyword)) {
            requestAssociativeWords(keyword);
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releasing unregisters the adapter from the event bus and releases its follow presenter.
        if (adapter != null) {
            adapter.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any pending suggest request by its tag so its reply is dropped after the
        // fragment is destroyed.
        NetGo.cancel(REQUEST_TAG, 0);
    }
    // </editor-fold>

    // <editor-fold desc="Public Methods">

    public void setListener(AssociativeWordsListener listener) {
        // Held weakly, so the caller must keep its own reference; once the listener is collected,
        // clicks and scrolls are silently dropped.
        listenerRef = new WeakReference<>(listener);
    }

    // </editor-fold>

    // <editor-fold desc="Private Methods">

    private void notifyListener(String keyword) {
        if (listenerRef != null && listenerRef.get() != null) {
            listenerRef.get().onWordSelected(keyword, DeliverConstant.SearchFrom.FROM_ASSO);
        }

    }

    // </editor-fold>

    // <editor-fold desc="Network Related">

    /**
     * 请求联想搜索数据.
     *
     * @param keyword 搜索关键词.
     */
    public void requestAssociativeWords(String keyword) {
        // The keyword is saved even when the fragment is not added, so onCreateView can send it
        // later.
        this.keyword = keyword;
        if (isAdded()) {

            // Cancelling the previous tagged request first means that, when typing quickly, only
            // the newest keyword's reply updates the list.
            NetGo.cancel(REQUEST_TAG, 0);

            Map<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("keyword", keyword);

            NetGo.post(UrlConfig.VideoExtraApiUrls.SearchSuggestUrl)
                    .requestType(0)
                    .tag(REQUEST_TAG)
                    .addObjectParams(paramsMap)
                    .enqueue(new AssociativeWordsCallback(this));
        }

    }

    /**
     * 解析数据
     *
     * @param json 接口返回的数据
     */
    private void parseResponse(String json) {
        // Channel topic rows go first, then plain keywords; e.g. two topicInfos and three keywords
        // yield five rows, the first two being channel rows. Any exception stops parsing but keeps
        // the rows built so far, and the list is still replaced, so an unparsable or empty body
        // ends as an empty list.
        List<SearchResultAdapter.SearchItem> datas = new ArrayList<>();
        try {
            JSONTokener jsonParser = new JSONTokener(json);
            JSONObject jsonObj = (JSONObject) jsonParser.nextValue();
            JSONObject data = jsonObj.optJSONObject("data");
            JSONArray topics = data.optJSONArray("topicInfos");
            // Topic rows are added only when the head-nav switch is on; otherwise the topics array
            // is ignored.
            if (ChannelHelper.isHeadNavEnabled() && topics != null) {
                int topicSize = topics.length();
                for (int i = 0; i < topicSize; i++) {
                    SearchResultAdapter.SearchItem item = new SearchResultAdapter.SearchItem();
                    JSONObject info = topics.optJSONObject(i);
                    // Each topic object is converted to a BbMediaItem through Gson; its title and
                    // media id fill the row, and the channel flag selects the channel view type.
                    BbMediaItem media = GsonWrapper.buildGson().fromJson(info.toString(), BbMediaItem.class);
                    item.media = media;
                    item.title = media.getBbMediaBasic().getTitle();
                    item.id = media.getMediaId();
                    item.channel = true;
                    datas.add(item);
                }
            }

            // If keywords is absent, length() throws, which is caught, so the topic rows collected
            // above are still shown.
            JSONArray keywords = data.optJSONArray("keywords");
            int keywordSize = keywords.length();
            for (int i = 0; i < keywordSize; i++) {
                SearchResultAdapter.SearchItem item = new SearchResultAdapter.SearchItem();
                String key = keywords.optString(i);
                item.channel = false;
                item.title = key;
                datas.add(item);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        keywordItems = datas;
        adapter.setData(keyword, datas);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void handleMessageImpl(Message msg) {

    }

    /**
     * Holds the fragment weakly so a pending request does not keep it alive; both paths return
     * early once the fragment is gone or detached.
     */
    private static class AssociativeWordsCallback extends StringCallback {

        private WeakReference<AssociativeWordsFragment> fragment;

        public AssociativeWordsCallback(AssociativeWordsFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }

        @Override
        public void onSuccess(NetResponse<String> response) {
            String result = "";
            AssociativeWordsFragment fragment = this.fragment.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            if (response != null) {
                // A null response leaves result as an empty string, which parseResponse cannot
                // parse and so turns into an empty list.
                result = response.getBody();
            }
            if (DebugLog.isDebug()) {
                DebugLog.d(LOG_TAG, "onResponse, result = " + result);
            }

            fragment.parseResponse(result);
        }

        @Override
        public void onFailure(NetException e) {

            AssociativeWordsFragment fragment = this.fragment.get();
            if (fragment == null || !fragment.isAdded()) {
                return;
            }
            if (DebugLog.isDebug()) {
                DebugLog.d(LOG_TAG, "onErrorResponse, " + e.getMessage());
            }

            // On failure the list is cleared by parsing null rather than keeping the previous
            // keyword's suggestions.
            fragment.parseResponse(null);
        }
    }
    // </editor-fold>

    public interface AssociativeWordsListener {
        void onWordSelected(String word, DeliverConstant.SearchFrom searchFrom);

        void onListScrolled();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Either a channel or a keyword row passes its title on as the word to search, after the
        // click is reported together with the current keyword.
        if (keywordItems != null) {
            if (position >= 0 && position < keywordItems.size()) {
                SearchResultAdapter.SearchItem item = keywordItems.get(position);
                StatisticsReporter.getInstance().reportSearchDropdownClickNoTopic(item.title, keyword, "4");
                notifyListener(item.title);
            }
        }
    }

}
