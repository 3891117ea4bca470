package statistics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Stand-in for the event calls of the vendor's statistics SDK, which this build can't link: each
 * event is written to the log under "Statistics"; nothing is sent anywhere.
 */
public class Statistics {

    private static final String TAG = "Statistics";

    public static void onEvent(Context context, String eventId) {
        Log.i(TAG, eventId);
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Log.i(TAG, eventId + " " + params);
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, String> params) {
        onEvent(context, eventId, params);
    }

    public static void sendEvent(Context context, String eventId) {
        onEvent(context, eventId);
    }

    public static void sendEventWithParams(Context context, String eventId, Map<String, String> params) {
        onEvent(context, eventId, params);
    }
}
