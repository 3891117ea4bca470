/*
 * Parcels its three int fields in the order order, word_count_type, status, and the parcel
 * constructor reads them back in that same order. A new bean has all three at 0.
 */
package tv.yixia.bb.cyvatro.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The filter of a category's book list: order (1 most read, 2 latest update), word count type
 * (1, 2, 3) and status (1 finished, 2 serialising). 0 leaves a filter to the server.
 */
public class FilterBean implements Parcelable {
    /**
     * A plain int. The setters accept any value without checking it against the listed codes.
     */
    private int order;
    private int word_count_type;
    private int status;

    public FilterBean() {
    }

    /**
     * Reads must follow the write order. All three fields are ints, so swapping two reads gives no
     * error and would quietly put a status of 1 into word_count_type.
     */
    protected FilterBean(Parcel in) {
        order = in.readInt();
        word_count_type = in.readInt();
        status = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(order);
        dest.writeInt(word_count_type);
        dest.writeInt(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterBean> CREATOR = new Creator<FilterBean>() {
        @Override
        public FilterBean createFromParcel(Parcel in) {
            return new FilterBean(in);
        }

        @Override
        public FilterBean[] newArray(int size) {
            return new FilterBean[size];
        }
    };

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getWord_count_type() {
        return word_count_type;
    }

    public void setWord_count_type(int word_count_type) {
        this.word_count_type = word_count_type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
