/*
 * Gson result of a reward request: the reward amount and coin type stay strings as sent, the key
 * "ret" maps to returnCode, and message carries the server text. No method here interprets the
 * return code.
 */
package com.kg.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardResult {

    @Expose
    @SerializedName(value = "reward")
    private String reward;

    @Expose
    @SerializedName(value = "coinType")
    private String coinType;

    /**
     * Int from "ret"; a missing key leaves 0, so an absent code and a real 0 look the same here.
     */
    @Expose
    @SerializedName(value = "ret")
    private int returnCode;

    @Expose
    @SerializedName(value = "message")
    private String message;

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public int getReturnCode() {
        return returnCode;
    }

    public void setReturnCode(int returnCode) {
        this.returnCode = returnCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
