/*
 * Holds one treasure box's state and open result as Gson reads it from server JSON, with several
 * fields stored under names that differ from their keys. It exposes title, button text and coin
 * reward through ICommonRewardBean and derives the remaining openings from the total and finished
 * counts. mergeFrom folds a newer response into an existing node without wiping values the newer
 * one left out. ICoinNode's part is parcelled first, then this class's seventeen fields in one
 * fixed order.
 */
package com.kg.v1.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mirovex.v3.model.commmon.ICommonRewardBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class TreasureNode extends ICoinNode implements ICommonRewardBean {
    @Retention(RetentionPolicy.SOURCE)
    @interface TreasureMarker {
    }

    /* 正常的 */
    public static final int RESULT_SUCCESS = 0;
    /* 失败 */
    public static final int RESULT_FAILED = -1;
    /* 新版错误 */
    public static final int RESULT_ERROR = -2;
    /* 超时 */
    public static final int RESULT_TIMEOUT = -3;

    /**
     * Returns RESULT_SUCCESS, 0, which is also what result holds when ret is missing from the
     * JSON, so such a response reads as success.
     */
    public static int getDefaultResult() {
        return RESULT_SUCCESS;
    }

    /**
     * Always null; this bean supplies no H5 value.
     */
    @Override
    public String getH5What() {
        return null;
    }

    /**
     * Always null; this class keeps no task id of its own.
     */
    @Override
    public String getTaskId() {
        return null;
    }

    /**
     * Gson accepts either title or tietle as the key.
     */
    @Expose
    @SerializedName(value = "title", alternate = "tietle")
    private String title;

    /**
     * Gson fills this from the key ret; see the RESULT_ constants for its values.
     */
    @Expose
    @SerializedName(value = "ret")
    private int result;

    @Expose
    @SerializedName(value = "btnText")
    private String btnText;


    /**
     * 服务器返回的状态
     */

    @Expose
    @SerializedName(value = "onOff")
    private int onOff;//宝箱开关

    /**
     * 是否允许自动打开
     */
    @Expose
    @SerializedName(value = "automation")
    private int allowAutoOpen;

    /**
     * The JSON key is button, but the value lands in description, which getDescription and
     * mergeFrom use.
     */
    @Expose
    @SerializedName(value = "button")
    private String description;

    /**
     * Filled from the key finish; getRemainTimes subtracts it from totalNum.
     */
    @Expose
    @SerializedName(value = "finish")
    private int currentKey;//当前次数

    /**
     * Filled from the key next.
     */
    @Expose
    @SerializedName(value = "next")
    private int nextKey;

    @Expose
    @SerializedName(value = "status")
    private int status;

    @Expose
    @SerializedName(value = "total")
    private int totalNum;// 总次数

    @Expose
    @SerializedName(value = "toast")
    private String tipContent;

    @Expose
    @SerializedName(value = "activeDuration")
    private int activeDuration;//活动状态持续时间

    @Expose
    @SerializedName(value = "toastTime")
    private int toastDuration; //tip持续时间



    /**
     * Filled from the key countdown, not from a key named for its field.
     */
    @Expose
    @SerializedName(value = "countdown")
    private int endTime;//结束时间

    /**
     * Filled from the key num; getReward turns it into text.
     */
    @Expose
    @SerializedName(value = "num")
    private int coinNum; //金币数量


    @Expose
    @SerializedName(value = "adsRewardNum")
    private int adsRewardNum;

    @Expose
    @SerializedName(value = "msg")
    private String msg;//宝箱打开错误


    public TreasureNode() {
    }

    /**
     * Always returns digits, so coinNum 0 gives "0", never an empty string.
     */
    @Override
    public String getReward() {
        return String.valueOf(coinNum);
    }


    /**
     * Lists every field of this class except btnText, and none of ICoinNode's.
     */
    @Override
    public String toString() {
        return "TreasureNode{" +
                "title='" + title + '\'' +
                ", result=" + result +
                ", onOff=" + onOff +
                ", allowAutoOpen=" + allowAutoOpen +
                ", description='" + description + '\'' +
                ", currentKey=" + currentKey +
                ", nextKey=" + nextKey +
                ", status=" + status +
                ", totalNum=" + totalNum +
                ", tipContent='" + tipContent + '\'' +
                ", activeDuration=" + activeDuration +
                ", toastDuration=" + toastDuration +
                ", endTime=" + endTime +
                ", coinNum=" + coinNum +
                ", adsRewardNum=" + adsRewardNum +
                ", msg='" + msg + '\'' +
                '}';
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getBtnTxt() {
        return btnText;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    /**
     * True only for onOff 1; 0, a missing key or any other value such as 2 reads as off.
     */
    public boolean isOnOff() {

        return onOff == 1;
    }

    public void setOnOff(int onOff) {
        this.onOff = onOff;
    }

    public void setAllowAutoOpen(int allowAutoOpen) {
        this.allowAutoOpen = allowAutoOpen;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getCurrentKey() {
        return currentKey;
    }

    public void setCurrentKey(int currentKey) {
        this.currentKey = currentKey;
    }

    public int getNextKey() {
        return nextKey;
    }

    public void setNextKey(int nextKey) {
        this.nextKey = nextKey;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getActiveDuration() {
        return activeDuration;
    }

    public void setActiveDuration(int activeDuration) {
        this.activeDuration = activeDuration;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    /** The openings left today: the total less those done. */
    public int getRemainTimes() {
        // Nothing clamps the result: total 5 with finish 2 gives 3, while finish 6 against total 5
        // gives -1.
        return totalNum - currentKey;
    }

    public int getCoinNum() {
        return coinNum;
    }

    public int getAdsRewardNum() {
        return adsRewardNum;
    }

    public void setAdsRewardNum(int adsRewardNum) {
        this.adsRewardNum = adsRewardNum;
    }

    public void setCoinNum(int coinNum) {
        this.coinNum = coinNum;
    }

    public int getToastDuration() {
        return toastDuration;
    }

    public void setToastDuration(int toastDuration) {
        this.toastDuration = toastDuration;
    }

    public String getTipContent() {
        return tipContent;
    }

    public void setTipContent(String tipContent) {
        this.tipContent = tipContent;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * Strings are taken only when non-empty, and counts or durations only when above zero, so a
     * newer response that omits a field or sends 0 keeps the old value; currentKey 2 here with
     * finish 0 in newNode stays 2. title, result, onOff, allowAutoOpen, msg and btnText are never
     * merged. A null newNode changes nothing.
     */
    public void mergeFrom(TreasureNode newNode) {
        if (null != newNode) {
            if (!TextUtils.isEmpty(newNode.description)) {
                description = newNode.description;
            }
            if (newNode.currentKey > 0) {
                currentKey = newNode.currentKey;
            }
            if (newNode.nextKey > 0) {
                nextKey = newNode.nextKey;
            }
            // Taken even when 0, so the newer status always replaces the old one.
            status = newNode.status;
            if (newNode.totalNum > 0) {
                totalNum = newNode.totalNum;
            }
            if (!TextUtils.isEmpty(newNode.tipContent)) {
                tipContent = newNode.tipContent;
            }
            if (newNode.toastDuration > 0) {
                toastDuration = newNode.toastDuration;
            }
            if (newNode.endTime > 0) {
                endTime = newNode.endTime;
            }
            if (newNode.coinNum > 0) {
                coinNum = newNode.coinNum;
            }
            if (newNode.activeDuration > 0) {
                activeDuration = newNode.activeDuration;
            }
            if (newNode.adsRewardNum > 0) {
                adsRewardNum = newNode.adsRewardNum;
            }
            // fields inherited from ICoinNode
            if (!TextUtils.isEmpty(newNode.jumpUrl)) {
                jumpUrl = newNode.jumpUrl;
            }
            if (!TextUtils.isEmpty(newNode.imageUrl)) {
                imageUrl = newNode.imageUrl;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes ICoinNode's state first, then seventeen fields that the Parcel constructor reads back
     * in the same order, with btnText last; a write added without its matching read shifts every
     * later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(this.title);
        dest.writeInt(this.result);
        dest.writeInt(this.onOff);
        dest.writeInt(this.allowAutoOpen);
        dest.writeString(this.description);
        dest.writeInt(this.currentKey);
        dest.writeInt(this.nextKey);
        dest.writeInt(this.status);
        dest.writeInt(this.totalNum);
        dest.writeString(this.tipContent);
        dest.writeInt(this.activeDuration);
        dest.writeInt(this.toastDuration);
        dest.writeInt(this.endTime);
        dest.writeInt(this.coinNum);
        dest.writeInt(this.adsRewardNum);
        dest.writeString(this.msg);
        dest.writeString(this.btnText);
    }

    /**
     * super(in) must run first because ICoinNode's part was written first.
     */
    protected TreasureNode(Parcel in) {
        super(in);
        this.title = in.readString();
        this.result = in.readInt();
        this.onOff = in.readInt();
        this.allowAutoOpen = in.readInt();
        this.description = in.readString();
        this.currentKey = in.readInt();
        this.nextKey = in.readInt();
        this.status = in.readInt();
        this.totalNum = in.readInt();
        this.tipContent = in.readString();
        this.activeDuration = in.readInt();
        this.toastDuration = in.readInt();
        this.endTime = in.readInt();
        this.coinNum = in.readInt();
        this.adsRewardNum = in.readInt();
        this.msg = in.readString();
        this.btnText = in.readString();
    }

    /**
     * Android finds this static field by name to rebuild nodes from a parcel; newArray supplies
     * typed arrays.
     */
    public static final Parcelable.Creator<TreasureNode> CREATOR = new Parcelable.Creator<TreasureNode>() {
        @Override
        public TreasureNode createFromParcel(Parcel source) {
            return new TreasureNode(source);
        }

        @Override
        public TreasureNode[] newArray(int size) {
            return new TreasureNode[size];
        }
    };
}
