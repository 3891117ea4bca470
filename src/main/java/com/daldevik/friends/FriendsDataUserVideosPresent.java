/*
 * Pages through one user's uploaded videos. onStatEvent sets the user id and starting page token,
 * and setLoading sends a request under the user-videos task name. Each success parses cards and
 * replaces pageToken with the one in the response, so the next setLoading fetches the following
 * page. Loading is hidden when the user id is empty, a page is empty, or no further token is
 * returned. Failures under this task show the empty state.
 */
package com.daldevik.friends;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.api.UrlConfig;
import app.feed.FeedCardParser;
import com.app.ui.card.CardDataItemForMain;
import com.mirovex.mvp.AbsManagePresenter;

import java.util.List;

import params.ParamsMap;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * 获取用户作品
 *
 */
public class FriendsDataUserVideosPresent extends AbsManagePresenter<FriendsView> implements FriendsListener {

    private final String TASK_NAME_USER_VIDEOS = "TaskName_requestUserVideo";

    private String userId;
    private String pageToken;

    FriendsDataUserVideosPresent(Context context, FriendsView view) {
        super(context, view);
    }

    @Override
    public void onStatEvent(String userId, String pageToken) {
        this.userId = userId;
        this.pageToken = pageToken;
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void setLoading(boolean pullDown) {
        // pullDown is ignored; every call pages forward from the stored token.
        requestUserVideos();
    }

    @Override
    public void onRequestSuccess(@NonNull String tag, @NonNull NetResponse<String> response, @Nullable Object attachment) {
        if (TextUtils.equals(tag, TASK_NAME_USER_VIDEOS)) {
            String body = response.getBody();
            List<CardDataItemForMain> itemEntities = FeedCardParser.buildFeedCardsNoExtra(body, 54, null);
            // Replaced even when no cards came back, so a response without a token stops paging.
            pageToken = FeedCardParser.parsePageToken(body);
            if (null != itemEntities && !itemEntities.isEmpty()) {
                view.showCards(itemEntities);
            }
            // Example: 15 cards with a token are shown and loading continues. 0 cards, or cards
            // without a token, hides loading.
            if (null == itemEntities || itemEntities.isEmpty() || TextUtils.isEmpty(pageToken)) {
                view.hideLoading();
            }
        }
    }

    @Override
    public void onRequestError(@NonNull String tag, @NonNull NetException e, @Nullable Object attachment) {
        if (TextUtils.equals(tag, TASK_NAME_USER_VIDEOS)) {
            view.showEmpty();
        }
    }

    private void requestUserVideos() {
        // Without a user id no request is sent and loading is hidden at once.
        if (TextUtils.isEmpty(userId)) {
            view.hideLoading();
            return;
        }
        ParamsMap<String, Object> paramsMap = new ParamsMap<>();
        paramsMap.put("userId", userId);
        paramsMap.put("mediaType", "30");
        // A null token is sent as an empty pageToken value.
        paramsMap.put("pageToken", (pageToken == null) ? "" : pageToken);
        sendRequest(TASK_NAME_USER_VIDEOS, UrlConfig.VideoApiUrls.UserVideosUrl, paramsMap);
    }

}
