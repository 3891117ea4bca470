/*
 * Holds the fields of one record, filled through the setters. The text getters return "" in place
 * of null, so callers such as the record list can pass their values to views and to a BookBean
 * without checks. book_id has no missing value and defaults to 0.
 */
package tv.yixia.bb.cyvatro.mvp.bean;

/** A row of the reading records: the book and the chapter last read. */
public class BookBriefBean {
    /**
     * The record list keys its selection on this id and hands it to the reader when a book is
     * opened.
     */
    private long book_id;
    private String book_name;
    private String author;
    private String cover;
    private String chapter_name;
    private String h5_url;

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        return book_name == null ? "" : book_name;
    }

    public void setBook_name(String book_name) {
        this.book_name = book_name;
    }

    public String getAuthor() {
        return author == null ? "" : author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getChapter_name() {
        return chapter_name == null ? "" : chapter_name;
    }

    public void setChapter_name(String chapter_name) {
        this.chapter_name = chapter_name;
    }

    public String getH5_url() {
        return h5_url == null ? "" : h5_url;
    }

    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }
}
