package com.mirovex.v1.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of the signed-in user's Weibo friends.
 */
public class SinaFriendList {

    @SerializedName("users")
    private List<SinaFriend> friends;

    public List<SinaFriend> getFriends() {
        return friends;
    }
}
