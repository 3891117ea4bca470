package global;

import android.content.Context;

import appcontext.AppContextHolder;

/**
 * The application context under the name the Kotlin pages use; it is AppContextHolder's.
 */
public final class Global {

    private Global() {
    }

    public static Context getGlobalContext() {
        return AppContextHolder.getContext();
    }
}
