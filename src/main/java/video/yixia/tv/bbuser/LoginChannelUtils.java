/*
 * Decides which third-party login channels are offered, and on the "google_market" channel shows a
 * toast when a required app is missing. The enable checks combine a config switch from
 * ConfigManager with AccountManager support flags. The install checks go through the WeChat open
 * SDK or SocialLoginManager. All methods are static and keep no state, so they can be called in
 * any order.
 */
package video.yixia.tv.bbuser;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import account.AccountManager;
import appcontext.AppContextHolder;
import channel.ChannelUtils;
import config.ConfigManager;
import video.yixia.tv.bbuser.oauth.SocialLoginManager;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginChannelUtils {


    /**
     * 登录模块开关，固定返回 true
     */
    public static boolean isAlwaysEnabled() {
        return true;
    }

    /**
     * 判断微信开或关
     */
    public static boolean isWeChatEnabled() {
        // The config value defaults to 1, so WeChat stays enabled until the config sets another
        // value; any value other than 1 disables it.
        return (ConfigManager.getInstance().getInt("kg_wechat_open", 1) == 1);
    }

    /**
     * 检查微信是否已安装
     */
    public static boolean isWeChatInstalled(Context context) {
        boolean ret = false;
        try {
            // Any exception from the SDK is caught and logged and leaves the result false, so an
            // SDK failure reads as not installed.
            IWXAPI api = WXAPIFactory.createWXAPI(context, AppConfig.WX_APP_ID, false);
            if (api != null) {
                ret = api.isWXAppInstalled();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;
    }



    /**
     * 判断QQ开或关
     */
    public static boolean isQqEnabled() {
        // Both must hold: account support for QQ, and a config value of exactly 1, which is the
        // default when the key is unset.
        return (AccountManager.getInstance().isQqSupported() && ConfigManager
                .getInstance().getInt(
                        "kg_qq_open",
                        1) == 1);
    }


    /**
     * 判断新浪开或关
     */
    public static boolean isSinaEnabled() {
        // The ternary binds last, so the whole && chain is its condition. The result is true only
        // when Sina is supported, the config value is non-zero (default 1) and the API level is at
        // least 14. Unlike the QQ and WeChat checks, any non-zero config value enables it.
        return AccountManager.getInstance().isSinaSupported() &&
                ConfigManager.getInstance().getInt("kg_sina_open", 1) != 0
                && Build.VERSION.SDK_INT >= 14 ? isAlwaysEnabled() : false;
    }


    /**
     * google_market 渠道下检查 QQ，需要时给出提示，已提示时返回 true
     */
    public static boolean showQqMissingIfNeeded(Activity activity) {
        boolean showed = false;

        // On every other channel nothing is checked and false is returned.
        if (ChannelUtils.getChannel(
                AppContextHolder.getAppContext()).equals("google_market")) {
            boolean isInstalled = SocialLoginManager.getInstance(activity).isQqInstalled();
            if (!isInstalled) {
                Toast.makeText(
                        AppContextHolder.getAppContext(), R.string.qq_dialog_msg_no_qq_app, Toast.LENGTH_SHORT).show();
                showed = true;
            }
        }

        return showed;
    }


    /**
     * google_market 渠道下检查微信是否安装和版本是否支持，已提示时返回 true
     */
    public static boolean checkWeChatAvailable() {
        boolean showed = false;

        if (ChannelUtils.getChannel(
                AppContextHolder.getAppContext()).equals("google_market")) {
            final IWXAPI api = WXAPIFactory.createWXAPI(AppContextHolder.getAppContext(),
                    AppConfig.WX_APP_ID,
                    false);
            boolean isInstalled = api.isWXAppInstalled();
            if (!isInstalled) {
                Toast.makeText(
                        AppContextHolder.getAppContext(), R.string.weixin_dialog_msg_no_weixin_app, Toast.LENGTH_SHORT).show();
                showed = true;
            } else {
                // Only reached when the app is installed; a supported API level below the fixed
                // threshold also shows a toast and returns true.
                int wxSdkVersion = api.getWXAppSupportAPI();
                if (wxSdkVersion < 620823552) {
                    Toast.makeText(
                            AppContextHolder.getAppContext(), R.string.weixin_dialog_msg_weixin_not_support, Toast.LENGTH_SHORT).show();
                    showed = true;
                }
            }
        }

        return showed;
    }


}
