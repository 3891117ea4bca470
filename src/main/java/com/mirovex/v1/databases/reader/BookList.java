package com.mirovex.v1.databases.reader;

import com.raizlabs.android.dbflow.structure.BaseModel;

/**
 * A book on the shelf, a row of the `BookList` table (BookListAdapter): a local file by its path,
 * or an online book by its id, with the read position and the chapter last read.
 */
public class BookList extends BaseModel {
    private int id;
    private String bookname;
    private String bookpath;
    private long begin;
    private String charset;
    private boolean isLocalBook;
    private String onlineBookId;
    private int onlineChapterId;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBookname() {
        return bookname;
    }

    public void setBookname(String bookname) {
        this.bookname = bookname;
    }

    public String getBookpath() {
        return bookpath;
    }

    public void setBookpath(String bookpath) {
        this.bookpath = bookpath;
    }

    public long getBegin() {
        return begin;
    }

    public void setBegin(long begin) {
        this.begin = begin;
    }

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public boolean isLocalBook() {
        return isLocalBook;
    }

    public void setLocalBook(boolean localBook) {
        isLocalBook = localBook;
    }

    public String getOnlineBookId() {
        return onlineBookId;
    }

    public void setOnlineBookId(String onlineBookId) {
        this.onlineBookId = onlineBookId;
    }

    public int getOnlineChapterId() {
        return onlineChapterId;
    }

    public void setOnlineChapterId(int onlineChapterId) {
        this.onlineChapterId = onlineChapterId;
    }
}
