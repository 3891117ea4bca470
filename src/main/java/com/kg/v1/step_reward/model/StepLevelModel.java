/*
 * Gson-mapped step level data: a total, rank text, a status, button text, and a list of step
 * tasks, each with an id, step count, reward and status. parse builds an instance from JSON and
 * returns null instead of throwing when mapping fails.
 */
package com.kg.v1.step_reward.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import tv.yixia.component.third.net.utils.GsonUtils;

public class StepLevelModel {

    @SerializedName("setupTotal")
    @Expose
    private int setupTotal;
    @SerializedName("rankText")
    @Expose
    private String rankText;
    @SerializedName("status")
    @Expose
    private int status;
    @SerializedName("butText")
    @Expose
    private String butText;
    /**
     * Stays null when the JSON has no setupList, because no default list is assigned; getSetupList
     * hands back this same reference.
     */
    @SerializedName("setupList")
    @Expose
    private List<StepTask> setupList;


    /**
     * Any exception from GsonUtils.fromJson is printed and swallowed, so a caller given malformed
     * JSON receives null and must check for it before using getters.
     */
    public static StepLevelModel parse(String json) {
        try {
            return GsonUtils.fromJson(json, StepLevelModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getSetupTotal() {
        return setupTotal;
    }

    public void setSetupTotal(int setupTotal) {
        this.setupTotal = setupTotal;
    }

    public String getRankText() {
        return rankText;
    }

    public void setRankText(String rankText) {
        this.rankText = rankText;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getButText() {
        return butText;
    }

    public void setButText(String butText) {
        this.butText = butText;
    }

    public List<StepTask> getSetupList() {
        return setupList;
    }

    public void setSetupList(List<StepTask> setupList) {
        this.setupList = setupList;
    }

    /**
     * Static nested so Gson can create each list element without an outer instance; int fields
     * missing from the JSON stay 0.
     */
    public static class StepTask {
        @SerializedName("taskId")
        @Expose
        private String taskId;
        @SerializedName("stepNum")
        @Expose
        private int stepNum;
        @SerializedName("reward")
        @Expose
        private int reward;
        @SerializedName("status")
        @Expose
        private int status;

        public String getTaskId() {
            return taskId;
        }

        public void setTaskId(String taskId) {
            this.taskId = taskId;
        }

        public int getStepNum() {
            return stepNum;
        }

        public void setStepNum(int stepNum) {
            this.stepNum = stepNum;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
