/*
 * Parcels every field except modelPos. The parcel constructor reads id, name, cover, book count,
 * selected flag and sub-categories in exactly the order writeToParcel writes them, with selected
 * stored as one byte (1 for true, 0 for false). Because modelPos is transient, Java serialisation
 * and any serialiser that skips transient fields also leave it out. After unparcelling, modelPos
 * is 0 until the page sets it again.
 */
package tv.yixia.bb.cyvatro.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A book category: its sub-categories open as tabs of the category page, and on the reading
 * preference page it is one pick (selected). modelPos is the pick's place across all the page's
 * modules; it is set by the page and not parcelled.
 */
public class CategoryBean implements Parcelable {
    private int cate_id;
    private String name;
    private String cover;
    private int book_count;
    private boolean selected;
    private List<CategoryChildBean> sub_category;
    /**
     * Not written to the parcel, so a bean read back from one holds 0 here.
     */
    private transient int modelPos;

    public CategoryBean() {
    }

    protected CategoryBean(Parcel in) {
        cate_id = in.readInt();
        name = in.readString();
        cover = in.readString();
        book_count = in.readInt();
        selected = in.readByte() != 0;
        // createTypedArrayList returns null when a null list was written; getSub_category later
        // turns that null into an empty list.
        sub_category = in.createTypedArrayList(CategoryChildBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cate_id);
        dest.writeString(name);
        dest.writeString(cover);
        dest.writeInt(book_count);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeTypedList(sub_category);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryBean> CREATOR = new Creator<CategoryBean>() {
        @Override
        public CategoryBean createFromParcel(Parcel in) {
            return new CategoryBean(in);
        }

        @Override
        public CategoryBean[] newArray(int size) {
            return new CategoryBean[size];
        }
    };

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getBook_count() {
        return book_count;
    }

    public void setBook_count(int book_count) {
        this.book_count = book_count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Never null. */
    public List<CategoryChildBean> getSub_category() {
        // Creates the empty list and keeps it in the bean, so items added to the returned list
        // stay in the bean.
        if (sub_category == null) {
            sub_category = new ArrayList<>();
        }
        return sub_category;
    }

    public void setSub_category(List<CategoryChildBean> sub_category) {
        this.sub_category = sub_category;
    }

    public int getModelPos() {
        return modelPos;
    }

    public void setModelPos(int modelPos) {
        this.modelPos = modelPos;
    }
}
