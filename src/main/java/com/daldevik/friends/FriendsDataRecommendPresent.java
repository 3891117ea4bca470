/*
 * Requests pages of the recommendation feed for the friends screen and shows the results as cards.
 * setLoading passes the pull direction to requestRecommend. That method builds the request from
 * fixed category values, stored install and update state, cached ad information and debug
 * switches. A FeedRequestSendEvent is posted on the default EventBus after the first successful
 * response only: the constructor sets firstLoad and the success handler clears it. Empty results
 * and errors both show the empty state.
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
import com.kg.v1.eventbus.FeedRequestSendEvent;
import ad.callback.ThirdSdkAdManager;
import config.ConfigManager;
import debug.DebugConfig;

import java.util.List;

import params.ParamsMap;
import org.greenrobot.eventbus.EventBus;

import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * 推荐
 *
 */

public class FriendsDataRecommendPresent extends AbsManagePresenter<FriendsView> implements FriendsListener {

    private final String TASK_NAME_RECOMMEND = "TaskName_requestRecommend";
    private boolean firstLoad;

    FriendsDataRecommendPresent(Context context, FriendsView view) {
        super(context, view);
        firstLoad = true;
    }

    @Override
    public void onRequestSuccess(@NonNull String tag, @NonNull NetResponse<String> response, @Nullable Object attachment) {
        if (TextUtils.equals(tag, TASK_NAME_RECOMMEND)) {
            // Unlike the other presenters here, this one passes a non-null third argument to the
            // parser.
            List<CardDataItemForMain> itemEntities = FeedCardParser.buildFeedCardsNoExtra(response.getBody(), 54, "262");
            if (null != itemEntities && !itemEntities.isEmpty()) {
                view.showCards(itemEntities);
            } else {
                view.showEmpty();
            }
            // Runs after either branch, so the event fires even when the first response had no
            // cards.
            if (firstLoad) {
                firstLoad = false;
                EventBus.getDefault().post(new FeedRequestSendEvent("1"));
            }
        }

    }

    @Override
    public void onRequestError(@NonNull String tag, @NonNull NetException e, @Nullable Object attachment) {
        if (TextUtils.equals(tag, TASK_NAME_RECOMMEND)) {
            view.showEmpty();
        }
    }

    /**
     * This presenter keeps no user id or page token, so onStatEvent and onRefresh are empty.
     */
    @Override
    public void onStatEvent(String userId, String pageToken) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void setLoading(boolean pullDown) {
        requestRecommend(pullDown);
    }

    /**
     * @param fromPullDow 是否是下拉
     */
    private void requestRecommend(boolean fromPullDow) {
        ParamsMap<String, Object> paramsMap = new ParamsMap<>();
        paramsMap.put("cateId", Integer.valueOf("261"));
        // A pull-down requests "down"; every other load requests "up".
        paramsMap.put("type", (fromPullDow) ? "down" : "up");
        paramsMap.put("sourceInCache", ThirdSdkAdManager.getInstance().getAdInfoJson(54));

        // The kgNewInstall flag is read and then cleared, so only the first request after it is
        // true sends newinstall=1. Unlike the follow feed's key, this key is not per user.
        if(ConfigManager.getInstance().getBoolean("kgNewInstall", true)){
            paramsMap.put("newinstall", 1);
            ConfigManager.getInstance().putBoolean("kgNewInstall", false);
        }else{
            paramsMap.put("newinstall", 0);
        }

        // Defaults to 0 when nothing is stored under this key; this class only reads the value.
        paramsMap.put("lastUpdateTime", ConfigManager.getInstance().getLong("261", 0L));
        paramsMap.put("debug", DebugConfig.isDebug() ? 1 : 0);
        // recdebug is 1 only when rec debug is on and not disabled.
        paramsMap.put("recdebug", DebugConfig.isRecDebug() && !DebugConfig.isRecDebugDisabled() ? 1 : 0);
        // fromPullDow and 0 go on to the base presenter's sendRequest, which decides how they are
        // used.
        sendRequest(TASK_NAME_RECOMMEND, UrlConfig.VideoApiUrls.RecommendIndexUrl, paramsMap, fromPullDow, 0);

    }
}
