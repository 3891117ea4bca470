/*
 * Keeps one elapsed-time alarm pending per limit type, each a PendingIntent that restarts this
 * service with the type as an extra. scheduleAlarms clears both alarms, then sets again those
 * whose remaining time from AdolescentModeHelper is positive; cancelAlarms and onDestroy clear
 * them. onStartCommand tells the two kinds of start apart by that extra. A start without a type
 * schedules the alarms. A start with a type opens the limit page if monitoring is still on and the
 * page isn't suppressed.
 */
package video.yixia.tv.bbuser.adolescent.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import app.adolescent.AdolescentModeHelper;

/**
 * Watches the adolescent mode's limits while it is on: one alarm for the end of today's usage time
 * (ALARM_TYPE_KEY 1) and one for the start of the curfew (ALARM_TYPE_KEY 2). An alarm comes back
 * here and opens AdolescentModeTransferPage with its type; a start without a type (re)schedules.
 */
public class AdolescentModeMonitorService extends Service {

    public static final String ALARM_TYPE_KEY = "ALARM_TYPE_KEY";
    public static final int ALARM_TYPE_TIME_LIMIT = 1;
    public static final int ALARM_TYPE_CURFEW = 2;

    public static void scheduleAlarms(Context context) {
        if (context == null) {
            return;
        }
        // Cleared before the checks, so a call made while monitoring is off leaves no alarm
        // pending.
        cancelAlarms(context);
        AdolescentModeHelper helper = AdolescentModeHelper.getInstance();
        if (!helper.isMonitoringEnabled()) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager == null) {
            return;
        }
        long remaining = helper.getRemainingUseMillis();
        // Zero or less sets no alarm. With 5 minutes left, the alarm fires at elapsedRealtime plus
        // 300000 ms, so changes to the wall clock don't move it.
        if (remaining > 0) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + remaining,
                    alarmIntent(context, ALARM_TYPE_TIME_LIMIT));
        }
        long toCurfew = helper.getCurfewRemainingMillis();
        if (toCurfew > 0) {
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, SystemClock.elapsedRealtime() + toCurfew,
                    alarmIntent(context, ALARM_TYPE_CURFEW));
        }
    }

    public static void cancelAlarms(Context context) {
        if (context == null) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            alarmManager.cancel(alarmIntent(context, ALARM_TYPE_TIME_LIMIT));
            alarmManager.cancel(alarmIntent(context, ALARM_TYPE_CURFEW));
        }
    }

    private static PendingIntent alarmIntent(Context context, int alarmType) {
        Intent intent = new Intent(context, AdolescentModeMonitorService.class);
        intent.putExtra(ALARM_TYPE_KEY, alarmType);
        // The alarm type doubles as the request code, which keeps the two PendingIntents distinct;
        // cancelAlarms builds equal ones, and that is how cancel finds them.
        return PendingIntent.getService(context, alarmType, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A type of 0 marks a start that did not come from one of this service's alarms.
        int alarmType = intent == null ? 0 : intent.getIntExtra(ALARM_TYPE_KEY, 0);
        AdolescentModeHelper helper = AdolescentModeHelper.getInstance();
        if (alarmType == 0) {
            scheduleAlarms(this);
        } else if (helper.isMonitoringEnabled() && !AdolescentModeHelper.suppressTransferPage) {
            Intent page = new Intent(this, AdolescentModeTransferPage.class);
            page.putExtra(ALARM_TYPE_KEY, alarmType);
            // Needed because the activity is started from a service context, outside any task.
            page.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(page);
        }
        // The system does not restart the service after killing it; a later start without a type
        // schedules again.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        cancelAlarms(this);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
