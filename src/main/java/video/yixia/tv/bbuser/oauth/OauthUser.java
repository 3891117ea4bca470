package video.yixia.tv.bbuser.oauth;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * The user a social sign-in hands back (SocialLoginManager), read from the platform's user info:
 * Weibo's (idstr, screen_name, avatar_large or profile_image_url, city, cover_image_phone) or
 * QQ's (ret 0, nickname, figureurl_qq_2 or figureurl_qq_1, city). The sign-in's access token is
 * what the app's login request sends as the auth code.
 */
public class OauthUser extends ThirdUserInfo {

    /** A Weibo user; null for an empty or unreadable text. */
    public static OauthUser fromJson(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String id = object.optString("idstr", object.optString("id"));
            if (TextUtils.isEmpty(id)) {
                return null;
            }
            OauthUser user = new OauthUser();
            user.openId = id;
            user.name = object.optString("screen_name");
            user.icon = object.optString("avatar_large", object.optString("profile_image_url"));
            user.cityCode = object.optString("city");
            user.backgroundUrl = object.optString("cover_image_phone");
            return user;
        } catch (Exception e) {
            return null;
        }
    }

    /** A QQ user; null when the answer is missing or reports an error. */
    public static OauthUser fromJson(JSONObject object) {
        if (object == null || object.optInt("ret", -1) != 0) {
            return null;
        }
        OauthUser user = new OauthUser();
        user.name = object.optString("nickname");
        user.icon = object.optString("figureurl_qq_2", object.optString("figureurl_qq_1"));
        user.cityCode = object.optString("city");
        return user;
    }

    public void setLoginType(int loginType) {
        this.platformType = loginType;
    }

    public String getAccessToken() {
        return authCode;
    }

    public void setAccessToken(String accessToken) {
        this.authCode = accessToken;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getNickName() {
        return name;
    }

    public String getUserIcon() {
        return icon;
    }
}
