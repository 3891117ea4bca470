package com.kg.v1.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.app.v1.deliver.StatisticsReporter;

/**
 * The close button of the Wi-Fi and calendar bar: the bar goes away until the app's next start or
 * until the setting turns it on again.
 */
public class WifiCalendarReceiver extends BroadcastReceiver {

    public static final String ACTION_CLOSE = "tv.yixia.bobo.WIFI_CALENDAR_CLOSE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_CLOSE.equals(intent.getAction())) {
            return;
        }
        WifiCalendarHelper.markClosed();
        WifiCalendarNotification.getInstance(context.getApplicationContext()).dismissNotification();
        StatisticsReporter.getInstance().reportWifiBarEvent("toolbar_close");
    }
}
