package com.kg.v1.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The tasks of the floating task button on the home page: whether the button is open
 * (openFlag 1) and its tasks, of which the button rotates through the shown ones.
 */
public class HomeFloatIndexTaskNode {

    private int openFlag;
    private List<HomeFloatIndexTaskChildrenNode> taskNodes;

    public int getOpenFlag() {
        return openFlag;
    }

    public List<HomeFloatIndexTaskChildrenNode> getTaskNodes() {
        return taskNodes;
    }

    /** A child task: shown while enable_flag is 0 (1 hides it), with its image and the page a tap opens. */
    public static class HomeFloatIndexTaskChildrenNode {
        @SerializedName("enable_flag")
        private int enableFlag;
        private String taskId;
        private String linkUrl;
        private String imageUrl;

        public int getEnableFlag() {
            return enableFlag;
        }

        public String getTaskId() {
            return taskId;
        }

        public String getLinkUrl() {
            return linkUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
