/*
 * Serves as the static entry point that hands out the skin package's implementations behind its
 * interfaces. getInstance and getWindowViewManager return what SkinEngine and WindowViewRegistry
 * provide, while with and newActivitySkinEventHandler build a new object on every call.
 */
package org.solvetra.qskinloader;

import android.support.annotation.Keep;
import android.view.View;

import skin.ActivitySkinEventHandler;
import skin.SkinEngine;
import skin.SkinViewHelper;
import skin.WindowViewRegistry;

@Keep
public class SkinManager {

    public static ISkinManager getInstance(){
        return SkinEngine.getInstance();
    }

    public static ISkinViewHelper with(View contentView) {
        return new SkinViewHelper(contentView);
    }

    public static IWindowViewManager getWindowViewManager(){
        return WindowViewRegistry.getInstance();
    }

    public static IActivitySkinEventHandler newActivitySkinEventHandler(){
        return new ActivitySkinEventHandler();
    }
}
