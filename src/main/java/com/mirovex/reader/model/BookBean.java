/*
 * Holds one book's catalogue data, counters and guide-page address, and carries it between Android
 * components as a Parcelable. String getters turn a null field into an empty string, while numeric
 * fields default to zero. writeToParcel and the Parcel constructor handle the same seventeen
 * fields in one fixed order, and CREATOR uses that constructor to rebuild instances.
 */
package com.mirovex.reader.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 书籍实体
 *
 */
public class BookBean extends BookWrapBean implements Parcelable {

    private long book_id;
    private String book_name;
    private String author;
    private String cover;
    private String description;
    private String copyright;
    private int category_id;
    private String category_name;
    private String parent_category_name;
    private int word_num;
    private int hot_num;
    private int read_num; //阅读量
    private int favorite_num; //收藏数
    private int online_num;
    private double score;
    /**
     * Read by isUpdateFinish, where only the value 1 means finished; the default 0 and any other
     * value read as not finished.
     */
    private int update_status;

    private String h5_url;//h5地址


    /**
     * Returns this same instance, so code that holds it as a BookWrapBean gets the book itself and
     * not a new object.
     */
    @Override
    public BookBean getBook() {
        return this;
    }

    /**
     * 获取导读地址
     */
    public String getH5_url() {
        // Never returns null: an address that was never set, or that came back null from a parcel,
        // gives an empty string.
        return h5_url == null ? "" : h5_url;
    }

    /**
     * 设置导读地址
     */
    public void setH5_url(String h5_url) {
        this.h5_url = h5_url;
    }


    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public String getBook_name() {
        // Like every String getter here, this maps null to an empty string, but the setter still
        // stores null and writeToParcel writes the raw field, so a null survives a parcel round
        // trip and is only hidden at read time.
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

    public String getDescription() {
        return description == null ? "" : description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCopyright() {
        return copyright == null ? "" : copyright;
    }

    public void setCopyright(String copyright) {
        this.copyright = copyright;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name == null ? "" : category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public int getWord_num() {
        return word_num;
    }

    public void setWord_num(int word_num) {
        this.word_num = word_num;
    }

    public int getHot_num() {
        return hot_num;
    }

    public void setHot_num(int hot_num) {
        this.hot_num = hot_num;
    }

    public int getRead_num() {
        return read_num;
    }

    public void setRead_num(int read_num) {
        this.read_num = read_num;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }


    /**
     * Compares for exactly 1, so for example update_status 0 or 2 both return false.
     */
    public boolean isUpdateFinish() {
        return update_status == 1;
    }

    public int getUpdate_status() {
        return update_status;
    }

    public void setUpdate_status(int update_status) {
        this.update_status = update_status;
    }

    /**
     * Leaves every string null and every number 0, which the getters then report as empty strings
     * and zeros.
     */
    public BookBean() {
    }

    public String getParent_category_name() {
        return parent_category_name == null ? "" : parent_category_name;
    }

    public void setParent_category_name(String parent_category_name) {
        this.parent_category_name = parent_category_name;
    }

    public int getFavorite_num() {
        return favorite_num;
    }

    public void setFavorite_num(int favorite_num) {
        this.favorite_num = favorite_num;
    }

    public int getOnline_num() {
        return online_num;
    }

    public void setOnline_num(int online_num) {
        this.online_num = online_num;
    }

    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel stores values without names, so this write order must match the reads in
        // BookBean(Parcel) field for field; a new field must be added at the same position in
        // both, or every later value lands in the wrong field.
        dest.writeLong(this.book_id);
        dest.writeString(this.book_name);
        dest.writeString(this.author);
        dest.writeString(this.cover);
        dest.writeString(this.description);
        dest.writeString(this.copyright);
        dest.writeInt(this.category_id);
        dest.writeString(this.category_name);
        dest.writeInt(this.word_num);
        dest.writeInt(this.hot_num);
        dest.writeInt(this.read_num);
        dest.writeDouble(this.score);
        dest.writeInt(this.update_status);
        dest.writeString(this.parent_category_name);
        dest.writeInt(this.favorite_num);
        dest.writeInt(this.online_num);
        dest.writeString(this.h5_url);
    }

    /**
     * Reads in exactly the order writeToParcel wrote; for example, score is read as a double
     * between read_num and update_status, matching where it was written.
     */
    protected BookBean(Parcel in) {
        this.book_id = in.readLong();
        this.book_name = in.readString();
        this.author = in.readString();
        this.cover = in.readString();
        this.description = in.readString();
        this.copyright = in.readString();
        this.category_id = in.readInt();
        this.category_name = in.readString();
        this.word_num = in.readInt();
        this.hot_num = in.readInt();
        this.read_num = in.readInt();
        this.score = in.readDouble();
        this.update_status = in.readInt();
        this.parent_category_name = in.readString();
        this.favorite_num = in.readInt();
        this.online_num = in.readInt();
        this.h5_url = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR to rebuild parcelled objects;
     * newArray only allocates an array whose slots are null.
     */
    public static final Creator<BookBean> CREATOR = new Creator<BookBean>() {
        @Override
        public BookBean createFromParcel(Parcel source) {
            return new BookBean(source);
        }

        @Override
        public BookBean[] newArray(int size) {
            return new BookBean[size];
        }
    };
}
