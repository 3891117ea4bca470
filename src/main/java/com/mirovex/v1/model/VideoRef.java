/*
 * Gson wrapper for a single video id read from the JSON field "videoId".
 */
package com.mirovex.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 描 述： 视频 . <br/>
 */

public class VideoRef {

    @Expose
    @SerializedName("videoId")
    private String videoId;

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
