package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A group of the task center's list and its tasks.
 */
public class TaskListBean implements Parcelable {

    @Expose
    @SerializedName("list")
    private List<TaskNodeBean> list;

    /** How the task center shows the group: "door" as the entry grid, anything else as task rows. */
    @Expose
    @SerializedName("type")
    private String type;

    public TaskListBean() {
    }

    protected TaskListBean(Parcel in) {
        list = in.createTypedArrayList(TaskNodeBean.CREATOR);
        type = in.readString();
    }

    public String getType() {
        return type;
    }

    public List<TaskNodeBean> getList() {
        return list;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
        dest.writeString(type);
    }

    public static final Creator<TaskListBean> CREATOR = new Creator<TaskListBean>() {
        @Override
        public TaskListBean createFromParcel(Parcel source) {
            return new TaskListBean(source);
        }

        @Override
        public TaskListBean[] newArray(int size) {
            return new TaskListBean[size];
        }
    };
}
