/*
 * Parcelable holder of a share request: the caller sets the public fields directly, and they are
 * written to and read back from a Parcel in one fixed order, six strings followed by shareWay and
 * from as ints. The Parcel constructor must mirror writeToParcel exactly, or values land in the
 * wrong fields; null strings survive the round trip as null through writeString and readString.
 */
package tv.yixia.base.plugin.impl.kk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What a plug-in asks the host to share: title, text, page and thumbnail, the way (channel) and
 * where it comes from.
 */
public class ShareBean implements Parcelable {

    public String shareTitle;
    public String shareContent;
    public String shareWebUrl;
    public String shareThumbUrl;
    public String shareId;
    public String contentId;
    public int shareWay;
    public int from;

    public ShareBean() {
    }

    /**
     * Mirrors writeToParcel field by field; reading an int where a string was written would shift
     * every later field.
     */
    protected ShareBean(Parcel in) {
        shareTitle = in.readString();
        shareContent = in.readString();
        shareWebUrl = in.readString();
        shareThumbUrl = in.readString();
        shareId = in.readString();
        contentId = in.readString();
        shareWay = in.readInt();
        from = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(shareTitle);
        dest.writeString(shareContent);
        dest.writeString(shareWebUrl);
        dest.writeString(shareThumbUrl);
        dest.writeString(shareId);
        dest.writeString(contentId);
        dest.writeInt(shareWay);
        dest.writeInt(from);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ShareBean> CREATOR = new Creator<ShareBean>() {
        @Override
        public ShareBean createFromParcel(Parcel in) {
            return new ShareBean(in);
        }

        @Override
        public ShareBean[] newArray(int size) {
            return new ShareBean[size];
        }
    };
}
