/*
 * Stand-in for the moments (picture post) module, which is not part of this project:
 * AppInitializer starts it in every process; it keeps the application and starts nothing.
 */
package tv.yixia.bobo.moments.pub;

import android.app.Application;

public final class MomentsModule {

    private static Application application;

    private MomentsModule() {
    }

    public static void init(Application app) {
        application = app;
    }
}
