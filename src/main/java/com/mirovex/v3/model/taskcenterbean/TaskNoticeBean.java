/*
 * A Parcelable with no fields yet: writeToParcel writes nothing and the parcel constructor reads
 * nothing, which keeps them in step. Any field added must be written and read at the same position
 * in both.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A line of the task center's withdrawal notices.
 */
public class TaskNoticeBean implements Parcelable {

    public TaskNoticeBean() {
    }

    protected TaskNoticeBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<TaskNoticeBean> CREATOR = new Creator<TaskNoticeBean>() {
        @Override
        public TaskNoticeBean createFromParcel(Parcel source) {
            return new TaskNoticeBean(source);
        }

        @Override
        public TaskNoticeBean[] newArray(int size) {
            return new TaskNoticeBean[size];
        }
    };
}
