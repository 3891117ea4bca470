/*
 * Routes Activity lifecycle events to StatisticManager. Start and resume are forwarded, pause
 * records the time spent resumed, and stop calls the manager's pause hook; create, restart and
 * destroy do nothing.
 */
package tv.yixia.bb.cyvatro.base;

import android.app.Activity;

import com.mirovex.statistic.StatisticManager;

class ActivityStatistics {

    static void onCreate(Activity activity) {
    }

    static void onStart(Activity activity) {
        StatisticManager.onActivityStart(activity);
    }

    static void onRestart(Activity activity) {
    }

    static void onResume(Activity activity) {
        StatisticManager.onActivityResume(activity);
    }

    /**
     * duration is the time in milliseconds since the matching onResume, as computed by
     * BaseActivity.
     */
    static void onPause(Activity activity, long duration) {
        StatisticManager.recordDuration(activity,duration);
    }

    static void onStop(Activity activity) {
        StatisticManager.onActivityPause(activity);
    }

    static void onDestroy(Activity activity) {
    }
}
