package config;

import android.content.Context;

/**
 * Process-wide values of the app: its context, the signed-in user's id and token as the account
 * code mirrors them, the host data for plugins, and the app's key, platform, channel and version.
 */
public class AppConstants {

    /** The release setting; the player shows its numeric error codes only on "norelease". */
    public static final String KEY_SETTING_RELEASE = "release";

    private static final String TAG = "AppConstants";

    public static String userId;
    public static String token;
    public static String userToken;
    public static String accessToken;

    public static String platform;
    public static String appKey;
    public static String channel;
    public static String versionName;

    /** Package and data handed over by the host app when this runs as a plugin. */
    public static String hostPackageName;
    public static String hostData;

    private static volatile Context appContext;
    private static volatile boolean mobileSupported;

    public static void init(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return appContext;
    }

    /** The context, or null before init. */
    public static Context get() {
        return appContext;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getTag() {
        return TAG;
    }

    /** Whether the ad SDK allows its ads on mobile data. */
    public static void setMobileSupported(boolean supported) {
        mobileSupported = supported;
    }
}
