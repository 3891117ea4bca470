package permission;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Offers the result of a permission request to each registered handler in turn, until one takes
 * it.
 */
public final class PermissionDispatcher {

    public interface Handler {
        /** True when this handler asked for the request and dealt with its result. */
        boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);
    }

    private static final PermissionDispatcher INSTANCE = new PermissionDispatcher();

    private final CopyOnWriteArrayList<Handler> handlers = new CopyOnWriteArrayList<>();

    private PermissionDispatcher() {
    }

    public static PermissionDispatcher getInstance(Context context) {
        return INSTANCE;
    }

    public void register(Handler handler) {
        if (handler != null) {
            handlers.addIfAbsent(handler);
        }
    }

    public void unregister(Handler handler) {
        handlers.remove(handler);
    }

    public boolean onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (Handler h : handlers) {
            if (h.onRequestPermissionsResult(activity, requestCode, permissions, grantResults)) {
                return true;
            }
        }
        return false;
    }
}
