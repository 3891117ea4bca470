package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A task of the task center's list.
 */
public class TaskListBean implements Parcelable {

    public TaskListBean() {
    }

    protected TaskListBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
