/*
 * Model of a media author that Gson fills from JSON and Android can parcel, implementing
 * ICommonUser's getters for id, nickname, icon and stats. The copy constructor and the Parcel
 * constructor each rebuild all six fields, and isValide only checks that userId is non-empty.
 */
package com.mirovex.v3.model.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BbMediaUser implements ICommonUser, Serializable {

    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("nickName")
    private String nickName;
    @Expose
    @SerializedName("userIcon")
    private String userIcon;
    @Expose
    @SerializedName("status")
    private String status;
    /**
     * 用户统计相关数据
     */
    @Expose
    @SerializedName("Stats")
    private BbMediaUserStats stats;
    /**
     * 是否官方账号
     */
    @Expose
    @SerializedName("isOfficial")
    private boolean isOfficial = false;

    @Override
    public String getUserId() {
        return this.userId;
    }

    @Override
    public String getNickName() {
        return this.nickName;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    @Override
    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Filled only from the JSON key "Stats" with a capital S, since Gson matches serialized names
     * exactly.
     */
    @Override
    public BbMediaUserStats getStats() {
        return this.stats;
    }

    public void setStats(BbMediaUserStats stats) {
        this.stats = stats;
    }

    public boolean isOfficial() {
        return isOfficial;
    }

    public void setOfficial(boolean official) {
        isOfficial = official;
    }

    public BbMediaUser() {
        super();
    }

    /**
     * A null target leaves the strings and stats null and isOfficial false.
     */
    public BbMediaUser(BbMediaUser target) {
        if (target != null) {
            this.userId = target.userId;
            this.nickName = target.nickName;
            this.userIcon = target.userIcon;
            this.status = target.status;
            this.isOfficial = target.isOfficial;
            // Builds a new BbMediaUserStats from the target's stats instead of sharing the
            // target's reference; this call runs even when the target's stats is null.
            this.stats = new BbMediaUserStats(target.getStats());
        }
    }

    /**
     * Example: userId null or "" gives false; "42" gives true.
     */
    public boolean isValide() {
        return !TextUtils.isEmpty(this.userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order here must match the Parcel constructor; isOfficial travels as a 1 or 0 byte,
        // and stats is written as a nested Parcelable, which may be null.
        dest.writeString(this.userId);
        dest.writeString(this.nickName);
        dest.writeString(this.userIcon);
        dest.writeString(this.status);
        dest.writeByte(this.isOfficial ? (byte) 1 : (byte) 0);
        dest.writeParcelable(this.stats, flags);
    }

    protected BbMediaUser(Parcel in) {
        this.userId = in.readString();
        this.nickName = in.readString();
        this.userIcon = in.readString();
        this.status = in.readString();
        this.isOfficial = in.readByte() != 0;
        // Uses BbMediaUserStats's class loader so the nested stats can be unmarshalled.
        this.stats = in.readParcelable(BbMediaUserStats.class.getClassLoader());
    }

    public static final Parcelable.Creator<BbMediaUser> CREATOR = new Parcelable.Creator<BbMediaUser>() {
        @Override
        public BbMediaUser createFromParcel(Parcel source) {
            return new BbMediaUser(source);
        }

        @Override
        public BbMediaUser[] newArray(int size) {
            return new BbMediaUser[size];
        }
    };
}
