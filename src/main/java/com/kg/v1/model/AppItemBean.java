package com.kg.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An app of an app list (AppItemListResult): the task of trying it, its reward, and how far the
 * user got (step 1 install, 2 open; status 1 reward ready, 2 done). A lite app is only opened.
 */
public class AppItemBean {

    @Expose
    @SerializedName("taskIcon")
    private String taskIcon;

    @Expose
    @SerializedName("taskName")
    private String taskName;

    @Expose
    @SerializedName("rewardGold")
    private String rewardGold;

    @Expose
    @SerializedName("taskDesc")
    private String taskDesc;

    @Expose
    @SerializedName("btnTxt")
    private String btnTxt;

    @Expose
    @SerializedName("isLiteApp")
    private boolean liteApp;

    @Expose
    @SerializedName("status")
    private int status;

    @Expose
    @SerializedName("step")
    private int step;

    public AppItemBean() {
    }

    public String getTaskIcon() {
        return taskIcon;
    }

    public String getTaskName() {
        return taskName;
    }

    public String getRewardGold() {
        return rewardGold;
    }

    public String getTaskDesc() {
        return taskDesc;
    }

    public String getBtnTxt() {
        return btnTxt;
    }

    public boolean isLiteApp() {
        return liteApp;
    }

    public int getStatus() {
        return status;
    }

    public int getStep() {
        return step;
    }
}
