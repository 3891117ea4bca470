package video.yixia.tv.lab.android;

/**
 * Works around a platform issue of older Android versions: the finalizer watchdog kills the app
 * with a TimeoutException when a finalizer runs long. The watchdog daemon is stopped by
 * reflection; where that is not possible nothing changes.
 */
public final class SystemIssueHook {

    private SystemIssueHook() {
    }

    public static void hook() {
        try {
            Class<?> watchdog = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
            java.lang.reflect.Field instance = watchdog.getDeclaredField("INSTANCE");
            instance.setAccessible(true);
            Object daemon = instance.get(null);
            java.lang.reflect.Method stop = watchdog.getSuperclass().getDeclaredMethod("stop");
            stop.setAccessible(true);
            stop.invoke(daemon);
        } catch (Throwable ignored) {
            // not available on this runtime
        }
    }
}
