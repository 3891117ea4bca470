package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A statistics report that could not be sent, a row of the `AdStatsRecord` table
 * (AdStatsRecordAdapter): its type says how StatisticCache sends it again (3 start event, 5 play
 * history, 7/8 ad statistics, 9 ad action, ...), content holds the request's parameters as JSON,
 * failCount how often sending it again failed.
 */
public class AdStatsRecord extends BaseModel {
    private int id;
    private int type;
    private String content;
    private int failCount;
    private String adId;
    private String extra;
    private String extraValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getFailCount() {
        return failCount;
    }

    public void setFailCount(int failCount) {
        this.failCount = failCount;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtraValue() {
        return extraValue;
    }

    public void setExtraValue(String extraValue) {
        this.extraValue = extraValue;
    }
}
