/*
 * A tab entry read from JSON by Gson and passed between Android components as a Parcelable. The
 * Parcel constructor and writeToParcel must handle the same five fields in the same order (id,
 * name, type, jumpUrl, needLogin), or the fields read back shifted; a new field must be added to
 * both. String getters turn null into an empty string, and numeric fields left out of the JSON
 * stay 0.
 */
package com.kg.v1.task_center.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaskTabBean implements Parcelable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("jump_url")
    private String jumpUrl;
    @Expose
    @SerializedName("need_login")
    private int needLogin;


    public TaskTabBean() {

    }

    /**
     * The read order must match writeToParcel exactly.
     */
    protected TaskTabBean(Parcel in) {
        id = in.readInt();
        name = in.readString();
        type = in.readInt();
        jumpUrl = in.readString();
        needLogin = in.readInt();
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        // A null name, from missing JSON or a parcel, reads as an empty string.
        return null == name ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getJumpUrl() {
        return null == jumpUrl ? "" : jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public int getNeedLogin() {
        return needLogin;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        // writeString carries null through, so a null name stays null after a round trip.
        dest.writeString(name);
        dest.writeInt(type);
        dest.writeString(jumpUrl);
        dest.writeInt(needLogin);
    }

    /**
     * Parcel looks for this public static field by the name CREATOR to rebuild instances.
     */
    public static final Creator<TaskTabBean> CREATOR = new TaskTabBeanCreator();

    static class TaskTabBeanCreator implements Creator<TaskTabBean> {
        @Override
        public TaskTabBean createFromParcel(Parcel source) {
            return new TaskTabBean(source);
        }

        @Override
        public TaskTabBean[] newArray(int size) {
            return new TaskTabBean[size];
        }
    }
}
