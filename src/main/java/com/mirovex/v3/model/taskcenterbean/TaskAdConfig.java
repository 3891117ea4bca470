/*
 * Holds twelve ad placement id strings that Gson decodes from the JSON keys in @SerializedName.
 * There are four plain baidu, tt, lys and gdt ids, four with a "2" suffix, and four Full ids for
 * tt and lys. Unlike CheckinAdsBean, it implements no interface and has a public empty
 * constructor, so callers can create it directly and fill it through setters. writeToParcel and
 * the Parcel constructor move the same twelve strings in one shared order.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 任务视频广告位配置
 */
public class TaskAdConfig implements Parcelable {

    /**
     * Stays null whenever the JSON omits the key. A null is parceled and restored as null.
     */
    @Expose
    @SerializedName("baiduPid")
    private String baiduPid;
    @Expose
    @SerializedName("ttPid")
    private String ttPid;
    @Expose
    @SerializedName("lysPid")
    private String lysPid;
    @Expose
    @SerializedName("gdtPid")
    private String gdtPid;
    @Expose
    @SerializedName("baiduPid2")
    private String baiduPid2;
    @Expose
    @SerializedName("ttPid2")
    private String ttPid2;
    @Expose
    @SerializedName("lysPid2")
    private String lysPid2;
    @Expose
    @SerializedName("gdtPid2")
    private String gdtPid2;

    //tt 全屏
    @Expose
    @SerializedName("ttFullPid")
    private String ttFullPid;

    //lys全屏
    @Expose
    @SerializedName("lysFullPid")
    private String lysFullPid;

    /**
     * These are the "2" counterparts of the two Full ids above. This class stores both sets and
     * never chooses between an id and its counterpart.
     */
    @Expose
    @SerializedName("ttFullPid2")
    private String ttFullPid2;

    @Expose
    @SerializedName("lysFullPid2")
    private String lysFullPid2;

    public String getTtFullPid() {
        return ttFullPid;
    }

    public void setTtFullPid(String ttFullPid) {
        this.ttFullPid = ttFullPid;
    }

    public String getLysFullPid() {
        return lysFullPid;
    }

    public void setLysFullPid(String lysFullPid) {
        this.lysFullPid = lysFullPid;
    }

    public String getTtFullPid2() {
        return ttFullPid2;
    }

    public void setTtFullPid2(String ttFullPid2) {
        this.ttFullPid2 = ttFullPid2;
    }

    public String getLysFullPid2() {
        return lysFullPid2;
    }

    public void setLysFullPid2(String lysFullPid2) {
        this.lysFullPid2 = lysFullPid2;
    }

    public String getBaiduPid2() {
        return baiduPid2;
    }

    public void setBaiduPid2(String baiduPid2) {
        this.baiduPid2 = baiduPid2;
    }

    public String getTtPid2() {
        return ttPid2;
    }

    public void setTtPid2(String ttPid2) {
        this.ttPid2 = ttPid2;
    }

    public String getLysPid2() {
        return lysPid2;
    }

    public void setLysPid2(String lysPid2) {
        this.lysPid2 = lysPid2;
    }

    public String getGdtPid2() {
        return gdtPid2;
    }

    public void setGdtPid2(String gdtPid2) {
        this.gdtPid2 = gdtPid2;
    }

    public String getTtPid() {
        return ttPid;
    }

    public void setTtPid(String ttPid) {
        this.ttPid = ttPid;
    }

    public String getLysPid() {
        return lysPid;
    }

    public void setLysPid(String lysPid) {
        this.lysPid = lysPid;
    }

    public String getGdtPid() {
        return gdtPid;
    }

    public void setGdtPid(String gdtPid) {
        this.gdtPid = gdtPid;
    }

    public String getBaiduPid() {
        return baiduPid;
    }

    public void setBaiduPid(String baiduPid) {
        this.baiduPid = baiduPid;
    }



    /**
     * Needed because the Parcel constructor suppresses Java's default constructor. It leaves every
     * id null.
     */
    public TaskAdConfig() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order is baidu, tt, lys, gdt, then the "2" set in the same order, then the four Full
     * ids. CheckinAdsBean starts with lys instead, so a parcel written by one class cannot be read
     * as the other.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.baiduPid);
        dest.writeString(this.ttPid);
        dest.writeString(this.lysPid);
        dest.writeString(this.gdtPid);
        dest.writeString(this.baiduPid2);
        dest.writeString(this.ttPid2);
        dest.writeString(this.lysPid2);
        dest.writeString(this.gdtPid2);
        dest.writeString(this.ttFullPid);
        dest.writeString(this.lysFullPid);
        dest.writeString(this.ttFullPid2);
        dest.writeString(this.lysFullPid2);
    }

    /**
     * Reads the strings in exactly the writeToParcel order. Swapping two lines would quietly put,
     * for example, the ttPid value into lysPid, since a Parcel carries no field names.
     */
    protected TaskAdConfig(Parcel in) {
        this.baiduPid = in.readString();
        this.ttPid = in.readString();
        this.lysPid = in.readString();
        this.gdtPid = in.readString();
        this.baiduPid2 = in.readString();
        this.ttPid2 = in.readString();
        this.lysPid2 = in.readString();
        this.gdtPid2 = in.readString();
        this.ttFullPid = in.readString();
        this.lysFullPid = in.readString();
        this.ttFullPid2 = in.readString();
        this.lysFullPid2 = in.readString();
    }

    /**
     * Android looks up this field by name to rebuild a TaskAdConfig, for example when one is
     * nested with writeParcelable or carried in an Intent.
     */
    public static final Creator<TaskAdConfig> CREATOR = new Creator<TaskAdConfig>() {
        @Override
        public TaskAdConfig createFromParcel(Parcel source) {
            return new TaskAdConfig(source);
        }

        @Override
        public TaskAdConfig[] newArray(int size) {
            return new TaskAdConfig[size];
        }
    };
}
