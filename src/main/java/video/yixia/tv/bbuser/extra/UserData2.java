/*
 * Gson-mapped model of the data object in a user-info server response. It is a tree rooted here: a
 * token, an operate block, a KdPlugin block and a user profile that holds basic, stats, pvt, ext,
 * binding and younger sections. UserInfoParser reads responses as ServerDataResult<UserData2> and
 * copies the values into KgUserInfo. It also writes the same tree back as JSON under the
 * "kgUserPrimitiveData" config key and reads it again at start, so stored JSON and these classes
 * must keep the same shape. Each @SerializedName string, not the Java field name, is the JSON key,
 * and changing one stops stored JSON from filling that field.
 */
package video.yixia.tv.bbuser.extra;

import com.mirovex.v3.model.media.UserStat;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Root of the data object; every class below is a static nested type, so saveUserInfo can build
 * each section on its own with new and attach it.
 */
public class UserData2 {
    /**
     * Session token; the parser copies it into KgUserInfo only when non-empty, and also stores it
     * as "kgUserToken" unless it is only re-reading stored data.
     */
    @SerializedName("token")
    @Expose
    private String token;
    @SerializedName("user")
    @Expose
    private ProfileInfo user;
    /**
     * Responses may lack this block; the parser then takes it from the stored JSON and sets it
     * back here, so the merged object it re-serializes still carries it.
     */
    @SerializedName("operate")
    @Expose
    private OperateInfo operate;
    /**
     * This key starts with an upper-case K, unlike the others; Gson matches keys exactly, so the
     * spelling must stay as is.
     */
    @SerializedName("KdPlugin")
    @Expose
    private KdPluginInfo kdPlugin;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public ProfileInfo getUser() {
        return user;
    }

    public void setUser(ProfileInfo user) {
        this.user = user;
    }

    public KdPluginInfo getKdPlugin() {
        return kdPlugin;
    }

    public void setKdPlugin(KdPluginInfo kdPlugin) {
        this.kdPlugin = kdPlugin;
    }

    public OperateInfo getOperate() {
        return operate;
    }

    public void setOperate(OperateInfo operate) {
        this.operate = operate;
    }

    /**
     * Two int flags; a missing key leaves 0. The parser passes password to setRegisterType and
     * register to setVipLevel, and a VIP level of 1 triggers register-success tracking.
     */
    public static class OperateInfo {
        /**
         * The JSON key is "setPassword" while the field and its accessors use the name password.
         */
        @SerializedName("setPassword")
        @Expose
        private int password;
        @SerializedName("register")
        @Expose
        private int register;

        public int getPassword() {
            return password;
        }

        public void setPassword(int password) {
            this.password = password;
        }

        public int getRegister() {
            return register;
        }

        public void setRegister(int register) {
            this.register = register;
        }
    }

    /**
     * Plugin credentials: a non-empty kdToken becomes KgUserInfo's access key and is stored as
     * "kdUserToken"; a non-empty kdUserId becomes its refresh key.
     */
    public static class KdPluginInfo {
        @SerializedName("kdToken")
        @Expose
        private String kdToken;
        @SerializedName("kdUserId")
        @Expose
        private String kdUserId;

        public String getKdToken() {
            return kdToken;
        }

        public void setKdToken(String kdToken) {
            this.kdToken = kdToken;
        }

        public String getKdUserId() {
            return kdUserId;
        }

        public void setKdUserId(String kdUserId) {
            this.kdUserId = kdUserId;
        }
    }

    /**
     * One BindingAccount per provider. The parser counts an account as bound only when its source
     * equals a fixed value for that provider (qq 2, weibo 3, wechat 1), and saveUserInfo writes
     * the same values back, leaving a provider null when unbound.
     */
    public static class BindingInfo {
        @SerializedName("qq")
        @Expose
        private BindingAccount qq;
        @SerializedName("weibo")
        @Expose
        private BindingAccount weibo;
        @SerializedName("wechat")
        @Expose
        private BindingAccount wechat;

        public BindingAccount getQq() {
            return qq;
        }

        public void setQq(BindingAccount qq) {
            this.qq = qq;
        }

        public BindingAccount getWeibo() {
            return weibo;
        }

        public void setWeibo(BindingAccount weibo) {
            this.weibo = weibo;
        }

        public BindingAccount getWechat() {
            return wechat;
        }

        public void setWechat(BindingAccount wechat) {
            this.wechat = wechat;
        }
    }

