/*
 * Carries check-in ad settings that Gson fills from the JSON keys named in @SerializedName. These
 * are an allow flag, a countdown, gold, status and finish codes, a task id, and twelve placement
 * id strings in plain, "2" and "Full" variants. The placement ids and the task id are read through
 * the ICommonVideoAdBean overrides, so ad-showing code can take this bean through that interface;
 * the other getters and every setter belong to the class only. Parcelable support moves the bean
 * between Android components. writeToParcel and the Parcel constructor must handle the same fields
 * in the same order, because a Parcel stores values by position with no field names.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.mirovex.v3.model.commmon.ICommonVideoAdBean;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CheckinAdsBean implements Parcelable, ICommonVideoAdBean {

    @Expose
    @SerializedName("allow")
    private boolean allow;


    @Expose
    @SerializedName("countdown")
    private long countdown;

    @Expose
    @SerializedName("gold")
    private int gold;

    @Expose
    @SerializedName("status")
    private int status;

    /**
     * The baidu, gdt, lys and tt ids each have a matching "2" field below, and all eight are
     * returned through ICommonVideoAdBean overrides. Each stays null when the JSON omits its key.
     */
    @Expose
    @SerializedName("lysPid")
    private String lysPid;

    @Expose
    @SerializedName("baiduPid")
    private String baiduPid;

    @Expose
    @SerializedName("gdtPid")
    private String gdtPid;

    @Expose
    @SerializedName("ttPid")
    private String ttPid;

    @Expose
    @SerializedName("lysPid2")
    private String lysPid2;

    @Expose
    @SerializedName("baiduPid2")
    private String baiduPid2;

    @Expose
    @SerializedName("gdtPid2")
    private String gdtPid2;

    @Expose
    @SerializedName("ttPid2")
    private String ttPid2;

    @Expose
    @SerializedName("taskId")
    private String taskId;

    @Expose
    @SerializedName("finish")
    private int finish;


    /**
     * The four Full ids follow the same pattern as the plain ids: plain strings, also exposed
     * through interface overrides, and null when absent.
     */
    @Expose
    @SerializedName("ttFullPid")
    private String ttFullPid;

    @Expose
    @SerializedName("lysFullPid")
    private String lysFullPid;

    @Expose
    @SerializedName("ttFullPid2")
    private String ttFullPid2;

    @Expose
    @SerializedName("lysFullPid2")
    private String lysFullPid2;

    public int getFinish() {
        return finish;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setLysPid2(String lysPid2) {
        this.lysPid2 = lysPid2;
    }

    public void setBaiduPid2(String baiduPid2) {
        this.baiduPid2 = baiduPid2;
    }

    public void setGdtPid2(String gdtPid2) {
        this.gdtPid2 = gdtPid2;
    }

    public void setTtPid2(String ttPid2) {
        this.ttPid2 = ttPid2;
    }


    public void setTtFullPid2(String ttFullPid2) {
        this.ttFullPid2 = ttFullPid2;
    }

    public void setLysFullPid2(String lysFullPid2) {
        this.lysFullPid2 = lysFullPid2;
    }

    public void setTtFullPid(String ttFullPid) {
        this.ttFullPid = ttFullPid;
    }

    /**
     * This interface getter can return null, so ICommonVideoAdBean callers cannot assume an id is
     * present.
     */
    @Override
    public String getTtFullPid() {
        return ttFullPid;
    }

    public void setLysFullPid(String lysFullPid) {
        this.lysFullPid = lysFullPid;
    }

    @Override
    public String getLysFullPid() {
        return lysFullPid;
    }

    @Override
    public String getTtFullPid2() {
        return ttFullPid2;
    }

    @Override
    public String getLysFullPid2() {
        return lysFullPid2;
    }

    @Override
    public String getLysPid2() {
        return lysPid2;
    }

    @Override
    public String getGdtPid2() {
        return gdtPid2;
    }

    @Override
    public String getBaiduPid2() {
        return baiduPid2;
    }

    @Override
    public String getTtPid2() {
        return ttPid2;
    }

    public boolean isAllow() {
        return allow;
    }

    public void setAllow(boolean allow) {
        this.allow = allow;
    }

    public long getCountdown() {
        return countdown;
    }

    public void setCountdown(long countdown) {
        this.countdown = countdown;
    }

    public void setGdtPid(String gdtPid) {
        this.gdtPid = gdtPid;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setLysPid(String lysPid) {
        this.lysPid = lysPid;
    }

    @Override
    public String getLysPid() {
        return lysPid;
    }
    @Override
    public String getGdtPid() {
        return gdtPid;
    }
    @Override
    public String getBaiduPid() {
        return baiduPid;
    }
    @Override
    public String getTtPid() {
        return ttPid;
    }

    public void setBaiduPid(String baiduPid) {
        this.baiduPid = baiduPid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public void setTtPid(String ttPid) {
        this.ttPid = ttPid;
    }


    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the fields in a fixed sequence that the Parcel constructor replays. writeString
     * accepts null and readString gives null back, so unset ids survive the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean has no direct write here, so it is stored as one byte: 1 for true, 0 for
        // false.
        dest.writeByte(this.allow ? (byte) 1 : (byte) 0);
        dest.writeLong(this.countdown);
        dest.writeInt(this.gold);
        dest.writeInt(this.status);
        dest.writeString(this.lysPid);
        dest.writeString(this.baiduPid);
        dest.writeString(this.gdtPid);
        dest.writeString(this.ttPid);
        dest.writeString(this.lysPid2);
        dest.writeString(this.baiduPid2);
        dest.writeString(this.gdtPid2);
        dest.writeString(this.ttPid2);
        dest.writeString(this.taskId);
        // finish sits between taskId and ttFullPid, not next to status, and the constructor reads
        // it at the same spot. Moving it on one side only would shift every later value into the
        // wrong field.
        dest.writeInt(this.finish);
        dest.writeString(this.ttFullPid);
        dest.writeString(this.lysFullPid);
        dest.writeString(this.ttFullPid2);
        dest.writeString(this.lysFullPid2);
    }

    /**
     * This is the only constructor declared, so Java supplies no default one. It reads in
     * writeToParcel's order: the allow byte, then the long countdown, then gold and status as
     * ints, then the strings.
     */
    protected CheckinAdsBean(Parcel in) {
        // Any non-zero byte counts as true; writeToParcel only ever writes 0 or 1.
        this.allow = in.readByte() != 0;
        this.countdown = in.readLong();
        this.gold = in.readInt();
        this.status = in.readInt();
        this.lysPid = in.readString();
        this.baiduPid = in.readString();
        this.gdtPid = in.readString();
        this.ttPid = in.readString();
        this.lysPid2 = in.readString();
        this.baiduPid2 = in.readString();
        this.gdtPid2 = in.readString();
        this.ttPid2 = in.readString();
        this.taskId = in.readString();
        this.finish = in.readInt();
        this.ttFullPid = in.readString();
        this.lysFullPid = in.readString();
        this.ttFullPid2 = in.readString();
        this.lysFullPid2 = in.readString();
    }

    /**
     * Android locates this field by its exact name to rebuild beans from a Parcel. newArray
     * supplies correctly typed arrays.
     */
    public static final Creator<CheckinAdsBean> CREATOR = new Creator<CheckinAdsBean>() {
        @Override
        public CheckinAdsBean createFromParcel(Parcel source) {
            return new CheckinAdsBean(source);
        }

        @Override
        public CheckinAdsBean[] newArray(int size) {
            return new CheckinAdsBean[size];
        }
    };
}
