package com.mirovex.statistic;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Whether the app is in front: its process's importance as the system reports it. The callers ask
 * the one question under several names.
 */
public final class BackgroundChecker {

    private BackgroundChecker() {
    }

    /**
     * True while no activity of the app is in front (or when the app's process can't be found).
     */
    public static boolean isInBackground(Context context) {
        if (context == null) {
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes == null) {
            return true;
        }
        String packageName = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (packageName.equals(info.processName)) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    public static boolean isBackground(Context context) {
        return isInBackground(context);
    }

    public static boolean isAppInBackground(Context context) {
        return isInBackground(context);
    }

    public static boolean check(Context context) {
        return isInBackground(context);
    }

    /**
     * As check(context); the callers' flag does not change the answer.
     */
    public static boolean check(Context context, boolean fromStop) {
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
