package com.yixia.upload.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random id made once for this install and kept in the upload component's preferences.
 */
public final class UdidUtils {

    private static final String PREFS = "yixia_upload";
    private static final String KEY_UDID = "udid";

    private UdidUtils() {
    }

    public static synchronized String getUdid(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String udid = sp.getString(KEY_UDID, null);
        if (udid == null) {
            udid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_UDID, udid).apply();
        }
        return udid;
    }
}
