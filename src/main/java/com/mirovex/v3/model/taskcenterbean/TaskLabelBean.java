/*
 * Carries one help label, a title and the link it opens, filled by Gson from JSON and passed
 * between Android components as a Parcel.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The help labels of the task center.
 */
public class TaskLabelBean implements Parcelable {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("jumpURL")
    private String jumpURL;

    public TaskLabelBean() {
    }

    /**
     * Reads title then jumpURL in the order writeToParcel writes them; a field added to one side
     * must go at the same place in the other.
     */
    protected TaskLabelBean(Parcel in) {
        title = in.readString();
        jumpURL = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJumpURL() {
        return jumpURL;
    }

    public void setJumpURL(String jumpURL) {
        this.jumpURL = jumpURL;
    }

    @Override
    public int describeContents() {
        // Nothing such as a file descriptor is written, so no content flags apply.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(jumpURL);
    }

    public static final Creator<TaskLabelBean> CREATOR = new Creator<TaskLabelBean>() {
        @Override
        public TaskLabelBean createFromParcel(Parcel source) {
            return new TaskLabelBean(source);
        }

        @Override
        public TaskLabelBean[] newArray(int size) {
            return new TaskLabelBean[size];
        }
    };
}
