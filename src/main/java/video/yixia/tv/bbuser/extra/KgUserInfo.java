/*
 * Holds the signed-in user's account, profile counters, bound third-party ids and extra strings in
 * one shared instance reached through getInstance, which a nested holder class creates on first
 * use. The token and user id setters also copy their value into the AppConstants globals. clearAll
 * wipes both the fields and the persisted login keys in ConfigManager. The object can cross
 * component boundaries as a Parcelable, so writeToParcel and the Parcel constructor must handle
 * fields in the same order. syncUserInfo hands the shared instance to UserInfoParser on a
 * background thread for saving.
 */
package video.yixia.tv.bbuser.extra;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.mirovex.v3.model.media.ICommonUser;
import com.mirovex.v3.model.media.ICommonUserStatus;

import config.AppConstants;
import config.ConfigManager;
import video.yixia.tv.bbuser.UserStatisticTracker;
import video.yixia.tv.lab.thread.ThreadPools;

/**
 * 当前用户的账号信息
 */
public class KgUserInfo implements Parcelable, ICommonUser {

	public static final int LOGIN_TYPE_1 = 1;
	public static final int LOGIN_TYPE_2 = 2;
	public static final int LOGIN_TYPE_3 = 3;
	public static final int LOGIN_TYPE_4 = 4;

	private String token;//用户token，同时缓存在kgUserToken中
	private String accessKey;
    private String refreshKey;
	private String userId;
	private String bio;
	private String nickName;
	private String location;
	private String userIcon;
	private String signature;
	private String levelName;//等级名称
	private int followCount;
	private int fansCount;
	private int likeCount;
	private int videoCount;
	private int commentCount;
	private int shareCount;
	private int playCount;
	private String cityCode;
	private String provinceCode;
	private String countryCode;
	private String backgroundUrl;
	private int vipLevel;
	//不参与序列化的初始化标记
	private boolean initialized = false;
	/**
	 * The login flag returned by both isVerified and isLogin; both resetBasicInfo and clearAll set
	 * it to false.
	 */
	private boolean verified;
	private String bindPhone;
	private String bindEmail;
	private boolean subscribed;
	private boolean blocked;
	private boolean muted;
	private boolean banned;
	/**
	 * Stays -1 until setLoginType stores a value; neither clearAll nor resetBasicInfo changes it.
	 */
	private int loginType = -1;

	private String wechatId;
	private String weiboUid;
	private String qqId;
	private String facebookId;
	private String twitterId;
	private String googleId;
	private String appleId;
	private String phoneNumber;
	private int certLevel;
	private int certType;
	private String deviceId;
	private boolean newUser;
	private int registerType;

	/**
	 * Profile statistics exposed through ICommonUser; parcelled with writeParcelable and not reset
	 * by clearAll.
	 */
	public ICommonUserStatus stats;
	public int status;


	/**
	 * Free-form strings written and read as the last fifteen parcel entries, in numeric order;
	 * clearAll leaves them untouched.
	 */
	public String extraValue1;
	public String extraValue2;
	public String extraValue3;
	public String extraValue4;
	public String extraValue5;
	public String extraValue6;
	public String extraValue7;
	public String extraValue8;
	public String extraValue9;
	public String extraValue10;
	public String extraValue11;
	public String extraValue12;
	public String extraValue13;
	public String extraValue14;
	public String extraValue15;


	public static final String STRING_CONST_1 = "U0022";
	public static final String STRING_CONST_2 = "U0030";
	public static final String STRING_CONST_3 = "U0031";
	public static final String STRING_CONST_4 = "U0033";

	/**
	 * Private, so outside the Parcel path the holder's instance is the only one; objects made by
	 * CREATOR are separate objects, not the shared instance.
	 */
	private KgUserInfo() {
	}

