/*
 * Carries a game's banner id and ad source between components as a Parcelable, nested inside
 * GameExtraData. The parcel constructor reads the two fields in the order writeToParcel writes
 * them, a string then an int, so adding a field means adding it at the same place in both.
 */
package tv.yixia.bbgame.model;

import android.os.Parcel;
import android.os.Parcelable;

/** The ad places of a game: its banner id and the source its ads report. */
public class GameAdExtras implements Parcelable {

    private String csj_banner_id;
    private int local_adFromSource;

    public GameAdExtras() {
    }

    protected GameAdExtras(Parcel in) {
        csj_banner_id = in.readString();
        local_adFromSource = in.readInt();
    }

    public String getCsj_banner_id() {
        return csj_banner_id;
    }

    public void setCsj_banner_id(String csj_banner_id) {
        this.csj_banner_id = csj_banner_id;
    }

    public int getLocal_adFromSource() {
        return local_adFromSource;
    }

    public void setLocal_adFromSource(int local_adFromSource) {
        this.local_adFromSource = local_adFromSource;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(csj_banner_id);
        dest.writeInt(local_adFromSource);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets readParcelable rebuild the object, one at a time or as an array.
     */
    public static final Creator<GameAdExtras> CREATOR = new Creator<GameAdExtras>() {
        @Override
        public GameAdExtras createFromParcel(Parcel in) {
            return new GameAdExtras(in);
        }

        @Override
        public GameAdExtras[] newArray(int size) {
            return new GameAdExtras[size];
        }
    };
}
