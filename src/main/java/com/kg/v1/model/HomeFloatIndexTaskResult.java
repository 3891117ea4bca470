package com.kg.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The data of the task config request (UrlConfig.TaskApiUrls.TaskConfigUrl): the tasks of the
 * floating task button on the home page. Null when the key is absent.
 */
public class HomeFloatIndexTaskResult {

    @SerializedName("homeFloatIndexTaskNode")
    @Expose
    private HomeFloatIndexTaskNode homeFloatIndexTaskNode;

    public HomeFloatIndexTaskNode getHomeFloatIndexTaskNode() {
        return homeFloatIndexTaskNode;
    }

    public void setHomeFloatIndexTaskNode(HomeFloatIndexTaskNode homeFloatIndexTaskNode) {
        this.homeFloatIndexTaskNode = homeFloatIndexTaskNode;
    }
}
