package com.kg.v1.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirovex.v3.model.commmon.ICommonRewardBean;

/**
 * The user's daily sign-in: whose it is, the gold it holds, and the sign button's state and texts.
 * Cached as JSON by share.UserModel; its fields are read directly.
 */
public class BbUserDailySignBean implements ICommonRewardBean {
    @Expose
    @SerializedName("userId")
    public String userId;
    @Expose
    @SerializedName("signText")
    public SignTextBean signText;
    @Expose
    @SerializedName("goldAmount")
    public int goldAmount;
    /** The gold this sign-in gave, as the server words it (e.g. "50" or "+50"). */
    @Expose
    @SerializedName("rcGold")
    public String rcGold;
    /** Days signed of the week's strip, and how many it has (the task center's sign progress). */
    @Expose
    @SerializedName("signProgress")
    public int signProgress;
    @Expose
    @SerializedName("signTotal")
    public int signTotal;
    /** Set on a result of the sign strip's top button, so that it is not reported twice; not cached. */
    public transient boolean fromBigSign;

    public BbUserDailySignBean() {
    }

    /** The reward dialog shows the gold this sign-in gave. */
    @Override
    public String getReward() {
        return rcGold;
    }

    @Override
    public String getH5What() {
        return null;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getBtnTxt() {
        return null;
    }

    @Override
    public String getTaskId() {
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeInt(goldAmount);
        dest.writeString(rcGold);
        dest.writeInt(signProgress);
        dest.writeInt(signTotal);
        dest.writeInt(signText != null ? 1 : 0);
        if (signText != null) {
            dest.writeInt(signText.status);
            dest.writeString(signText.butText);
            dest.writeString(signText.goldText);
            dest.writeString(signText.taskText);
            dest.writeString(signText.taskURL);
        }
    }

    protected BbUserDailySignBean(Parcel in) {
        userId = in.readString();
        goldAmount = in.readInt();
        rcGold = in.readString();
        signProgress = in.readInt();
        signTotal = in.readInt();
        if (in.readInt() == 1) {
            signText = new SignTextBean();
            signText.status = in.readInt();
            signText.butText = in.readString();
            signText.goldText = in.readString();
            signText.taskText = in.readString();
            signText.taskURL = in.readString();
        }
    }

    public static final Creator<BbUserDailySignBean> CREATOR = new Creator<BbUserDailySignBean>() {
        @Override
        public BbUserDailySignBean createFromParcel(Parcel source) {
            return new BbUserDailySignBean(source);
        }

        @Override
        public BbUserDailySignBean[] newArray(int size) {
            return new BbUserDailySignBean[size];
        }
    };

    /** The sign button: status (0 not signed yet), its text, the gold text and the task link. */
    public static class SignTextBean {
        @Expose
        @SerializedName("status")
        public int status;
        @Expose
        @SerializedName("butText")
        public String butText;
        @Expose
        @SerializedName("goldText")
        public String goldText;
        @Expose
        @SerializedName("taskText")
        public String taskText;
        @Expose
        @SerializedName("taskURL")
        public String taskURL;
    }
}
