package video.yixia.tv.lab.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class UIHandlerUtils {

    private static final UIHandlerUtils INSTANCE = new UIHandlerUtils();

    private final Handler handler = new Handler(Looper.getMainLooper());

    private UIHandlerUtils() {
    }

    public static UIHandlerUtils getInstance() {
        return INSTANCE;
    }

    /** Runs at once when called on the main thread, else posts it there. */
    public void executeInMainThread(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public boolean post(Runnable runnable) {
        return runnable != null && handler.post(runnable);
    }

    public boolean postDelayed(Runnable runnable, long delayMillis) {
        return runnable != null && handler.postDelayed(runnable, delayMillis);
    }

    public void removeCallbacks(Runnable runnable) {
        if (runnable != null) {
            handler.removeCallbacks(runnable);
        }
    }
}
