package com.mirovex.v3.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The pictures of a photo post ("photo", or "boArticle" for a friends' article) and its bound topics.
 */
public class BbPhotoWrapper implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("playUrl")
    private List<BbPhotoPlayUrl> bbPhotoPlayUrl;
    @Expose
    @SerializedName("bindTopics")
    private List<BbFriendsVideoBindAudio> bindTopics;

    public BbPhotoWrapper() {
    }

    /** A copy of the original; lists are new, their elements shared. */
    public BbPhotoWrapper(BbPhotoWrapper original) {
        if (original != null) {
            this.bbPhotoPlayUrl = original.bbPhotoPlayUrl != null ? new ArrayList<>(original.bbPhotoPlayUrl) : null;
            this.bindTopics = original.bindTopics != null ? new ArrayList<>(original.bindTopics) : null;
        }
    }

    public List<BbPhotoPlayUrl> getBbPhotoPlayUrl() {
        return bbPhotoPlayUrl;
    }

    public void setBbPhotoPlayUrl(List<BbPhotoPlayUrl> bbPhotoPlayUrl) {
        this.bbPhotoPlayUrl = bbPhotoPlayUrl;
    }

    public List<BbFriendsVideoBindAudio> getBindTopics() {
        return bindTopics;
    }

    public void setBindTopics(List<BbFriendsVideoBindAudio> bindTopics) {
        this.bindTopics = bindTopics;
    }
}
