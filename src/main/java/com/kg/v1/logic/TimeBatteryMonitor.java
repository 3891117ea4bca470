/*
 * Registers one receiver for battery-changed and time-tick broadcasts on the application context
 * and forwards each to the listener. register does nothing while a receiver is held, and
 * unregister releases it so register can run again. Both broadcasts reach only receivers
 * registered in code. ACTION_BATTERY_CHANGED is sticky, so the current battery state arrives right
 * after registration.
 */
package com.kg.v1.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

public class TimeBatteryMonitor {
    private Context context;
    private TimeBatteryListener listener;
    private ActionReceiver receiver;

    public interface TimeBatteryListener {
        void onTimeTick();

        void onBatteryChanged(Intent batteryIntent);
    }

    private class ActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
                if (listener != null) {
                    listener.onBatteryChanged(intent);
                }
            } else if (TextUtils.equals(intent.getAction(), Intent.ACTION_TIME_TICK)) {
                if (listener != null) {
                    listener.onTimeTick();
                }
            }

        }
    }

    public TimeBatteryMonitor(Context context, TimeBatteryListener listener) {
        // The application context keeps the monitor from holding an activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void register() {
        try {
            if (receiver == null) {
                IntentFilter timeFilter = new IntentFilter();
                timeFilter.addAction(Intent.ACTION_BATTERY_CHANGED);
                timeFilter.addAction(Intent.ACTION_TIME_TICK);
                receiver = new ActionReceiver();
                // Any registration error is swallowed, leaving the monitor without events.
                context.registerReceiver(receiver, timeFilter);
            }
        } catch (Throwable e) {
        }
    }

    public void unregister() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
}
