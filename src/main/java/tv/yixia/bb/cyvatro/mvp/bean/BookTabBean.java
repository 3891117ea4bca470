/*
 * Carries a tab's id and name across an Intent or Bundle as a Parcelable. The parcel constructor
 * reads the fields in the order writeToParcel writes them, int then string. The two must change
 * together, or every later field is read wrongly.
 */
package tv.yixia.bb.cyvatro.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/** A tab of the book store; its id picks the store page's modules. */
public class BookTabBean implements Parcelable {
    private int tab_id;
    private String name;

    public BookTabBean() {
    }

    protected BookTabBean(Parcel in) {
        tab_id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(tab_id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BookTabBean> CREATOR = new Creator<BookTabBean>() {
        @Override
        public BookTabBean createFromParcel(Parcel in) {
            return new BookTabBean(in);
        }

        @Override
        public BookTabBean[] newArray(int size) {
            return new BookTabBean[size];
        }
    };

    public int getTab_id() {
        return tab_id;
    }

    public void setTab_id(int tab_id) {
        this.tab_id = tab_id;
    }

    public String getName() {
        // A null name reads as "", including after a bean whose name was never set has been
        // parcelled and read back.
        return name == null ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
