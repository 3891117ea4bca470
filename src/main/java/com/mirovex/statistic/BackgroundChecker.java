package com.mirovex.statistic;

import android.app.ActivityManager;
import android.content.Context;
import android.os.PowerManager;

import java.util.List;

/**
 * Whether the app is in the background: no process of its package runs with foreground
 * importance. The names below are the ones its callers use; each asks the same question.
 */
public final class BackgroundChecker {
    private BackgroundChecker() {
    }

    /** True when no process of this app is in the foreground. */
    public static boolean isInBackground(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.pkgList != null) {
                    for (String pkg : process.pkgList) {
                        if (context.getPackageName().equals(pkg)) {
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    public static boolean check(Context context) {
        return isInBackground(context);
    }

    /** As check(context); with screenOffIsBackground, a screen that is off counts as background. */
    public static boolean check(Context context, boolean screenOffIsBackground) {
        if (screenOffIsBackground) {
            PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (power != null && !power.isScreenOn()) {
                return true;
            }
        }
        return isInBackground(context);
    }

    public static boolean isBackground(Context context) {
        return isInBackground(context);
    }

    public static boolean isAppInBackground(Context context) {
        return isInBackground(context);
    }

    public static boolean isForeground(Context context) {
        return !isInBackground(context);
    }

    public static boolean isAppForeground(Context context) {
        return !isInBackground(context);
    }

    public static boolean isAppOnForeground(Context context) {
        return !isInBackground(context);
    }
}
