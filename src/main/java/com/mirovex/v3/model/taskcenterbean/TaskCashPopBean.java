package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The cash pop-up of the task center.
 */
public class TaskCashPopBean implements Parcelable {

    public TaskCashPopBean() {
    }

    protected TaskCashPopBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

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
