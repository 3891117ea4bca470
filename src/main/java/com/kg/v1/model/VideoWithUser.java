/*
 * Gson model pairing a video item with the user details sent alongside it under user; it has
 * getters only, so its fields are set by deserialization.
 */
package com.kg.v1.model;

import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class VideoWithUser {

    @SerializedName("video")
    @Expose
    private BbMediaItem video;

    @SerializedName("user")
    @Expose
    private BbMediaUserDetails user;

    public BbMediaItem getVideo() {
        return video;
    }

    public BbMediaUserDetails getUser() {
        return user;
    }
}
