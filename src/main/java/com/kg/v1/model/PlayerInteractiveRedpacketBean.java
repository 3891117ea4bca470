package com.kg.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The red packet of an interactive question: its id and when it is awarded (seconds).
 */
public class PlayerInteractiveRedpacketBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("redpacketId")
    private String redpacketId;
    @Expose
    @SerializedName("awardTime")
    private long awardTime;

    public PlayerInteractiveRedpacketBean() {
    }

    public String getRedpacketId() {
        return redpacketId;
    }

    public void setRedpacketId(String redpacketId) {
        this.redpacketId = redpacketId;
    }

    public long getAwardTime() {
        return awardTime;
    }

    public void setAwardTime(long awardTime) {
        this.awardTime = awardTime;
    }
}
