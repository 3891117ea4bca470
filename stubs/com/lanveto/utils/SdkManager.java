/*
 * Stand-in for the vendor "dis" SDK that AppInitializer starts in every process (its library
 * can't be had): init keeps the application and starts nothing.
 */
package com.lanveto.utils;

import android.app.Application;

public class SdkManager {

    private static final SdkManager INSTANCE = new SdkManager();

    private Application application;

    public static SdkManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }
}
