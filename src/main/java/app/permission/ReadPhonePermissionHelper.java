/*
 * Decides whether to ask for the phone-state and coarse-location permissions, shows a dialog for
 * that, and reports the outcome as statistics events. show computes a request type from counters
 * persisted in ConfigManager and limits from GlobalConfig2, records the showing, and on confirm
 * requests the chosen permissions with request code 0x10c. The hosting activity must forward its
 * permission results to onRequestPermissionsResult, which refreshes device identifiers or requests
 * cell info for each grant.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.pelteno.view.PushDialog;
import com.pelteno.view.PushNotificationsDialog;
import com.app.v1.deliver.StatisticsReporter;

import java.util.HashMap;

import config.AppConstants;
import config.ConfigManager;
import config.DeviceInfo;
import app.config.GlobalConfig2;
import appcontext.AppContextHolder;

import video.yixia.tv.lab.location.CellPhoneInfoHelper;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

public class ReadPhonePermissionHelper {
    private static ReadPhonePermissionHelper instance = new ReadPhonePermissionHelper();
    /**
     * Built on the first show and then reused; its listener keeps the activity and request type
     * from that call, so until dismiss clears it, later shows request the permissions chosen then.
     */
    private PushDialog dialog;

    private ReadPhonePermissionHelper() {
    }

    public static ReadPhonePermissionHelper getInstance() {
        return instance;
    }

    private boolean forceShow = false;


    /**
     * Returns true only for request code 0x10c with arrays of equal length, so the caller can pass
     * other results elsewhere. Phone-state and location entries are reported with from 1 or 2 and
     * btn 1 for granted or 2 for denied, and other permissions are skipped.
     */
    public boolean onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 0x10c && null != permissions && null != grantResults && null != grantResults && grantResults.length == permissions.length) {
            for (int i = 0, length = permissions.length; i < length; i++) {
                if (TextUtils.equals(permissions[i], Manifest.permission.READ_PHONE_STATE)) {
                    if (grantResults[i] == PERMISSION_GRANTED) {
                        // After a grant, the device id, IMEI and phone number are read again,
                        // passing true to each getter.
                        DeviceInfo.getAndroidDeviceId(AppConstants.getContext(), true);
                        DeviceInfo.getAndroidImei(AppConstants.getContext(), true);
                        DeviceInfo.getUserPhoneNumber(AppConstants.getContext(), true);
                        reportClick(1, 1, "system_floating_click");
                    } else {
                        reportClick(1, 2, "system_floating_click");
                    }
                } else if (TextUtils.equals(permissions[i], Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    if (grantResults[i] == PERMISSION_GRANTED) {
                        CellPhoneInfoHelper.getInstance().requestCellInfo(AppContextHolder.getContext());
                        reportClick(2, 1, "system_floating_click");
                    } else {
                        reportClick(2, 2, "system_floating_click");
                    }
                }
            }
            return true;
        }
        return false;
    }


    public void show(@NonNull final Activity activity) {

        // Not a pure query: it also writes the first-start time and the new-user flag.
        final int showType = computeShowType(activity);

        // Type -1 means no request is due, and the dialog is skipped unless forceShow is set.
        if (showType == -1 && !forceShow) {
            return;
        }
        if (dialog == null) {
            dialog = new PushDialog(activity, new PushNotificationsDialog.ButtonListener() {
                @Override
                public void onClose() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                }

                @Override
                public void onConfirm() {
                    if (dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    StatisticsReporter.reportScreenEvent("telephone_floating_button_click");
                    String[] permisstions;
                    // Type 3, or any other value, asks for both permissions in one system prompt.
                    if (showType == 1) {
                        permisstions = new String[]{Manifest.permission.READ_PHONE_STATE};
                    } else if (showType == 2) {
                        permisstions = new String[]{(Manifest.permission.ACCESS_COARSE_LOCATION)};
                    } else {
                        permisstions = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ACCESS_COARSE_LOCATION};
                    }

                    ActivityCompat.requestPermissions(activity, permisstions, 0x10c);
                }
            });
        }
        // The stored time and incremented count feed the interval and count limits in
        // computeShowType; with a limit of 1, the first showing stores count 1 and later calls
        // return -1.
        if (!dialog.isShowing()) {
            StatisticsReporter.reportScreenEvent("telephone_floating_show");
            ConfigManager.getInstance().putLong("is_request_read_phone_lt", System.currentTimeMillis());
            int showc = ConfigManager.getInstance().getInt("is_request_read_phone_showc", 0);
            ConfigManager.getInstance().putInt("is_request_read_phone_showc", ++showc);
            ConfigManager.getInstance().putBoolean("is_request_read_phone_home", false);
            dialog.show();
        }
    }


    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }

    private void reportClick(int from, int btn, String event) {
        HashMap<String, String> dc = new HashMap<>();
        dc.put("from", String.valueOf(from));
        dc.put("btn", String.valueOf(btn));
        StatisticsReporter.reportEventWithMap(event, dc);

    }

    // -1：不弹窗，1：电话权限，2：定位权限，3：两者都请求
    private int computeShowType(Activity activity) {

        int showType = -1;
        long readPhoneFirstStartTime = ConfigManager.getInstance().getLong("readPhoneFirstStartTime", 0L);
        // Zero means nothing is stored yet, so the first call records now as the first-start time.
        if (readPhoneFirstStartTime == 0) {
            readPhoneFirstStartTime = System.currentTimeMillis();
            ConfigManager.getInstance().putLong("readPhoneFirstStartTime", readPhoneFirstStartTime);
        }
        long currentTimeMillis = System.currentTimeMillis();

        // Passes once the user is no longer new, or has been new for over 86,400,000 ms (one day);
        // the flag is then cleared, so later calls skip the age check. Example: first start at T,
        // a call at T plus 23 hours returns -1, at T plus 25 hours it continues.
        if ((ConfigManager.getInstance().getBoolean("readPhoneIsNewUser", true) && (currentTimeMillis - readPhoneFirstStartTime) > 86400000L) || !ConfigManager.getInstance().getBoolean("readPhoneIsNewUser", true)) {

            ConfigManager.getInstance().putBoolean("readPhoneIsNewUser", false);
            if (Build.VERSION.SDK_INT >= 23) {
                String androidDeviceId = DeviceInfo.getAndroidDeviceId(AppContextHolder.getContext());
                // -1 when never shown, which makes the elapsed time roughly the current epoch
                // time, far above the default interval.
                long lt = ConfigManager.getInstance().getLong("is_request_read_phone_lt", -1L);
                currentTimeMillis = System.currentTimeMillis();
                int showTimes = GlobalConfig2.getInstance().getInt("read_phone_max_show_count", 1);
                // Needs a positive maximum, fewer showings than it, and a time since the last
                // showing that is negative or above the interval, by default 172,800,000 ms (two
                // days). Example: maximum 2, shown once at L, a call at L plus three days passes.
                if (showTimes > 0 && ConfigManager.getInstance().getInt("is_request_read_phone_showc", 0) < showTimes && (((currentTimeMillis - lt) < 0 || (currentTimeMillis - lt) > GlobalConfig2.getInstance().getLong("read_phone_max_interval_time", 172800000L)))) {
                    // Phone state is wanted only when the device id is empty or one of the listed
                    // all-zero strings and the permission is still missing.
                    if ((TextUtils.isEmpty(androidDeviceId) || TextUtils.equals(androidDeviceId, "0000000000000000") || TextUtils.equals(androidDeviceId, "000000000000000") || TextUtils.equals(androidDeviceId, "00000000") || TextUtils.equals(androidDeviceId, "0")) && (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PERMISSION_GRANTED)) {
                        showType = 1;
                        // With bobo_imei_ab_test on, the phone-state request is dropped.
                        if (GlobalConfig2.getInstance().getBoolean("bobo_imei_ab_test", false)) {
                            showType = -1;
                        }
                    }
                    // A missing location permission turns type 1 into 3 and anything else into 2,
                    // and with the test flag on it is 2. Example: empty id, neither permission
                    // granted, flag off gives 3.
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PERMISSION_GRANTED) {
                        if (showType == 1) {
                            showType = 3;
                        } else {
                            showType = 2;
                        }
                        if (GlobalConfig2.getInstance().getBoolean("bobo_imei_ab_test", false)) {
                            showType = 2;
                        }
                    }
                }
            }
        }

        return showType;
    }
}
