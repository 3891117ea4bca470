/*
 * Parcelable holding a category id and name. writeToParcel writes the int and then the string, and
 * the Parcel constructor reads them back in the same order. CREATOR rebuilds single objects and
 * arrays from a Parcel.
 */
package tv.yixia.bb.cyvatro.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** 模块的Children数据对象 */
public class CategoryChildBean implements Parcelable {
    private int cate_id;
    private String name;

    public CategoryChildBean() {
    }

    /**
     * The read order must match writeToParcel, or the fields are read from the wrong bytes.
     */
    protected CategoryChildBean(Parcel in) {
        cate_id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cate_id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CategoryChildBean> CREATOR = new Creator<CategoryChildBean>() {
        @Override
        public CategoryChildBean createFromParcel(Parcel in) {
            return new CategoryChildBean(in);
        }

        @Override
        public CategoryChildBean[] newArray(int size) {
            return new CategoryChildBean[size];
        }
    };

    public int getCate_id() {
        return cate_id;
    }

    public void setCate_id(int cate_id) {
        this.cate_id = cate_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
