/*
 * Keeps a list of videos for a topic around the video being played, and pages it from the server
 * in both directions. requestPlayList picks a base video id by direction and hands it to
 * requestVideos. That method posts videoId, topicId and direction, marks the returned items as
 * playlist data, and prepends or appends them to playList. It then announces the result as a
 * DetailPlayListVideosEvent on the default EventBus and through registered PlayListCallback
 * listeners. setCurrentPlayVideoId must supply the current video and topic first, since requests
 * without them are dropped; loading allows one request at a time, and hasPrev, hasNext and
 * topicEmpty record reached ends or an empty topic.
 */
package com.kg.v1.player.playlist;

import android.text.TextUtils;

import com.mirovex.v3.model.MediaBundle;
import com.mirovex.v3.model.media.BbMediaItem;
import com.kg.v1.eventbus.DetailPlayListVideosEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import app.api.UrlConfig;
import app.feed.FeedCardParser;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.lab.logger.DebugLog;

public class MediaPlayListPresenter {
    private static final String TAG = "MediaPlayListPresenter";
    /**
     * Direction values sent to the server as the direction parameter; both loads around the
     * current video, while prev and next extend the list from its first or last item.
     */
    public static final String DIRECTION_BOTH = "both";
    public static final String DIRECTION_PREV = "prev";
    public static final String DIRECTION_NEXT = "next";

    /**
     * Caller tags passed through to listeners unchanged; within this class only FROM_SOURCE_2
     * alters behaviour, by marking a both-direction cached replay event as ignorable.
     */
    public static int FROM_SOURCE_1 = 1;
    public static int FROM_SOURCE_2 = 2;
    public static int FROM_SOURCE_3 = 3;
    public static int FROM_SOURCE_4 = 4;
    public static int FROM_SOURCE_5 = 5;

    /**
     * Playlist header taken from the last parsed response; its media id is stamped on every loaded
     * item as the broadcast order id.
     */
    private BbMediaItem playListInfo;
    private String currentVideoId;
    private String currentTopicId;
    /**
     * Start true so the first page can be requested; set false when a page in that direction comes
     * back empty, and set true again only when the list is cleared.
     */
    private boolean hasPrev = true;
    private boolean hasNext = true;
    private boolean loading = false;
    private boolean topicEmpty = false;
    /**
     * Loaded items in display order: prev pages are inserted at index 0, while next and both pages
     * are appended at the end.
     */
    private List<BbMediaItem> playList;
    /**
     * 回调集合
     */
    private List<MediaPlayListPresenter.PlayListCallback> listeners;

    /**
     * 构造方法
     */
    public MediaPlayListPresenter() {
        if (playList == null)
            playList = new ArrayList<>();
        if (listeners == null)
            listeners = new ArrayList();
    }

    public List<BbMediaItem> getPlayList() {
        return playList;
    }

    public BbMediaItem getPlayListInfo() {
        return playListInfo;
    }

    public boolean hasPrev() {
        return hasPrev;
    }

    public boolean hasNext() {
        return hasNext;
    }

    /** A page of the list is being requested. */
    public boolean isLoading() {
        return loading;
    }

