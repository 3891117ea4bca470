/*
 * Gson and Parcelable model of the viewer's relation to a media item: favorite, follow and
 * subscribe flags plus an updown state. It can be copied, parcelled as bytes and an int, and
 * rebuilt through CREATOR.
 */
package com.mirovex.v3.model.media;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BbMediaRelation implements Parcelable, Serializable {
    /**
     * Possible updown states; updown starts at NONE_SUPPORT_OR_OPPOSITION and stays there if the
     * JSON omits the key, since Gson runs the no-arg constructor and its initializer.
     */
    public static final int NONE_SUPPORT_OR_OPPOSITION = 0;
    public static final int HAVE_SUPPORT = 1;
    public static final int HAVE_OPPOSITION = 2;

    @Expose
    @SerializedName("favorite")
    private boolean favorite;
    @Expose
    @SerializedName("follow")
    private boolean follow;
    @Expose
    @SerializedName("updown")
    private int updown = NONE_SUPPORT_OR_OPPOSITION;
    /**
     * Gson reads the JSON key "subscribe" into this field, so renaming the field does not change
     * the wire name.
     */
    @Expose
    @SerializedName("subscribe")
    private boolean isSubscribe; // 是否订阅

    public BbMediaRelation() {
        super();
    }

    /**
     * A null target leaves the defaults: all flags false and updown 0.
     */
    public BbMediaRelation(BbMediaRelation target) {
        if (target != null) {
            this.favorite = target.favorite;
            this.follow = target.follow;
            this.updown = target.updown;
            this.isSubscribe = target.isSubscribe;
        }
    }

    public boolean getFavorite() {
        return this.favorite;
    }

    public void setFavorite(boolean paramLong) {
        this.favorite = paramLong;
    }

    public boolean getFollow() {
        return this.follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public int getHaveLikeOrUnLike() {
        return this.updown;
    }

    public void setHaveLikeOrUnLike(int updown) {
        this.updown = updown;
    }

    public boolean isSubscribed() {
        return isSubscribe;
    }

    public void setSubscribed(boolean isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the Parcel constructor: favorite, follow, updown, isSubscribe;
        // booleans go out as 1 or 0 bytes and any non-zero byte reads back as true.
        dest.writeByte(this.favorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.follow ? (byte) 1 : (byte) 0);
        dest.writeInt(this.updown);
        dest.writeByte(this.isSubscribe ? (byte) 1 : (byte) 0);
    }

    protected BbMediaRelation(Parcel in) {
        this.favorite = (in.readByte()!=0);
        this.follow = (in.readByte()!=0);
        this.updown = in.readInt();
        this.isSubscribe = in.readByte()!=0;
    }

    public static final Creator<BbMediaRelation> CREATOR = new Creator<BbMediaRelation>() {
        @Override
        public BbMediaRelation createFromParcel(Parcel source) {
            return new BbMediaRelation(source);
        }

        @Override
        public BbMediaRelation[] newArray(int size) {
            return new BbMediaRelation[size];
        }
    };
}
