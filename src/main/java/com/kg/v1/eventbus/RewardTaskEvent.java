/*
 * Carries a task id and task type and can pass between Android components as a Parcelable. Only
 * the two strings cross a Parcel. parentActivityHashCode is set locally after construction, so it
 * comes back as 0 in any copy rebuilt from a Parcel.
 */
package com.kg.v1.eventbus;

import android.os.Parcel;
import android.os.Parcelable;

public class RewardTaskEvent implements Parcelable {
    private String taskId;
    private String taskType;
    public static final String Type_web = "_web";
    public static final String Type_app = "_app";
    public static final String Type_lite_app = "_liteapp";
    public static final String Type_reader = "_reader";
    public static final String Type_game = "_game";
    public static final String Type_cm_game = "_cm_game";

    private int parentActivityHashCode = 0;


    /**
     * Reads the fields in the same order writeToParcel writes them; swapping either side would put
     * the type into taskId and the id into taskType.
     */
    protected RewardTaskEvent(Parcel in) {
        taskId = in.readString();
        taskType = in.readString();
    }

    public void setParentActivityHashCode(int code) {
        parentActivityHashCode = code;
    }

    public int getParentActivityHashCode() {
        return parentActivityHashCode;
    }

    public RewardTaskEvent(String taskId, String taskType) {
        this.taskId = taskId;
        this.taskType = taskType;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getTaskType() {
        return taskType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeString(taskType);
    }

    /**
     * Android needs this static CREATOR field to rebuild instances and arrays from a Parcel; it
     * hands off to the protected Parcel constructor.
     */
    public static final Creator<RewardTaskEvent> CREATOR = new Creator<RewardTaskEvent>() {
        @Override
        public RewardTaskEvent createFromParcel(Parcel in) {
            return new RewardTaskEvent(in);
        }

        @Override
        public RewardTaskEvent[] newArray(int size) {
            return new RewardTaskEvent[size];
        }
    };
}
