package com.kg.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's daily sign-in: whose it is, the gold it holds, and the sign button's state and texts.
 * Cached as JSON by share.UserModel; its fields are read directly.
 */
public class BbUserDailySignBean {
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
