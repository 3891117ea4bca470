package com.pelteno.swip;

import android.app.Activity;

import com.mirovex.base.SwipeActivity;
import com.pelteno.view.SwipeBackLayout;

/**
 * The swipe-to-close page of an activity.
 */
public final class SwipeUtils {

    private SwipeUtils() {
    }

    /**
     * The layout the activity is dragged in, or null for an activity that cannot be swiped.
     */
    public static SwipeBackLayout getSwipePage(Activity activity) {
        return activity instanceof SwipeActivity ? ((SwipeActivity) activity).getSwipeBackLayout() : null;
    }

    /**
     * The activity is closing by the back key: no drag may start while it goes.
     */
    public static void onBackFinish(Activity activity) {
        SwipeBackLayout page = getSwipePage(activity);
        if (page != null) {
            page.setSwipeEnabled(false);
        }
    }
}
