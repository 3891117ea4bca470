package account;

import android.os.Bundle;
import android.text.TextUtils;

import config.AppConstants;
import config.ConfigManager;

/**
 * What this build of the app offers around accounts and its optional parts (trade, shop, ads,
 * sharing channels), set once at start from the product's info (LoginChecker.getLoginInfo()), and
 * the login state of the current user. A switch the product info leaves out keeps its full-app
 * default.
 */
public class AccountManager {

    public static final String KEY_ENABLED = "enabled";
    public static final String KEY_LITE_MODE = "lite_mode";
    public static final String KEY_TOP_BAR_HIDDEN = "top_bar_hidden";
    public static final String KEY_TOP_USER_BAR_HIDDEN = "top_user_bar_hidden";
    public static final String KEY_TRADE = "trade";
    public static final String KEY_SHOP = "shop";
    public static final String KEY_AD_DISABLED = "ad_disabled";
    public static final String KEY_AD_SDK_CONFIG = "ad_sdk_config";
    public static final String KEY_RED_PACKET = "red_packet";
    public static final String KEY_CAMERA_TAB = "camera_tab";
    public static final String KEY_TAG_HIDDEN = "tag_hidden";
    public static final String KEY_SINA = "sina";
    public static final String KEY_QQ = "qq";
    public static final String KEY_SCHEMES = "schemes";
    public static final String KEY_LOGIN_DIALOG = "login_dialog";

    private static final AccountManager INSTANCE = new AccountManager();

    private Bundle info = new Bundle();

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void init(Bundle productInfo) {
        info = productInfo != null ? productInfo : new Bundle();
    }

    // ------------------------------------------------------------------------------ login state

    /** Logged in while the global user id is set. */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppConstants.userId);
    }

    public boolean isLogin() {
        return isLoggedIn();
    }

    public boolean hasAccount() {
        return isLoggedIn();
    }

    public boolean needLogin() {
        return !isLoggedIn();
    }

    /** Whether logins go through the shared login dialog instead of the app's own login pages. */
    public boolean shouldShowLoginDialog() {
        return info.getBoolean(KEY_LOGIN_DIALOG, false);
    }

    /** Restricted while the adolescent mode is on. */
    public boolean isRestrictedMode() {
        return ConfigManager.getInstance().getBoolean("bb_adolescent_mode_is_open", false);
    }

    // ---------------------------------------------------------------------------- product parts

    public boolean isEnabled() {
        return info.getBoolean(KEY_ENABLED, true);
    }

    public boolean isLiteMode() {
        return info.getBoolean(KEY_LITE_MODE, false);
    }

    public boolean isTopBarHidden() {
        return info.getBoolean(KEY_TOP_BAR_HIDDEN, false);
    }

    public boolean isTopUserBarHidden() {
        return info.getBoolean(KEY_TOP_USER_BAR_HIDDEN, false);
    }

    public boolean isTradeEnabled() {
        return info.getBoolean(KEY_TRADE, true);
    }

    public boolean isShopEnabled() {
        return info.getBoolean(KEY_SHOP, true);
    }

    public boolean isAdDisabled() {
        return info.getBoolean(KEY_AD_DISABLED, false);
    }

    public boolean isAdSdkConfigEnabled() {
        return info.getBoolean(KEY_AD_SDK_CONFIG, !isAdDisabled());
    }

    public boolean isRedPacketEnabled() {
        return info.getBoolean(KEY_RED_PACKET, true);
    }

    public boolean isCameraTabEnabled() {
        return info.getBoolean(KEY_CAMERA_TAB, true);
    }

    public boolean isTagHidden() {
        return info.getBoolean(KEY_TAG_HIDDEN, false);
    }

    public boolean isSinaEnabled() {
        return info.getBoolean(KEY_SINA, true);
    }

    public boolean isSinaSupported() {
        return isSinaEnabled();
    }

    public boolean isQqSupported() {
        return info.getBoolean(KEY_QQ, true);
    }

    /** The URL schemes that open this app. */
    public String[] getSchemes() {
        String[] schemes = info.getStringArray(KEY_SCHEMES);
        return schemes != null ? schemes : new String[0];
    }
}
