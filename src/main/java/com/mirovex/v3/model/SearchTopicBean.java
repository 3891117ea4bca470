package com.mirovex.v3.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The answer to the recommended-topics search: data.list holds the topics (each item's topic is
 * the topic's media item).
 */
public class SearchTopicBean {

    @Expose
    @SerializedName("data")
    private TopicList data;

    public TopicList getData() {
        return data;
    }

    public void setData(TopicList data) {
        this.data = data;
    }

    public static class TopicList {
        @Expose
        @SerializedName("list")
        private List<MediaResponse.MediaResponseData.MediaTopicItem> list;

        public List<MediaResponse.MediaResponseData.MediaTopicItem> getList() {
            return list;
        }

        public void setList(List<MediaResponse.MediaResponseData.MediaTopicItem> list) {
            this.list = list;
        }
    }
}
