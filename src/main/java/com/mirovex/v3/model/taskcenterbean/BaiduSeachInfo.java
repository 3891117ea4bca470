/*
 * Holds the state of a search task as read from JSON: a list of strings, progress values, a
 * receive flag, a reward amount, a search URL and a nested reward description. Only the nested
 * BbRewardGoldNode is Parcelable. The outer class is plain data that Gson fills through the
 * @SerializedName keys.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BaiduSeachInfo {

    @Expose
    @SerializedName(value = "list")
    public List<String> list;

    @Expose
    @SerializedName(value = "schedule")
    public String schedule;

    /**
     * total, searched and reward are ints that default to 0 when the key is absent, and receive
     * defaults to false.
     */
    @Expose
    @SerializedName(value = "total")
    public int total;

    @Expose
    @SerializedName(value = "searched")
    public int searched;

    @Expose
    @SerializedName(value = "receive")
    public boolean receive;

    @Expose
    @SerializedName(value = "reward")
    public int reward;

    @Expose
    @SerializedName(value = "searchUrl")
    public String searchUrl;

    @SerializedName(value = "rewardResp")
    public BbRewardGoldNode rewardGoldNode;

    public static class BbRewardGoldNode implements Parcelable {
        @Expose
        @SerializedName(value = "title")
        public String title;

        @Expose
        @SerializedName(value = "rewardGold")
        public String rewardGold;

        @Expose
        @SerializedName(value = "desc")
        public String desc;

        @Expose
        @SerializedName(value = "btnText")
        public String btnText;

        @Expose
        @SerializedName(value = "taskId")
        public String taskId;

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the five strings in declaration order, and the Parcel constructor below reads
         * them back in that same order. Null strings pass through as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.title);
            dest.writeString(this.rewardGold);
            dest.writeString(this.desc);
            dest.writeString(this.btnText);
            dest.writeString(this.taskId);
        }

        public BbRewardGoldNode() {
        }

        protected BbRewardGoldNode(Parcel in) {
            this.title = in.readString();
            this.rewardGold = in.readString();
            this.desc = in.readString();
            this.btnText = in.readString();
            this.taskId = in.readString();
        }

        /**
         * Android reads this static field to rebuild a BbRewardGoldNode from a Parcel. newArray
         * returns an array of nulls.
         */
        public static final Parcelable.Creator<BbRewardGoldNode> CREATOR = new Parcelable.Creator<BbRewardGoldNode>() {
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
}
