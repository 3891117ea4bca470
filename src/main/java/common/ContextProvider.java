package common;

import android.content.Context;

import appcontext.AppContextHolder;

/**
 * The application context under the name the web pages use; it is AppContextHolder's.
 */
public final class ContextProvider {

    private ContextProvider() {
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }
}
