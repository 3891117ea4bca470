/*
 * Deletes the cards selected on the channel edit screen by grouping them by playlist id. It builds
 * one JSON body per group and sends all unbind requests together from a pool thread. The thread
 * then waits on a latch until every request has answered. After that it posts one combined result
 * to the view on the UI thread. Clicks route finish and back to finishEdit, and the delete button
 * to deleteCards, using the cards held in CardGroupManager under the channel's media id.
 * ON_DESTROY clears the view, and every posted UI update checks for that.
 */
package com.kg.v1.channel;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.View;

import app.api2.ApiClient2;
import app.cards.CardGroup;
import app.cards.CardGroupManager;
import app.cards.MessageEventListener;
import com.app.ui.card.CardDataItemForMain;
import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.media.BbMediaItem;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yixia.plugin.tools.api.topic.TopicUnbindResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import topic.ResultCallback;
import topic.WeakCallback;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.CollectionUtil;

public class UserChannelEditPresenter extends UserChannelEditContract.Presenter
        implements LifecycleObserver, View.OnClickListener {

    /**
     * The channel whose topic id goes into every request body and whose media id keys the
     * selection group.
     */
    private BbMediaItem mediaItem;
    private List<PageDataModel> pages;

    public UserChannelEditPresenter(Context context, BbMediaItem item,
                                    List<PageDataModel> pageList, UserChannelEditContract.EditView iView) {
        super(context, iView);
        mediaItem = item;
        this.pages = pageList;
    }

    @Override
    public void onSuccess(@NonNull String requestTag, @NonNull NetResponse<String> response,
                          @Nullable Object extra) {

    }

    @Override
    public void onFailure(@NonNull String requestTag, @NonNull NetException e,
                        @Nullable Object extra) {

    }

    @Override
    public void deleteCards(final List<CardDataItemForMain> cards) {
        // An empty selection reports success at once without sending any request.
        if (CollectionUtil.empty(cards) && view != null) {
            view.showResult(true);
        } else {
            if (view != null) {
                view.showProgress();
            }
            // Runs off the UI thread because latch.await below blocks until every request has
            // answered.
            ThreadPools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    // Maps a group key to that group's request body and the cards it will remove.
                    Map<String, Pair<JsonObject, List<CardDataItemForMain>>> reqParamMap = new HashMap<>();
                    JsonObject jsonObject = null;
                    List<CardDataItemForMain> selectedCards = new ArrayList<>();
                    //按播单id对真正要删除的已选视频分组
                    for (CardDataItemForMain item : cards) {
                        BbMediaItem mediaItem = item.getMediaItem();
                        if (mediaItem != null) {
                            // The key is "_" plus the playlist id: id "0" gives "_0" for videos
                            // bound directly to the topic, and id "42" gives "_42".
                            String groupKey = "_" + mediaItem.getBroadcastOrderId();
                            Pair<JsonObject, List<CardDataItemForMain>> pair = reqParamMap.get(groupKey);
                            // The first card of a group creates a new body and list; later cards
                            // of the same key add to them.
                            if (pair == null || pair.first == null || pair.second == null) {
                                jsonObject = new JsonObject();
                                selectedCards = new ArrayList<>();
                                pair = new Pair<>(jsonObject, selectedCards);
                                reqParamMap.put(groupKey, pair);
                            }
                            jsonObject = pair.first;
                            selectedCards = pair.second;
                            // Topic group body. topicId and mediaType are set once, so mediaType
                            // comes from the group's first card. For example, m1 and m2 give
                            // {"topicId":T,"mediaType":type of m1,"mediaIds":[m1,m2]}.
                            if ("0".equals(mediaItem.getBroadcastOrderId())) {
                                if (!jsonObject.has("topicId")) {
                                    // The local mediaItem hides the field, so the outer reference
                                    // is needed to reach the channel's topic id.
                                    jsonObject.addProperty("topicId", UserChannelEditPresenter.this.mediaItem.getTopicId());
                                }
                                if (!jsonObject.has("mediaType")) {
                                    jsonObject.addProperty("mediaType", mediaItem.getMediaType());
                                }
                                if (!jsonObject.has("mediaIds")) {
                                    JsonArray jsonArray = new JsonArray();
                                    jsonArray.add(mediaItem.getMediaId());
                                    jsonObject.add("mediaIds", jsonArray);
                                } else {
                                    JsonArray jsonArray = jsonObject.getAsJsonArray("mediaIds");
                                    jsonArray.add(mediaItem.getMediaId());
                                }
                                selectedCards.add(item);
                            } else {
                                //按播单移除
                                if (!jsonObject.has("bfId")) {
                                    // Playlist group body: bfId, topicId and the collected
                                    // mediaIds, all added to the same object per key.
                                    jsonObject.addProperty("bfId", mediaItem.getBroadcastOrderId());
                                }
                                if (!jsonObject.has("topicId")) {
                                    jsonObject.addProperty("topicId", UserChannelEditPresenter.this.mediaItem.getTopicId());
                                }
                                if (!jsonObject.has("mediaIds")) {
                                    JsonArray jsonArray = new JsonArray();
                                    jsonArray.add(mediaItem.getMediaId());
                                    jsonObject.add("mediaIds", jsonArray);
                                } else {
                                    JsonArray jsonArray = jsonObject.getAsJsonArray("mediaIds");
                                    jsonArray.add(mediaItem.getMediaId());
                                }
                                selectedCards.add(item);
                            }
                        }
                    }
                    // One request is sent per group, so the number of keys is the number of calls.
                    int taskCount = reqParamMap.size();
                    // Starts true and can only be set false, so one failed group makes the whole
                    // result false.
                    final AtomicBoolean allSuccess = new AtomicBoolean(true);
                    if (taskCount > 0) {
                        // Each callback counts down exactly once, on success and on error alike,
                        // so the count matches the number of requests.
                        final CountDownLatch latch = new CountDownLatch(taskCount);
                        Call<TopicUnbindResult> call;
                        WeakCallback<TopicUnbindResult> retrofitCallback;
                        for (final Map.Entry<String, Pair<JsonObject, List<CardDataItemForMain>>> entry : reqParamMap.entrySet()) {
                            //topic
                            if (entry.getKey().endsWith("_0")) {
                                call = ApiClient2.getInstance().getTopicService().unbindTopicVideo
                                        (entry.getValue().first);
                            } else {//playlist
                                call = ApiClient2.getInstance().getTopicService().unbindPlayListVideo
                                        (entry.getValue().first);
                            }
                            // Each request gets its own callback, and the final loop entry it
                            // captures ties each response to its own group.
                            retrofitCallback = new WeakCallback<>();
                            retrofitCallback.setListener(new ResultCallback<TopicUnbindResult>() {
                                @Override
                                public void onSuccess(TopicUnbindResult topicUnbindResult) {
                                    latch.countDown();
                                    // Code 200 removes the group's cards from the card group under
                                    // the request key and notifies the view, which must implement
                                    // MessageEventListener. It also removes them from the
                                    // selection group under the channel's media id, here the field
                                    // because the loop local is out of scope, and reports each
                                    // card as a success.
                                    if (topicUnbindResult.getCode() == 200) {
                                        CardGroupManager.getInstance().removeCards(new CardGroup
                                                (entry.getKey(), entry.getValue().second), (MessageEventListener) view);
                                        CardGroupManager.getInstance().removeCards(new CardGroup(mediaItem.getMediaId(),
                                                entry.getValue().second));
                                        reportItems(entry.getValue().second, true);
                                    } else {
                                        // Any other code counts as a failure for the whole
                                        // deletion, and the group's cards are reported as failed.
                                        allSuccess.set(false);
                                        reportItems(entry.getValue().second, false);
                                    }

                                }

                                @Override
                                public void onError(Throwable throwable) {
                                    latch.countDown();
                                    // A transport error also counts down, so the waiting thread is
                                    // not left blocked by a failed call.
                                    allSuccess.set(false);
                                    reportItems(entry.getValue().second, false);
                                }
                            });
                            call.enqueue(retrofitCallback);
                        }

                        try {
                            latch.await();
                        } catch (InterruptedException e) {
                            // If the wait is interrupted, the finally block still posts a result,
                            // built from the answers received so far.
                            e.printStackTrace();
                        } finally {
                            UIHandlerUtils.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    // The view may have been cleared by onDestroy while the
                                    // requests ran, so it is checked on the UI thread before use.
                                    if (view != null) {
                                        view.showResult(allSuccess.get());
                                    }
                                }
                            });
                        }
                    } else {
                        // No card had a media item, so no request was built and success is
                        // reported.
                        UIHandlerUtils.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                if (view != null) {
                                    view.showResult(true);
                                }
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public void handleClick(View v) {
        int id = v.getId();
        // Finish and back both report the done event with the channel's media params, then leave
        // edit mode; the view is not null-checked on this path.
        if (id == R.id.nav_finish_btn || id == R.id.title_back_img) {
            StatisticsReporter.reportEventWithMap("topic_manage_done_click", mediaItem.getMediaParams());
            view.finishEdit();
        } else if (id == R.id.user_channel_edit_delete_btn) {
            // The selection is stored in CardGroupManager under the channel's media id, and the
            // returned group is dereferenced, so it must exist.
            CardGroup group = CardGroupManager.getInstance().getCardGroup(mediaItem.getMediaId());
            if (group.getCards() != null && group.getCards() instanceof List) {
                deleteCards(group.getCards());
            }
        }
    }

    /**
     * Synchronized so that reports from different groups' callbacks run one at a time. Items that
     * are null or have no media item are skipped.
     */
    private synchronized void reportItems(List<CardDataItemForMain> items, boolean success) {
        if (!CollectionUtil.empty(items)) {
            for (CardDataItemForMain item : items) {
                if (item != null && item.getMediaItem() != null) {
                    StatisticsReporter.getInstance().reportCommentVView(success, item.getMediaItem());
                }
            }
        }
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onDestroy(LifecycleOwner lifecycleOwner) {
        // Clearing the view makes pending background work skip its UI updates instead of touching
        // a destroyed screen.
        this.context = null;
        this.view = null;
    }

    @Override
    public void onClick(View v) {
        // Clicks registered on this presenter go through the same routing as handleClick.
        handleClick(v);
    }
}
