/*
 * Parcelable value object a plug-in hands to the host's setLocalPush. Its fields are set only by
 * the Parcel constructor and read through getters; the public no-argument constructor leaves them
 * at null and zero. writeToParcel and the Parcel constructor must keep one field order, title,
 * description, then the three longs, because a Parcel is read back by position; CREATOR lets
 * Android rebuild single instances and arrays on the receiving side.
 */
package tv.yixia.base.plugin.impl.kk;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A local notification a plug-in asks the host to show at a time: title, text, and the live show
 * and group it is about. The time stamp is in seconds.
 */
public class LocalMgsPush implements Parcelable {

    private String title;
    private String description;
    private long timeStamp;
    private long liveId;
    private long groupId;

    public LocalMgsPush() {
    }

    /**
     * Reads in exactly the order writeToParcel writes; a new field has to be added at the same
     * place in both.
     */
    protected LocalMgsPush(Parcel in) {
        title = in.readString();
        description = in.readString();
        timeStamp = in.readLong();
        liveId = in.readLong();
        groupId = in.readLong();
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getLiveId() {
        return liveId;
    }

    public long getGroupId() {
        return groupId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeLong(timeStamp);
        dest.writeLong(liveId);
        dest.writeLong(groupId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public static final Creator<LocalMgsPush> CREATOR = new Creator<LocalMgsPush>() {
        @Override
        public LocalMgsPush createFromParcel(Parcel in) {
            return new LocalMgsPush(in);
        }

        @Override
        public LocalMgsPush[] newArray(int size) {
            return new LocalMgsPush[size];
        }
    };
}
