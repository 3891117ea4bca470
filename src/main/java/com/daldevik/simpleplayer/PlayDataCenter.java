/*
 * Holds the playback data for one player: the current video, an optional override, an ordered
 * video list with a cursor index, media items and a playlist of media items. Other modules get
 * this object through provideData, and the playlist loader's success callback copies the loaded
 * list into the playlist. getActiveVideo prefers the override, and most queries (playability,
 * title, playlist stepping) go through it, while the ad checks read the current video directly.
 * Navigation moves videoIndex by one step and rolls back when it would leave the list.
 */
package com.daldevik.simpleplayer;

import android.text.TextUtils;

import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.v1.databases.model.VideoRecordModel;
import com.mirovex.v3.model.BbVideoPlayUrl;
import com.mirovex.v3.model.media.BbMediaItem;
import com.daldevik.player.PlayResult;
import com.kg.v1.player.design.DesignProvider;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerEventData;
import com.kg.v1.player.design.PlayerModule;
import com.kg.v1.player.design.ProviderType;
import com.kg.v1.player.model.VideoModel;
import com.kg.v1.player.playlist.MediaPlayListPresenter;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import appcontext.AppContextHolder;
import tv.yixia.component.third.net.model.NetException;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * Desc : 播放数据切换器，存储播放的数据
 * 主要的数据类型包含 媒体列表和 视频列表
 */

public class PlayDataCenter extends PlayerModule {

    public static final int MAX_PLAY_LIST_SIZE = 20;


    private PlayResult player;

    /**
     * The video chosen for playback. Changing it clears the override and re-syncs videoIndex.
     */
    private VideoModel currentVideo;

    private List<VideoModel> videoList = new LinkedList<>();

    /**
     * Cursor into videoList. -1 means no position, which is both the initial value and the value
     * after reset.
     */
    private int videoIndex = -1;

    private MediaPlayListPresenter playlistLoader;

    private List<BbMediaItem> mediaItems = new LinkedList<>();

    private List<BbMediaItem> playlistItems = new LinkedList<>();

    /**
     * When set, it replaces currentVideo for every read made through getActiveVideo, until the
     * next setCurrentVideo.
     */
    private VideoModel overrideVideo;

    public PlayDataCenter(DesignProvider playDataDispatcher) {
        super(playDataDispatcher);
        playlistLoader = new MediaPlayListPresenter();
        // The listener syncs the playlist only on success. Load errors leave the current playlist
        // untouched.
        playlistLoader.addCallback(new PlaylistListener());
    }

    @Override
    protected void handleEvent(EventMessageType msgType, PlayerEventData data) {
        // do nothing
    }

    @Override
    protected Object provideData(ProviderType type) {
        // Answers just the play_PlayData request, with itself. Any other provider type gets null.
        if (ProviderType.play_PlayData != type) {
            return null;
        }
        return this;
    }

    public VideoModel getActiveVideo() {
        if (overrideVideo != null) {
            return overrideVideo;
        } else {
            return currentVideo;
        }
    }


    public VideoModel getCurrentVideo() {
        return currentVideo;
    }

    public void setCurrentVideo(VideoModel currentVideo) {
        this.currentVideo = currentVideo;
        setOverrideVideo(null);
        if(this.currentVideo != null && videoList != null) {
            // indexOf uses equals and yields -1 when the video is not in the list. A null video
            // leaves the old index in place.
            videoIndex = videoList.indexOf(this.currentVideo);
        }
    }

    public MediaPlayListPresenter getPlaylistLoader() {
        return playlistLoader;
    }

    public void syncPlaylist() {
        List<BbMediaItem> items = playlistLoader.getPlayList();
        // A null or empty loader result keeps the existing playlist rather than wiping it.
        if (items != null && !items.isEmpty()) {
            setPlaylistItems(items);
        }
    }

