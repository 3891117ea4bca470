package app.utils;

import android.os.Looper;

/**
 * Which thread the caller runs on.
 */
public final class ThreadUtils2 {

    private ThreadUtils2() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
