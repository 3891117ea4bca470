package com.mirovex.v3.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaUser;
import java.io.Serializable;

/**
 * A topic or audio bound to a friends' post: its basic data and its user.
 */
public class BbFriendsVideoBindAudio implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("basic")
    private BbMediaBasic basic;
    @Expose
    @SerializedName("user")
    private BbMediaUser user;

    public BbFriendsVideoBindAudio() {
    }

    public BbMediaBasic getBasic() {
        return basic;
    }

    public void setBasic(BbMediaBasic basic) {
        this.basic = basic;
    }

    public BbMediaUser getUser() {
        return user;
    }

    public void setUser(BbMediaUser user) {
        this.user = user;
    }
}
