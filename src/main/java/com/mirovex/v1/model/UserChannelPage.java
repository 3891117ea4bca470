/*
 * Gson page of user-channel results: a list of user details, a list of channel items and the
 * pageToken for requesting the following page.
 */
package com.mirovex.v1.model;

import com.mirovex.v3.model.ShowItem;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserChannelPage {

    @Expose
    @SerializedName("users")
    private List<BbMediaUserDetails> users;


    /**
     * Kept as received; the token's meaning at the end of the list isn't decided in this class.
     */
    @Expose
    @SerializedName("pageToken")
    private String pageToken;

    @Expose
    @SerializedName("channels")
    private List<ShowItem> channels;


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

    public List<ShowItem> getChannels() {
        return channels;
    }

    public void setChannels(List<ShowItem> channels) {
        this.channels = channels;
    }

}
