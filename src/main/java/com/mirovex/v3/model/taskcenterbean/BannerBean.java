/*
 * Carries one task-center banner, filled by Gson from JSON and passed between Android components
 * as a Parcel. The parcel constructor reads entryId, then imageUrl, then jumpUrl, the exact order
 * writeToParcel writes them. CREATOR is the static field Android looks up to rebuild instances. A
 * new field must go at the same position on both sides, or every later value is read from the
 * wrong bytes.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A banner of the task center: its id, its picture and where a tap leads.
 */
public class BannerBean implements Parcelable {

    @Expose
    @SerializedName("entryId")
    private int entryId;
    @Expose
    @SerializedName("imageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("jumpUrl")
    private String jumpUrl;

    public BannerBean() {
    }

    protected BannerBean(Parcel in) {
        entryId = in.readInt();
        imageUrl = in.readString();
        jumpUrl = in.readString();
    }

    public int getEntryId() {
        return entryId;
    }

    public void setEntryId(int entryId) {
        this.entryId = entryId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no special contents to report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(entryId);
        dest.writeString(imageUrl);
        dest.writeString(jumpUrl);
    }

    public static final Creator<BannerBean> CREATOR = new Creator<BannerBean>() {
        @Override
        public BannerBean createFromParcel(Parcel source) {
            return new BannerBean(source);
        }

        @Override
        public BannerBean[] newArray(int size) {
            return new BannerBean[size];
        }
    };
}
