/*
 * Holds one reward-video ad's state as Gson reads it from server JSON: finish count, coin reward
 * and next reward, countdowns, status and button texts, exposed through ICommonRewardBean. It also
 * moves between Android components as a Parcelable, and writeToParcel and the Parcel constructor
 * share one field order covering all eleven fields.
 */
package com.kg.v1.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mirovex.v3.model.commmon.ICommonRewardBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RewardVideoAdNode implements Parcelable, ICommonRewardBean {

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Gson fills this from the JSON key num.
     */
    @Expose
    @SerializedName(value = "num")
    protected int count;//结束次数

    @Expose
    @SerializedName(value = "coin")
    protected String coin;//奖励

    @Expose
    @SerializedName(value = "btnText")
    private String btnText;//按钮前面的文字

    @Expose
    @SerializedName(value = "nextCoin")
    protected String nextCoin;//下一次次奖励

    @Expose
    @SerializedName(value = "countdown")
    protected int countdown;//倒计时

    @Expose
    @SerializedName(value = "status")
    protected int status;//状态

    @Expose
    @SerializedName(value = "next")
    protected int next;//下一个倒计时时间

    /**
     * Gson accepts either title or tietle as the key for this field.
     */
    @Expose
    @SerializedName(value = "title", alternate = "tietle")
    private String title;//按钮前面的文字

    /**
     * Gson fills this from the one-letter JSON key t.
     */
    @Expose
    @SerializedName(value = "t")
    private int type;//奖励继续观看

    private String description = "";//描述

    public RewardVideoAdNode() {
    }


    /**
     * Public, with no Gson annotation, yet carried through the parcel as one byte.
     */
    public boolean received = false;

    @Override
    public String getBtnTxt() {
        return btnText;
    }

    public String getNextCoin() {
        return nextCoin;
    }

    public void setNextCoin(String nextCoin) {
        this.nextCoin = nextCoin;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNext() {
        return next;
    }

    public void setNext(int next) {
        this.next = next;
    }

    public int getCountdown() {
        return countdown;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }

    public int getStatus() {

        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCount() {

        return count;
    }

    public String getCoin() {
        return coin;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }


    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Appends the coin unit text to coin, so coin "50" gives "50金币"; null or empty coin gives an
     * empty string instead of "null金币".
     */
    @Override
    public String getReward() {
        return TextUtils.isEmpty(coin) ? "" : String.valueOf(coin+ "金币" );
    }

    /**
     * Always null; this bean supplies no H5 value.
     */
    @Override
    public String getH5What() {
        return null;
    }

    /**
     * Always null, unlike RedPacketNode, which returns its stored task id.
     */
    @Override
    public String getTaskId() {
        return null;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The Parcel constructor reads these eleven values in this same order; any change here must be
     * mirrored there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeString(this.coin);
        dest.writeString(this.btnText);
        dest.writeString(this.description);
        dest.writeByte(this.received ? (byte) 1 : (byte) 0);
        dest.writeString(this.nextCoin);
        dest.writeInt(this.countdown);
        dest.writeInt(this.status);
        dest.writeInt(this.next);
        dest.writeString(this.title);
        dest.writeInt(this.type);
    }

    protected RewardVideoAdNode(Parcel in) {
        this.count = in.readInt();
        this.coin = in.readString();
        this.btnText = in.readString();
        this.description = in.readString();
        this.received = in.readByte() != 0;
        this.nextCoin = in.readString();
        this.countdown = in.readInt();
        this.status = in.readInt();
        this.next = in.readInt();
        this.title = in.readString();
        this.type = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild nodes from a parcel.
     */
    public static final Parcelable.Creator<RewardVideoAdNode> CREATOR = new Parcelable.Creator<RewardVideoAdNode>() {
        @Override
        public RewardVideoAdNode createFromParcel(Parcel source) {
            return new RewardVideoAdNode(source);
        }

        @Override
        public RewardVideoAdNode[] newArray(int size) {
            return new RewardVideoAdNode[size];
        }
    };
}
