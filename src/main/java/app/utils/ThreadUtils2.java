package app.utils;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;

/**
 * Which thread the caller runs on, and whether a handler's owner can still take its messages.
 */
public final class ThreadUtils2 {

    private ThreadUtils2() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /**
     * An activity is alive until it finishes or is destroyed, a fragment while it is added to its
     * activity; any other owner while it exists.
     */
    public static boolean isAlive(Object owner) {
        if (owner instanceof Activity) {
            Activity activity = (Activity) owner;
            return !activity.isFinishing() && !activity.isDestroyed();
        }
        if (owner instanceof Fragment) {
            return ((Fragment) owner).isAdded();
        }
        return owner != null;
    }
}
