package appcontext;

import android.content.Context;

/**
 * The application context under the name some pages use; it is the one AppContextHolder holds.
 */
public final class AppContext {

    private AppContext() {
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static Context getAppContext() {
        return AppContextHolder.getAppContext();
    }
}
