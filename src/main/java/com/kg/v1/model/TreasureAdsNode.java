/*
 * Holds the state of the ad attached to a treasure box as Gson reads it from server JSON: on/off
 * flag, task id, countdown, remaining count, coin reward, status and active duration. mergeFrom
 * folds a newer copy into this one, keeping older values wherever the newer copy has none. The
 * Parcelable methods move the node between Android components in a fixed field order.
 */
package com.kg.v1.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TreasureAdsNode implements Parcelable {
    @Retention(RetentionPolicy.SOURCE)
    @interface TreasureAdsMarker {
    }

    /**
     * 无需广告
     */
    public static final int STATE_NONE = 0;

    /**
     * 广告未到开始领取
     */
    public static final int STATE_PENDING = 1;

    /**
     * 广告可以观看
     */
    public static final int STATE_ACTIVE = 2;

    /**
     * 广告看完
     */
    public static final int STATE_DONE = 3;

    /**
     * mergeFrom always copies this, even when the newer copy sends 0.
     */
    @Expose
    @SerializedName("onOff")
    private int onOff;//是否可观看
    @Expose
    @SerializedName("taskId")
    private String taskId;
    @Expose
    @SerializedName("countdown")
    private int countdown;//倒计时
    @Expose
    @SerializedName("num")
    private int num;//已经剩余广告
    @Expose
    @SerializedName("coin")
    private int coin;//奖励金币数量
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("activeDuration")
    private int activeDuration;

    public int getOnOff() {
        return onOff;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getActiveDuration() {
        return activeDuration;
    }

    public void setActiveDuration(int activeDuration) {
        this.activeDuration = activeDuration;
    }


    /**
     * Copies from src field by field. taskId is taken only when non-empty; countdown, num, coin
     * and activeDuration only when above zero. status and onOff are always taken. So with num 3
     * here and 0 in src, num stays 3, while a src status of 0 replaces any status here. A null src
     * changes nothing.
     */
    public void mergeFrom(TreasureAdsNode src) {
        if (null != src) {
            if (!TextUtils.isEmpty(src.taskId)) {
                taskId = src.taskId;
            }
            if (src.countdown > 0) {
                countdown = src.countdown;
            }
            if (src.num > 0) {
                num = src.num;
            }
            status = src.status;
            if (src.coin > 0) {
                coin = src.coin;
            }
            if (src.activeDuration > 0) {
                activeDuration = src.activeDuration;
            }
            onOff = src.onOff;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order differs from the field declarations; the Parcel constructor must read
     * taskId, onOff, status, activeDuration, num, countdown and coin in this same sequence.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.taskId);
        dest.writeInt(this.onOff);
        dest.writeInt(this.status);
        dest.writeInt(this.activeDuration);
        dest.writeInt(this.num);
        dest.writeInt(this.countdown);
        dest.writeInt(this.coin);
    }

    public TreasureAdsNode() {
    }

    /**
     * Private, so nodes are rebuilt from a parcel only through CREATOR.
     */
    private TreasureAdsNode(Parcel in) {
        this.taskId = in.readString();
        this.onOff = in.readInt();
        this.status = in.readInt();
        this.activeDuration = in.readInt();
        this.num = in.readInt();
        this.countdown = in.readInt();
        this.coin = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild nodes from a parcel.
     */
    public static final Creator<TreasureAdsNode> CREATOR = new Creator<TreasureAdsNode>() {
        @Override
        public TreasureAdsNode createFromParcel(Parcel source) {
            return new TreasureAdsNode(source);
        }

        @Override
        public TreasureAdsNode[] newArray(int size) {
            return new TreasureAdsNode[size];
        }
    };
}
