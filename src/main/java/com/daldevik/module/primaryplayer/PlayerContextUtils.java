package com.daldevik.module.primaryplayer;

import android.content.Context;
import android.content.res.Configuration;

/**
 * Player screens lay out their controls for the default font size: the context they run in keeps
 * a font scale of 1 whatever the system setting is.
 */
public class PlayerContextUtils {

    private PlayerContextUtils() {
    }

    public static Context wrap(Context base) {
        Configuration configuration = base.getResources().getConfiguration();
        if (configuration.fontScale == 1f) {
            return base;
        }
        Configuration fixed = new Configuration(configuration);
        fixed.fontScale = 1f;
        return base.createConfigurationContext(fixed);
    }
}
