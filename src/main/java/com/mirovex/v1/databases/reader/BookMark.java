/*
 * Holds one saved reading position for a book: an auto-increment id, a text snippet, a time
 * string, a begin offset and the book path. BookMarkAdapter maps these fields to columns of the
 * BookMarks table.
 */
package com.mirovex.v1.databases.reader;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * Desc:书签数据实体
 */
public class BookMark extends BaseModel {
    private int id;
    private String text;
    /**
     * Kept as a String and stored in a TEXT column, so its format is whatever the caller writes.
     */
    private String time;
    /**
     * Stored as INTEGER via bindLong, so the full long range round-trips.
     */
    private long begin;
    private String bookpath;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public String getBookpath() {
        return bookpath;
    }

    public void setBookpath(String bookpath) {
        this.bookpath = bookpath;
    }
}
