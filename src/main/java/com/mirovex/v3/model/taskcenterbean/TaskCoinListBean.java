/*
 * One step of a coin-progress list: a step number, a task id, a status code, a threshold, a gold
 * amount and two display texts. Gson fills it and it is parceled field by field. isStatus folds
 * the raw status into the three TYPE_STATUS constants, while the parcel keeps the raw value.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskCoinListBean implements Parcelable{

    /**
     * Values returned by isStatus. They equal the raw codes 0, 1 and 2.
     */
    public static final int TYPE_STATUS_INIT = 0;

    public static final int TYPE_STATUS_ARRIVE = 1;

    public static final int TYPE_STATUS_REWARD = 2;

    @SerializedName("step")
    @Expose
    private int step;

    @SerializedName("taskId")
    @Expose
    private String taskId;

    /**
     * status =1可领取状态    status =2 已领取状态
     */
    @SerializedName("status")
    @Expose
    private int status;

    @SerializedName("threShold")
    @Expose
    private int threShold;

    @SerializedName("gold")
    @Expose
    private int gold;

    @SerializedName("goldText")
    @Expose
    private String goldText;

    @SerializedName("threSholdText")
    @Expose
    private String threSholdText;

    /**
     * Returns "" instead of null, so an id can be compared or shown without a null check.
     */
    public String getTaskId() {
        return taskId == null ? "" : taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Returns INIT for 0, ARRIVE for 1 and REWARD for every other value, so raw codes of 2, 5 or
     * -1 all read as REWARD. This is the only read access to status.
     */
    public int isStatus() {
        if (status == 0) {
            return TYPE_STATUS_INIT;
        } else if (status == 1) {
            return TYPE_STATUS_ARRIVE;
        } else {
            return TYPE_STATUS_REWARD;
        }
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getThreShold() {
        return threShold;
    }

    public void setThreShold(int threShold) {
        this.threShold = threShold;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public String getGoldText() {
        return goldText == null ? "" : goldText;
    }

    public void setGoldText(String goldText) {
        this.goldText = goldText;
    }

    public String getThreSholdText() {
        return threSholdText == null ? "" : threSholdText;
    }

    public void setThreSholdText(String threSholdText) {
        this.threSholdText = threSholdText;
    }

    public TaskCoinListBean() {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel order is step, taskId, status, threShold, gold, goldText, threSholdText. The
        // Parcel constructor reads in the same sequence, and status travels unmapped.
        dest.writeInt(this.step);
        dest.writeString(this.taskId);
        dest.writeInt(this.status);
        dest.writeInt(this.threShold);
        dest.writeInt(this.gold);
        dest.writeString(this.goldText);
        dest.writeString(this.threSholdText);
    }

    protected TaskCoinListBean(Parcel in) {
        this.step = in.readInt();
        this.taskId = in.readString();
        this.status = in.readInt();
        this.threShold = in.readInt();
        this.gold = in.readInt();
        this.goldText = in.readString();
        this.threSholdText = in.readString();
    }

    public static final Parcelable.Creator<TaskCoinListBean> CREATOR = new Parcelable.Creator<TaskCoinListBean>() {
        @Override
        public TaskCoinListBean createFromParcel(Parcel source) {
            return new TaskCoinListBean(source);
        }

        @Override
        public TaskCoinListBean[] newArray(int size) {
            return new TaskCoinListBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
}
