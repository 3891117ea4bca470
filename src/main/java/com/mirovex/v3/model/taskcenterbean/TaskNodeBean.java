/*
 * Describes one task-center task, filled by Gson from the server's JSON and rebuilt across Android
 * Parcels. The parcel constructor and writeToParcel must keep the same field order and widths:
 * strings, ints, a long, booleans as single bytes, then adConfig as a nested Parcelable, then a
 * presence byte followed by the three ExtBean fields. expand and adConfig carry no @Expose, so a
 * Gson built to require it leaves them at their defaults, yet they still cross a Parcel with the
 * rest.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A task of the task center: its id, state (status 0 to do, 2 rewarded, 3 waiting for
 * nextTimeEnable, in seconds), what it shows, where it leads (type, jumpURL, openType) and its
 * extras (the channel it opens and the reading time, in seconds, it needs).
 */
public class TaskNodeBean implements Parcelable {
    @Expose
    @SerializedName("taskId")
    private String taskId;
    @Expose
    @SerializedName("ext")
    private ExtBean ext;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("iconURL")
    private String iconURL;
    @Expose
    @SerializedName("detail")
    private String detail;
    @Expose
    @SerializedName("btntxt")
    private String btntxt;
    @Expose
    @SerializedName("jumpURL")
    private String jumpURL;
    @Expose
    @SerializedName("openType")
    private int openType;
    @Expose
    @SerializedName("notLogin")
    private boolean notLogin;
    @Expose
    @SerializedName("rewardGold")
    private String rewardGold;
    @Expose
    @SerializedName("playnum")
    private int playnum;
    @Expose
    @SerializedName("totalnum")
    private int totalnum;
    @Expose
    @SerializedName("nextTimeEnable")
    private long nextTimeEnable;
    /* 网页任务是否只计用户活跃时的时长（TaskProgressView 的严格计时） */
    @Expose
    @SerializedName("statisticStrict")
    private boolean statisticStrict;
    /* 列表中是否展开 */
    private boolean expand;
    /* 任务的广告位，来自任务列表的 config */
    private TaskAdConfig adConfig;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public ExtBean getExt() {
        return ext;
    }

    public void setExt(ExtBean ext) {
        this.ext = ext;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconURL() {
        return iconURL;
    }

    public void setIconURL(String iconURL) {
        this.iconURL = iconURL;
    }

    /** The line under the title that says what the task asks. */
    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getBtntxt() {
        return btntxt;
    }

    public void setBtntxt(String btntxt) {
        this.btntxt = btntxt;
    }

    public String getJumpURL() {
        return jumpURL;
    }

    public void setJumpURL(String jumpURL) {
        this.jumpURL = jumpURL;
    }

    public int getOpenType() {
        return openType;
    }

    public void setOpenType(int openType) {
        this.openType = openType;
    }

    public boolean getNotLogin() {
        return notLogin;
    }

    public void setNotLogin(boolean notLogin) {
        this.notLogin = notLogin;
    }

    public String getRewardGold() {
        return rewardGold;
    }

    public void setRewardGold(String rewardGold) {
        this.rewardGold = rewardGold;
    }

    public int getPlaynum() {
        return playnum;
    }

    public void setPlaynum(int playnum) {
        this.playnum = playnum;
    }

    public int getTotalnum() {
        return totalnum;
    }

    public void setTotalnum(int totalnum) {
        this.totalnum = totalnum;
    }

    public long getNextTimeEnable() {
        return nextTimeEnable;
    }

    public void setNextTimeEnable(long nextTimeEnable) {
        this.nextTimeEnable = nextTimeEnable;
    }

    public TaskAdConfig getAdConfig() {
        return adConfig;
    }

    public void setAdConfig(TaskAdConfig adConfig) {
        this.adConfig = adConfig;
    }

    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }

    /** A web-browsing task that counts time only while the user is active on the page. */
    public boolean statisticStrict() {
        return statisticStrict;
    }

