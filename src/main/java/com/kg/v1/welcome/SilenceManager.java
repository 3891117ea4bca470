/*
 * Watches the clock and, inside configured time windows, brings the app forward while it is in the
 * background. start reads two JSON configs from the global config, one for opening MainActivity
 * and one for the screen lock page. It registers a single receiver for time tick and time changed
 * broadcasts unless both configs are missing, or both are present and disabled. On each broadcast
 * both checks run in turn. Each check fires only when its config is enabled, the app is not in the
 * foreground, the current time falls in the window, the seconds since a stored timestamp exceed
 * the configured gap, and the user is present. The singleton holds the configs that the receiver
 * reads.
 */
package com.kg.v1.welcome;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import app.config.GlobalConfig2;

import com.mirovex.statistic.BackgroundChecker;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.kg.v1.MainActivity;
import com.kg.v1.screen_lock.ScreenLockActivity;

import appcontext.AppContextHolder;
import prefs.PreferenceStore;

import tv.yixia.component.third.net.utils.GsonUtils;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.utils.DataUtils;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * 无声静音处理策略管理
 */
public class SilenceManager {
    private static final String TAG = "SilenceManager";

    private SilenceConfig startAppConfig;
    private SilenceConfig screenLockConfig;

    private SilenceManager() {
    }

    private static class SingletonHolder {
        static SilenceManager INSTANCE = new SilenceManager();
    }

    public static SilenceManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Describes a daily window from start h:m:s to end h:m:s, with a minimum gap in seconds
     * between launches; the serialized names are the JSON keys.
     */
    class SilenceConfig {
        @Expose
        @SerializedName("startTimeH")
        private int startHour;

        @Expose
        @SerializedName("startTimeM")
        private int startMinute;

        @Expose
        @SerializedName("startTimeS")
        private int startSecond;

        @Expose
        @SerializedName("endTimeH")
        private int endHour;


        @Expose
        @SerializedName("endTimeM")
        private int endMinute;


        @Expose
        @SerializedName("endTimeS")
        private int endSecond;

        @Expose
        @SerializedName("timeoutGap")
        private long timeoutGap;

        /**
         * Only the value 1 enables the config; 0, missing, or any other number disables it.
         */
        @Expose
        @SerializedName("isOpen")
        private int isOpen;

        public int getStartHour() {
            return startHour;
        }

        public int getStartMinute() {
            return startMinute;
        }

        public int getStartSecond() {
            return startSecond;
        }

        public int getEndSecond() {
            return endSecond;
        }

        public int getEndHour() {
            return endHour;
        }

        public int getEndMinute() {
            return endMinute;
        }

        public boolean isEnabled() {
            return isOpen == 1;
        }

        public long getTimeoutGap() {
            return timeoutGap;
        }
    }

    private BroadcastReceiver timeTickReceiver;

