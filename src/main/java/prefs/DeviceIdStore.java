package prefs;

import android.text.TextUtils;

/**
 * Keeps the device id read once the phone permission was granted.
 */
public final class DeviceIdStore {

    static final String KEY_DEVICE_ID = "kg_device_id";

    private DeviceIdStore() {
    }

    public static void save(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            PreferenceStore.getInstance().putString(KEY_DEVICE_ID, deviceId);
        }
    }
}
