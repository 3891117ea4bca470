package com.kg.v1.welcome;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import app.config.GlobalConfig2;
import appcontext.AppContextHolder;
import config.AppConstants;
import config.DeviceInfo;
import prefs.PreferenceStore;

import video.yixia.tv.lab.location.CellPhoneInfoHelper;

/**
 * Asks on the home screen for the permissions that the config's "bobo.system.auth.config"
 * switches on: the phone state (device id and IMEI), storage and location. The config's count
 * ("bobo_imei_ab_time") caps how many times the user is asked; 0 asks on every start.
 */
public class PermissionImeiActivity {

    public static final int SETTING_READTELEPHONESTATE_PERMISSION_REQUEST = 0x10d;

    static final String KEY_ASKED_TIMES = "bobo_imei_ab_asked_times";

    /**
     * Asks for the switched-on permissions not granted yet; true when the system dialog was shown.
     */
    public static boolean requestIfNeeded(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        List<String> missing = new ArrayList<>();
        addIfMissing(activity, missing, GlobalConfig2.authImei, Manifest.permission.READ_PHONE_STATE);
        addIfMissing(activity, missing, GlobalConfig2.authStorage, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addIfMissing(activity, missing, GlobalConfig2.authLocation, Manifest.permission.ACCESS_COARSE_LOCATION);
        if (missing.isEmpty()) {
            return false;
        }
        int maxTimes = GlobalConfig2.getInstance().getInt(GlobalConfig2.imeiAbTime, 0);
        int askedTimes = PreferenceStore.getInstance().getInt(KEY_ASKED_TIMES, 0);
        if (maxTimes > 0 && askedTimes >= maxTimes) {
            return false;
        }
        PreferenceStore.getInstance().putInt(KEY_ASKED_TIMES, askedTimes + 1);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]),
                SETTING_READTELEPHONESTATE_PERMISSION_REQUEST);
        return true;
    }

    /**
     * Reads again what a granted permission opens: the device ids for the phone state, the cell
     * info for the location.
     */
    public static void handlePermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != SETTING_READTELEPHONESTATE_PERMISSION_REQUEST || permissions == null || grantResults == null) {
            return;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                continue;
            }
            if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                DeviceInfo.getAndroidDeviceId(AppConstants.getContext(), true);
                DeviceInfo.getAndroidImei(AppConstants.getContext(), true);
            } else if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permissions[i])) {
                CellPhoneInfoHelper.getInstance().requestCellInfo(AppContextHolder.getContext());
            }
        }
    }

    private static void addIfMissing(Activity activity, List<String> missing, String switchKey, String permission) {
        if (GlobalConfig2.getInstance().getBoolean(switchKey, false)
                && ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            missing.add(permission);
        }
    }
}
