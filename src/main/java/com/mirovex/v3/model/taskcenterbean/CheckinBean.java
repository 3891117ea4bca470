/*
 * Models check-in state from JSON: a TaskConfigBean of settings, a map of NodeBean records keyed
 * by string, and a TodayBean for the current day. Three int constants name the wait, allow and
 * finish node statuses. Each nested bean parcels its own ints in a fixed order, and CheckinBean
 * nests them with writeParcelable, writing the map as a count followed by key and value pairs. The
 * Parcel constructor rebuilds the map as a HashMap, so the original map type and iteration order
 * are not kept.
 */
package com.mirovex.v3.model.taskcenterbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.Map;

public class CheckinBean implements Parcelable {

    /**
     * The values are -1, 0 and 1. The status fields are plain ints from JSON, and nothing here
     * checks that they hold one of these values.
     */
    public static final int CheckIn_Node_Status_Wait = -1;
    public static final int CheckIn_Node_Status_Allow = 0;
    public static final int CheckIn_Node_Status_Finish = 1;

    @Expose
    @SerializedName("configs")
    private TaskConfigBean configs;

    @Expose
    @SerializedName("list")
    private Map<String, NodeBean> list;

    @Expose
    @SerializedName("today")
    private TodayBean today;

    public TaskConfigBean getConfigs() {
        return configs;
    }

    public void setConfigs(TaskConfigBean configs) {
        this.configs = configs;
    }

    public Map<String, NodeBean> getList() {
        return list;
    }

    public void setList(Map<String, NodeBean> list) {
        this.list = list;
    }

    public TodayBean getToday() {
        return today;
    }

    public void setToday(TodayBean today) {
        this.today = today;
    }

    /**
     * auto has no Gson annotation and writeToParcel skips it, so a copy rebuilt from a Parcel
     * always has auto false.
     */
    public boolean auto;

    /**
     * Represents one value in the list map: a status and a reward, parceled as two ints in that
     * order.
     */
    public static class NodeBean implements Parcelable {
        @Expose
        @SerializedName("status")
        private int status;
        @Expose
        @SerializedName("reward")
        private int reward;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.status);
            dest.writeInt(this.reward);
        }

        /**
         * Declaring the Parcel constructor removes Java's implicit default constructor, so this
         * empty public one is what allows plain construction.
         */
        public NodeBean() {
        }

        protected NodeBean(Parcel in) {
            this.status = in.readInt();
            this.reward = in.readInt();
        }

        public static final Creator<NodeBean> CREATOR = new Creator<NodeBean>() {
            @Override
            public NodeBean createFromParcel(Parcel source) {
                return new NodeBean(source);
            }

            @Override
            public NodeBean[] newArray(int size) {
                return new NodeBean[size];
            }
        };
    }

    /**
     * Holds the current-day record. It parcels status, day and reward in that order, and its
     * Parcel constructor must read them back in the same order.
     */
    public static class TodayBean  implements Parcelable {
        @Expose
        @SerializedName("status")
        private int status;
        @Expose
        @SerializedName("day")
        private int day;
        @Expose
        @SerializedName("reward")
        private int reward;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public int getReward() {
            return reward;
        }

        public void setReward(int reward) {
            this.reward = reward;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(this.status);
            dest.writeInt(this.day);
            dest.writeInt(this.reward);
        }

        public TodayBean() {
        }

        protected TodayBean(Parcel in) {
            this.status = in.readInt();
            this.day = in.readInt();
            this.reward = in.readInt();
        }

        public static final Creator<TodayBean> CREATOR = new Creator<TodayBean>() {
            @Override
            public TodayBean createFromParcel(Parcel source) {
                return new TodayBean(source);
            }

            @Override
            public TodayBean[] newArray(int size) {
                return new TodayBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Expects list to be non-null, because its size is written first. For a two-entry map the
     * parcel holds configs, 2, key1, node1, key2, node2, then today.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records the class name before the data, so the reader needs a class
        // loader that can find TaskConfigBean. A null configs is written as a null marker and read
        // back as null.
        dest.writeParcelable(this.configs, flags);
        dest.writeInt(this.list.size());
        for (Map.Entry<String, NodeBean> entry : this.list.entrySet()) {
            dest.writeString(entry.getKey());
            dest.writeParcelable(entry.getValue(), flags);
        }
        dest.writeParcelable(this.today, flags);
    }

    public CheckinBean() {
    }

    /**
     * Replays writeToParcel: configs first, then the entry count, then that many key and node
     * pairs, then today.
     */
    protected CheckinBean(Parcel in) {
        this.configs = in.readParcelable(TaskConfigBean.class.getClassLoader());
        int listSize = in.readInt();
        // The HashMap is pre-sized to the stored count. A count of 0 gives an empty map, so list
        // is never null after unparceling.
        this.list = new HashMap<String, NodeBean>(listSize);
        for (int i = 0; i < listSize; i++) {
            String key = in.readString();
            // NodeBean's class loader lets readParcelable resolve the class name that
            // writeParcelable stored.
            NodeBean value = in.readParcelable(NodeBean.class.getClassLoader());
            this.list.put(key, value);
        }
        this.today = in.readParcelable(TodayBean.class.getClassLoader());
    }

    /**
     * Android finds this field by name when a CheckinBean is read from a Parcel.
     */
    public static final Creator<CheckinBean> CREATOR = new Creator<CheckinBean>() {
        @Override
        public CheckinBean createFromParcel(Parcel source) {
            return new CheckinBean(source);
        }

        @Override
        public CheckinBean[] newArray(int size) {
            return new CheckinBean[size];
        }
    };
}