    /**
     * 设置视频id
     */
    public void setCurrentPlayVideoId(String videoId, String topicId) {
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "setCurrentPlayVideoId currentPlayVideoId = " + videoId +
                    " ,currentTopicId = " + topicId);
        }
        this.currentVideoId = videoId;
        this.currentTopicId = topicId;
    }

    /**
     * Called when a video starts playing automatically. Items loaded here carry the playlist flag,
     * so only an outside video whose id differs from currentVideoId discards the loaded list and
     * reopens both ends.
     */
    public void onAutoPlayVideo(BbMediaItem bbMediaItem) {
        if (bbMediaItem != null && !bbMediaItem.isDetailPlayListData()) {
            if (!bbMediaItem.getMediaId().equals(currentVideoId)) {//真的是进入了新的视频
                DebugLog.i(TAG, "onAutoPerVideoPlay 清空集合");
                playList.clear();
                hasPrev = true;
                hasNext = true;
                topicEmpty = false;
            }
        }
    }

    public boolean isTopicEmpty() {
        return topicEmpty;
    }

    /**
     * 是否没有数据
     */
    public boolean isPlayListEmpty() {
        DebugLog.i(TAG, "setCurrentPlayVideoId mCurrentPlayVideoId = " + currentVideoId);
        return playList == null || playList.isEmpty();
    }


    /**
     * 添加回调
     */
    public void addCallback(PlayListCallback listener) {
        if (listeners == null) {
            listeners = new ArrayList();
        }
        // Null and already registered listeners are ignored, so each listener is told once per
        // result.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifySuccess(List<BbMediaItem> items, int source) {
        for (PlayListCallback back : listeners) {
            back.onPlayListLoaded(items, source);
        }
    }

    private void notifyFailure(NetException exception, int source) {
        for (PlayListCallback back : listeners) {
            back.onPlayListError(exception, source);
        }
    }

    /**
     * 是否到达末尾了
     */
    public boolean isCurrentLast() {
        // True when currentVideoId matches the id of the last loaded item; false on an empty list.
        if (playList != null && !playList.isEmpty()) {
            return currentVideoId.equals(playList.get(playList.size() - 1).getMediaId());
        }
        return false;
    }

    /**
     * 自动播放下一个视频
     */
    public BbMediaItem getNextVideo() {
        if (playList != null && !playList.isEmpty()) {
            int index = -1;
            // The loop stops before the last element, so when the current video is the last item
            // or is not in the list, index stays -1 and the first item is returned; with ids [a,
            // b, c], current b gives c and current c gives a.
            for (int i = 0; i < playList.size() - 1; i++) {
                if (currentVideoId.equals(playList.get(i).getMediaId())) {
                    index = i + 1;
                    break;
                }
            }
            if (index == -1) {
                return playList.get(0);
            } else if (index > -1 && index < playList.size()) {
                return playList.get(index);
            } else {
                return null;
            }
        }
        return null;
    }


    /**
     * 是否不在合集里面
     */
    public boolean isNotInPlayList(String videoId) {
        // Linear scan by media id; an empty list reports every id as not present.
        for (BbMediaItem item : playList) {
            if (videoId.equals(item.getMediaId())) {
                return false;
            }
        }
        return true;
    }

    /**
     * 拉取选集数据
     */
    public void requestPlayList(String direction, int fromSource) {
        DebugLog.i(TAG, "requestPlayListVideo fromSource = " + fromSource);
        // prev and next use the first or last loaded item as the base id and do nothing while the
        // list is empty; any other direction, including both, is based on the current video.
        if (DIRECTION_PREV.equals(direction)) {
            if (playList != null && !playList.isEmpty()) {
                requestVideos(playList.get(0).getMediaId(), currentTopicId, direction, fromSource);
            }
        } else if (DIRECTION_NEXT.equals(direction)) {
            if (playList != null && !playList.isEmpty()) {
                requestVideos(playList.get(playList.size() - 1).getMediaId(), currentTopicId, direction, fromSource);
            }
        } else {
            requestVideos(currentVideoId, currentTopicId, direction, fromSource);
        }
    }

    private void requestVideos(String basePlayVideoId, String topicId, final String direction, final int fromSource) {
        // A request already in flight, or a missing base id or topic id, drops the call without
        // notifying listeners or posting an event.
        if (loading || TextUtils.isEmpty(basePlayVideoId))
            return;
        if (TextUtils.isEmpty(topicId)) {
            return;
        }
        // Set before any work so overlapping calls return early; each path below that ends the
        // request resets it.
        loading = true;
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "requestPlayListVideo fromSource = " + fromSource
                    + " , basePlayVideoId = " + basePlayVideoId + " ,topicId = " + topicId + " ,direction = " + direction);
        }
        if (DIRECTION_BOTH.equals(direction)) {
            // When the current video is already in the loaded list, the cached list is replayed in
            // an event with no network call, its fourth argument true as for a both-direction
            // result.
            if (!isNotInPlayList(basePlayVideoId)) {
                DetailPlayListVideosEvent event = new DetailPlayListVideosEvent(currentVideoId, playList, false, true);
                if (playListInfo != null)
                    event.setPlayListInfo(playListInfo);
                if (fromSource == FROM_SOURCE_2)
                    event.setDetailBothIgnore(true);
                EventBus.getDefault().post(event);
                loading = false;
                return;
            } else {
                // Otherwise the new video starts a fresh list, so both ends are reopened before
                // the request is sent.
                DebugLog.i(TAG, "isNewPlayVideo 清空集合");
                playList.clear();
                hasPrev = true;
                hasNext = true;
            }
        }
        HashMap<String, Object> mParamsMap = new HashMap<>();
        mParamsMap.put("videoId", basePlayVideoId);
        mParamsMap.put("topicId", topicId);
        mParamsMap.put("direction", direction);
        PostRequest request = NetGo.post(UrlConfig.VideoApiUrls.BodanPlayUrl)
                .addObjectParams(mParamsMap)
                .requestType(0);
        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                // The response body is parsed into a bundle; a null bundle is handled like a
                // failure in the else branch below.
                MediaBundle bundle = FeedCardParser.parseUserDetail(response.getBody());
                if (bundle != null) {
                    playListInfo = bundle.getBodan();
                    List<BbMediaItem> items = bundle.getMedias();
                    if (items != null && !items.isEmpty()) {
                        DebugLog.i(TAG, "onSuccess 获取到数据 = " + items.size());
                        // Marking items as playlist data lets onAutoPlayVideo recognize them and
                        // keep the list when one of them auto-plays.
                        for (BbMediaItem item : items) {
                            if (playListInfo != null)
                                item.setBroadcastOrderId(playListInfo.getMediaId());
                            item.setDetailPlayListData(true);
                        }
                        topicEmpty = false;
                        // Prev results go in front and post an event with the third argument true;
                        // next and both results are appended, with the fourth argument true only
                        // for both.
                        if (DIRECTION_PREV.equals(direction)) {
                            playList.addAll(0, items);
                            DetailPlayListVideosEvent event = new DetailPlayListVideosEvent(currentVideoId, items, true, false);
                            if (playListInfo != null)
                                event.setPlayListInfo(playListInfo);
                            event.setRequestDirection(direction);
                            EventBus.getDefault().post(event);
                        } else {
                            playList.addAll(items);
                            DetailPlayListVideosEvent event = new DetailPlayListVideosEvent(currentVideoId, items, false, DIRECTION_BOTH.equals(direction));
                            if (playListInfo != null)
                                event.setPlayListInfo(playListInfo);
                            event.setRequestDirection(direction);
                            EventBus.getDefault().post(event);
                        }
                        // Listeners receive only the new page, not the whole accumulated list.
                        notifySuccess(items, fromSource);
                    } else {
                        // An empty page closes only the requested end; a both request closes both
                        // ends, and topicEmpty is set only when the parsed list exists but is
                        // empty, not when it is null.
                        if (DIRECTION_PREV.equals(direction)) {
                            hasPrev = false;
                        } else if (DIRECTION_NEXT.equals(direction)) {
                            hasNext = false;
                        } else {
                            if (items != null)
                                topicEmpty = true;
                            hasPrev = false;
                            hasNext = false;
                        }
                        // An event is posted only when nothing is loaded at all, so an empty extra
                        // page at one end leaves the shown list untouched.
                        if (playList.isEmpty()) {
                            DetailPlayListVideosEvent event = new DetailPlayListVideosEvent(currentVideoId, null, false, DIRECTION_BOTH.equals(direction));
                            if (playListInfo != null)
                                event.setPlayListInfo(playListInfo);
                            event.setRequestDirection(direction);
                            EventBus.getDefault().post(event);
                        }
                        // Listeners get a null exception for empty or unparseable responses, which
                        // separates these cases from network failures.
                        notifyFailure(null, fromSource);
                    }
                } else {
                    EventBus.getDefault().post(new DetailPlayListVideosEvent(currentVideoId, null, false, DIRECTION_BOTH.equals(direction)));
                    notifyFailure(null, fromSource);
                }
                loading = false;
            }

            @Override
            public void onFailure(NetException exception) {
                // A network failure posts an empty event and forwards the exception; the list and
                // the end flags keep their values.
                EventBus.getDefault().post(new DetailPlayListVideosEvent(currentVideoId, null, false, DIRECTION_BOTH.equals(direction)));
                notifyFailure(exception, fromSource);
                loading = false;
            }
        });
    }

    /**
     * Receives each loaded page or failure; fromSource echoes the value given to requestPlayList.
     */
    public interface PlayListCallback {
        void onPlayListLoaded(List<BbMediaItem> items, int fromSource);

        void onPlayListError(NetException exception, int fromSource);
    }
}
