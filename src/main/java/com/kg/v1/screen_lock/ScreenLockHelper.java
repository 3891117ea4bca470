package com.kg.v1.screen_lock;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.PowerManager;

import app.config.GlobalConfig2;
import appcontext.AppContextHolder;
import prefs.PreferenceStore;

/**
 * State shared by the lock page, its receiver and its service: whether the lock page is on, the
 * last screen broadcast, the last battery state, and when the page's feed was last shown.
 */
public class ScreenLockHelper {

    /** The feed is loaded anew when the page comes back after this long. */
    static final long RELOAD_INTERVAL = 10 * 60 * 1000L;

    /** The user's own lock-page setting, also switched by the web page's bridge and the silence start. */
    private static final String KEY_SETTING_OPEN = "kg_wifi_screen_lock_setting_open";

    /** ACTION_SCREEN_OFF or ACTION_USER_PRESENT, whichever ScreenLockReceiver got last. */
    public static volatile String lastScreenAction = "";

    /** The last battery broadcast, for a page created between two broadcasts. */
    public static ScreenLockEvent batteryEvent;

    /** Set when a card of the lock page's feed is opened. */
    public static boolean cardClicked;

    public static ScreenLockReceiver receiver;

    private static long lastShowTime;

    /**
     * On while both the server's switch ("bobo.screen_lock.open") and the user's setting are on;
     * each counts as on until it is written, as the welcome page reads them.
     */
    public static boolean isScreenLockEnabled() {
        return GlobalConfig2.getInstance().getBoolean(GlobalConfig2.screenLockOpen, true)
                && PreferenceStore.getInstance().getBoolean(KEY_SETTING_OPEN, true);
    }

    /**
     * The permission dialog's confirm turns the user's setting on.
     */
    public static void confirmPermission() {
        PreferenceStore.getInstance().putBoolean(KEY_SETTING_OPEN, true);
    }

    public static void recordShow() {
        lastShowTime = System.currentTimeMillis();
    }

    public static boolean needReload() {
        return System.currentTimeMillis() - lastShowTime > RELOAD_INTERVAL;
    }

    /**
     * A page left for one of its cards has had its feed used, so the next show loads anew.
     */
    public static void onLockPagePaused() {
        if (cardClicked) {
            cardClicked = false;
            lastShowTime = 0;
        }
    }

    /**
     * As onLockPagePaused, and the broadcasts stop until getScreenLockReceiver is called again.
     */
    public static void onLockPageDestroyed() {
        onLockPagePaused();
        if (receiver != null) {
            try {
                AppContextHolder.getContext().unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                // not registered
            }
            receiver = null;
        }
    }

    /**
     * The receiver, registered on the application context for the battery, screen, time and
     * system-dialog broadcasts the first time it is asked for.
     */
    public static synchronized ScreenLockReceiver getScreenLockReceiver() {
        if (receiver == null) {
            receiver = new ScreenLockReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_BATTERY_CHANGED);
            filter.addAction(Intent.ACTION_USER_PRESENT);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            filter.addAction(Intent.ACTION_TIME_TICK);
            filter.addAction(Intent.ACTION_TIME_CHANGED);
            filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
            AppContextHolder.getContext().registerReceiver(receiver, filter);
        }
        return receiver;
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) AppContextHolder.getContext().getSystemService(Context.POWER_SERVICE);
        if (pm == null) {
            return false;
        }
        return Build.VERSION.SDK_INT >= 20 ? pm.isInteractive() : pm.isScreenOn();
    }

    /**
     * The status bar's height in pixels, 0 when the system does not name it.
     */
    public static float getStatusBarHeight() {
        Context context = AppContextHolder.getContext();
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimension(id) : 0f;
    }
}