    /**
     * Gson can build through this no-argument constructor; fields it doesn't fill keep Java
     * defaults of null, 0 or false.
     */
    public TaskNodeBean() {
    }

    /**
     * Reads in the exact order writeToParcel writes. btntxt comes before detail on both sides, so
     * swapping either side alone would hand each field the other's text.
     */
    protected TaskNodeBean(Parcel in) {
        taskId = in.readString();
        status = in.readInt();
        type = in.readString();
        title = in.readString();
        iconURL = in.readString();
        btntxt = in.readString();
        detail = in.readString();
        jumpURL = in.readString();
        openType = in.readInt();
        // Booleans travel as one byte, and any nonzero byte reads as true.
        notLogin = in.readByte() != 0;
        rewardGold = in.readString();
        playnum = in.readInt();
        totalnum = in.readInt();
        nextTimeEnable = in.readLong();
        statisticStrict = in.readByte() != 0;
        expand = in.readByte() != 0;
        // Needs TaskAdConfig's class loader so its CREATOR can be found. A null adConfig written
        // by writeParcelable reads back as null.
        adConfig = in.readParcelable(TaskAdConfig.class.getClassLoader());
        // The presence byte tells a null ext apart from one with empty fields. Only when it is
        // nonzero do the three ext values follow, so a parcel without ext holds nothing after this
        // byte.
        if (in.readByte() != 0) {
            ext = new ExtBean();
            // ExtBean's fields are private, but the enclosing class may set them directly. The
            // order here matches writeToParcel: eastChannelId, jump, duration.
            ext.eastChannelId = in.readString();
            ext.jump = in.readInt();
            ext.duration = in.readInt();
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(taskId);
        dest.writeInt(status);
        dest.writeString(type);
        dest.writeString(title);
        dest.writeString(iconURL);
        dest.writeString(btntxt);
        dest.writeString(detail);
        dest.writeString(jumpURL);
        dest.writeInt(openType);
        dest.writeByte(notLogin ? (byte) 1 : (byte) 0);
        dest.writeString(rewardGold);
        dest.writeInt(playnum);
        dest.writeInt(totalnum);
        dest.writeLong(nextTimeEnable);
        dest.writeByte(statisticStrict ? (byte) 1 : (byte) 0);
        dest.writeByte(expand ? (byte) 1 : (byte) 0);
        dest.writeParcelable(adConfig, flags);
        // Written before the ext fields so the reader knows whether to read them. ExtBean is not
        // Parcelable, so its fields go inline here.
        dest.writeByte(ext != null ? (byte) 1 : (byte) 0);
        if (ext != null) {
            dest.writeString(ext.eastChannelId);
            dest.writeInt(ext.jump);
            dest.writeInt(ext.duration);
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags apply.
        return 0;
    }

    /**
     * TaskListBean passes this to createTypedArrayList to rebuild its whole task list, so it must
     * stay public and static.
     */
    public static final Creator<TaskNodeBean> CREATOR = new Creator<TaskNodeBean>() {
        @Override
        public TaskNodeBean createFromParcel(Parcel source) {
            return new TaskNodeBean(source);
        }

        @Override
        public TaskNodeBean[] newArray(int size) {
            return new TaskNodeBean[size];
        }
    };

    /**
     * Task extras parsed by Gson. This class does not implement Parcelable, so the outer class
     * copies its three fields in and out of the Parcel itself, and a field added here must also be
     * added there on both sides.
     */
    public static class ExtBean {
        @Expose
        @SerializedName("eastChannelId")
        private String eastChannelId;
        @Expose
        @SerializedName("jump")
        private int jump;
        @Expose
        @SerializedName("duration")
        private int duration;

        public String getEastChannelId() {
            return eastChannelId;
        }

        public void setEastChannelId(String eastChannelId) {
            this.eastChannelId = eastChannelId;
        }

        public int getJump() {
            return jump;
        }

        public void setJump(int jump) {
            this.jump = jump;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }
}
