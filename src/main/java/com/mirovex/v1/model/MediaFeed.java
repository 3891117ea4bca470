/*
 * Gson holder for one page of a media feed: the medias and users arrays, a pageToken string and an
 * int lastUpdateTime are each bound by key. The accessors only read or replace these fields. Both
 * lists come back null, not empty, when their keys are absent, so callers must check before
 * iterating.
 */
package com.mirovex.v1.model;

import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaFeed {
    @Expose
    @SerializedName(value = "medias")
    private List<BbMediaItem> medias;

    @Expose
    @SerializedName(value = "users")
    private List<BbMediaUserDetails> users;

    @Expose
    @SerializedName(value = "pageToken")
    private String pageToken;

    /**
     * Held as an int, so a JSON number outside the int range makes Gson fail the parse.
     */
    @Expose
    @SerializedName(value = "lastUpdateTime")
    private int lastUpdateTime;

    public List<BbMediaItem> getMedias() {
        return medias;
    }

    public int getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(int lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setMedias(List<BbMediaItem> medias) {
        this.medias = medias;
    }

    public List<BbMediaUserDetails> getUsers() {
        return users;
    }

    public void setUsers(List<BbMediaUserDetails> users) {
        this.users = users;
    }

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }
}
