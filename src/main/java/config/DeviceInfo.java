package config;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.UUID;

import appcontext.AppContextHolder;

/**
 * Identity and traits of the device: the install's udid (a random UUID kept in preferences), the
 * Android id, what the phone allows to be read, the notification setting, the screen and a year
 * class from the device's memory.
 */
public class DeviceInfo {

    private static final String PREFS_NAME = "kg_device_info";
    private static final String KEY_UDID = "udid";
    private static final String NO_MAC = "02:00:00:00:00:00";

    private static volatile String udid;
    private static volatile int screenWidth;
    private static volatile int screenHeight;

    /** Loads (or creates) the udid of this install. */
    public static void init(Context context) {
        getUdid(context);
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }

    private static Context ctx(Context context) {
        return context != null ? context.getApplicationContext() : AppContextHolder.getContext();
    }

    /** The id of this install, the same on every call until the app's data is cleared. */
    public static String getUdid(Context context) {
        if (udid == null) {
            synchronized (DeviceInfo.class) {
                if (udid == null) {
                    SharedPreferences sp = ctx(context).getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    String stored = sp.getString(KEY_UDID, null);
                    if (TextUtils.isEmpty(stored)) {
                        stored = UUID.randomUUID().toString().replace("-", "");
                        sp.edit().putString(KEY_UDID, stored).apply();
                    }
                    udid = stored;
                }
            }
        }
        return udid;
    }

    /** A UUID of this install for the given app key. */
    public static String getUuid(String appKey) {
        String seed = getUdid(null) + (appKey == null ? "" : appKey);
        return UUID.nameUUIDFromBytes(seed.getBytes(Charset.forName("UTF-8"))).toString();
    }

    public static String getAndroidDeviceId(Context context) {
        String id = Settings.Secure.getString(ctx(context).getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static String getAndroidDeviceId(Context context, boolean allowed) {
        return getAndroidDeviceId(context);
    }

    /** The Android id, or the udid where there is none. */
    public static String getDeviceId(Context context) {
        String id = getAndroidDeviceId(context);
        return TextUtils.isEmpty(id) ? getUdid(context) : id;
    }

    public static String get(Context context) {
        return getDeviceId(context);
    }

    /** The IMEI where the phone permission allows it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getAndroidImei(Context context, boolean allowed) {
        if (!allowed) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx(context).getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The phone number where the phone permission allows it, else "". */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getUserPhoneNumber(Context context, boolean allowed) {
        if (!allowed) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) ctx(context).getSystemService(Context.TELEPHONY_SERVICE);
            String number = tm == null ? null : tm.getLine1Number();
            return number == null ? "" : number;
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** The advertising id of the vendor's OAID service; none is linked, so "". */
    public static String getOaid() {
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getMacAddress(Context context) {
        try {
            WifiManager wm = (WifiManager) ctx(context).getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            return TextUtils.isEmpty(mac) ? NO_MAC : mac;
        } catch (RuntimeException e) {
            return NO_MAC;
        }
    }

    public static String getDeviceModel() {
        return Build.MODEL == null ? "" : Build.MODEL;
    }

    public static String getAppVersionName(Context context) {
        try {
            Context c = ctx(context);
            PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean isNotificationEnabled() {
        Context context = AppContextHolder.getContext();
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    public static boolean isPushEnabled() {
        return isNotificationEnabled();
    }

    /** Devices whose notification setting can't be read (before Android 4.4) get no push guide. */
    public static boolean isDeviceExcluded() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(AppConstants.userId);
    }

    /** A tall screen: the long side at least 1.9 times the short one. */
    public static boolean isLargeScreen() {
        int w = Math.min(screenWidth, screenHeight);
        int h = Math.max(screenWidth, screenHeight);
        return w > 0 && h * 10 >= w * 19;
    }

    /** The year a device with this much memory would have come out. */
    public static int getYearClass() {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return -1;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return -1;
        }
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        long mb = info.totalMem / (1024 * 1024);
        if (mb <= 768) {
            return 2011;
        } else if (mb <= 1024) {
            return 2012;
        } else if (mb <= 1536) {
            return 2013;
        } else if (mb <= 2048) {
            return 2014;
        } else if (mb <= 3072) {
            return 2015;
        }
        return 2016;
    }
}
