/*
 * Fetches details for the given video ids and shows the first returned media as a single
 * Friends_Play card. requestVideoDetails sends the ids under a fixed task name, and only responses
 * and errors carrying that name are handled.
 */
package com.daldevik.friends;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import app.api.UrlConfig;
import app.feed.FeedCardParser;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.mirovex.mvp.AbsManagePresenter;
import com.mirovex.v3.model.media.BbMediaItem;

import params.ParamsMap;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * 获取视频详情
 *
 */
public class FriendsDataPresent extends AbsManagePresenter<FriendsView> {

    private final String TASK_NAME_VIDEO_DETAILS = "TaskName_requestVideoDetails";

    public FriendsDataPresent(Context context, FriendsView view) {
        super(context, view);
    }

    @Override
    public void onRequestSuccess(@NonNull String tag, @NonNull NetResponse<String> response, @Nullable Object attachment) {
        if (TextUtils.equals(tag, TASK_NAME_VIDEO_DETAILS)) {
            // Only the first media in the body is used, even when several ids were requested.
            BbMediaItem item = FeedCardParser.parseFirstMedia(response.getBody());
            if (item != null) {
                CardDataItemForMain cardItem = new CardDataItemForMain(CardType.Friends_Play);
                cardItem.setMediaItem(item);
                view.showCard(cardItem);
            } else {
                // A body without media and a request error both call showLoading rather than
                // showEmpty, which leaves the view in its loading state.
                view.showLoading();
            }
        }
    }

    @Override
    public void onRequestError(@NonNull String tag, @NonNull NetException e, @Nullable Object attachment) {
        if (TextUtils.equals(tag, TASK_NAME_VIDEO_DETAILS)) {
            view.showLoading();
        }
    }

    /**
     * feedIds is sent as given as the single videoIds value.
     */
    public void requestVideoDetails(@NonNull String feedIds) {
        ParamsMap<String, Object> paramsMap = new ParamsMap<>();
        paramsMap.put("videoIds", feedIds);
        sendRequest(TASK_NAME_VIDEO_DETAILS, UrlConfig.VideoApiUrls.VideoInfosUrl, paramsMap);
    }

}
