package com.kg.v1.player.model;

import com.daldevik.simpleplayer.PlayerController;
import com.mirovex.v3.model.media.BbMediaItem;

/**
 * One tab of the play details pager: its position and title, and the media item, video model and
 * player controller that the tab's page shows.
 */
public class CommentPlayerData {

    public int position;

    public String title;

    private BbMediaItem mediaItem;

    private VideoModel videoModel;

    private PlayerController playerController;

    public BbMediaItem getMediaItem() {
        return mediaItem;
    }

    public void setMediaItem(BbMediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    public PlayerController getPlayerController() {
        return playerController;
    }

    public void setPlayerController(PlayerController playerController) {
        this.playerController = playerController;
    }
}
