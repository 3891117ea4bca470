/*
 * Holds no data so far, so writing it to a Parcel adds no bytes and rebuilding it through CREATOR
 * consumes none. A field added later needs matching writes and reads, in one order, in
 * writeToParcel and the parcel constructor.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The treasure box state of the task center.
 */
public class TreasureInfoBean implements Parcelable {

    public TreasureInfoBean() {
    }

    protected TreasureInfoBean(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<TreasureInfoBean> CREATOR = new Creator<TreasureInfoBean>() {
        @Override
        public TreasureInfoBean createFromParcel(Parcel source) {
            return new TreasureInfoBean(source);
        }

        @Override
        public TreasureInfoBean[] newArray(int size) {
            return new TreasureInfoBean[size];
        }
    };
}
