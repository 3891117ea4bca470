package tv.yixia.bbgame.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What an invite or unlock link of the game center says: which page it opens, the game, the prop
 * and the room type, and who invited.
 */
public class SchemeResult implements Parcelable {

    /** Whether the link could be read. */
    public boolean isOk;
    /** "invite" or "unlock". */
    public String page;
    public String gameId;
    public String propId;
    public String gameType;
    public String gameValue;
    public String from;
    /** The inviting user. */
    public String userId;

    public SchemeResult() {
    }

    protected SchemeResult(Parcel in) {
        isOk = in.readInt() == 1;
        page = in.readString();
        gameId = in.readString();
        propId = in.readString();
        gameType = in.readString();
        gameValue = in.readString();
        from = in.readString();
        userId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(isOk ? 1 : 0);
        dest.writeString(page);
        dest.writeString(gameId);
        dest.writeString(propId);
        dest.writeString(gameType);
        dest.writeString(gameValue);
        dest.writeString(from);
        dest.writeString(userId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SchemeResult> CREATOR = new Creator<SchemeResult>() {
        @Override
        public SchemeResult createFromParcel(Parcel in) {
            return new SchemeResult(in);
        }

        @Override
        public SchemeResult[] newArray(int size) {
            return new SchemeResult[size];
        }
    };
}
