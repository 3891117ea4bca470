/*
 * Pages through the videos linked to an audio track for the friends screen. setParams supplies the
 * audio id, music type and starting page token, and requestMusicVideos sends the request.
 * onRequestSuccess turns each returned media item into a Friends_Play card, stores the new page
 * token and passes the cards to the view. Loading is hidden when the required ids are missing, a
 * page yields no cards, or no token returns. Failures under this task show the empty state.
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
import com.app.v1.deliver.AdTrackingHelper;
import com.mirovex.mvp.AbsManagePresenter;
import com.mirovex.v1.model.UserMediaPage;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.ArrayList;
import java.util.List;

import params.ParamsMap;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * 音乐相关
 *
 */
public class FriendsDataMusicVideosPresent extends AbsManagePresenter<FriendsView> {

    private final String TASK_NAME_MUSIC = "TaskName_requestMusicVideo";

    private String audioId;
    private String musicType;

    private String pageToken;

    FriendsDataMusicVideosPresent(Context context, FriendsView view) {
        super(context, view);
    }

    /**
     * Must run before requestMusicVideos. A null pageToken is later sent as an empty page value.
     */
    void setParams(String audioId, String musicType, String pageToken) {
        this.audioId = audioId;
        this.musicType = musicType;
        this.pageToken = pageToken;
    }

    @Override
    public void onRequestSuccess(@NonNull String tag, @NonNull NetResponse<String> response, @Nullable Object attachment) {
        if (TextUtils.equals(tag, TASK_NAME_MUSIC)) {
            List<CardDataItemForMain> itemEntities = null;
            // If parsing returns null, itemEntities stays null and pageToken keeps its previous
            // value, and hideLoading runs below.
            UserMediaPage userMediaPage = FeedCardParser.parseBodanResult(response.getBody());
            if (null != userMediaPage) {
                this.pageToken = userMediaPage.getPageToken();
                List<BbMediaItem> mediaItems = userMediaPage.getMedias();
                if (null != mediaItems) {
                    itemEntities = new ArrayList<>();
                    // Each card wraps one media item in list order. Afterwards AdTrackingHelper
                    // tags the whole list with the same source value the other presenters here
                    // pass.
                    for (int i = 0, size = mediaItems.size(); i < size; i++) {
                        CardDataItemForMain item = new CardDataItemForMain(CardType.Friends_Play);
                        item.setMediaItem(mediaItems.get(i));
                        itemEntities.add(item);
                    }
                    AdTrackingHelper.setListStatisticSource(itemEntities, 54);
                }
            }
            if (null != itemEntities && !itemEntities.isEmpty()) {
                view.showCards(itemEntities);
            }
            // An empty medias list yields an empty, non-null list, which still hides loading.
            if (null == itemEntities || itemEntities.isEmpty() || TextUtils.isEmpty(this.pageToken)) {
                view.hideLoading();
            }
        }
    }

    @Override
    public void onRequestError(@NonNull String tag, @NonNull NetException e, @Nullable Object attachment) {
        if (TextUtils.equals(tag, TASK_NAME_MUSIC)) {
            view.showEmpty();
        }
    }

    public void requestMusicVideos() {
        // Without both values no request is sent and loading is hidden at once.
        if (TextUtils.isEmpty(musicType) || TextUtils.isEmpty(audioId)) {
            view.hideLoading();
            return;
        }
        ParamsMap<String, Object> paramsMap = new ParamsMap<>();
        paramsMap.put("audioId", audioId);
        paramsMap.put("type", musicType);
        paramsMap.put("page", (pageToken == null) ? "" : pageToken);
        sendRequest(TASK_NAME_MUSIC, UrlConfig.VideoApiUrls.AudioVideosUrl, paramsMap);
    }
}
