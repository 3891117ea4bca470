package com.lanveto.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.util.List;

/**
 * Device and process checks of the push channels.
 */
public final class SystemUitl {

    private SystemUitl() {
    }

    /**
     * Push SDKs are started only in the app's main process, whose name is the package name.
     */
    public static boolean shouldInit(Context context) {
        if (context == null) {
            return false;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return false;
        }
        int pid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == pid) {
                return TextUtils.equals(context.getPackageName(), info.processName);
            }
        }
        return false;
    }

    /**
     * Meizu's Flyme names itself in the build's display id.
     */
    public static boolean isMeizuFlymeOS() {
        String display = Build.DISPLAY;
        return (display != null && display.toLowerCase().contains("flyme"))
                || "meizu".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
