package com.mirovex.base;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

import java.lang.reflect.Field;

/**
 * Work an activity needs before its super.onCreate.
 */
public final class ActivityHelper {

    private ActivityHelper() {
    }

    /**
     * Android 8.0 throws in onCreate when a translucent activity asks for a fixed orientation, so
     * such an activity drops its orientation there. Other activities and versions are left alone.
     */
    public static void onPreCreate(Activity activity) {
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O || !isTranslucent(activity)) {
            return;
        }
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo info = (ActivityInfo) field.get(activity);
            if (info != null) {
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            }
        } catch (Exception ignored) {
        }
    }

    private static boolean isTranslucent(Activity activity) {
        TypedArray array = activity.obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        try {
            return array.getBoolean(0, false);
        } finally {
            array.recycle();
        }
    }
}