	/**
	 * Reads values in exactly the order writeToParcel writes them: strings, ints and one-byte
	 * booleans, then stats, status and the extra strings. A change to either method must be
	 * mirrored in the other, or every later field is read from the wrong slot.
	 */
	protected KgUserInfo(Parcel in) {
		token = in.readString();
		accessKey = in.readString();
        refreshKey = in.readString();
		userId = in.readString();
		bio = in.readString();
		nickName = in.readString();
		location = in.readString();
		userIcon = in.readString();
		signature = in.readString();
		levelName = in.readString();
		followCount = in.readInt();
		fansCount = in.readInt();
		likeCount = in.readInt();
		videoCount = in.readInt();
		commentCount = in.readInt();
		shareCount = in.readInt();
		playCount = in.readInt();
		cityCode = in.readString();
		provinceCode = in.readString();
		countryCode = in.readString();
		backgroundUrl = in.readString();
		vipLevel = in.readInt();
		// A byte of 0 means false and any other value means true, matching the 1 or 0 that
		// writeToParcel stores.
		verified = in.readByte() != 0;
		bindPhone = in.readString();
		bindEmail = in.readString();
		subscribed = in.readByte() != 0;
		blocked = in.readByte() != 0;
		muted = in.readByte() != 0;
		banned = in.readByte() != 0;
		wechatId = in.readString();
		weiboUid = in.readString();
		qqId = in.readString();
		facebookId = in.readString();
		twitterId = in.readString();
		googleId = in.readString();
		appleId = in.readString();
		phoneNumber = in.readString();
		certLevel = in.readInt();
		certType = in.readInt();
		deviceId = in.readString();
        loginType =  in.readInt();
		newUser = in.readByte() != 0;
		registerType = in.readInt();

		// Uses the interface's class loader to load whatever ICommonUserStatus implementation
		// class was written.
		stats = in.readParcelable(ICommonUserStatus.class.getClassLoader());
		status = in.readInt();

		extraValue1 = in.readString();
		extraValue2 = in.readString();
		extraValue3 = in.readString();
		extraValue4 = in.readString();
		extraValue5 = in.readString();
		extraValue6 = in.readString();
		extraValue7 = in.readString();
		extraValue8 = in.readString();
		extraValue9 = in.readString();
		extraValue10 = in.readString();
		extraValue11 = in.readString();
		extraValue12 = in.readString();
		extraValue13 = in.readString();
		extraValue14 = in.readString();
		extraValue15 = in.readString();
	}

	/**
	 * Required by Parcelable to rebuild objects; each call makes a new KgUserInfo rather than
	 * filling the one from getInstance.
	 */
	public static final Parcelable.Creator<KgUserInfo> CREATOR
			= new Parcelable.Creator<KgUserInfo>() {
		public KgUserInfo createFromParcel(Parcel in) {
			return new KgUserInfo(in);
		}

		public KgUserInfo[] newArray(int size) {
			return new KgUserInfo[size];
		}
	};

	/**
	 * Nothing in this class sets the flag back to false, and it is not parcelled, so an object
	 * rebuilt from a parcel starts with false.
	 */
	public void setInitialized() {
		this.initialized = true;
	}

	public boolean isInitialized() {
		return initialized;
	}

	/**
	 * The holder class is initialized on the first call, so the instance is created lazily and
	 * only once, with the JVM's class initialization making that step thread-safe.
	 */
	public static KgUserInfo getInstance() {
		return InstanceHolder.instance;
	}

	/**
	 * Clears in-memory and persisted state before recording the logout event.
	 */
	public void logout() {
		clearAll();
		UserStatisticTracker.trackLogout();
	}

	/**
	 * A lighter reset than clearAll that clears only the login identity fields and
	 * AppConstants.userId. AppConstants.token and the ConfigManager keys remain, so getToken can
	 * still return the stored "kgUserToken" value.
	 */
	public void resetBasicInfo() {
		verified = false;
		this.token = null;
		this.accessKey = null;
		this.userId = null;
        this.location = null;
		AppConstants.userId = null;
	}

	/**
	 * Fields not assigned here, such as refreshKey, levelName, commentCount, shareCount,
	 * bindPhone, bindEmail, newUser, loginType, stats and the extra strings, keep their values.
	 */
	public void clearAll() {
		verified = false;
		this.token = null;
		this.accessKey = null;
		this.userId = null;
		this.nickName = null;
		this.bio = null;
        this.location = null;
		this.userIcon = null;
		this.signature = null;
		this.followCount = 0;
		this.fansCount = 0;
		this.likeCount = 0;
		this.videoCount = 0;
		this.playCount = 0;
		this.status = 0;
		this.cityCode = null;
		this.provinceCode = null;
		this.countryCode = null;
		this.backgroundUrl = null;
		this.vipLevel = 0;
		this.subscribed = false;
		this.blocked = false;
		this.muted = false;
		this.banned = false;

		this.wechatId = null;
		this.weiboUid = null;
		this.qqId = null;
		this.facebookId = null;
		this.twitterId = null;
		this.googleId = null;
		this.appleId = null;
		this.deviceId = null;
		this.registerType = 0;
		this.certType = 0;
		this.phoneNumber = null;
		this.certLevel = 0;


		//清除全局及持久化的登录信息
		AppConstants.userId = null;
		ConfigManager.getInstance().set("kdUserToken", null);
		ConfigManager.getInstance().set("kgUserPrimitiveData", null);
		AppConstants.token = null;
		// Stored as an empty string, so getToken's fallback yields "" once the in-memory token is
		// gone.
		ConfigManager.getInstance().set("kgUserToken", "");
	}

