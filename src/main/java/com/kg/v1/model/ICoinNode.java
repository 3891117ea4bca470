package com.kg.v1.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What every coin entry (red packet, treasure box) has: its image and where a tap leads. Subclasses
 * write these first to a Parcel and read them first back.
 */
public abstract class ICoinNode implements Parcelable {
    protected String imageUrl;
    protected String jumpUrl;

    public ICoinNode() {
    }

    protected ICoinNode(Parcel in) {
        this.imageUrl = in.readString();
        this.jumpUrl = in.readString();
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

    /**
     * The text the entry shows as its title.
     */
    public abstract String getTitle();

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.imageUrl);
        dest.writeString(this.jumpUrl);
    }
}