    public boolean hasSingleVideo() {
        List<VideoModel> videoModels = getVideoList();
        // True only if the active video is playable and the list holds exactly one entry.
        return isPlayable() && videoModels != null && videoModels.size() == 1;
    }

    public List<VideoModel> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<VideoModel> srcVideoList) {

        // A null source is ignored. Otherwise the list is rebuilt, including after reset set it to
        // null, and the elements are copied into this object's own list.
        if(srcVideoList != null) {
            if(videoList == null) {
                videoList = new LinkedList<>();
            } else {
                videoList.clear();
            }
            if(!srcVideoList.isEmpty()) {
                videoList.addAll(srcVideoList);
            }
            // The index is recomputed only when a current video exists. Otherwise the previous
            // index stays.
            if(currentVideo != null && videoList != null) {
                videoIndex = videoList.indexOf(currentVideo);
            }
        }
    }

    public int getVideoIndex() {
        return videoIndex;
    }

    public void setVideoIndex(int videoIndex) {
        this.videoIndex = videoIndex;
    }

    public boolean hasNextVideo() {
        if(videoList == null || videoList.isEmpty()) {
            return false;
        } else {
            boolean res = false;
            DebugLog.e("PlayDataCenter", "hasNextVideo : " + videoIndex + " == " + videoList.size());
            // For example, index 2 with size 3 gives false, while index -1 with size 1 gives true.
            if(videoIndex < videoList.size() - 1) {

                res = true;
            }



            return res;
        }

    }

    public boolean hasPreviousVideo() {
        // Checks only the index. After reset the index is -1, so this is false.
        return videoIndex > 0;
    }

    public VideoModel getNextVideo() {
        VideoModel retVideo = null;
        if(videoList != null) {
            DebugLog.d("PlayDataCenter", "getNextVideo : " + videoIndex + " == " + videoList.size());
            // Advance first, then undo if out of range. With index 2 and size 3 the index becomes
            // 3, fails the check, returns to 2, and null is returned.
            videoIndex ++;
            if (videoIndex >= 0 && videoIndex < videoList.size()) {
                retVideo = videoList.get(videoIndex);
            } else {
                videoIndex --;
            }
        }
        return retVideo;
    }


    public VideoModel getPreviousVideo(){
        VideoModel retVideo = null;
        if(videoList != null) {
            // Mirror of getNextVideo. At index 0 it tries -1, restores 0 and returns null.
            videoIndex --;
            if (videoIndex >= 0 && videoIndex < videoList.size()) {
                retVideo = videoList.get(videoIndex);
            } else {
                videoIndex ++;
            }
        }
        return retVideo;
    }

    public boolean isPlayable() {
        boolean playable = false;
        VideoModel video = getActiveVideo();
        if(video != null) {
            // Playable cases: a local video with no id or with a local path, and a friend video
            // with a local path. Every other type, ads included, yields false.
            if((video.getVideoType() == VideoType.LocalVideo && (TextUtils.isEmpty(video.getVideoId()) || !TextUtils.isEmpty(video.getLocalVideoPath())))
                    || (video.getVideoType() == VideoType.FriendVideo && !TextUtils.isEmpty(video.getLocalVideoPath()))) {
                playable = true;
            } else if(video.getVideoType() == VideoType.ADVideo) {
                playable = false;
            }
        }

        return playable;
    }

    public boolean isAdVideo() {
        // The ad helpers below read currentVideo, not the active video, so an override does not
        // affect them.
        return currentVideo != null && currentVideo.getVideoType() == VideoType.ADVideo;
    }

    public boolean shouldAutoPlayAd() {
        return currentVideo != null && currentVideo.getVideoType() == VideoType.ADVideo ? currentVideo.isIsAutoPlayAd() : false;
    }

    /**
     * Marks the current ad's auto-play as used. isAutoPlayAdConsumed then reads that mark back.
     */
    public void consumeAutoPlayAd() {
        if(currentVideo != null && currentVideo.getVideoType() == VideoType.ADVideo) {
            currentVideo.setIsConsumeAutoPlayAd();
        }
    }

    public boolean isAutoPlayAdConsumed() {
        return currentVideo != null && currentVideo.getVideoType() == VideoType.ADVideo ? currentVideo.isIsConsumeAutoPlayAd() : false;
    }

    public String getVideoTitle() {
        String videoTitle = null;
        VideoModel video = getActiveVideo();
        if(video != null) {
            videoTitle = video.getVideoName();
            // A local video with no name falls back to the localized local-video string. The
            // result is never null, only possibly empty.
            if(TextUtils.isEmpty(videoTitle) && video.getVideoType() == VideoType.LocalVideo) {
                videoTitle = AppContextHolder.getAppContext().getString(R.string.local_video);
            }
        }

        return videoTitle == null ? "" : videoTitle;
    }

    public String getWatchCountText() {
        String watchCount = null;
        VideoModel video = getActiveVideo();
        if(video != null) {
            watchCount = video.getWatchCount();
        }
        return watchCount == null ? "" : watchCount;
    }

    public PlayResult getPlayer() {
        return player;
    }

    public void setPlayer(PlayResult player) {
        this.player = player;
        // Copies the stream's width and height onto currentVideo, so the current video must be set
        // before the player for the size to be stored.
        if(player != null && player.getVideoPlayUrl() != null) {
            BbVideoPlayUrl url = player.getVideoPlayUrl();
            if(url != null && currentVideo != null) {
                currentVideo.setVideoWidth(url.getWidth());
                currentVideo.setVideoHeight(url.getHeight());
            }
        }
    }

    /**
     * Full clear. videoList and mediaItems become null, while playlistItems keeps its instance and
     * is only emptied.
     */
    public void reset() {
        if(DebugLog.isDebug()) {
            DebugLog.d("PlayDataCenter", "player data center reset");
        }
        currentVideo = null;
        videoIndex = -1;
        player = null;
        if(mediaItems != null) {
            mediaItems = null;

        }

        if(videoList != null) {
            videoList.clear();
            videoList = null;
        }
        playlistItems.clear();
    }

    /**
     * Like reset, but keeps currentVideo, videoIndex and player, so the playing video survives
     * while its lists are dropped.
     */
    public void resetForNewIntent() {
        if(DebugLog.isDebug()) {
            DebugLog.d("PlayDataCenter", "player data center reset for new intent");
        }
        if(mediaItems != null) {
            mediaItems = null;
        }

        if(videoList != null) {
            videoList.clear();
            videoList = null;
        }
        playlistItems.clear();
    }

    public List<BbMediaItem> getMediaItems() {
        return mediaItems;
    }

    /**
     * Null items are ignored without clearing anything. With append false, the existing items are
     * replaced by the new ones.
     */
    public void addMediaItems(List<BbMediaItem> items, boolean append) {
        if(items != null) {
            if (mediaItems == null) {
                mediaItems = new LinkedList<>();
            }
            if (!append) {
                mediaItems.clear();
            }
            mediaItems.addAll(items);
        }
    }

    public void setOverrideVideo(VideoModel overrideVideo) {
        this.overrideVideo = overrideVideo;
    }

    public boolean hasMediaItems() {
        return mediaItems != null && !mediaItems.isEmpty();
    }


    public void setPlaylistItems(List<BbMediaItem> items) {
        playlistItems.clear();
        if (items != null && !items.isEmpty()) {
            playlistItems.addAll(items);
        }
    }

    public void addPlaylistItem(BbMediaItem item, boolean clear) {

        if (clear) {
            clearPlaylistItems();
        }
        // Entries without basic media data are logged and dropped. The statistic is recorded even
        // when the item is already in the list.
        if(item != null && item.getBbMediaBasic() != null) {
            reportStatistic(item);
            // An item not equal to any entry first evicts every entry with the same media id, then
            // is appended at the end. An equal item keeps its position.
            if(!playlistItems.contains(item)) {
                Iterator<BbMediaItem> iterator = playlistItems.iterator();
                while (iterator.hasNext()) {
                    BbMediaItem playlistItem = iterator.next();
                    if (TextUtils.equals(playlistItem.getMediaId(), item.getMediaId())) {
                        iterator.remove();
                    }
                }
                playlistItems.add(item);
            }
        } else {
            DebugLog.e("playerControlLogic", "DIRTY DATA !!!!");
        }
    }

    public void clearPlaylistItems() {
        playlistItems.clear();
    }

    public List<BbMediaItem> getPlaylistItems() {
        return playlistItems;
    }

    public BbMediaItem getNextPlaylistItem() {
        VideoModel curVideo = getActiveVideo();
        BbMediaItem result = null;
        int playlistSize = playlistItems.size();
        // Finds the first entry whose media id matches the active video's id and returns the entry
        // after it, tagged with statistic source 22. No match or a match at the end gives null.
        for (int i = 0; i < playlistSize; i++) {
            BbMediaItem item = playlistItems.get(i);
            if (item != null && item.getBbMediaBasic() != null) {
                if (curVideo != null && TextUtils.equals(curVideo.getVideoId(), item.getMediaId())) {
                    int nextIndex = i + 1;
                    if (nextIndex < playlistSize) {
                        result = playlistItems.get(nextIndex);
                        result.setStatisticFromSource(22);
                    }
                    break;
                }
            }
        }
        return result;
    }

    private void reportStatistic(BbMediaItem item) {
        if(item != null) {
            VideoRecordModel.saveRecord(item.getMediaId(), item.getStatisticFromSource());
        }
    }

    public BbMediaItem getPreviousPlaylistItem() {
        if(playlistItems == null) {
            return null;
        }
        BbMediaItem result = null;
        VideoModel curVideo = getActiveVideo();
        int playlistSize = playlistItems.size();
        if (curVideo != null) {
            for (int i = 0; i < playlistSize; i++) {
                BbMediaItem playlistItem = playlistItems.get(i);
                if (playlistItem != null && playlistItem.getBbMediaBasic() != null) {
                    if (TextUtils.equals(curVideo.getVideoId(), playlistItem.getMediaId())) {
                        // Symmetric to getNextPlaylistItem: returns the entry before the match,
                        // tagged with source 21, or null at the start.
                        int preIndex = i - 1;
                        if (preIndex >= 0) {
                            result = playlistItems.get(preIndex);
                            result.setStatisticFromSource(21);
                        }
                        break;
                    }
                }
            }
        }
        return result;
    }

    public void setTopicSubscribed(String topicId, boolean subscribed) {
        if(playlistItems != null && !playlistItems.isEmpty()) {
            // Updates every playlist entry of the topic that has relation data, so duplicates of a
            // topic all change together.
            for (BbMediaItem item:playlistItems) {
                if (item != null && item.getBbMediaRelation() != null
                        && TextUtils.equals(topicId, item.getTopicId())) {
                    item.getBbMediaRelation().setSubscribed(subscribed);
                }
            }
        }

    }

    private int getDefaultPage() {
        Object pageDefObj = requestData(ProviderType.play_pageDef);
        // Falls back to 0 when the provider returns anything other than an Integer, including
        // null.
        return pageDefObj instanceof Integer ? (Integer) pageDefObj : 0;
    }


    private class PlaylistListener implements MediaPlayListPresenter.PlayListCallback {

        @Override
        public void onPlayListLoaded(List<BbMediaItem> items, int type) {
            // Ignores the passed items and re-reads the loader's list, so an empty result never
            // clears the playlist.
            syncPlaylist();
        }

        @Override
        public void onPlayListError(NetException error, int type) {
        }
    }

}
