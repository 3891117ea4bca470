package com.kg.v1.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.google.gson.GsonBuilder;
import com.lanveto.push.BaseMessage;
import com.lanveto.push.IMessage;
import com.mirovex.v1.databases.model.PushMsgModel;
import com.mirovex.v1.databases.model.PushMsgModel_Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.List;

import video.yixia.tv.lab.thread.ThreadPools;

/**
 * Shows the messages that PushSpacingTask.saveAndStartService stored as type 1, oldest first, each
 * removed from the table before it is shown ("205"), then stops itself.
 */
public class DisturbMessageService extends Service {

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
                    List<PushMsgModel> list = SQLite.select().from(PushMsgModel.class)
                            .where(PushMsgModel_Table.type.eq(1))
                            .orderBy(PushMsgModel_Table._id, true)
                            .queryList();
                    for (PushMsgModel model : list) {
                        SQLite.delete().from(PushMsgModel.class)
                                .where(PushMsgModel_Table._id.eq(model.get_id()))
                                .execute();
                        IMessage msg = new GsonBuilder().create().fromJson(model.json, BaseMessage.class);
                        PushView.showMsgNotification(getApplicationContext(), msg, "205");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    stopSelf(startId);
                }
            }
        });
        return START_NOT_STICKY;
    }
}
