package com.mirovex.reader.model;

/**
 * An item of a book list: a book, or an ad slot that stands where a book would (isAdvert).
 */
public abstract class BookWrapBean {

    protected boolean isAdvert;

    public boolean isAdvert() {
        return isAdvert;
    }

    /** The book of this item; null for an ad slot. */
    public abstract BookBean getBook();
}
