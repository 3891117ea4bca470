/*
 * Holds a reading position for a book: the book's id, a title, and the chapter and page indexes
 * reached. It extends DBFlow's BaseModel.
 */
package com.mirovex.v1.databases.reader;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class ReadProgress extends BaseModel {
    private int bookId;
    private String title;
    /**
     * Starts at -1, while the other ints default to 0, so an untouched object can be told apart
     * from one set to chapter 0.
     */
    private int chapterIndex = -1;
    private int pageIndex;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getChapterIndex() {
        return chapterIndex;
    }

    public void setChapterIndex(int chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getBookId() {
        return bookId;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }
}
