package com.mirovex.v3.model.taskcenterbean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A task of the task center: its id, state (status 0 to do, 2 rewarded, 3 waiting for
 * nextTimeEnable, in seconds), what it shows, where it leads (type, jumpURL, openType) and its
 * extras (the channel it opens and the reading time, in seconds, it needs).
 */
public class TaskNodeBean {
    @Expose
    @SerializedName("taskId")
    private String taskId;
    @Expose
    @SerializedName("ext")
    private ExtBean ext;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("iconURL")
    private String iconURL;
    @Expose
    @SerializedName("btntxt")
    private String btntxt;
    @Expose
    @SerializedName("jumpURL")
    private String jumpURL;
    @Expose
    @SerializedName("openType")
    private int openType;
    @Expose
    @SerializedName("notLogin")
    private boolean notLogin;
    @Expose
    @SerializedName("rewardGold")
    private String rewardGold;
    @Expose
    @SerializedName("playnum")
    private int playnum;
    @Expose
    @SerializedName("totalnum")
    private int totalnum;
    @Expose
    @SerializedName("nextTimeEnable")
    private long nextTimeEnable;
    /* 列表中是否展开 */
    private boolean expand;
    /* 任务的广告位，来自任务列表的 config */
    private TaskAdConfig adConfig;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    public String getBtntxt() {
        return btntxt;
    }

    public void setBtntxt(String btntxt) {
        this.btntxt = btntxt;
    }

    public String getJumpURL() {
        return jumpURL;
    }

    public void setJumpURL(String jumpURL) {
        this.jumpURL = jumpURL;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public boolean getNotLogin() {
        return notLogin;
    }

    public void setNotLogin(boolean notLogin) {
        this.notLogin = notLogin;
    }

    public String getRewardGold() {
        return rewardGold;
    }

    public void setRewardGold(String rewardGold) {
        this.rewardGold = rewardGold;
    }

    public int getPlaynum() {
        return playnum;
    }

    public void setPlaynum(int playnum) {
        this.playnum = playnum;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public long getNextTimeEnable() {
        return nextTimeEnable;
    }

    public void setNextTimeEnable(long nextTimeEnable) {
        this.nextTimeEnable = nextTimeEnable;
    }

    public TaskAdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(TaskAdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    public static class ExtBean {
        @Expose
        @SerializedName("eastChannelId")
        private String eastChannelId;
        @Expose
        @SerializedName("jump")
        private long jump;
        @Expose
        @SerializedName("duration")
        private int duration;

        public String getEastChannelId() {
            return eastChannelId;
        }

        public void setEastChannelId(String eastChannelId) {
            this.eastChannelId = eastChannelId;
        }

        public long getJump() {
            return jump;
        }

        public void setJump(long jump) {
            this.jump = jump;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
