package video.yixia.tv.lab.thread;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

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

    /**
     * Scrolls a list of count items so that the item at position comes first in view; a position
     * outside the list leaves it where it is.
     */
    public static void moveToPosition(LinearLayoutManager manager, RecyclerView recyclerView, int position, int count) {
        if (manager == null || recyclerView == null || position < 0 || position >= count) {
            return;
        }
        recyclerView.stopScroll();
        manager.scrollToPositionWithOffset(position, 0);
    }
}
