package com.kg.v1.model;

import com.google.gson.annotations.SerializedName;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;

import java.util.List;

/**
 * One entry of the gossip (news of the people one follows) and comment message lists: its type
 * (1021 published videos, 1050 videos, 2010 users, 3010/3020 comments), the user it is about, its
 * comment part and its gossip part.
 */
public class FeedCommentInfo {

    @SerializedName("type")
    private int type;
    @SerializedName("msgType")
    private int msgType;
    @SerializedName("user")
    private BbMediaUser user;
    @SerializedName("commentList")
    private CommentList commentList;
    @SerializedName("gossip")
    private Gossip gossip;
    @SerializedName("addTime")
    private String time;

    public int getType() {
        return type;
    }

    public int getMsgType() {
        return msgType;
    }

    public BbMediaUser getUser() {
        return user;
    }

    public CommentList getCommentList() {
        return commentList;
    }

    public Gossip getGossip() {
        return gossip;
    }

    /** When the message came, as the server words it. */
    public String getTime() {
        return time;
    }

    /**
     * The gossip part: who did it, the media and videos it shows, and its content.
     */
    public static class Gossip {
        @SerializedName("user")
        private BbMediaUser user;
        @SerializedName("medias")
        private List<BbMediaItem> medias;
        @SerializedName("videos")
        private List<VideoWithUser> videos;
        @SerializedName("content")
        private Content content;

        public BbMediaUser getUser() {
            return user;
        }

        public List<BbMediaItem> getMedias() {
            return medias;
        }

        public List<VideoWithUser> getVideos() {
            return videos;
        }

        public Content getContent() {
            return content;
        }
    }

    /**
     * What a gossip shows: the users followed, the user who commented, the videos.
     */
    public static class Content {
        @SerializedName("users")
        private List<BbMediaUser> users;
        @SerializedName("commentUser")
        private BbMediaUser commentUser;
        @SerializedName("videos")
        private List<VideoWithUser> videos;

        public List<BbMediaUser> getUsers() {
            return users;
        }

        public BbMediaUser getCommentUser() {
            return commentUser;
        }

        public List<VideoWithUser> getVideos() {
            return videos;
        }
    }
}
