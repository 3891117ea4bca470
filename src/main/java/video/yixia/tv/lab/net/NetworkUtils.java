/*
 * Thin pass-through names over NetWorkTypeUtils. Nothing is cached, so each call reads the
 * connectivity state again.
 */
package video.yixia.tv.lab.net;

import android.content.Context;
import android.net.NetworkInfo;

/**
 * Connection checks by name; the work is NetWorkTypeUtils'.
 */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static NetworkInfo getActiveNetwork(Context context) {
        return NetWorkTypeUtils.activeInfo(context);
    }

    /**
     * Gives the same result as isNetworkAvailable below; both names lead to one check.
     */
    public static boolean isNetworkAvailabe(Context context) {
        return NetWorkTypeUtils.isNetworkAvailable(context);
    }

    public static boolean isNetworkAvailable(Context context) {
        return NetWorkTypeUtils.isNetworkAvailable(context);
    }

    public static boolean isWifi(Context context) {
        return NetWorkTypeUtils.judgeWifi(context);
    }

    /**
     * Each generation test fetches the type label anew and compares it. Only an exact label match
     * gives true.
     */
    public static boolean is2G(Context context) {
        return "2g".equals(NetWorkTypeUtils.getNetWorkType(context));
    }

    public static boolean is3G(Context context) {
        return "3g".equals(NetWorkTypeUtils.getNetWorkType(context));
    }

    public static boolean is4G(Context context) {
        return "4g".equals(NetWorkTypeUtils.getNetWorkType(context));
    }
}