    /**
     * Values under the "younger" key; status and duration are ints, so absent keys read as 0. The
     * parser sends pwd, status and duration to setPhoneNumber, setCertLevel and setCertType, and
     * saveUserInfo maps them back the same way.
     */
    public static class YoungerInfo {
        @SerializedName("pwd")
        @Expose
        private String pwd;
        @SerializedName("status")
        @Expose
        private int status;
        @SerializedName("duration")
        @Expose
        private int duration;

        public String getPwd() {
            return pwd;
        }

        public void setPwd(String pwd) {
            this.pwd = pwd;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getDuration() {
            return duration;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }
    }

    /**
     * A provider binding; nickName is copied only when source matches that provider's constant, so
     * an entry with any other source is ignored.
     */
    public static class BindingAccount {
        @SerializedName("source")
        @Expose
        private int source;
        @SerializedName("nickName")
        @Expose
        private String nickName;

        public int getSource() {
            return source;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }
    }

    /**
     * Private section under the key "pvt"; besides being copied, phone decides the subscribed flag
     * through PasswordValidator.isPhoneNumber.
     */
    public static class PrivateInfo {
        @SerializedName("phone")
        @Expose
        private String phone;
        @SerializedName("inviteCode")
        @Expose
        private String inviteCode;
        /**
         * Key is the upper-case "IDCard", the same key parseUpdateUserInfo reads from raw JSON.
         */
        @SerializedName("IDCard")
        @Expose
        private String idCard;
        @SerializedName("realName")
        @Expose
        private String realName;

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public void setInviteCode(String inviteCode) {
            this.inviteCode = inviteCode;
        }

        public String getIdCard() {
            return idCard;
        }

        public void setIdCard(String idCard) {
            this.idCard = idCard;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }
    }

    /**
     * Single-value section; interest is copied to setGoogleId and read back from getGoogleId on
     * save.
     */
    public static class ExtInfo {
        @SerializedName("interest")
        @Expose
        private String interest;

        public String getInterest() {
            return interest;
        }

        public void setInterest(String interest) {
            this.interest = interest;
        }
    }

    /**
     * Basic profile values, all kept as Strings, including status, birthday and the two time
     * fields, so Gson does no number or date conversion for them.
     */
    public static class BasicInfo {
        @SerializedName("userId")
        @Expose
        private String userId;
        @SerializedName("nickName")
        @Expose
        private String nickName;
        @SerializedName("userIcon")
        @Expose
        private String userIcon;
        @SerializedName("status")
        @Expose
        private String status;
        @SerializedName("signature")
        @Expose
        private String signature;
        @SerializedName("birthday")
        @Expose
        private String birthday;
        @SerializedName("sex")
        @Expose
        private String sex;
        @SerializedName("addTime")
        @Expose
        private String addTime;
        @SerializedName("updateTime")
        @Expose
        private String updateTime;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getSignature() {
            return signature;
        }

        public void setSignature(String signature) {
            this.signature = signature;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getSex() {
            return sex;
        }

        public void setSex(String sex) {
            this.sex = sex;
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
    }

    /**
     * Profile under the "user" key; any section may be absent, and the parser null-checks each
     * before copying. stats uses the shared UserStat type, so its JSON keys are defined by that
     * class.
     */
    public static class ProfileInfo {
        @SerializedName("basic")
        @Expose
        private BasicInfo basic;
        @SerializedName("stats")
        @Expose
        private UserStat stats;
        @SerializedName("pvt")
        @Expose
        private PrivateInfo pvt;
        @SerializedName("ext")
        @Expose
        private ExtInfo ext;
        @SerializedName("binding")
        @Expose
        private BindingInfo binding;
        @SerializedName("younger")
        @Expose
        private YoungerInfo younger;

        public YoungerInfo getYounger() {
            return younger;
        }

        public void setYounger(YoungerInfo younger) {
            this.younger = younger;
        }

        public BasicInfo getBasic() {
            return basic;
        }

        public void setBasic(BasicInfo basic) {
            this.basic = basic;
        }

        public UserStat getStats() {
            return stats;
        }

        public void setStats(UserStat stats) {
            this.stats = stats;
        }

        public PrivateInfo getPvt() {
            return pvt;
        }

        public void setPvt(PrivateInfo pvt) {
            this.pvt = pvt;
        }

        public ExtInfo getExt() {
            return ext;
        }

        public void setExt(ExtInfo ext) {
            this.ext = ext;
        }

        public BindingInfo getBinding() {
            return binding;
        }

        public void setBinding(BindingInfo binding) {
            this.binding = binding;
        }
    }
}
