/*
 * Holds one user's statistics as read from JSON and carries them between Android components as a
 * Parcelable. Gson fills each field from the key in its @SerializedName. userId and the eight int
 * counters are reached through getters and setters, several of which override ICommonUserStatus.
 * The subscribe, channel and media values are public fields. writeToParcel and the Parcel
 * constructor walk the same fields in the same order, and CREATOR hands an incoming Parcel to that
 * constructor, so the two lists must always change together.
 */
package com.mirovex.v3.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 用户统计信息
 */
public class UserStat implements Parcelable,ICommonUserStatus{

    @Expose
    @SerializedName(value = "userId")
    private String userId;

    /**
     * The int counters default to 0 when the JSON leaves a key out, so a missing count and a real
     * zero look the same.
     */
    @Expose
    @SerializedName(value = "followNum")
    private int followNum;

    @Expose
    @SerializedName(value = "followerNum")
    private int followerNum;

    @Expose
    @SerializedName(value = "heatNum")
    private int heatNum;

    @Expose
    @SerializedName(value = "videoNumOwn")
    private int videoNumOwn;

    @Expose
    @SerializedName(value = "videoNum")
    private int videoNum;

    @Expose
    @SerializedName(value = "favoriteNum")
    private int favoriteNum;

    @Expose
    @SerializedName(value = "upNum")
    private int upNum;

    /**
     * This field is public and also wrapped by getSubscribeNum and setSubscribeNum, so direct
     * writes and setter calls change the same value. It is the last int written to the Parcel.
     */
    @Expose
    @SerializedName(value = "subscribeNum")
    public int subscribeNum;

    /**
     * The channel and media values are kept as strings exactly as received, with no parsing. A
     * missing key leaves null rather than 0.
     */
    @Expose
    @SerializedName(value = "channelFansNum")
    public String channelFansNum;

    @Expose
    @SerializedName(value = "channelProfitYdNum")
    public String channelProfitYdNum;

    @Expose
    @SerializedName(value = "channelBozhiYdNum")
    public String channelBozhiYdNum;

    @Expose
    @SerializedName(value = "channelVisitYdNum")
    public String channelVisitYdNum;

    @Expose
    @SerializedName(value = "channelFansYdNum")
    public String channelFansYdNum;

    @Expose
    @SerializedName(value = "channelVisitNum")
    public String channelVisitNum;

    @Expose
    @SerializedName(value = "channelBozhiNum")
    public String channelBozhiNum;

    @Expose
    @SerializedName(value = "channelProfitNum")
    public String channelProfitNum;

    @Expose
    @SerializedName(value = "channelMoneyCurrNum")
    public String channelMoneyCurrNum;

    @Expose
    @SerializedName(value = "channelMoneyNum")
    public String channelMoneyNum;

    @Expose
    @SerializedName(value = "mediaExpoYDNum")
    public String mediaExpoYDNum;

    @Expose
    @SerializedName(value = "mediaPlayYDNum")
    public String mediaPlayYDNum;

    @Expose
    @SerializedName(value = "mediaExpoNum")
    public String mediaExpoNum;

    @Expose
    @SerializedName(value = "mediaPlayNum")
    public String mediaPlayNum;

    @Expose
    @SerializedName(value = "mediaCommentNum")
    public String mediaCommentNum;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
    public int getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(int favoriteNum) {
        this.favoriteNum = favoriteNum;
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

    public int getSubscribeNum() {
        return subscribeNum;
    }

    public void setSubscribeNum(int subscribeNum) {
        this.subscribeNum = subscribeNum;
    }

    /**
     * Leaves every int at 0 and every string at null. Gson can use it to create an instance before
     * filling the fields.
     */
    public UserStat(){

    }

    /**
     * Returns 0, declaring no special contents such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel holds no field names, only values by position. userId goes first as a string,
        // then the eight ints in this exact order.
        dest.writeString(this.userId);
        dest.writeInt(this.followNum);
        dest.writeInt(this.followerNum);
        dest.writeInt(this.heatNum);
        dest.writeInt(this.videoNumOwn);
        dest.writeInt(this.videoNum);
        dest.writeInt(this.favoriteNum);
        dest.writeInt(this.upNum);
        dest.writeInt(this.subscribeNum);


        // writeString accepts null and the matching readString returns null, so unset channel and
        // media strings survive the round trip.
        dest.writeString(this.channelFansNum);
        dest.writeString(this.channelProfitYdNum);
        dest.writeString(this.channelBozhiYdNum);
        dest.writeString(this.channelVisitYdNum);
        dest.writeString(this.channelFansYdNum);
        dest.writeString(this.channelVisitNum);
        dest.writeString(this.channelBozhiNum);
        dest.writeString(this.channelProfitNum);
        dest.writeString(this.channelMoneyCurrNum);
        dest.writeString(this.channelMoneyNum);
        dest.writeString(this.mediaExpoYDNum);
        dest.writeString(this.mediaPlayYDNum);
        dest.writeString(this.mediaExpoNum);
        dest.writeString(this.mediaPlayNum);
        dest.writeString(this.mediaCommentNum);
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. Inserting, removing or swapping one
     * read shifts every later value; for example, reading heatNum before followerNum would swap
     * those two counts.
     */
    protected UserStat(Parcel in) {
        this.userId = in.readString();
        this.followNum = in.readInt();
        this.followerNum = in.readInt();
        this.heatNum = in.readInt();
        this.videoNumOwn = in.readInt();
        this.videoNum = in.readInt();
        this.favoriteNum = in.readInt();
        this.upNum = in.readInt();
        this.subscribeNum = in.readInt();


        this.channelFansNum = in.readString();
        this.channelProfitYdNum = in.readString();
        this.channelBozhiYdNum = in.readString();
        this.channelVisitYdNum = in.readString();
        this.channelFansYdNum = in.readString();
        this.channelVisitNum = in.readString();
        this.channelBozhiNum = in.readString();
        this.channelProfitNum = in.readString();
        this.channelMoneyCurrNum = in.readString();
        this.channelMoneyNum = in.readString();
        this.mediaExpoYDNum = in.readString();
        this.mediaPlayYDNum = in.readString();
        this.mediaExpoNum = in.readString();
        this.mediaPlayNum = in.readString();
        this.mediaCommentNum = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild UserStat objects from a Parcel.
     * newArray only allocates an array of nulls.
     */
    public static final Creator<UserStat> CREATOR = new Creator<UserStat>() {
        @Override
        public UserStat createFromParcel(Parcel source) {
            return new UserStat(source);
        }

        @Override
        public UserStat[] newArray(int size) {
            return new UserStat[size];
        }
    };
}
