package com.kg.v1.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The gold a finished task rewards ("rewardResp").
 */
public class BbRewardGoldNode implements Parcelable {

    public BbRewardGoldNode() {
    }

    protected BbRewardGoldNode(Parcel in) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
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
