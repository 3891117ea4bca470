package video.yixia.tv.lab.utils;

import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * A main-thread handler that holds its owner weakly, so pending messages do not keep a finished
 * screen alive. getOwner is null once the owner has been collected.
 */
public class LeakGuardHandlerWrapper<T> extends Handler {

    private final WeakReference<T> ownerRef;

    public LeakGuardHandlerWrapper(T owner) {
        super(Looper.getMainLooper());
        this.ownerRef = new WeakReference<>(owner);
    }

    public T getOwner() {
        return ownerRef.get();
    }
}
