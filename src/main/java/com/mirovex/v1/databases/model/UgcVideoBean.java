/*
 * A record kept as a DBFlow model and passed between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must read and write the same thirteen fields in the same
 * order, so adding or moving a field means changing both together. status is marked @ColumnIgnore,
 * so it travels in the parcel but is not a table column.
 */
package com.mirovex.v1.databases.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * 小视频记录
 */
public class UgcVideoBean extends BaseModel implements Parcelable {
    /**
     * These are the values for category; a new bean starts at 0, which is CATEGORY_0.
     */
    public static final int CATEGORY_0 = 0;
    public static final int CATEGORY_1 = 1;
    public static final int CATEGORY_2 = 2;
    public static final int CATEGORY_3 = 3;
    public static final int CATEGORY_4 = 4;


    private int category;
    private String title;
    private String description;
    private String coverPath;
    private String videoPath;
    private String tag;
    private String userId;

    @com.raizlabs.android.dbflow.annotation.ColumnIgnore
    private int status;
    /**
     * Starts at 1 for the two public constructors; the Parcel constructor overwrites it with the
     * parceled value.
     */
    private int uploadState = 1;
    private String shareUrl;
    private String remark;
    private String extra;
    private long createTime;


    /**
     * Leaves createTime at 0 and every string null.
     */
    public UgcVideoBean() {
    }

    public UgcVideoBean(String title, String description, String coverPath, String videoPath, String tag, String userId) {
        this.title = title;
        this.description = description;
        this.coverPath = coverPath;
        this.videoPath = videoPath;
        this.tag = tag;
        this.userId = userId;
        // Only this constructor stamps the creation time, in milliseconds since the epoch.
        this.createTime = System.currentTimeMillis();
    }

    /**
     * Reads in the order writeToParcel writes. shareUrl comes right after userId rather than in
     * declaration order, and each int, string and long is read with its matching typed call.
     */
    protected UgcVideoBean(Parcel in) {
        category = in.readInt();
        title = in.readString();
        description = in.readString();
        coverPath = in.readString();
        videoPath = in.readString();
        tag = in.readString();
        userId = in.readString();
        shareUrl = in.readString();
        // status is restored from the parcel even though it is not stored in the table.
        status = in.readInt();
        uploadState = in.readInt();
        remark = in.readString();
        extra = in.readString();
        createTime = in.readLong();
    }

    /**
     * Parcelable requires this static CREATOR field. createFromParcel hands off to the Parcel
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<UgcVideoBean> CREATOR = new Creator<UgcVideoBean>() {
        @Override
        public UgcVideoBean createFromParcel(Parcel in) {
            return new UgcVideoBean(in);
        }

        @Override
        public UgcVideoBean[] newArray(int size) {
            return new UgcVideoBean[size];
        }
    };

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    public String getVideoPath() {
        return videoPath;
    }

    public void setVideoPath(String videoPath) {
        this.videoPath = videoPath;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getUploadState() {
        return uploadState;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes category first and createTime last, in the same order the Parcel constructor
        // reads them.
        dest.writeInt(category);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(coverPath);
        dest.writeString(videoPath);
        dest.writeString(tag);
        dest.writeString(userId);
        dest.writeString(shareUrl);
        dest.writeInt(status);
        dest.writeInt(uploadState);
        dest.writeString(remark);
        dest.writeString(extra);
        dest.writeLong(createTime);
    }
}
