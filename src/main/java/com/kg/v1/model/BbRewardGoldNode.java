package com.kg.v1.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The gold a finished task rewards ("rewardResp").
 */
public class BbRewardGoldNode implements Parcelable {

    /** Who asked for the reward (a web page's action, for one). */
    private String from;

    public BbRewardGoldNode() {
    }

    protected BbRewardGoldNode(Parcel in) {
        from = in.readString();
    }

    public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(from);
    }

    public static final Creator<BbRewardGoldNode> CREATOR = new Creator<BbRewardGoldNode>() {
        @Override
        public BbRewardGoldNode createFromParcel(Parcel source) {
            return new BbRewardGoldNode(source);
        }

        @Override
        public BbRewardGoldNode[] newArray(int size) {
            return new BbRewardGoldNode[size];
        }
    };
}
