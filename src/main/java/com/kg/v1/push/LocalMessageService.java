package com.kg.v1.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.app.v1.deliver.StatisticsReporter;
import com.lanveto.push.BaseMessage;
import com.mirovex.v1.model.ChannelRecord;
import com.mirovex.v1.model.ChannelRecord_Table;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import video.yixia.tv.lab.thread.ThreadPools;

/**
 * Shows the local pushes that the answer-live plug-in set (HostDataReceiverService.setLocalPush
 * keeps them as ChannelRecord rows named "answerLive", their time in seconds in tabType): each
 * row whose time has come is shown once and removed; then an alarm starts this service again at
 * the next row's time, and it stops.
 */
public class LocalMessageService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    showDueMessages(getApplicationContext());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    /** Shows the due rows and sets the alarm for the next one; returns how many were shown. */
    static int showDueMessages(Context context) {
        long now = System.currentTimeMillis() / 1000;
        List<ChannelRecord> records = SQLite.select().from(ChannelRecord.class)
                .where(new SQLOperator[]{ChannelRecord_Table.contentName.eq(ChannelRecord.TAB_ANSWER_LIVE)})
                .orderBy(ChannelRecord_Table.tabType, true)
                .queryList();
        int shown = 0;
        for (ChannelRecord record : records) {
            if (record.getTabType() > now) {
                schedule(context, record.getTabType() * 1000L);
                break;
            }
            ChannelRecord.deleteRecordById(record.getRecordId());
            PushView.showMsgNotification(context, toMessage(record), "local");
            StatisticsReporter.getInstance().reportLocalPushShow(record.getCategoryName(), ChannelRecord.TAB_ANSWER_LIVE);
            shown++;
        }
        return shown;
    }

    private static BaseMessage<String> toMessage(final ChannelRecord record) {
        BaseMessage<String> message = new BaseMessage<String>() {
            {
                mId = ChannelRecord.TAB_ANSWER_LIVE + "_" + record.getSourceTag() + "_" + record.getTabType();
            }
        };
        message.setTitle(record.getCategoryName());
        message.setContent(record.getSubtitle());
        return message;
    }

    private static void schedule(Context context, long timeMillis) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            PendingIntent pendingIntent = PendingIntent.getService(context, 0,
                    new Intent(context, LocalMessageService.class), PendingIntent.FLAG_UPDATE_CURRENT);
            alarmManager.set(AlarmManager.RTC_WAKEUP, timeMillis, pendingIntent);
        }
    }
}
