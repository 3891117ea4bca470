/*
 * Waits until the user is present and then shows the stored type-1 push rows. onStartCommand
 * either runs the display pass at once or registers a single ACTION_USER_PRESENT receiver to run
 * it later. The pass runs on a ThreadPools worker, deletes and shows each row in ascending _id
 * order, and calls stopSelf in every case. onDestroy then unregisters the receiver if one was
 * left.
 */
package com.kg.v1.push;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;
import android.os.PowerManager;

import com.google.gson.GsonBuilder;
import com.lanveto.push.BaseMessage;
import com.lanveto.push.IMessage;
import com.mirovex.v1.databases.model.PushMsgModel;
import com.mirovex.v1.databases.model.PushMsgModel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import video.yixia.tv.lab.thread.ThreadPools;

/**
 * Holds the messages that PushSpacingTask.saveAndStartService stored as type 1 until the user is
 * at the phone (screen on and unlocked), so that they don't disturb a phone lying idle; then shows
 * them, oldest first, each removed from the table before it is shown ("205"), and stops.
 */
public class DisturbMessageService extends Service {

    /**
     * This is non-null only while a listener is registered. The null check in onStartCommand keeps
     * repeated starts before an unlock from registering a second receiver.
     */
    private BroadcastReceiver userPresentReceiver;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (isUserPresent()) {
            showStoredMessages();
        } else if (userPresentReceiver == null) {
            userPresentReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    showStoredMessages();
                }
            };
            registerReceiver(userPresentReceiver, new IntentFilter(Intent.ACTION_USER_PRESENT));
        }
        // START_STICKY lets the system recreate a killed service, so a pending wait is resumed by
        // a fresh onStartCommand; the intent argument is unused here.
        return START_STICKY;
    }

    private boolean isUserPresent() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        KeyguardManager km = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
        // isInteractive exists from API 20 and isScreenOn is used below that. A missing
        // PowerManager counts as screen off.
        boolean screenOn = pm != null && (Build.VERSION.SDK_INT >= 20 ? pm.isInteractive() : pm.isScreenOn());
        // A missing KeyguardManager counts as unlocked.
        boolean locked = km != null && km.inKeyguardRestrictedInputMode();
        return screenOn && !locked;
    }

    private void showStoredMessages() {
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PushMsgModel> list = SQLite.select().from(PushMsgModel.class)
                            .where(new SQLOperator[]{PushMsgModel_Table.type.eq(1)})
                            .orderBy(PushMsgModel_Table._id, true)
                            .queryList();
                    for (PushMsgModel model : list) {
                        // Each row is removed before it is shown, so a second pass, such as the
                        // receiver firing again, does not show it twice. An exception ends the
                        // loop and leaves the later rows stored.
                        SQLite.delete().from(PushMsgModel.class)
                                .where(new SQLOperator[]{PushMsgModel_Table._id.eq(model.get_id())})
                                .execute();
                        IMessage msg = new GsonBuilder().create().fromJson(model.json, BaseMessage.class);
                        PushView.showMsgNotification(getApplicationContext(), msg, "205");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // This runs after success or failure. onDestroy then releases any receiver.
                    stopSelf();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (userPresentReceiver != null) {
            unregisterReceiver(userPresentReceiver);
            userPresentReceiver = null;
        }
    }
}
