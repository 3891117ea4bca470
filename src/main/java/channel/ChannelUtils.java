package channel;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * The distribution channel of the app. The APK names its channel in the manifest meta-data
 * "acosch"; the channel of the first start is kept, so that an update from another channel does
 * not change the one the install counts under. "norelease" is the in-house channel.
 */
public class ChannelUtils {

    public static final String CHANNEL_KEY = "acosch";
    public static final String DEFAULT_CHANNEL = "default";

    private static final String PREFS_NAME = "kg_channel";
    private static final String KEY_FIRST_CHANNEL = "first_channel";

    private static volatile String channel;

    /** The channel the install counts under: the one of its first start. */
    public static String getChannel(Context context) {
        if (channel == null) {
            synchronized (ChannelUtils.class) {
                if (channel == null) {
                    SharedPreferences sp = context.getApplicationContext()
                            .getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
                    String first = sp.getString(KEY_FIRST_CHANNEL, null);
                    if (TextUtils.isEmpty(first)) {
                        first = getCurrentChannel(context);
                        sp.edit().putString(KEY_FIRST_CHANNEL, first).apply();
                    }
                    channel = first;
                }
            }
        }
        return channel;
    }

    public static String getChannelName(Context context) {
        return getChannel(context);
    }

    /** The channel of the APK that runs now. */
    public static String getCurrentChannel(Context context) {
        String value = getChannelByKey(context, CHANNEL_KEY);
        return TextUtils.isEmpty(value) ? DEFAULT_CHANNEL : value;
    }

    /** A channel a system image sets for preinstalled apps (the system property ro.channel). */
    public static String getSystemConfigChannel(Context context) {
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Object value = c.getMethod("get", String.class, String.class).invoke(null, "ro.channel", "");
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The manifest meta-data value under key, or "". */
    public static String getChannelByKey(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            Object value = meta == null ? null : meta.get(key);
            return value == null ? "" : value.toString();
        } catch (Exception e) {
            return "";
        }
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** Ongoing notifications can be swiped away on the in-house channel only. */
    public static boolean isSwipeDismissible(Context context) {
        return "norelease".equals(getChannel(context));
    }
}