	/**
	 * Prefers the in-memory token; when it is null or empty, falls back to the value stored under
	 * "kgUserToken", with "" when neither exists.
	 */
	public String getToken() {
		return !TextUtils.isEmpty(this.token) ? this.token
				: ConfigManager.getInstance().getString("kgUserToken", "");
	}

	/**
	 * Updates the field and AppConstants.token only; the "kgUserToken" entry that getToken falls
	 * back to is not written here.
	 */
	public void setToken(String token) {
		this.token = token;
		AppConstants.token = token;
	}

	public String getAccessKey() {
		return accessKey;
	}

    public String getRefreshKey() {
        return refreshKey;
    }

    public void setRefreshKey(String refreshKey) {
        this.refreshKey = refreshKey;
    }

    public void setAccessKey(String accessKey) {
		this.accessKey = accessKey;
	}

	/**
	 * Never returns null: a null or empty id becomes "".
	 */
	@Override
	public String getUserId() {
		return TextUtils.isEmpty(userId) ? "" : userId;
	}

	/**
	 * Keeps AppConstants.userId in step with this field.
	 */
	public void setUserId(String userId) {
		this.userId = userId;
		AppConstants.userId = userId;
	}

	public String getBio() {
		return bio;
	}

	public void setBio(String bio) {
		this.bio = bio;
	}

	@Override
	public String getNickName() {
		return nickName;
	}

