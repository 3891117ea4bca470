/*
 * Holds one row of the BookCatalogue table: an auto-increment id, the book path it belongs to, a
 * catalogue text and a start position. BookCatalogueAdapter copies each field to and from its
 * column.
 */
package com.mirovex.v1.databases.reader;

import com.raizlabs.android.dbflow.structure.BaseModel;

public class BookCatalogue extends BaseModel {
    private int id;
    private String bookpath;
    private String bookCatalogue;
    /**
     * Stored in an INTEGER column. The adapter binds it with bindLong, so the full long range
     * round-trips.
     */
    private long bookCatalogueStartPos;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBookCatalogue() {
        return bookCatalogue;
    }

    public void setBookCatalogue(String bookCatalogue) {
        this.bookCatalogue = bookCatalogue;
    }

    public String getBookpath() {
        return bookpath;
    }

    public void setBookpath(String bookpath) {
        this.bookpath = bookpath;
    }

    public long getBookCatalogueStartPos() {
        return bookCatalogueStartPos;
    }

    public void setBookCatalogueStartPos(long bookCatalogueStartPos) {
        this.bookCatalogueStartPos = bookCatalogueStartPos;
    }
}
