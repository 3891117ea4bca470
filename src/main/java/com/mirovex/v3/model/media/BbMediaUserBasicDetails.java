/*
 * Parcelable wrapper pairing a user's basic details from JSON key "basic" with stats from key
 * "stats", both nested Parcelables written and read in the same order.
 */
package com.mirovex.v3.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用户基础信息
 */
public class BbMediaUserBasicDetails implements Parcelable {

    @Expose
    @SerializedName("basic")
    private BbMediaUserDetails details;
    @Expose
    @SerializedName("stats")
    private UserStat stats;

    public BbMediaUserDetails getDetails() {
        return details;
    }

    public void setDetails(BbMediaUserDetails details) {
        this.details = details;
    }

    public UserStat getStats() {
        return stats;
    }

    public void setStats(UserStat stats) {
        this.stats = stats;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // details is written before stats and the Parcel constructor reads them in that order;
        // swapping one side corrupts both fields.
        dest.writeParcelable(this.details, flags);
        dest.writeParcelable(this.stats, flags);
    }

    /**
     * Gson and callers start with both fields null until set.
     */
    public BbMediaUserBasicDetails() {
    }

    protected BbMediaUserBasicDetails(Parcel in) {
        // Each nested object is read with its own class's loader; a null written by
        // writeParcelable comes back as null.
        this.details = in.readParcelable(BbMediaUserDetails.class.getClassLoader());
        this.stats = in.readParcelable(UserStat.class.getClassLoader());
    }

    public static final Creator<BbMediaUserBasicDetails> CREATOR = new Creator<BbMediaUserBasicDetails>() {
        @Override
        public BbMediaUserBasicDetails createFromParcel(Parcel source) {
            return new BbMediaUserBasicDetails(source);
        }

        @Override
        public BbMediaUserBasicDetails[] newArray(int size) {
            return new BbMediaUserBasicDetails[size];
        }
    };
}
