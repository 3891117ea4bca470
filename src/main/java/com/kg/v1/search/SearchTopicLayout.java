/*
 * Shows recommended topics as a vertical list of topic cards, loading them as soon as the view is
 * constructed and only when head navigation is enabled. A cached JSON string in preferences is
 * bound directly. Without one, a tagged POST request fetches the list, stores the body in the same
 * preference and binds it. bindTopics parses the JSON into a MediaResponse and builds one card per
 * item; empty data, or a response without items, leaves the layout as it was.
 */
package com.kg.v1.search;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanveto.player.R;
import com.mirovex.v3.model.MediaResponse;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.kg.v1.card.view.SearchTopicCardViewImpl;
import com.kg.v1.channel.ChannelHelper;

import app.api.UrlConfig;

import java.lang.ref.WeakReference;

import prefs.PreferenceStore;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;
import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * 搜索话题展示布局
 */
public class SearchTopicLayout extends LinearLayout {

    private static String LOG_TAG = "SearchTopicLayout";
    public static final String REQUEST_TAG = "volley_SearchTopicLayout";

    public SearchTopicLayout(Context context) {
        super(context);
        initView();
    }

    public SearchTopicLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public SearchTopicLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private View rootView;
    private LinearLayout contentLayout;

    private void initView() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.search_topic_layout, this);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        // 加载推荐的话题
        loadTopics();
    }

    private void loadTopics() {
        // 如果切换到头部导航状态
        if (ChannelHelper.isHeadNavEnabled()) {
            String cache = PreferenceStore.getInstance().getString(
                    "bobo_user_channel_search_cahche", null);
            // 有缓存，直接展示缓存
            if (!TextUtils.isEmpty(cache)) {
                bindTopics(cache);
                // 无缓存，则请求网络
            } else {
                // Cancels a pending request under the same tag before queueing a new one.
                NetGo.cancel(REQUEST_TAG, 0);
                PostRequest request = NetGo.post(UrlConfig.VideoApiUrls.SearchRecomTopicUrl)
                        .tag(REQUEST_TAG)
                        .requestType(0);
                request.enqueue(new TopicCallback(this));
            }
        }
    }

    private static class TopicCallback extends StringCallback {

        /**
         * A weak reference, so a pending request does not keep the view alive; if the view is
         * collected, binding is skipped.
         */
        private WeakReference<SearchTopicLayout> layoutRef;

        public TopicCallback(SearchTopicLayout layout) {
            layoutRef = new WeakReference<SearchTopicLayout>(layout);
        }

        @Override
        public void onSuccess(NetResponse<String> response) {
            String json = "";
            if (response != null) {
                json = response.getBody();
            }
            // The body is cached even when empty; an empty cache counts as missing, so the next
            // load requests again.
            PreferenceStore.getInstance().putString("bobo_user_channel_search_cahche", json);
            if (DebugLog.isDebug()) {
                DebugLog.d(LOG_TAG, "onResponse, result = " + json);
            }
            if (layoutRef != null) {
                SearchTopicLayout layout = layoutRef.get();
                if (layout != null) {
                    layout.bindTopics(json);
                }
            }
        }

        @Override
        public void onFailure(NetException error) {
            if (layoutRef != null) {
                SearchTopicLayout layout = layoutRef.get();
                if (layout != null) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(LOG_TAG, "onErrorResponse, " + error.getMessage());
                    }
                    // Failure binds null, which only calls hideTopics, so nothing visible changes.
                    layout.bindTopics(null);
                }
            }
        }
    }

    /**
     * 没有话题数据时的处理，目前不做任何操作
     */
    private void hideTopics() {
    }

    private MediaResponse topicData;

    private void bindTopics(String json) {
        if (TextUtils.isEmpty(json)) {
            hideTopics();
        } else {
            topicData = GsonUtils.fromJson(json, MediaResponse.class);
            if (topicData == null || topicData.getData() == null ||
                    topicData.getData().getItems() == null) {
                hideTopics();
            }else {
                // Old cards are cleared first so rebinding does not duplicate them; an empty item
                // list leaves the area empty but still visible.
                contentLayout.removeAllViews();
                for (int i = 0; i < topicData.getData().getItems().size(); i++) {
                    SearchTopicCardViewImpl topic = new SearchTopicCardViewImpl(getContext());
                    CardDataItemForMain card = new CardDataItemForMain(CardType.SearchTopicCard);
                    // Each item's topic gets the statistic source set before the item is wrapped
                    // as a card payload.
                    topicData.getData().getItems().get(i).getTopic().setStatisticFromSource(6);
                    card.setPayload(topicData.getData().getItems().get(i));
                    card.setHidden(i == topicData.getData().getItems().size() - 1);
                    card.setHidden(false);
                    topic.setFollowMode(false);
                    topic.setData(card);
                    contentLayout.addView(topic);
                }
                // The layout is made visible only on this path, after cards are built.
                setVisibility(VISIBLE);
            }
        }
    }
}
