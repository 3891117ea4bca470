/*
 * Carries the cash pop-up's two strings, filled by Gson from JSON and passed between Android
 * components as a Parcel.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The cash pop-up of the task center: its title and the text under it.
 */
public class TaskCashPopBean implements Parcelable {

    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("desc")
    private String desc;

    public TaskCashPopBean() {
    }

    /**
     * Reads title then desc, the order writeToParcel writes them. Swapping one side alone would
     * swap the two texts, since both are plain strings and nothing marks which is which.
     */
    protected TaskCashPopBean(Parcel in) {
        title = in.readString();
        desc = in.readString();
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(desc);
    }

    /**
     * Android looks up this static field by name to rebuild beans, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<TaskCashPopBean> CREATOR = new Creator<TaskCashPopBean>() {
        @Override
        public TaskCashPopBean createFromParcel(Parcel source) {
            return new TaskCashPopBean(source);
        }

        @Override
        public TaskCashPopBean[] newArray(int size) {
            return new TaskCashPopBean[size];
        }
    };
}
