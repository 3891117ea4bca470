package com.mirovex.v1.model;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * Why the server recommended a video, matched to the item by its video id.
 */
public class RecommendVideoReasonBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("videoId")
    private String videoId;
    @Expose
    @SerializedName("recType")
    private String recType;

    public RecommendVideoReasonBean() {
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getRecType() {
        return recType;
    }

    public void setRecType(String recType) {
        this.recType = recType;
    }

    /** This reason as JSON, as statistics and sharing pass it on. */
    public String getJsonString() {
        return new Gson().toJson(this);
    }

}
