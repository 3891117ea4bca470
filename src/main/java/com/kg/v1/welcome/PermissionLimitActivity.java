/*
 * Asks the user for location permission through a confirm dialog that cannot be cancelled, and
 * this is driven by a server config flag. The static checkLocationPermission is the entry point.
 * When the flag is on, the app is in the foreground, the API level is 23 or above and coarse
 * location is not granted, it launches this activity with the location "what" extra. onCreate
 * builds the dialog only for that extra and finishes otherwise. onResume, a granted or finally
 * refused permission result and a config update that turns the flag off each close the screen, and
 * refusing also sets MainActivity's exit flag.
 */
package com.kg.v1.welcome;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import app.config.GlobalConfig2;
import common.model.VisibleEvent;

import com.mirovex.base.SwipeActivity;
import com.mirovex.statistic.BackgroundChecker;
import com.pelteno.prompt.ConfirmDialog;
import com.kg.v1.MainActivity;

import appcontext.AppContextHolder;
import permission.PermissionHelper;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.IntentUtils;

public class PermissionLimitActivity extends SwipeActivity {

    /**
     * This value travels in PERMISSION_WHAT_EXTRA and onCreate compares it exactly, so any other
     * value, including the default 0 when the extra is missing, finishes the activity at once.
     */
    static final int WHAT_LOCATION_PERMISSION = 1 << 4;
    static final String PERMISSION_WHAT_EXTRA = "permission_what";

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; results with any
     * other request code are ignored.
     */
    private static final int REQUEST_CODE_LOCATION = 4097;

    /**
     * Set only on the location path of onCreate, so it stays null when the activity finished right
     * away, which is why onDestroy checks it.
     */
    private Dialog dialog;

    /**
     * Returning true registers this activity on the event bus so that onGlobalConfigUpdated
     * receives VisibleEvent.
     */
    @Override
    protected boolean enableEventBus() {
        return true;
    }

    /**
     * Runs on the main thread for each VisibleEvent and re-reads the same flag that
     * checkLocationPermission tests, so the prompt closes if the flag has been turned off while it
     * is open.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGlobalConfigUpdated(VisibleEvent event) {
        boolean enabled = GlobalConfig2.getInstance().getBoolean("bobo.gps.config", false);
        if (!enabled) {
            finish();
        }
    }

    @Override
    public boolean isSupportStatusBarCompat() {
        return false;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Swiping is turned off so the prompt cannot be dismissed by a swipe gesture.
        setSwipeEnabled(false);

        int what = getIntent().getIntExtra(PERMISSION_WHAT_EXTRA, 0);
        if (what == WHAT_LOCATION_PERMISSION) {
            ConfirmDialog.PromptBuilder builder = new ConfirmDialog.PromptBuilder(this);
            builder.setNegativeButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    onRefuseExit();
                }
            });
            builder.setPositiveButton(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Requests fine and coarse location in one call, and the answer comes back to
                    // onRequestPermissionsResult under REQUEST_CODE_LOCATION.
                    ActivityCompat.requestPermissions(PermissionLimitActivity.this,
                            new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                            REQUEST_CODE_LOCATION);
                }
            });
            // The back key and taps outside the dialog cannot dismiss it, so the user has to press
            // one of its two buttons.
            builder.setCancelable(false);
            builder.setCanceledOnTouchOutside(false);
            builder.setPositiveText("确认");
            builder.setNegativeText("取消（退出APP）");
            builder.setTitle("获取位置权限 推荐更精准");
            builder.setMessage("前往系统设置-->应用管理-->波波视频-->权限隐私-->允许 读取位置信息\n");
            dialog = ConfirmDialog.create(builder);
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runtime permissions exist only from API 23, so nothing is checked below that. Checking
        // on each resume also closes the screen when the user comes back from system settings with
        // the permission granted.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(AppContextHolder.getContext(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                finish();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {

            case REQUEST_CODE_LOCATION:
                // grantResults can be empty when the request is interrupted, hence the length
                // check. Only the first entry, fine location, is inspected.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    finish();
                } else {
                    // On denial the screen stays open while the helper says a rationale can still
                    // be shown, and it closes once the helper returns false.
                    if (!PermissionHelper.shouldShowRationale(this)) {
                        finish();
                    }
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The dialog is dismissed before super.onDestroy so its window does not outlive the
        // activity.
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    public static void checkLocationPermission(@NonNull Context context) {
        if (GlobalConfig2.getInstance().getBoolean("bobo.gps.config", false)) {
            // Nothing is launched while the app is in the background, so the prompt only appears
            // over the app's own screens.
            if (!BackgroundChecker.isForeground(context)) {
                /**
                 * app处于后台不弹窗
                 */
                if (DebugLog.isDebug()) {
                    DebugLog.d("permission", "checkLocationPermission app not foreground");
                }
                return;
            }
            if (DebugLog.isDebug()) {
                DebugLog.d("permission", "checkLocationPermission execute");
            }
            if (Build.VERSION.SDK_INT >= 23) {
                if (ContextCompat.checkSelfPermission(context,
                        Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    Intent intent = new Intent(context, PermissionLimitActivity.class);
                    // This extra makes onCreate take the location branch instead of finishing.
                    intent.putExtra(PERMISSION_WHAT_EXTRA, WHAT_LOCATION_PERMISSION);
                    IntentUtils.safeStartActivity(context, intent);
                } else {
                    if (DebugLog.isDebug()) {
                        DebugLog.d("permission", "already have location permission");
                    }
                }
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d("permission", "checkLocationPermission,server control not force");
            }
        }
    }

    /**
     * Finishes this screen first and then raises the exit flag on MainActivity. The dialog's
     * negative button is the only caller.
     */
    private void onRefuseExit() {
        Log.e("permission", "onRefuse exit app !!!");
        finish();
        MainActivity.setExitFlag(true);
    }
}
