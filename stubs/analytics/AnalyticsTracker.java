package analytics;

import android.util.Log;

/**
 * Stand-in for the page tracking of the reader's analytics SDK, which this build can't link: each
 * call is written to the log under "AnalyticsTracker"; nothing is sent anywhere.
 */
public final class AnalyticsTracker {

    private static final String TAG = "AnalyticsTracker";

    private AnalyticsTracker() {
    }

    public static void track(String event, String value) {
        Log.i(TAG, event + " " + value);
    }

    public static void report(String event, String value) {
        track(event, value);
    }
}
