package tv.yixia.base.plugin.impl.kk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in user as the host hands it to plug-ins: id, token, name, avatar and login type.
 */
public class User implements Parcelable {

    public String uid;
    public String token;
    public String nickName;
    public String icon;
    /** The login type as a decimal number. */
    public String type;

    public User() {
    }

    protected User(Parcel in) {
        uid = in.readString();
        token = in.readString();
        nickName = in.readString();
        icon = in.readString();
        type = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(token);
        dest.writeString(nickName);
        dest.writeString(icon);
        dest.writeString(type);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
