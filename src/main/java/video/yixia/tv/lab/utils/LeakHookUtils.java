package video.yixia.tv.lab.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Field;

/**
 * Works around the input method manager keeping a finished activity's views (a known platform
 * leak): its view fields are cleared where they still point into the activity.
 */
public final class LeakHookUtils {

    private static final String[] FIELDS = {"mCurRootView", "mServedView", "mNextServedView"};

    private LeakHookUtils() {
    }

    public static void fixIMELeak(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager == null) {
            return;
        }
        for (String name : FIELDS) {
            try {
                Field field = InputMethodManager.class.getDeclaredField(name);
                field.setAccessible(true);
                Object value = field.get(manager);
                if (value instanceof View && ((View) value).getContext() == activity) {
                    field.set(manager, null);
                }
            } catch (Throwable ignored) {
                // not present on this platform version
            }
        }
    }
}
