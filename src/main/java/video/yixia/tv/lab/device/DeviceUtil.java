package video.yixia.tv.lab.device;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Vendor quirks the app works around.
 */
public final class DeviceUtil {

    private DeviceUtil() {
    }

    public static boolean isOppo() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER) || "oppo".equalsIgnoreCase(Build.BRAND);
    }

    /** YunOS (Alibaba) reports itself in the ro.yunos.version property. */
    public static boolean isYunOS() {
        return !TextUtils.isEmpty(systemProperty("ro.yunos.version"))
                || !TextUtils.isEmpty(System.getProperty("java.vm.name")) && System.getProperty("java.vm.name").toLowerCase().contains("lemur");
    }

    /**
     * Huawei tablets can run a phone app side by side ("parallel" mode); the configuration then
     * names the mode in its string.
     */
    public static boolean isRunningHuaWeiParallelPad(Context context) {
        if (context == null || !"huawei".equalsIgnoreCase(Build.MANUFACTURER)) {
            return false;
        }
        String config = context.getResources().getConfiguration().toString();
        return config.contains("hwMultiwindow-magic") || config.contains("hw-magic-windows");
    }

    private static String systemProperty(String key) {
        try {
            Class<?> properties = Class.forName("android.os.SystemProperties");
            Method get = properties.getMethod("get", String.class);
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
