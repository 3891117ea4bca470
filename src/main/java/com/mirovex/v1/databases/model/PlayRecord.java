package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A word the user searched for, a row of the `PlayRecord` table (PlayRecordAdapter): the search
 * page lists the latest ones, newest first (sortKey grows with each save, and saving a word again
 * replaces its old row), and StatisticCache keeps only the newest by time.
 */
public class PlayRecord extends BaseModel {
    private int sortKey;
    private String keyword;
    private long time = System.currentTimeMillis();

    public int getSortKey() {
        return sortKey;
    }

    public void setSortKey(int sortKey) {
        this.sortKey = sortKey;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