    /**
     * Configs are reloaded on every call, but the receiver is registered at most once, so a later
     * call only replaces the configs the existing receiver reads. Any exception is caught and
     * printed.
     */
    public void start(Context context) {
        try {
            startAppConfig = GsonUtils.fromJson(GlobalConfig2.getInstance().getString("bobo_silence_start_app", null), SilenceConfig.class);
            screenLockConfig = GsonUtils.fromJson(GlobalConfig2.getInstance().getString("bobo_silence_start_screenlock", null), SilenceConfig.class);
            if (null == startAppConfig && null == screenLockConfig) {
                DebugLog.e(TAG, " CLOSE SLIENCE 222");
                return;
            }
            // If one config is missing and the other disabled, execution falls through and the
            // receiver is still registered, but both checks then do nothing.
            if (null != startAppConfig && !startAppConfig.isEnabled() && null != screenLockConfig && !screenLockConfig.isEnabled()) {
                DebugLog.e(TAG, " CLOSE SLIENCE");
                return;
            }
            DebugLog.w(TAG, " registerReceiver : " + timeTickReceiver);
            // Stops a repeated start from registering a second receiver that would run every check
            // twice per tick.
            if (null == timeTickReceiver) {
                final IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_TIME_TICK);
                intentFilter.addAction(Intent.ACTION_TIME_CHANGED);
                timeTickReceiver = new TimeTickReceiver();
                context.registerReceiver(timeTickReceiver, intentFilter);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private class TimeTickReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            DebugLog.i(TAG, "onReceive : " + intent.getAction());
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_TIME_TICK) ||
                    TextUtils.equals(intent.getAction(), Intent.ACTION_TIME_CHANGED)) {
                checkAll();
            }
        }
    }


    /**
     * The app check runs before the screen lock check, and both can fire on the same tick.
     */
    private void checkAll() {
        checkStartApp();
        checkScreenLock();
    }

    private void checkStartApp() {
        if (null != startAppConfig && startAppConfig.isEnabled()) {
            boolean inScope = DataUtils.isCurrentInTimeScope(
                    startAppConfig.getStartHour(), startAppConfig.getStartMinute(), startAppConfig.getStartSecond(),
                    startAppConfig.getEndHour(), startAppConfig.getEndMinute(), startAppConfig.getEndSecond(), 0L);
            // The default is the current time, so with nothing stored the elapsed time is about 0
            // seconds and the gap test fails until a start time is written.
            long lastOpenTime = PreferenceStore.getInstance().getLong("bobo_last_start_time",
                    System.currentTimeMillis());
            boolean lock = CommonUtils.isUserPresent(AppContextHolder.getAppContext());
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "onReceive : " + inScope + " isAppOnForeground : " + BackgroundChecker.isAppOnForeground(AppContextHolder.getAppContext()) +
                        " : " + (System.currentTimeMillis() - lastOpenTime) / 1000 + " lock : " + lock);
            }
            // Elapsed time is truncated to whole seconds and must be strictly greater than the
            // gap: with a gap of 3600 and a last start 7200 seconds ago, 7200 > 3600 passes, while
            // exactly 3600 fails.
            if (!BackgroundChecker.isAppOnForeground(AppContextHolder.getAppContext()) && inScope && (System.currentTimeMillis() - lastOpenTime) / 1000 > startAppConfig.getTimeoutGap() && lock) {
                Intent intentMain = new Intent(AppContextHolder.getAppContext(), MainActivity.class);
                intentMain.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intentMain.putExtra("welcome_start_type", 8);
                // The flag marks the launch as start type 8, and the log line records what
                // safeStartActivity returned.
                DebugLog.w(TAG, "onReceive : startMainActivity " + IntentUtils.safeStartActivity(AppContextHolder.getAppContext(), intentMain));
            }
        }
    }

    private void checkScreenLock() {
        if (null != screenLockConfig && screenLockConfig.isEnabled()) {
            boolean inScope = DataUtils.isCurrentInTimeScope(
                    screenLockConfig.getStartHour(), screenLockConfig.getStartMinute(), screenLockConfig.getStartSecond(),
                    screenLockConfig.getEndHour(), screenLockConfig.getEndMinute(), screenLockConfig.getEndSecond(), 0L);
            // The default is 0, so with nothing stored the elapsed time is the whole epoch in
            // seconds and exceeds any realistic gap on the first tick inside the window.
            long lastOpenTime = PreferenceStore.getInstance().getLong("bobo_last_start_screen_lock",
                    0L);
            boolean lock = CommonUtils.isUserPresent(AppContextHolder.getAppContext());
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "onReceive : " + inScope + " isAppOnForeground : " + BackgroundChecker.isAppOnForeground(AppContextHolder.getAppContext()) +
                        " : " + (System.currentTimeMillis() - lastOpenTime) / 1000 + " lock : " + lock);
            }
            if (!BackgroundChecker.isAppOnForeground(AppContextHolder.getAppContext()) && inScope && (System.currentTimeMillis() - lastOpenTime) / 1000 > screenLockConfig.getTimeoutGap() && lock) {
                // The user's close flag only stops the setting from being switched on; the screen
                // lock activity below is started either way.
                final boolean userClose = PreferenceStore.getInstance().getBoolean("bb_wifi_screen_lock_user_close", false);
                if (!userClose) {
                    PreferenceStore.getInstance().putBoolean("kg_wifi_screen_lock_setting_open", true);
                }
                ScreenLockActivity.startWithType(8);
                DebugLog.w(TAG, "onReceive : ScreenLockActivity ");
            }
        }
    }
}
