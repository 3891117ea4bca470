/*
 * Carries a batch of media items for a play list, plus the current play video string and flags
 * that tell a receiver how to treat the batch. The constructor fixes the list and three other
 * values. Play-list info, request direction and the both-ignore flag are optional. They stay null
 * or false unless their setters are called before the event is handed on.
 */
package com.kg.v1.eventbus;

import com.mirovex.v3.model.media.BbMediaItem;

import java.util.List;

public class DetailPlayListVideosEvent {
    private String currentPlayVideo;
    private List<BbMediaItem> mPlayListVideos;
    private boolean isHeader;
    private boolean isNeedCleanData;
    private BbMediaItem playListInfo;
    private String requestDirection;
    private boolean isDetailBothIgnore;

    /**
     * Stores the caller's list reference as is, so later changes to that list show through
     * getPlayListVideos.
     */
    public DetailPlayListVideosEvent(String currentPlayVideo, List<BbMediaItem> playListVideos, boolean isHeader,
                                     boolean isNeedCleanData) {
        this.currentPlayVideo = currentPlayVideo;
        this.isHeader = isHeader;
        this.isNeedCleanData = isNeedCleanData;
        this.mPlayListVideos = playListVideos;
    }

    public List<BbMediaItem> getPlayListVideos() {
        return mPlayListVideos;
    }

    public boolean isHeader() {
        return isHeader;
    }

    public boolean isNeedCleanData() {
        return isNeedCleanData;
    }

    public String getCurrentPlayVideo() {
        return currentPlayVideo;
    }

    public void setPlayListInfo(BbMediaItem playListInfo) {
        this.playListInfo = playListInfo;
    }

    public BbMediaItem getPlayListInfo() {
        return playListInfo;
    }

    public void setRequestDirection(String direction) {
        requestDirection = direction;
    }

    public String getRequestDirection() {
        return requestDirection;
    }

    public void setDetailBothIgnore(boolean detailBothIgnore) {
        this.isDetailBothIgnore = detailBothIgnore;
    }

    public boolean isDetailBothIgnore() {
        return isDetailBothIgnore;
    }
}
