package com.kg.v1.model;

import com.google.gson.annotations.SerializedName;
import com.mirovex.v3.model.media.BbMediaUser;

/**
 * The follow feed's update bubble: how many updates are unread, and the user whose avatar it shows.
 */
public class ActionInfo {

    @SerializedName("unreadCount")
    private int unreadCount;
    @SerializedName("user")
    private BbMediaUser user;

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public BbMediaUser getUser() {
        return user;
    }

    public void setUser(BbMediaUser user) {
        this.user = user;
    }
}
