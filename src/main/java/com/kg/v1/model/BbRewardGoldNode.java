/*
 * Carries a reward's texts and task id between Android components as a Parcelable. The Parcel
 * constructor reads six strings in the same order that writeToParcel writes them, and CREATOR is
 * the hook Parcel uses to rebuild the object.
 */
package com.kg.v1.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The gold a finished task rewards ("rewardResp").
 */
public class BbRewardGoldNode implements Parcelable {

    private String rewardText;
    private String title;
    private String content;
    private String buttonText;
    private String taskId;
    /** Who asked for the reward (a web page's action, for one). */
    private String from;

    public BbRewardGoldNode() {
    }

    /**
     * The read order must match writeToParcel exactly: a field added at a different position in
     * one of the two methods would shift the later strings into the wrong fields.
     */
    protected BbRewardGoldNode(Parcel in) {
        this.rewardText = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.buttonText = in.readString();
        this.taskId = in.readString();
        this.from = in.readString();
    }

    public String getRewardText() {
        return rewardText;
    }

    public void setRewardText(String rewardText) {
        this.rewardText = rewardText;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null field survives the round trip, since writeString records null and readString
        // gives null back.
        dest.writeString(this.rewardText);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.buttonText);
        dest.writeString(this.taskId);
        dest.writeString(this.from);
    }

    /**
     * The Parcelable contract requires this public static field named CREATOR; it is used when the
     * object is unparcelled.
     */
    public static final Creator<BbRewardGoldNode> CREATOR = new Creator<BbRewardGoldNode>() {
        @Override
        public BbRewardGoldNode createFromParcel(Parcel source) {
            return new BbRewardGoldNode(source);
        }

        @Override
        public BbRewardGoldNode[] newArray(int size) {
            // Returns an array of nulls of the requested size, used when unparcelling arrays of
            // nodes.
            return new BbRewardGoldNode[size];
        }
    };
}
