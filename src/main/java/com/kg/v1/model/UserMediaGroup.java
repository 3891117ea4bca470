/*
 * Gson model pairing one user's details from "userInfo" with that user's media items from
 * "mediaList"; it is the element type of UserMediaPage's list, and either field stays null when
 * its key is missing.
 */
package com.kg.v1.model;

import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserMediaGroup {

    @Expose
    @SerializedName(value = "userInfo")
    private BbMediaUserDetails userInfo;

    @Expose
    @SerializedName(value = "mediaList")
    private List<BbMediaItem> mediaList;

    public BbMediaUserDetails getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(BbMediaUserDetails userInfo) {
        this.userInfo = userInfo;
    }

    public List<BbMediaItem> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<BbMediaItem> mediaList) {
        this.mediaList = mediaList;
    }
}
