package com.kg.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The red packet that answering an interactive question in the player awards: its id, which marks
 * it done, and its award time in seconds.
 */
public class PlayerInteractiveRedpacketBean {

    @Expose
    @SerializedName(value = "redpacketId")
    private String redpacketId;

    @Expose
    @SerializedName(value = "awardTime")
    private int awardTime;

    public String getRedpacketId() {
        return redpacketId;
    }

    public int getAwardTime() {
        return awardTime;
    }
}
