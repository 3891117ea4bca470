package com.mirovex.v3.model.taskcenterbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The data of the search-task list answer: the videos recommended for sharing.
 */
public class TaskShareListInfoWrap {

    @Expose
    @SerializedName("videoRecommend")
    private List<TaskShareListInfo> videoRecommend;

    public List<TaskShareListInfo> getVideoRecommend() {
        return videoRecommend;
    }
}