	@Override
	public ICommonUserStatus getStats() {
		return this.stats;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	@Override
	public String getUserIcon() {
		return userIcon;
	}

	public void setUserIcon(String userIcon) {
		this.userIcon = userIcon;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public boolean isVerified() {
		return verified;
	}

	/** The third-party account's token and openid, kept once it is bound to this account. */
	private String thirdToken;
	private String thirdOpenId;
	/** Whether the profile was edited and not yet reloaded from the server. */
	private boolean profileDirty;

	public void setThirdToken(String thirdToken) {
		this.thirdToken = thirdToken;
	}

	public void setThirdOpenId(String thirdOpenId) {
		this.thirdOpenId = thirdOpenId;
	}

	public void setProfileDirty(boolean profileDirty) {
		this.profileDirty = profileDirty;
	}

	/** The kept answer of this user's login, which other processes read; null once logged out. */
	public String getLoginData() {
		return ConfigManager.getInstance().getString("kgUserPrimitiveData", null);
	}

	/** Whether a user is logged in: the verified flag that a login sets. */
	public boolean isLogin() {
		return verified;
	}

	public void setVerified(boolean verified) {
		this.verified = verified;
	}


	public String getBindPhone() {
		return bindPhone;
	}

	public void setBindPhone(String bindPhone) {
		this.bindPhone = bindPhone;
	}

	public String getBindEmail() {
		return bindEmail;
	}

	public void setBindEmail(String bindEmail) {
		this.bindEmail = bindEmail;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}

	/**
	 * Returns 0 because no file descriptors are written to the parcel.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public int getLoginType() {
		return loginType;
	}

	public int getFollowCount() {
		return followCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public int getLikeCount() {
		return likeCount;
	}

	public void setLikeCount(int likeCount) {
		this.likeCount = likeCount;
	}

	public int getFansCount() {
		return fansCount;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public int getShareCount() {
		return shareCount;
	}

	public int getVideoCount() {
		return videoCount;
	}

	public void setShareCount(int shareCount) {
		this.shareCount = shareCount;
	}

	public void setVideoCount(int videoCount) {
		this.videoCount = videoCount;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public int getPlayCount() {
		return playCount;
	}

	public void setPlayCount(int playCount) {
		this.playCount = playCount;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setRegisterType(int registerType) {
		this.registerType = registerType;
	}

	public int getRegisterType() {
		return registerType;
	}

	/**
	 * The order here defines the parcel layout that the Parcel constructor reads. initialized,
	 * thirdToken, thirdOpenId and profileDirty are not written, so they take their default values
	 * on the receiving side.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(token);
		dest.writeString(accessKey);
        dest.writeString(refreshKey);
		dest.writeString(userId);
		dest.writeString(bio);
		dest.writeString(nickName);
		dest.writeString(location);
		dest.writeString(userIcon);
		dest.writeString(signature);
		dest.writeString(levelName);
		dest.writeInt(followCount);
		dest.writeInt(fansCount);
		dest.writeInt(likeCount);
		dest.writeInt(videoCount);
		dest.writeInt(commentCount);
		dest.writeInt(shareCount);
		dest.writeInt(playCount);
		dest.writeString(cityCode);
		dest.writeString(provinceCode);
		dest.writeString(countryCode);
		dest.writeString(backgroundUrl);
		dest.writeInt(vipLevel);
		dest.writeByte((byte) (verified ? 1 : 0));
		dest.writeString(bindPhone);
		dest.writeString(bindEmail);
		dest.writeByte((byte) (subscribed ? 1 : 0));
		dest.writeByte((byte) (blocked ? 1 : 0));
		dest.writeByte((byte) (muted ? 1 : 0));
		dest.writeByte((byte) (banned ? 1 : 0));
		dest.writeString(wechatId);
		dest.writeString(weiboUid);
		dest.writeString(qqId);
		dest.writeString(facebookId);
		dest.writeString(twitterId);
		dest.writeString(googleId);
		dest.writeString(appleId);
		dest.writeString(phoneNumber);
		dest.writeInt(certLevel);
		dest.writeInt(certType);
		dest.writeString(deviceId);
		dest.writeInt(loginType);
		dest.writeByte((byte) (newUser ? 1 : 0));
		dest.writeInt(registerType);

		// writeParcelable stores the object's class name with its data, which readParcelable needs
		// to rebuild it.
		dest.writeParcelable(this.stats, flags);
		dest.writeInt(this.status);

		dest.writeString(extraValue1);
		dest.writeString(extraValue2);
		dest.writeString(extraValue3);
		dest.writeString(extraValue4);
		dest.writeString(extraValue5);
		dest.writeString(extraValue6);
		dest.writeString(extraValue7);
		dest.writeString(extraValue8);
		dest.writeString(extraValue9);
		dest.writeString(extraValue10);
		dest.writeString(extraValue11);
		dest.writeString(extraValue12);
		dest.writeString(extraValue13);
		dest.writeString(extraValue14);
		dest.writeString(extraValue15);
	}

	private static class InstanceHolder {
		public static KgUserInfo instance = new KgUserInfo();
	}

	public boolean isBlocked() {
		return blocked;
	}

	public void setBlocked(boolean blocked) {
		this.blocked = blocked;
	}

	public boolean isMuted() {
		return muted;
	}

	public void setMuted(boolean muted) {
		this.muted = muted;
	}

	public boolean isBanned() {
		return banned;
	}

	public void setBanned(boolean banned) {
		this.banned = banned;
	}

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public boolean isNewUser() {
		return newUser;
	}

	public void setNewUser(boolean newUser) {
		this.newUser = newUser;
	}

	public int getCertType() {
		return certType;
	}

	public void setCertType(int certType) {
		this.certType = certType;
	}

	/**
	 * Substitutes "none" for a missing id, since getUserId returns "" rather than null.
	 */
	public static String getCurrentUserId() {
		return TextUtils.isEmpty(getInstance().getUserId()) ? "none" : getInstance().getUserId();
	}

	public String getBackgroundUrl() {
		return backgroundUrl;
	}

	public void setBackgroundUrl(String backgroundUrl) {
		this.backgroundUrl = backgroundUrl;
	}

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public String getProvinceCode() {
		return provinceCode;
	}

	public void setProvinceCode(String provinceCode) {
		this.provinceCode = provinceCode;
	}

	public String getCountryCode() {
		return countryCode;
	}

	public void setCountryCode(String countryCode) {
		this.countryCode = countryCode;
	}

	public void setWechatId(String wechatId) {
		this.wechatId = wechatId;
	}

	public String getWechatId() {
		return wechatId;
	}

	public void setQqId(String qqId) {
		this.qqId = qqId;
	}

	public String getQqId() {
		return qqId;
	}

	public void setWeiboUid(String weiboUid) {
		this.weiboUid = weiboUid;
	}

	public String getWeiboUid() {
		return weiboUid;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public String getTwitterId() {
		return twitterId;
	}

	public void setTwitterId(String twitterId) {
		this.twitterId = twitterId;
	}

	public String getGoogleId() {
		return googleId;
	}

	public void setGoogleId(String googleId) {
		this.googleId = googleId;
	}

	public String getAppleId() {
		return appleId;
	}

	public void setAppleId(String appleId) {
		this.appleId = appleId;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}

	public int getCertLevel() {
		return certLevel;
	}

	public void setCertLevel(int certLevel) {
		this.certLevel = certLevel;
	}

	/**
	 * Runs on the shared thread pool, so the save sees the fields as they are when the task runs,
	 * not when this is called, and this method returns before saving finishes.
	 */
	public void syncUserInfo() {
		ThreadPools.getInstance().post(new Runnable() {
			@Override
			public void run() {
				UserInfoParser.saveUserInfo(KgUserInfo.this, true);
			}
		});
	}


}
