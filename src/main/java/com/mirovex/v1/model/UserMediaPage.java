/*
 * Gson page of one user's media: the user's details, a list of media items, whether they are
 * followed and the pageToken for the next page.
 */
package com.mirovex.v1.model;

import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserMediaPage {

    @Expose
    @SerializedName("info")
    private BbMediaUserDetails info;

    @Expose
    @SerializedName("medias")
    private List<BbMediaItem> medias;

    /**
     * A primitive, so it stays false when the field is absent.
     */
    @Expose
    @SerializedName("follow")
    private boolean follow;

    @Expose
    @SerializedName("pageToken")
    private String pageToken;

    public BbMediaUserDetails getInfo() {
        return info;
    }

    public void setInfo(BbMediaUserDetails info) {
        this.info = info;
    }

    public List<BbMediaItem> getMedias() {
        return medias;
    }

    public void setMedias(List<BbMediaItem> medias) {
        this.medias = medias;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public String getPageToken() {
        return pageToken;
    }
}
