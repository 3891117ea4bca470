/*
 * Gson model of three integer settings, reward, status and onOff, read from keys of the same
 * names; a key missing from the JSON leaves its field at 0.
 */
package com.kg.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardSwitchConfig {

    @SerializedName("reward")
    @Expose
    private int reward;
    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("onOff")
    @Expose
    private int onOff;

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

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }
}
