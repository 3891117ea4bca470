package video.yixia.tv.bbuser.extra;

import android.content.Context;
import android.webkit.CookieManager;

import com.sina.weibo.sdk.auth.AccessTokenKeeper;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * Forgets what the social sign-ins left behind at logout: the kept Weibo token and the cookies of
 * the sign-in web pages.
 */
public final class SocialCacheCleaner {

    private SocialCacheCleaner() {
    }

    public static void clearSocialCache(Context context) {
        if (context == null) {
            return;
        }
        AccessTokenKeeper.writeAccessToken(context, new Oauth2AccessToken());
        try {
            CookieManager.getInstance().removeAllCookies(null);
        } catch (RuntimeException e) {
            // no web view on this device: nothing was kept
        }
    }
}
