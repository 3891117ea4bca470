/*
 * Keeps the app's key-value settings in one preference file, PREFS_NAME, through the BaseSPTools
 * base class, and hands out one shared instance. The constant strings are the key names used with
 * that file. The no-argument constructor binds the file to the context from
 * AppConstants.getContext(), so every caller of getInstance reads and writes the same file.
 */
package app.settings;

import android.content.Context;

import config.AppConstants;

import video.yixia.tv.lab.cache.BaseSPTools;

public class AppSettings extends BaseSPTools {

    // ---------------------------------------------------------------------------------------- Data
    // SharedPreferences keys
    public static final String AUTO_NEW_VERSION_SHOW_KEY = "auto_new_app_version_show";
    public static final String MANUAL_NEW_VERSION_SHOW_KEY = "manual_new_app_version_show";
    public static final String SHOW_UPDATE_TIP_STRATEGY_KEY = "show_update_tip_strategy";
    public static final String BFKG_DOWNLOAD_KEY = "bfkg_download";
    public static final String FRIEND_DL_KUAIKAN_DOWNLOAD_KEY = "friend_dl_kuaikan_download";
    public static final String FORCIBLY_UPGRADE_KEY = "bb_forcibly_upgrade";
    public static final String BOBO_FIRST_IN_UPDATE_KEY = "bobo_frist_in_updtae";
    public static final String KD_READER_NEW_USER_KEY = "Kd_Reader_IS_NEW_USER";

    public static final String FREE_AD_SECONDS_KEY = "free_ad_seconds";
    public static final String BANNER_AD_SHOW_TIME_KEY = "banner_ad_show_time";

    /**
     * The holder's static field is set when the holder class is first touched, which is the first
     * getInstance call, so the instance is created lazily without locking.
     */
    private static class SingletonHolder {
        static AppSettings instance = new AppSettings();
    }

    private static final String PREFS_NAME = "bobo_reader_sp";

    public static String lastCheckUpdate = "last_check_update";
    public static String ployUpdateId = "ploy_update_id";
    public static String autoUpdateVersionTaskId = "auto_update_version_task_id";

    // ---------------------------------------------------------------------------------- Initialize
    private AppSettings(Context context, String preferenceName) {
        super(context, preferenceName);
    }

    private AppSettings() {
        super(AppConstants.getContext(), PREFS_NAME);
    }

    public static AppSettings getInstance() {
        // The locked, twice-checked null test only builds a replacement if the holder's field is
        // null at call time; otherwise the holder's existing instance is returned unchanged.
        if (SingletonHolder.instance == null) {
            synchronized (AppSettings.class) {
                if (SingletonHolder.instance == null) {
                    SingletonHolder.instance = new AppSettings();
                }
            }
        }
        return SingletonHolder.instance;
    }
}
