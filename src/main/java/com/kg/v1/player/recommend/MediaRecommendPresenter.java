/*
 * Fetches recommended feed cards for one media item and reports the outcome to a
 * MediaRecommendView. requestRecommend builds the query and either sends it under one shared tag
 * or, when monitoring mode is on, goes straight to the error path. onRequestSuccess and
 * onRequestError update state and post the view callback to the UI thread. reset and getState let
 * the caller cancel the request and poll that same state field.
 */
package com.kg.v1.player.recommend;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.mirovex.mvp.AbsManagePresenter;
import com.app.ui.card.CardDataItemForMain;

import ad.callback.ThirdSdkAdManager;

import app.adolescent.AdolescentModeHelper;

import app.api.UrlConfig;

import app.config.GlobalConfig2;

import app.feed.FeedCardParser;

import appcontext.AppContextHolder;

import debug.DebugConfig;

import java.util.HashMap;
import java.util.List;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.system.CommonUtils;

public class MediaRecommendPresenter extends AbsManagePresenter<MediaRecommendView> {

    /**
     * One tag is used for sending, cancelling and matching callbacks, so responses carrying any
     * other tag are ignored.
     */
    private static final String requestTag = "Task_requestRecommend";
    // 256 初始/请求中，257 成功，258 失败
    private int state = 256;

    int videoSize = 20;

    public MediaRecommendPresenter(Context context, MediaRecommendView presentView) {
        super(context, presentView);

        videoSize = GlobalConfig2.getInstance().getInt("BB_RECOMMNED_VIDEO_SIZE", 20);
        // The configured size has a lower bound of 8: a configured 5 becomes 8, 30 stays 30, and a
        // missing key gives the default 20.
        videoSize = Math.max(8, videoSize);
    }

    @Override
    public void onRequestSuccess(@NonNull String tag, @NonNull NetResponse<String> response, @Nullable Object attachment) {
        if (TextUtils.equals(requestTag, tag)) {
            state = 257;
            // A null attachment is passed as an empty string. Parsing runs on the callback's
            // thread and only the view call is posted to the UI thread, which requires context to
            // be an Activity.
            final List<CardDataItemForMain> itemForMains = FeedCardParser.buildFeedCardsNoExtra(response.getBody(), 4, attachment == null ? "" : attachment.toString());
            ((Activity) context).runOnUiThread(
                    () -> view.onLoadRecommendSuccess(itemForMains));
        }
    }

    @Override
    public void onRequestError(@NonNull String tag, @NonNull NetException exception, @Nullable Object attachment) {
        if (TextUtils.equals(requestTag, tag)) {
            state = 258;
            ((Activity) context).runOnUiThread(
                    () -> view.onLoadRecommendFailure());
        }
    }

    public void requestRecommend(@NonNull String mediaid, int source, String inCache, String event_source, String pageToken, Activity activity) {
        // An empty or null mediaid does nothing: no request is made, no callback fires and state
        // is unchanged.
        if (!TextUtils.isEmpty(mediaid)) {
            state = 256;
            HashMap<String, Object> params = new HashMap<>();
            // mediaid
            params.put("videoId", TextUtils.isEmpty(mediaid) ? "" : mediaid);
            params.put("pageToken", TextUtils.isEmpty(pageToken) ? "" : pageToken);

            params.put("source", String.valueOf(source));
            params.put("size", videoSize);

            params.put("webViewUserAgent", CommonUtils.getUserAgent(AppContextHolder.getContext()));

            params.put("sourceInCache", ThirdSdkAdManager.getInstance().getAdInfoJson(4));

            params.put("debug", DebugConfig.isDebugMode() ? 1 : 0);

            // 开启时不发请求，直接按失败回调
            if (AdolescentModeHelper.getInstance().isMonitoringEnabled()) {
                onRequestError(requestTag, null, null);
            } else {
                sendRequest(requestTag, UrlConfig.VideoApiUrls.RecommendAboutUrl, params, inCache, 2);
            }
            // This is posted in both branches, whether or not the request was actually sent.
            ThirdSdkAdManager.getInstance().postLifeCycleTaskWithTag(4, event_source, activity);
        }
    }

    public void reset() {
        // Returns state to its initial value and cancels whatever request carries the shared tag.
        state = 256;
        cancelRequest(requestTag);
    }

    public int getState() {
        return state;
    }
}
