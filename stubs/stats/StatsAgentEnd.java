package stats;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the page-time agent of the vendor's statistics SDK, which this build can't link.
 * It measures each page visit and writes its duration to the log under "StatsAgentEnd"; nothing
 * is sent anywhere.
 */
public class StatsAgentEnd {

    private static final String TAG = "StatsAgentEnd";
    private static final Map<String, Long> starts = new HashMap<>();

    public static void onResume(Activity activity) {
        onPageStart(activity.getClass().getSimpleName());
    }

    public static void onPause(Activity activity) {
        onPageEnd(activity.getClass().getSimpleName());
    }

    public static void onPageStart(String page) {
        synchronized (starts) {
            starts.put(page, System.currentTimeMillis());
        }
    }

    public static void onPageEnd(String page) {
        Long start;
        synchronized (starts) {
            start = starts.remove(page);
        }
        if (start != null) {
            Log.i(TAG, "page " + page + " " + (System.currentTimeMillis() - start) + "ms");
        }
    }

    public static void onPageResume(String page) {
        onPageStart(page);
    }

    public static void onPagePause(String page) {
        onPageEnd(page);
    }

    public static void start(String page) {
        onPageStart(page);
    }

    public static void stop(String page) {
        onPageEnd(page);
    }

    public static void end(String page) {
        onPageEnd(page);
    }
}
