/*
 * Turns system broadcasts into shared state and EventBus events for the lock page. Battery changes
 * become a reused type-10 event, which is also cached in ScreenLockHelper. Time ticks and time
 * changes become a reused type-4 event, and closing system dialogs posts type 3. Screen-off and
 * user-present both store the action in ScreenLockHelper.lastScreenAction, and screen-off also
 * launches the lock activity.
 */
package com.kg.v1.screen_lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.text.TextUtils;

import org.greenrobot.eventbus.EventBus;

public class ScreenLockReceiver extends BroadcastReceiver {

    /**
     * Created on the first tick and posted again on every later tick, so subscribers always
     * receive the same object.
     */
    public ScreenLockEvent timeTickEvent;
    private ScreenLockEvent batteryEvent;
    /**
     * Kept across broadcasts, so a status the switch does not list reuses the previous text.
     */
    private String batteryStatusText = "未知状态";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_BATTERY_CHANGED)) {
            handleBatteryChanged(intent);
        }
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_USER_PRESENT)) {
            ScreenLockHelper.lastScreenAction = Intent.ACTION_USER_PRESENT;
            handleUserPresent(intent);
        }
        if (TextUtils.equals(intent.getAction(), Intent.ACTION_SCREEN_OFF)) {
            ScreenLockHelper.lastScreenAction = Intent.ACTION_SCREEN_OFF;
            handleScreenOff(intent);
        }

        if (TextUtils.equals(intent.getAction(), Intent.ACTION_TIME_TICK)
                || TextUtils.equals(intent.getAction(), Intent.ACTION_TIME_CHANGED)) {
            postTimeEvent(intent);
        }

        if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            EventBus.getDefault().post(new ScreenLockEvent(3));
        }
    }

    private void postTimeEvent(final Intent intent) {
        if (timeTickEvent == null) {
            timeTickEvent = new ScreenLockEvent(4);
        }
        EventBus.getDefault().post(timeTickEvent);
    }

    private void handleBatteryChanged(final Intent intent) {
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

        int chargePlug = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);

        if (batteryEvent == null) {
            batteryEvent = new ScreenLockEvent(10);
        }

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

        // The float cast avoids integer division. For example, level 45 and scale 100 give 0.45
        // rather than 0.
        batteryEvent.batteryLevel = (float) level / scale;

        // Only CHARGING sets chargeState to 1, and the other three listed statuses set 0. Any
        // other status leaves both the state and the text from the previous broadcast.
        switch (status) {
            case BatteryManager.BATTERY_STATUS_CHARGING:
                batteryStatusText = "充电保护中";
                // 充电中
                batteryEvent.chargeState = 1;
                break;
            case BatteryManager.BATTERY_STATUS_DISCHARGING:
                batteryStatusText = "电池养护中";
                // 放电中
                batteryEvent.chargeState = 0;
                break;
            case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
                batteryStatusText = "电池养护中";
                batteryEvent.chargeState = 0;
                break;
            case BatteryManager.BATTERY_STATUS_FULL:
                batteryStatusText = "充电完成";
                batteryEvent.chargeState = 0;
                break;
        }

        batteryEvent.batteryStatus = batteryStatusText;
        // Cached so an activity created later can show the battery right away in onCreate.
        ScreenLockHelper.batteryEvent = batteryEvent;
        EventBus.getDefault().post(batteryEvent);
    }

    private void handleScreenOff(final Intent intent) {
        // Screen-off launches the page with start type 0.
        ScreenLockActivity.start();
    }

    private void handleUserPresent(final Intent intent) {
        // do nothing
    }

}
