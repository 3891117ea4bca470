package com.cmcm.cmgame.adconfig;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Part of the game SDK stand-in: whether the device is online (false without a context). */
public final class NetworkUtils {

    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
