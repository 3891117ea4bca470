/*
 * Reward popup data that Gson builds from JSON and Android can pass between components as a
 * Parcelable. It meets ICommonRewardBean by mapping the interface accessors onto its JSON fields.
 * writeToParcel and the Parcel constructor must handle the same six strings in the same order, or
 * values land in the wrong fields after unparcelling.
 */
package com.kg.v1.step_reward.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirovex.v3.model.commmon.ICommonRewardBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import tv.yixia.component.third.net.utils.GsonUtils;

public class StepRewardModel implements ICommonRewardBean {

    // read from "tietle", with "title" accepted as well
    @SerializedName(value = "tietle", alternate = "title")
    @Expose
    private String title;
    @SerializedName("rewardGold")
    @Expose
    private String rewardGold;
    @SerializedName("desc")
    @Expose
    private String desc;
    @SerializedName("btnText")
    @Expose
    private String btnText;
    @SerializedName("jumpUrl")
    @Expose
    private String jumpUrl;
    @SerializedName("taskId")
    @Expose
    private String taskId;

    /**
     * The interface name differs from the JSON-backed getter; delegating keeps both names
     * returning the same btnText value.
     */
    @Override
    public String getBtnTxt() {
        return getBtnText();
    }

    /**
     * Same pattern as the level model: a mapping failure is printed and turned into a null result.
     */
    public static StepRewardModel parse(String json) {
        try {
            return GsonUtils.fromJson(json, StepRewardModel.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRewardGold() {
        return rewardGold;
    }

    public void setRewardGold(String rewardGold) {
        this.rewardGold = rewardGold;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    /**
     * The interface reward is the raw rewardGold string from JSON, with no numeric parsing done
     * here.
     */
    @Override
    public String getReward() {
        return rewardGold;
    }

    /**
     * Always null, since this model has no field to supply it.
     */
    @Override
    public String getH5What() {
        return null;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * 0 because none of the parcelled fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order is title, rewardGold, desc, btnText, jumpUrl, taskId; adding a field means
        // adding it at the same position in the Parcel constructor.
        dest.writeString(this.title);
        dest.writeString(this.rewardGold);
        dest.writeString(this.desc);
        dest.writeString(this.btnText);
        dest.writeString(this.jumpUrl);
        dest.writeString(this.taskId);
    }

    /**
     * Public no-arg constructor so Gson and callers can create an empty instance and fill it
     * through setters.
     */
    public StepRewardModel() {
    }

    /**
     * Reads strings back in exactly the order writeToParcel wrote them; a null written there comes
     * back as null.
     */
    protected StepRewardModel(Parcel in) {
        this.title = in.readString();
        this.rewardGold = in.readString();
        this.desc = in.readString();
        this.btnText = in.readString();
        this.jumpUrl = in.readString();
        this.taskId = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; newArray only allocates an
     * array of nulls of the requested size.
     */
    public static final Parcelable.Creator<StepRewardModel> CREATOR = new Parcelable.Creator<StepRewardModel>() {
        @Override
        public StepRewardModel createFromParcel(Parcel source) {
            return new StepRewardModel(source);
        }

        @Override
        public StepRewardModel[] newArray(int size) {
            return new StepRewardModel[size];
        }
    };
}
