package com.kg.v1.welcome;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The phone-state permission (device id and IMEI) that reward ads and the game center need before
 * they start: unlike PermissionImeiActivity's optional ask on the home screen, it is asked every
 * time it is missing, and a refusal stops the page that asked.
 */
public class PermissionForceImeiActivity {

    public static final int REQUEST_CODE_FORCE_IMEI = 0x10e;

    /**
     * Asks for the phone state when it is not granted; true when the system dialog was shown, and
     * the caller goes on in its onRequestPermissionsResult.
     */
    public static boolean requestImeiPermissionIfNeeded(Activity activity) {
        if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_PHONE_STATE},
                REQUEST_CODE_FORCE_IMEI);
        return true;
    }

    /**
     * True when this is the answer to requestImeiPermissionIfNeeded and the phone state was refused.
     */
    public static boolean isImeiPermissionDenied(Activity activity, int requestCode, String[] permissions,
                                                 int[] grantResults) {
        if (requestCode != REQUEST_CODE_FORCE_IMEI || permissions == null || grantResults == null) {
            return false;
        }
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (Manifest.permission.READ_PHONE_STATE.equals(permissions[i])) {
                return grantResults[i] != PackageManager.PERMISSION_GRANTED;
            }
        }
        return true;
    }
}
