/*
 * Holds one user's counters as ints, filled from JSON by Gson and carried either as a Parcelable
 * through ICommonUserStatus or by Java serialization. writeToParcel writes the user ID and then
 * seven ints in a fixed order that the Parcel constructor reads back in that same order. A copy
 * constructor copies the ID and counters from another instance.
 */
package com.mirovex.v3.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BbMediaUserStats implements ICommonUserStatus, Serializable {
    @Expose
    @SerializedName("userId")
    private String userId;
    /**
     * Each count is 0 until set or filled from JSON, since Gson leaves a missing key at the field
     * default.
     */
    @Expose
    @SerializedName("favoriteNum")
    private int favoriteNum; // 点赞数
    @Expose
    @SerializedName("followNum")
    private int followNum; // 关注数
    @Expose
    @SerializedName("followerNum")
    private int followerNum; // 粉丝数
    @Expose
    @SerializedName("heatNum")
    private int heatNum; // 作品热度
    @Expose
    @SerializedName("videoNumOwn")
    private int videoNumOwn; // 自制视频数
    @Expose
    @SerializedName("videoNum")
    private int videoNum; // 视频总流水
    @Expose
    @SerializedName("upNum")
    private int upNum; // 等级升级差

    public BbMediaUserStats() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; because every counter is an
     * int, swapping two readInt calls would swap two counters without any error.
     */
    protected BbMediaUserStats(Parcel in) {
        userId = in.readString();
        favoriteNum = in.readInt();
        followNum = in.readInt();
        followerNum = in.readInt();
        heatNum = in.readInt();
        videoNumOwn = in.readInt();
        videoNum = in.readInt();
        upNum = in.readInt();
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    @Override
    public int getFollowNum() {
        return followNum;
    }

    @Override
    public void setFollowNum(int followNum) {
        this.followNum = followNum;
    }

    @Override
    public int getFollowerNum() {
        return followerNum;
    }

    @Override
    public void setFollowerNum(int followerNum) {
        this.followerNum = followerNum;
    }

    @Override
    public int getHeatNum() {
        return heatNum;
    }

    @Override
    public void setHeatNum(int heatNum) {
        this.heatNum = heatNum;
    }

    @Override
    public int getVideoNumOwn() {
        return videoNumOwn;
    }

    public void setVideoNumOwn(int videoNumOwn) {
        this.videoNumOwn = videoNumOwn;
    }

    @Override
    public int getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(int videoNum) {
        this.videoNum = videoNum;
    }

    @Override
    public int getUpNum() {
        return upNum;
    }

    @Override
    public void setUpNum(int upNum) {
        this.upNum = upNum;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(this.favoriteNum);
        dest.writeInt(this.followNum);
        dest.writeInt(this.followerNum);
        dest.writeInt(this.heatNum);
        dest.writeInt(this.videoNumOwn);
        dest.writeInt(this.videoNum);
        dest.writeInt(this.upNum);
    }

    /**
     * Needed by the Parcelable contract that ICommonUserStatus brings in; Android finds this field
     * by name to rebuild instances.
     */
    public static final Parcelable.Creator<BbMediaUserStats> CREATOR = new Parcelable.Creator<BbMediaUserStats>() {
        @Override
        public BbMediaUserStats createFromParcel(Parcel source) {
            return new BbMediaUserStats(source);
        }

        @Override
        public BbMediaUserStats[] newArray(int size) {
            return new BbMediaUserStats[size];
        }
    };

    /**
     * A null argument leaves a blank object with a null user ID and zero counts; otherwise each
     * value is copied through the setters, so a subclass that overrides a setter sees these
     * values.
     */
    public BbMediaUserStats(BbMediaUserStats info) {
        if (info != null) {
            setFavoriteNum(info.getFavoriteNum());
            setFollowerNum(info.getFollowerNum());
            setFollowNum(info.getFollowNum());
            setHeatNum(info.getHeatNum());
            setUpNum(info.getUpNum());
            setVideoNum(info.getVideoNum());
            setVideoNumOwn(info.getVideoNumOwn());
            setUserId(info.getUserId());
        }
    }
}
