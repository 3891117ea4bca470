/*
 * Extends the base media user with profile details, string counters and a nested BbMediaUser,
 * mapped to JSON keys through Gson annotations and passed between Android components as a
 * Parcelable. writeToParcel lets the base class write its fields first, then writes this class's
 * fields in a fixed order that the Parcel constructor reads back in that same order. It also acts
 * as a ShowItem: id, title and logo map onto the inherited user ID, nickname and user icon.
 */
package com.mirovex.v3.model.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.mirovex.v3.model.ShowItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BbMediaUserDetails extends BbMediaUser implements ShowItem {
    /**
     * A nested user read from the "user" key, held apart from the user fields inherited from
     * BbMediaUser; getLogo, getId and getTitle read the inherited fields, not this one.
     */
    @Expose
    @SerializedName("user")
    private BbMediaUser user;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("signature")
    private String signature;
    @Expose
    @SerializedName("invitationCode")
    private String invitationCode;
    @Expose
    @SerializedName("userScore")
    private String userScore;// 积分
    @Expose
    @SerializedName("userLevel")
    private String userLevel;// 等级

    /**
     * These counters are strings, unlike the int counters in BbMediaUserStats, so any arithmetic
     * on them needs parsing first, and they stay null when the data lacks the key.
     */
    @Expose
    @SerializedName("favoriteNum")
    private String favoriteNum;
    @Expose
    @SerializedName("followNum")
    private String followNum;
    @Expose
    @SerializedName("followerNum")
    private String followerNum;
    @Expose
    @SerializedName("videoNum")
    private String videoNum;
    @Expose
    @SerializedName("videoTime")
    private String videoTime;
    @Expose
    @SerializedName("addTime")
    private String addTime;
    @Expose
    @SerializedName("updateTime")
    private String updateTime;
    /**
     * Starts false, so data without this key flags no update; it travels in the parcel as a single
     * byte.
     */
    @Expose
    @SerializedName("newUpdate")
    private boolean newUpdate = false;// 标记个人中心有无更新
    @Expose
    @SerializedName("newUpdateTime")
    private String newUpdateTime;
    @Expose
    @SerializedName("sex")
    private String sex;
    @Expose
    @SerializedName("birthday")
    private String birthday;

    private String awardAmount;

    /**
     * Transient and never parcelled, so Gson skips it and an object rebuilt from a parcel starts
     * with null here until a caller sets it again.
     */
    private transient SpannableStringBuilder spannableStringBuilder;

    public BbMediaUserDetails() {
    }

    /**
     * Must call super(in) first because writeToParcel lets the base class write before this class;
     * each read below then matches one write at the same position, so a new field has to be added
     * at the same spot in both methods.
     */
    protected BbMediaUserDetails(Parcel in) {
        super(in);
        // Uses BbMediaUser's class loader to rebuild the nested user from the class name that
        // writeParcelable stored.
        user = in.readParcelable(BbMediaUser.class.getClassLoader());
        phone = in.readString();
        signature = in.readString();
        invitationCode = in.readString();
        userScore = in.readString();
        userLevel = in.readString();

        favoriteNum = in.readString();
        followNum = in.readString();
        followerNum = in.readString();
        videoNum = in.readString();
        videoTime = in.readString();
        addTime = in.readString();
        updateTime = in.readString();
        // Any nonzero byte reads as true; writeToParcel only writes 1 or 0.
        newUpdate = in.readByte() != 0;
        newUpdateTime = in.readString();
        sex = in.readString();
        birthday = in.readString();
        awardAmount = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeParcelable(user, flags);
        dest.writeString(phone);
        dest.writeString(signature);
        dest.writeString(invitationCode);
        dest.writeString(userScore);
        dest.writeString(userLevel);

        dest.writeString(favoriteNum);

        dest.writeString(followNum);

        dest.writeString(followerNum);
        dest.writeString(videoNum);
        dest.writeString(videoTime);
        dest.writeString(addTime);
        dest.writeString(updateTime);
        dest.writeByte((byte) (newUpdate ? 1 : 0));
        dest.writeString(newUpdateTime);
        dest.writeString(sex);
        dest.writeString(birthday);
        dest.writeString(awardAmount);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this public static field by name when unparcelling; createFromParcel hands
     * the parcel to the protected constructor.
     */
    public static final Parcelable.Creator<BbMediaUserDetails> CREATOR = new Parcelable.Creator<BbMediaUserDetails>() {
        @Override
        public BbMediaUserDetails createFromParcel(Parcel in) {
            return new BbMediaUserDetails(in);
        }

        @Override
        public BbMediaUserDetails[] newArray(int size) {
            return new BbMediaUserDetails[size];
        }
    };

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getUserScore() {
        return userScore;
    }

    public void setUserScore(String userScore) {
        this.userScore = userScore;
    }

    public String getUserLevel() {
        return userLevel;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }


    public String getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(String favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getFollowerNum() {
        return followerNum;
    }

    public void setFollowerNum(String followerNum) {
        this.followerNum = followerNum;
    }

    public String getVideoNum() {
        return videoNum;
    }

    public void setVideoNum(String videoNum) {
        this.videoNum = videoNum;
    }

    public String getVideoTime() {
        return videoTime;
    }

    public void setVideoTime(String videoTime) {
        this.videoTime = videoTime;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    @Override
    public boolean isNewUpdate() {
        return newUpdate;
    }

    @Override
    public void setNewUpdate(boolean isNewUpdate) {
        this.newUpdate = isNewUpdate;
    }

    @Override
    public String getLogo() {
        return getUserIcon();
    }

    public SpannableStringBuilder getSpannableStringBuilder() {
        return spannableStringBuilder;
    }

    public void setSpannableStringBuilder(SpannableStringBuilder spannableStringBuilder) {
        this.spannableStringBuilder = spannableStringBuilder;
    }

    public String getNewUpdateTime() {
        return newUpdateTime;
    }

    public void setNewUpdateTime(String newUpdateTime) {
        this.newUpdateTime = newUpdateTime;
    }

    public String getAwardAmount() {
        return awardAmount;
    }

    public void setAwardAmount(String awardAmount) {
        this.awardAmount = awardAmount;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public BbMediaUser getUser() {
        return user;
    }

    public void setUser(BbMediaUser user) {
        this.user = user;
    }

    /**
     * Two details are equal when their inherited user IDs match under TextUtils.equals, so two
     * objects whose IDs are both null are equal and every other field is ignored.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null || !(other instanceof BbMediaUserDetails))
            return false;
        return TextUtils.equals(getUserId(), ((BbMediaUserDetails) other).getUserId());
    }

    /**
     * The ShowItem id is the inherited user ID, so setId and setUserId change the same value.
     */
    @Override
    public String getId() {
        return getUserId();
    }

    @Override
    public void setId(String id) {
        setUserId(id);
    }

    @Override
    public String getTitle() {
        return getNickName();
    }
}
