package com.yixia.upload.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The kind of network the device is on, with the code sent as the "_nId" upload parameter.
 */
public enum NetWorkType {
    NONE(0), WIFI(1), MOBILE(2);

    private final int code;

    NetWorkType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static NetWorkType getNetWorkType(Context context) {
        if (context == null) {
            return NONE;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? WIFI : MOBILE;
    }
}
