package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A reward the user got for watching a video, a row of the `RewardRecord` table
 * (RewardRecordAdapter): the day (yyyyMMdd), the user and the video. RewardManager counts them to
 * give one reward per video, per day and per user, up to the daily limit.
 */
public class RewardRecord extends BaseModel {

    private int recordId;
    private String date;
    private String userId;
    private String mediaId;

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }
}
