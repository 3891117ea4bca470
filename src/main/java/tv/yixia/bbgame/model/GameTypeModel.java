package tv.yixia.bbgame.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * How a game room is entered: a type and its value (a battle with the inviter, a prop, ...).
 */
public class GameTypeModel implements Parcelable {

    private String type;
    private String value;

    public GameTypeModel() {
    }

    protected GameTypeModel(Parcel in) {
        type = in.readString();
        value = in.readString();
    }

    /** A room needs a type to be entered by. */
    public boolean isValid() {
        return !TextUtils.isEmpty(type);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<GameTypeModel> CREATOR = new Creator<GameTypeModel>() {
        @Override
        public GameTypeModel createFromParcel(Parcel in) {
            return new GameTypeModel(in);
        }

        @Override
        public GameTypeModel[] newArray(int size) {
            return new GameTypeModel[size];
        }
    };
}
