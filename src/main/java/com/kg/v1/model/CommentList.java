package com.kg.v1.model;

import com.google.gson.annotations.SerializedName;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.List;

/**
 * The comment part of a comment message (types 3010, 3020): the comment, the video that it was
 * made on, the video's own comment and the videos of the message.
 */
public class CommentList {

    @SerializedName("comment")
    private CommentBean comment;
    @SerializedName("media")
    private BbMediaItem mediaItem;
    @SerializedName("videoComment")
    private CommentBean videoComment;
    @SerializedName("videos")
    private List<VideoWithUser> videoList;

    public CommentBean getComment() {
        return comment;
    }

    public BbMediaItem getMediaItem() {
        return mediaItem;
    }

    public CommentBean getVideoComment() {
        return videoComment;
    }

    public List<VideoWithUser> getVideoList() {
        return videoList;
    }
}
