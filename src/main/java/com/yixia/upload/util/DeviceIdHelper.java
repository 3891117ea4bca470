package com.yixia.upload.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

/**
 * The device's id for upload requests: the system's ANDROID_ID, else this install's udid.
 */
public final class DeviceIdHelper {

    private DeviceIdHelper() {
    }

    public static String getDeviceId(Context context) {
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(id) ? UdidUtils.getUdid(context) : id;
    }
}
