package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The help labels of the task center.
 */
public class TaskLabelBean implements Parcelable {

    public TaskLabelBean() {
    }

    protected TaskLabelBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
