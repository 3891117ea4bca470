package global;

import android.content.Context;

import appcontext.AppContextHolder;

/**
 * The application context under the name the user module uses; it is AppContextHolder's.
 */
public final class ContextHolder {

    private ContextHolder() {
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
