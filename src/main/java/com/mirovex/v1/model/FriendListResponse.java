/*
 * Gson payload for one page of friend relations: the JSON field "list" fills friends, next to a
 * pageToken and an inviteCode, all exposed through getters only.
 */
package com.mirovex.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FriendListResponse {

    @Expose
    @SerializedName("list")
    private List<UserFriendRelation> friends;

    @Expose
    @SerializedName("pageToken")
    private String pageToken;

    @Expose
    @SerializedName("inviteCode")
    private String inviteCode;

    public List<UserFriendRelation> getFriends() {
        return friends;
    }

    public String getPageToken() {
        return pageToken;
    }

    public String getInviteCode() {
        return inviteCode;
    }
}
