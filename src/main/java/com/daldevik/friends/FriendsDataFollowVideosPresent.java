/*
 * Loads a video feed page for the friends screen, choosing between the follow feed and one user's
 * uploads by comparing userId with the follow feed id. onStatEvent must set userId and pageToken
 * before setLoading sends a request, and buildParams shapes that request for the chosen endpoint.
 * Responses under the follow task name are parsed into cards. Each response's page token replaces
 * the stored one, so the next setLoading fetches the following page. The view hides loading when a
 * page is empty or carries no further token.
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
import com.kg.v1.index.follow.HomeHasFollowFeed;
import config.ConfigManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbuser.extra.KgUserInfo;

/**
 * 关注
 */
public class FriendsDataFollowVideosPresent extends AbsManagePresenter<FriendsView> implements FriendsListener {

    /**
     * Tag attached to each request, checked in onRequestSuccess to pick out the follow responses.
     */
    private static final String TASK_NAME_FOLLOW = "task_follow";

    private String userId;
    private String pageToken;

    public FriendsDataFollowVideosPresent(Context context, FriendsView view) {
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

    /**
     * pullDown is ignored; every call fetches with the current pageToken.
     */
    @Override
    public void setLoading(boolean pullDown) {
        requestFollowVideos();
    }

    private void requestFollowVideos() {
        String url = getRequestUrl();
        Map<String, Object> paramsMap = buildParams();
        sendRequest(TASK_NAME_FOLLOW, url, paramsMap);
    }

    /**
     * getRequestUrl and buildParams use the same comparison, so the endpoint and its parameters
     * always belong to the same branch.
     */
    private String getRequestUrl() {
        if(TextUtils.equals(HomeHasFollowFeed.Companion.getFollowFeedId(),userId)){
            return UrlConfig.VideoApiUrls.RecommendIndexUrl;
        }else{
            return UrlConfig.VideoApiUrls.UserVideosUrl;
        }
    }

    public Map<String, Object> buildParams() {
        Map<String, Object> paramsMap = new HashMap<>();
        if(TextUtils.equals(HomeHasFollowFeed.Companion.getFollowFeedId(),userId)){
            paramsMap.put("type", "down");
            // The key includes the current user id, so each signed-in user sends newinstall=1 only
            // on their first follow-feed request. After that the stored flag is false.
            if(ConfigManager.getInstance().getBoolean(KgUserInfo.getCurrentUserId() + "kgFollowIsFirstInit", true)){
                paramsMap.put("newinstall", 1);
                ConfigManager.getInstance().putBoolean(KgUserInfo.getCurrentUserId() + "kgFollowIsFirstInit", false);
            }else{
                paramsMap.put("newinstall", 0);
            }
            paramsMap.put("cateId", 257);


        }else{
            // A null or empty token is left out, so the request carries no pageToken.
            if(!TextUtils.isEmpty(pageToken)){
                paramsMap.put("pageToken", pageToken);
            }
            paramsMap.put("mediaType", "14");
            paramsMap.put("userId", userId);

        }
        return paramsMap;
    }

    @Override
    public void onRequestSuccess(@NonNull String tag, @NonNull NetResponse<String> response, @Nullable Object attachment) {
        if (TextUtils.equals(tag, TASK_NAME_FOLLOW)) {
            String body = response.getBody();
            List<CardDataItemForMain> itemEntities = FeedCardParser.buildFeedCardsNoExtra(body, 54, null);
            // Overwritten even when no cards come back, so a response without a token ends paging.
            pageToken = FeedCardParser.parsePageToken(body);
            if (null != itemEntities && !itemEntities.isEmpty()) {
                view.showCards(itemEntities);
            }
            // Example: 10 cards with a token are shown and loading continues. 10 cards without a
            // token are shown and loading is hidden. 0 cards hides loading and never calls
            // showCards.
            if (null == itemEntities || itemEntities.isEmpty() || TextUtils.isEmpty(pageToken)) {
                view.hideLoading();
            }
        }
    }

    @Override
    public void onRequestError(@NonNull String tag, @NonNull NetException e, @Nullable Object attachment) {
        // Does not check the tag, so any failed request from this presenter shows the empty state.
        view.showEmpty();
    }
}
