package com.mirovex.v1.model;

import com.google.gson.annotations.SerializedName;
import com.mirovex.v3.model.MediaDetail;

import java.util.List;

/**
 * The result of a search: the videos, the topics and the users found.
 */
public class SearchResultData {

    @SerializedName("videos")
    private List<MediaDetail> videos;
    @SerializedName("topics")
    private List<MediaDetail> topics;
    @SerializedName("users")
    private List<MediaDetail> users;

    public List<MediaDetail> getVideos() {
        return videos;
    }

    public List<MediaDetail> getTopics() {
        return topics;
    }

    public List<MediaDetail> getUsers() {
        return users;
    }
}
