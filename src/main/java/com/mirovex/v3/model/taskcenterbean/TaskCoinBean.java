/*
 * Models a coin-progress block: titles, business totals, a progress maximum and current value, a
 * list of progress steps and a list of float radii. Gson fills it from JSON, and it moves between
 * components as a Parcelable. String getters return "" instead of null, and the two list getters
 * create and keep an empty list on first access. The parcel order differs from the declaration
 * order, with radius written last, and the Parcel constructor mirrors that order.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class TaskCoinBean implements Parcelable{

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("businessTotalMoney")
    @Expose
    private double businessTotalMoney;

    @SerializedName("businessTotalGold")
    @Expose
    private long businessTotalGold;

    /**
     * 进度条最大值
     */
    @SerializedName("maxProgress")
    @Expose
    private int maxProgress;
    /**
     * Parceled with the untyped writeList and read back into a fresh ArrayList using Float's class
     * loader. After unparceling it is therefore never null, even if it was written as null.
     */
    @SerializedName("radius")
    @Expose
    private List<Float> radius;
    /**
     * 当前进度
     */
    @SerializedName("goldProgress")
    @Expose
    private int goldProgress;

    @SerializedName("todayBusinessGold")
    @Expose
    private int todayBusinessGold;

    @SerializedName("progressList")
    @Expose
    private List<TaskCoinListBean> progressList;

    @SerializedName("taskTitle")
    @Expose
    private String taskTitle;

    @SerializedName("subTaskTitle")
    @Expose
    private String subTaskTitle;

    @SerializedName("goldText")
    @Expose
    private String goldText;

    public int getMaxProgress() {
        return maxProgress;
    }

    public void setMaxProgress(int maxProgress) {
        this.maxProgress = maxProgress;
    }

    public int getTodayBusinessGold() {
        return todayBusinessGold;
    }

    public void setTodayBusinessGold(int todayBusinessGold) {
        this.todayBusinessGold = todayBusinessGold;
    }

    /**
     * The empty list is stored in the field, so later calls return the same instance and keep
     * caller additions. This also covers the null that createTypedArrayList yields after
     * unparceling a list written as null.
     */
    public List<TaskCoinListBean> getProgressList() {
        if (progressList == null) {
            progressList = new ArrayList<>();
        }
        return progressList;
    }

    public void setProgressList(List<TaskCoinListBean> progressList) {
        this.progressList = progressList;
    }

    public double getBusinessTotalMoney() {
        return businessTotalMoney;
    }

    public void setBusinessTotalMoney(double businessTotalMoney) {
        this.businessTotalMoney = businessTotalMoney;
    }

    public long getBusinessTotalGold() {
        return businessTotalGold;
    }

    public void setBusinessTotalGold(long businessTotalGold) {
        this.businessTotalGold = businessTotalGold;
    }

    public int getGoldProgress() {
        return goldProgress;
    }

    public void setGoldProgress(int goldProgress) {
        this.goldProgress = goldProgress;
    }

    /**
     * Like the other text getters here, turns null into "" so display code can bind the value
     * directly.
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<Float> getRadius() {
        if (radius == null) {
            radius = new ArrayList<>();
        }
        return radius;
    }

    public void setRadius(List<Float> radius) {
        this.radius = radius;
    }

    public String getTaskTitle() {
        return taskTitle == null ? "" : taskTitle;
    }

    public void setTaskTitle(String taskTitle) {
        this.taskTitle = taskTitle;
    }

    public String getSubTaskTitle() {
        return subTaskTitle == null ? "" : subTaskTitle;
    }

    public void setSubTaskTitle(String subTaskTitle) {
        this.subTaskTitle = subTaskTitle;
    }

    public String getGoldText() {
        return goldText == null ? "" : goldText;
    }

    public void setGoldText(String goldText) {
        this.goldText = goldText;
    }

    public TaskCoinBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is title, money, gold, maxProgress, goldProgress, todayBusinessGold,
        // progressList, the three texts, then radius. TaskCoinBean(Parcel) reads in that same
        // order, so a new field belongs at the matching position in both.
        dest.writeString(this.title);
        dest.writeDouble(this.businessTotalMoney);
        dest.writeLong(this.businessTotalGold);
        dest.writeInt(this.maxProgress);
        dest.writeInt(this.goldProgress);
        dest.writeInt(this.todayBusinessGold);
        dest.writeTypedList(this.progressList);
        dest.writeString(this.taskTitle);
        dest.writeString(this.subTaskTitle);
        dest.writeString(this.goldText);
        dest.writeList(this.radius);
    }

    protected TaskCoinBean(Parcel in) {
        this.title = in.readString();
        this.businessTotalMoney = in.readDouble();
        this.businessTotalGold = in.readLong();
        this.maxProgress = in.readInt();
        this.goldProgress = in.readInt();
        this.todayBusinessGold = in.readInt();
        this.progressList = in.createTypedArrayList(TaskCoinListBean.CREATOR);
        this.taskTitle = in.readString();
        this.subTaskTitle = in.readString();
        this.goldText = in.readString();
        // readList appends into an existing list instead of returning one, so the list is created
        // before reading.
        this.radius = new ArrayList<>();
        in.readList(this.radius, Float.class.getClassLoader());
    }

    public static final Parcelable.Creator<TaskCoinBean> CREATOR = new Parcelable.Creator<TaskCoinBean>() {
        @Override
        public TaskCoinBean createFromParcel(Parcel source) {
            return new TaskCoinBean(source);
        }

        @Override
        public TaskCoinBean[] newArray(int size) {
            return new TaskCoinBean[size];
        }
    };
}
