package video.yixia.tv.bbuser.oauth;

/**
 * A user as a social platform's sign-in gives it, in the form the app's third-party login and
 * bind requests send: the platform (2 QQ, 3 Weibo...), its open id, the token that proves the
 * sign-in, the name, icon, city and background picture.
 */
public class ThirdUserInfo {

    protected int platformType;
    protected String openId;
    protected String unionId;
    protected String authCode;
    protected String name;
    protected String icon;
    protected String cityCode;
    protected String backgroundUrl;

    public int getPlatformType() {
        return platformType;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }
}
