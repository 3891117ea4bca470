package video.yixia.tv.lab.thread;

import android.os.Handler;

/**
 * Handler helpers.
 */
public final class ThreadUtils {

    private ThreadUtils() {
    }

    /** A handler on the looper of the given one that hands its messages to callback. */
    public static Handler newHandler(Handler looperOf, Handler.Callback callback) {
        return new Handler(looperOf.getLooper(), callback);
    }
}
