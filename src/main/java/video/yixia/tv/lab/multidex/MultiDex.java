package video.yixia.tv.lab.multidex;

import android.content.Context;

/**
 * Stand-in for multidex set-up at application start. From Android 5.0 (API 21) the runtime loads
 * every dex file of the APK itself, so there is nothing to install. Below that, loading the
 * secondary dex files is the work of the support multidex library, which this build does not
 * have; there this does nothing either.
 */
public final class MultiDex {

    private MultiDex() {
    }

    public static void install(Context context) {
        // the runtime loads secondary dex files natively from API 21 on
    }
}
