/*
 * Static helpers in two nested classes: DeviceInfo reads android.os.Build and the locale, and
 * VersionInfo gives the package name and asks CommonUtils for the version code and name.
 */
package yixia.lib.core.util;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

import video.yixia.tv.lab.system.CommonUtils;

/**
 * Facts about the device and the app, for request params.
 */
public final class Device {

    private Device() {
    }

    /** The kind of connection the device has. */
    public enum NetType {
        /**
         * NONE also covers any status other than Wi-Fi or mobile, as PageConfig.currentType maps
         * them.
         */
        NONE, WIFI, MOBILE
    }

    public static final class DeviceInfo {

        private DeviceInfo() {
        }

        /** The CPU's hardware name. */
        public static String getCpu() {
            return Build.HARDWARE;
        }

        public static String getCpuAbi() {
            // The first entry is the ABI the device prefers; an empty list gives "".
            return Build.SUPPORTED_ABIS.length > 0 ? Build.SUPPORTED_ABIS[0] : "";
        }

        /** The device's build id: maker and model. */
        public static String getDeviceId() {
            // Maker and model joined by one space, so every device of the same model gives the
            // same value.
            return Build.MANUFACTURER + " " + Build.MODEL;
        }

        public static String getLanguage(Context context) {
            // With no context it falls back to the JVM default locale.
            Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
            return locale.getLanguage();
        }

        public static String getOsVersion() {
            return Build.VERSION.RELEASE;
        }
    }

    public static final class VersionInfo {

        private VersionInfo() {
        }

        public static String getPackageName(Context context) {
            // A null context gives "" instead of failing.
            return context == null ? "" : context.getPackageName();
        }

        public static int getVersionCode(Context context) {
            return CommonUtils.getAppVersionCode(context);
        }

        public static String getVersionName(Context context) {
            return CommonUtils.getAppVersionName(context);
        }
    }
}
