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

    public TaskListBean() {
    }

    protected TaskListBean(Parcel in) {
        list = in.createTypedArrayList(TaskNodeBean.CREATOR);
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
