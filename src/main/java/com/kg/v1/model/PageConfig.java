package com.kg.v1.model;

import com.google.gson.annotations.SerializedName;
import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUser;

import java.util.List;

/**
 * Who and what a message is about: the user who sent it, the users it gathers (likes, follows)
 * and how many they are, and the video it is on.
 */
public class PageConfig {

    @SerializedName("user")
    private BbMediaUser user;
    @SerializedName("users")
    private List<BbMediaUser> userList;
    @SerializedName("userCount")
    private int userCount;
    @SerializedName("media")
    private BbMediaItem mediaItem;

    public BbMediaUser getUser() {
        return user;
    }

    public List<BbMediaUser> getUserList() {
        return userList;
    }

    public int getUserCount() {
        return userCount;
    }

    public BbMediaItem getMediaItem() {
        return mediaItem;
    }
}
