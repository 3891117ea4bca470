/*
 * Groups several ad configurations and a string-to-string reward map read by Gson from JSON, plus
 * a helps label. Unlike the other fields, helps carries no Gson annotations. Fields are parceled
 * in an order unrelated to their declaration. The Parcel constructor reads checkInAds,
 * treasureAds, helps, watchVideoAds, rewardList and plantGameAds in that same sequence.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class TaskConfigBean implements Parcelable{

    @SerializedName("watchVideoAds")
    @Expose
    private CheckinAdsBean watchVideoAds;

    @SerializedName("checkInAds")
    @Expose
    private CheckinAdsBean checkInAds;

    @SerializedName("treasureAds")
    @Expose
    private CheckinAdsBean treasureAds;

    /**
     * Bound to the JSON key "61" as it stands. It is written with writeMap and read back with
     * readHashMap, which yields a HashMap whatever Map type was stored.
     */
    @SerializedName("61")
    @Expose
    private Map<String,String> rewardList;

    /**
     * Bound to the JSON key "1013" as it stands, and parceled last.
     */
    @SerializedName("1013")
    @Expose
    private CheckinAdsBean plantGameAds;


    private TaskLabelBean helps;

    public CheckinAdsBean getWatchVideoAds() {
        return watchVideoAds;
    }

    public void setWatchVideoAds(CheckinAdsBean watchVideoAds) {
        this.watchVideoAds = watchVideoAds;
    }

    public CheckinAdsBean getCheckInAds() {
        return checkInAds;
    }

    public void setCheckInAds(CheckinAdsBean checkInAds) {
        this.checkInAds = checkInAds;
    }

    public CheckinAdsBean getTreasureAds() {
        return treasureAds;
    }

    public void setTreasureAds(CheckinAdsBean treasureAds) {
        this.treasureAds = treasureAds;
    }

    public Map<String,String> getRewardList() {
        return rewardList;
    }

    public void setRewardList(Map<String,String> rewardList) {
        this.rewardList = rewardList;
    }

    public TaskLabelBean getHelps() {
        return helps;
    }

    public void setHelps(TaskLabelBean helps) {
        this.helps = helps;
    }

    public TaskConfigBean() {
    }

    public CheckinAdsBean getPlantGameAds() {
        return plantGameAds;
    }

    public void setPlantGameAds(CheckinAdsBean plantGameAds) {
        this.plantGameAds = plantGameAds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with TaskConfigBean(Parcel). A field added here must be read
        // at the same position there, or every later value shifts.
        dest.writeParcelable(this.checkInAds, flags);
        dest.writeParcelable(this.treasureAds, flags);
        dest.writeParcelable(this.helps, flags);
        dest.writeParcelable(this.watchVideoAds, flags);
        dest.writeMap(this.rewardList);
        dest.writeParcelable(this.plantGameAds, flags);
    }

    protected TaskConfigBean(Parcel in) {
        this.checkInAds = in.readParcelable(CheckinAdsBean.class.getClassLoader());
        this.treasureAds = in.readParcelable(CheckinAdsBean.class.getClassLoader());
        this.helps = in.readParcelable(TaskLabelBean.class.getClassLoader());
        this.watchVideoAds = in.readParcelable(CheckinAdsBean.class.getClassLoader());
        this.rewardList = in.readHashMap(String.class.getClassLoader());
        this.plantGameAds = in.readParcelable(CheckinAdsBean.class.getClassLoader());
    }

    public static final Parcelable.Creator<TaskConfigBean> CREATOR = new Parcelable.Creator<TaskConfigBean>() {
        @Override
        public TaskConfigBean createFromParcel(Parcel source) {
            return new TaskConfigBean(source);
        }

        @Override
        public TaskConfigBean[] newArray(int size) {
            return new TaskConfigBean[size];
        }
    };
}
