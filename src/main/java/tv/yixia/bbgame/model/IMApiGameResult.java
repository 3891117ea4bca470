/*
 * Passes a round's result between components as a Parcelable, with the players nested as
 * IMGameResultUserData. The class has no setters, so its fields are filled only from outside or by
 * the parcel constructor. isValid is false for a result without players.
 */
package tv.yixia.bbgame.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A round's result: the game's name, its players' parts, the stake of a rematch (type "strength"
 * or coins, with its value) and whether a rematch may be asked for.
 */
public class IMApiGameResult implements Parcelable {

    private String name;
    private String type;
    private String value;
    private boolean continue_enable;
    private List<IMGameResultUserData> users;

    public IMApiGameResult() {
    }

    protected IMApiGameResult(Parcel in) {
        name = in.readString();
        type = in.readString();
        value = in.readString();
        // The flag travels as a byte, 1 for true, and any nonzero byte reads back as true.
        continue_enable = in.readByte() != 0;
        // Pairs with writeTypedList: each player goes through IMGameResultUserData's CREATOR, and
        // a null list written reads back as null.
        users = in.createTypedArrayList(IMGameResultUserData.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(type);
        dest.writeString(value);
        dest.writeByte((byte) (continue_enable ? 1 : 0));
        dest.writeTypedList(users);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<IMApiGameResult> CREATOR = new Creator<IMApiGameResult>() {
        @Override
        public IMApiGameResult createFromParcel(Parcel in) {
            return new IMApiGameResult(in);
        }

        @Override
        public IMApiGameResult[] newArray(int size) {
            return new IMApiGameResult[size];
        }
    };

    /** A result with the players' parts. */
    public boolean isValid() {
        return users != null && !users.isEmpty();
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public boolean isContinue_enable() {
        return continue_enable;
    }

    public List<IMGameResultUserData> getUsers() {
        return users;
    }
}
