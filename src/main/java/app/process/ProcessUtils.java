package app.process;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.AndroidProcess;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Static helpers that list processes by reading the numeric directories under /proc. The class is
 * never instantiated.
 */
public class ProcessUtils {

    /**
     * No constructor.
     */
    private ProcessUtils() {
        // Thrown so that even a reflective call to this constructor fails.
        throw new AssertionError("no instances");
    }

    /**
     * List all running processes on the device.
     *
     * @return A list of the processes that where running when this method was called.
     */
    public static List<AndroidProcess> listAllProcesses() {
        List<AndroidProcess> processes = new ArrayList<AndroidProcess>();
        // Only directories whose name parses as an int are treated as pids. Entries such as "self"
        // or "net" are skipped by the parse below.
        for (File file : new File("/proc").listFiles()) {
            if (file.isDirectory()) {
                int pid;
                try {
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException ex) {
                    continue;
                }
                // A pid whose /proc data cannot be read, for example one that exited after the
                // listing, is left out without an error.
                try {
                    AndroidProcess process = new AndroidProcess(pid);
                    processes.add(process);
                } catch (IOException ignore) {
                }
            }
        }
        // This is a snapshot taken at call time and may be empty.
        return processes;
    }

    /**
     * List all app processes running on the device.
     *
     * @return A list of {@link AndroidAppProcess}'s
     */
    public static List<AndroidAppProcess> listAppProcesses() {
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
        for (File file : new File("/proc").listFiles()) {
            if (file.isDirectory()) {
                int pid;
                try {
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException ex) {
                    continue;
                }
                try {
                    // Pids that are not Android app processes throw NotAndroidAppProcessException
                    // and are skipped, like unreadable ones.
                    AndroidAppProcess process = new AndroidAppProcess(pid);
                    processes.add(process);
                } catch (AndroidAppProcess.NotAndroidAppProcessException e) {
                } catch (IOException ignore) {
                }
            }
        }
        return processes;
    }

    /**
     * List all launchable app processes running on the device.
     *
     * @param context
     * @return A list of {@link AndroidAppProcess}'s
     */
    public static List<AndroidAppProcess> listLaunchableAppProcesses(Context context) {
        List<AndroidAppProcess> processes = new ArrayList<AndroidAppProcess>();
        File[] procFiles = new File("/proc").listFiles();
        PackageManager pm = context.getPackageManager();
        for (File file : procFiles) {
            if (file.isDirectory()) {
                int pid;
                try {
                    pid = Integer.parseInt(file.getName());
                } catch (NumberFormatException ex) {
                    continue;
                }
                try {
                    AndroidAppProcess process = new AndroidAppProcess(pid);
                    // A process is kept only if all of these hold: it is foreground, its uid is
                    // outside 1000..9999 inclusive, its name has no ":" (which leaves out
                    // secondary processes such as "pkg:remote"), and its package has a launch
                    // intent.
                    if (process.foreground
                            && (process.uid < 1000 || process.uid > 9999) // filter system UIDs
                            && !process.name.contains(":")
                            && pm.getLaunchIntentForPackage(process.getPackageName()) != null) {
                        processes.add(process);
                    }
                } catch (AndroidAppProcess.NotAndroidAppProcessException e) {
                } catch (IOException ignore) {
                }
            }
        }
        return processes;
    }

    /**
     * Checks whether the current process is a foreground app process.
     *
     * @return <code>true</code> if the current process is in the foreground, and
     * <code>false</code> otherwise.
     */
    public static boolean isCurrentProcessApp() {
        // This reads /proc for every app process on each call. It returns false when the current
        // pid is missing from the list or is not in the foreground.
        List<AndroidAppProcess> processes = ProcessUtils.listAppProcesses();
        int pid = android.os.Process.myPid();
        for (AndroidAppProcess process : processes) {
            if (process.pid == pid && process.foreground) {
                return true;
            }
        }
        return false;
    }

    /**
     * From Lollipop on, the list is built from /proc. Each entry then carries only name, pid and
     * uid, its package list is null, and every other field keeps its default. Older releases use
     * ActivityManager directly.
     */
    public static List<ActivityManager.RunningAppProcessInfo> getRunningAppProcesses2(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processInfos;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // build the list from /proc instead of the ActivityManager
            List<AndroidAppProcess> appProcesses = listAppProcesses();
            processInfos = new ArrayList<>();
            for (AndroidAppProcess appProcess : appProcesses) {
                ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo(appProcess.name, appProcess.pid, null);
                processInfo.uid = appProcess.uid;
                processInfos.add(processInfo);
            }
        } else {
            ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
            processInfos = am.getRunningAppProcesses();
        }
        return processInfos;
    }

    /**
     * Raw Comparator: both arguments are cast to AndroidProcess, so any other element type throws
     * ClassCastException.
     */
    public static final class ProcessNameComparator implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            return compareProcesses((AndroidProcess) lhs, (AndroidProcess) rhs);
        }

        /***
         * Orders by oom_adj() first, then by process name ignoring case
         *
         * @param p1 process one
         * @param p2 process two
         * @return < 0 if Process 1 comes before Process 2; > 0 if it comes
         * after; 0 if they are equal.
         */
        public int compareProcesses(AndroidProcess p1, AndroidProcess p2) {
            // If oom_adj() throws for either process, the order falls back to the name alone. Equal oom_adj()
            // values are also ordered by name.
            try {
                int adj1 = p1.oom_adj();
                int adj2 = p2.oom_adj();
                if (adj1 < adj2) return -1;
                if (adj1 > adj2) return 1;
            } catch (IOException ignore) {
            }
            return p1.name.compareToIgnoreCase(p2.name);
        }
    }

}
