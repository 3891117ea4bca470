/*
 * Reads the active network from ConnectivityManager and classifies it in two ways. One is a
 * three-state NetworkStatus; the other is a text label that splits mobile connections by radio
 * subtype. Every public check calls activeInfo again, so each answer reflects the connection at
 * the moment of the call.
 */
package video.yixia.tv.lab.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's current connection: off, Wi-Fi or mobile, and for mobile its generation.
 */
public final class NetWorkTypeUtils {

    public enum NetworkStatus {
        OFF, WIFI, MOBILE
    }

    private NetWorkTypeUtils() {
    }

    /**
     * Package-private so NetworkUtils can reuse it. Without ACCESS_NETWORK_STATE the call throws
     * SecurityException, which is read here as no network.
     */
    static NetworkInfo activeInfo(Context context) {
        if (context == null) {
            return null;
        }
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }

    public static NetworkStatus getNetworkStatus(Context context) {
        NetworkInfo info = activeInfo(context);
        // Only a connected network counts. One that is still connecting is reported as OFF.
        if (info == null || !info.isConnected()) {
            return NetworkStatus.OFF;
        }
        // Any connected type other than Wi-Fi is reported as MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NetworkStatus.WIFI : NetworkStatus.MOBILE;
    }

    public static boolean isNetworkAvailable(Context context) {
        return getNetworkStatus(context) != NetworkStatus.OFF;
    }

    public static boolean judgeWifi(Context context) {
        return getNetworkStatus(context) == NetworkStatus.WIFI;
    }

    public static boolean is4G(Context context) {
        // Only LTE counts. A 5G (NR) connection gives "5g" and so gives false here.
        return "4g".equals(getNetWorkType(context));
    }

    /** "off", "wifi", "2g", "3g", "4g", "5g" or "mobile" when the generation is unknown. */
    public static String getNetWorkType(Context context) {
        NetworkInfo info = activeInfo(context);
        if (info == null || !info.isConnected()) {
            return "off";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // The subtype names the radio technology, e.g. NETWORK_TYPE_HSPAP gives "3g". Any subtype
        // not listed, unknown included, falls to "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            default:
                return "mobile";
        }
    }
}
