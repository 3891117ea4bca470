/*
 * Carries one topic or audio bound to a post. BbFriendsVideoPlayWrapper holds it as bindAudio and
 * in bindTopics, and BbPhotoWrapper holds it in bindTopics. Gson fills all three fields, and the
 * wrappers' copy constructors share this object rather than copying it, so a setter call shows
 * through in every copy.
 */
package com.mirovex.v3.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirovex.v3.model.media.BbMediaBasic;
import com.mirovex.v3.model.media.BbMediaCoverType;
import com.mirovex.v3.model.media.BbMediaUser;
import java.io.Serializable;
import java.util.List;

/**
 * A topic or audio bound to a friends' post: its basic data, its user and its covers.
 */
public class BbFriendsVideoBindAudio implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("basic")
    private BbMediaBasic basic;
    @Expose
    @SerializedName("user")
    private BbMediaUser user;
    /**
     * Stays null when the JSON has no "covers" key, so read it with a null check.
     */
    @Expose
    @SerializedName("covers")
    private List<BbMediaCoverType> covers;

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

    public List<BbMediaCoverType> getCovers() {
        return covers;
    }

    public void setCovers(List<BbMediaCoverType> covers) {
        this.covers = covers;
    }
}
