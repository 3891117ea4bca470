/*
 * Finds the name of the process the code is running in and compares it with names built from the
 * app's package name, to tell which of the app's processes this is. getCurrentProcessName tries
 * three sources in turn, each used only when the one before gives nothing. The is*Process checks
 * take that name and a context, and each returns false for a null context.
 */
package video.yixia.tv.lab.extra;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.List;

/**
 * Which of the app's processes the code runs in: the main one (named as the package), the game
 * center (":gamecenter"), a plug-in host process (":p" and a number, as the plug-in framework
 * names them) or the anti-cheat one (":anti").
 */
public final class AssistantTools {

    private AssistantTools() {
    }

    public static String getCurrentProcessName(Context context) {
        // From API 28 the platform reports the name directly, so no lookup and no file read is
        // needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName();
        }
        // On older versions this pid is looked up among the running app processes. A missing
        // service, a null list or no matching pid falls through to reading /proc.
        int pid = Process.myPid();
        if (context != null) {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = manager == null ? null : manager.getRunningAppProcesses();
            if (processes != null) {
                for (ActivityManager.RunningAppProcessInfo info : processes) {
                    if (info.pid == pid) {
                        return info.processName;
                    }
                }
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"))) {
            String line = reader.readLine();
            // The file's text ends in NUL bytes. trim() strips them, because it removes every
            // leading and trailing character up to U+0020. Any failure to read gives null.
            return line == null ? null : line.trim();
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isMainProcess(Context context, String processName) {
        return context != null && TextUtils.equals(context.getPackageName(), processName);
    }

    public static boolean isGameCenterProcess(Context context, String processName) {
        return context != null && TextUtils.equals(context.getPackageName() + ":gamecenter", processName);
    }

    /**
     * Pattern.quote keeps the dots of the package name literal, and at least one digit must
     * follow. So "pkg:p12" matches, while "pkg:p" and "pkg:pa" do not.
     */
    public static boolean isPluginProcess(Context context, String processName) {
        return context != null && processName != null
                && processName.matches(java.util.regex.Pattern.quote(context.getPackageName() + ":p") + "\\d+");
    }

    public static boolean isAntiProcess(Context context, String processName) {
        return context != null && TextUtils.equals(context.getPackageName() + ":anti", processName);
    }
}
