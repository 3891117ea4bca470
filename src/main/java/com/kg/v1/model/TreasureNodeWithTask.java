/*
 * Pairs a reward task node with a treasure node, as read by Gson from rewardResp and treasureResp,
 * and lets the pair travel between Android components as a Parcelable.
 */
package com.kg.v1.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TreasureNodeWithTask implements Parcelable{

    /**
     * 奖励任务
     */

    @SerializedName("rewardResp")
    @Expose
    private BbRewardGoldNode reward;

    @SerializedName("treasureResp")
    @Expose
    private TreasureNode treasure;

    public BbRewardGoldNode getReward() {
        return reward;
    }

    public void setReward(BbRewardGoldNode reward) {
        this.reward = reward;
    }

    public TreasureNode getTreasure() {
        return treasure;
    }

    public void setTreasure(TreasureNode treasure) {
        this.treasure = treasure;
    }

    /**
     * True only when both halves are present, whether they came from JSON or from a parcel.
     */
    public boolean isComplete(){
        return this.treasure != null && this.reward != null;
    }

    public static final Creator<TreasureNodeWithTask> CREATOR = new Creator<TreasureNodeWithTask>() {
        @Override
        public TreasureNodeWithTask createFromParcel(Parcel source) {
            return new TreasureNodeWithTask(source);
        }

        @Override
        public TreasureNodeWithTask[] newArray(int size) {
            return new TreasureNodeWithTask[size];
        }
    };

    public TreasureNodeWithTask() {
    }

    /**
     * Reads in the same order writeToParcel writes, reward then treasure, each with its own class
     * loader; changing one order without the other mixes the fields up.
     */
    protected TreasureNodeWithTask(Parcel in) {
        this.reward = in.readParcelable(BbRewardGoldNode.class.getClassLoader());
        this.treasure = in.readParcelable(TreasureNode.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null half is written as a null parcelable and reads back as null.
        dest.writeParcelable(this.reward, flags);
        dest.writeParcelable(this.treasure, flags);
    }
}
