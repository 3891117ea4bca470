/*
 * Wraps an ICommonRewardBean with two ints, parentHash and fromSource, so the three can travel
 * together in a Parcel. The two-argument constructor leaves fromSource at -1, and the
 * three-argument one sets it. The ad node is parceled first, then parentHash, then fromSource,
 * matching the order the Parcel constructor reads them.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirovex.v3.model.commmon.ICommonRewardBean;

public class RewardVideoEvent implements Parcelable {

    private ICommonRewardBean videoAdNode;

    private int parentHash;

    private int fromSource = -1;


    public int getParentHash() {
        return parentHash;
    }

    public void setParentHash(int parentHash) {
        this.parentHash = parentHash;
    }

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public ICommonRewardBean getVideoAdNode() {
        return videoAdNode;
    }

    public void setVideoAdNode(ICommonRewardBean videoAdNode) {
        this.videoAdNode = videoAdNode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This compiles only because ICommonRewardBean is a Parcelable type. The concrete class
        // name is written too, so the reader rebuilds the exact implementation.
        dest.writeParcelable(this.videoAdNode, flags);
        dest.writeInt(this.parentHash);
        dest.writeInt(this.fromSource);
    }

    public RewardVideoEvent(ICommonRewardBean videoAdNode, int parentHash) {
        this.videoAdNode = videoAdNode;
        this.parentHash = parentHash;
    }

    public RewardVideoEvent(ICommonRewardBean  videoAdNode, int parentHash, int fromSource) {
        this.videoAdNode = videoAdNode;
        this.parentHash = parentHash;
        this.fromSource = fromSource;
    }


    protected RewardVideoEvent(Parcel in) {
        // The interface's class loader must be able to load whichever concrete class was written.
        this.videoAdNode = in.readParcelable(ICommonRewardBean.class.getClassLoader());
        this.parentHash = in.readInt();
        this.fromSource = in.readInt();
    }

    public static final Creator<RewardVideoEvent> CREATOR = new Creator<RewardVideoEvent>() {
        @Override
        public RewardVideoEvent createFromParcel(Parcel source) {
            return new RewardVideoEvent(source);
        }

        @Override
        public RewardVideoEvent[] newArray(int size) {
            return new RewardVideoEvent[size];
        }
    };
}
