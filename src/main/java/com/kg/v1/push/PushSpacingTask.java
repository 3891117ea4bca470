/*
 * Throttles push notifications so that at most one is shown per spacing interval.
 * shouldShowMessage lets a message through when more than spacingTime has passed since the stored
 * lastShowPushTime. Otherwise it queues the message in the PushMsgModel table as type 0 and
 * schedules a check. Checks run on a dedicated handler thread: each one either waits another
 * interval, or pops the oldest queued type 0 row, shows it and schedules the next check, so the
 * queue drains one message per interval until empty. saveAndStartService instead stores rows as
 * type 1 and starts DisturbMessageService; the checks here never read those rows.
 */
package com.kg.v1.push;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.lanveto.push.BaseMessage;
import com.lanveto.push.IMessage;
import com.mirovex.v1.databases.model.PushMsgModel;
import com.mirovex.v1.databases.model.PushMsgModel_Table;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.raizlabs.android.dbflow.sql.language.SQLOperator;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import appcontext.AppContextHolder;

import java.lang.reflect.Type;
import java.util.List;

import config.ConfigManager;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.ThreadPools;

public class PushSpacingTask {

    private static final String TAG = "PushSpacingTask";

    private PushSpacingHandler handler;

    /**
     * Minimum gap in milliseconds between two shown notifications, default 60 000 (one minute); it
     * is also the delay of every scheduled check.
     */
    private long spacingTime = 1000 * 60;
    private static final int MSG_CHECK_PUSH = 9;

    public static PushSpacingTask getInstance() {
        // Reading SingletonHolder.INSTANCE initializes the holder class, whose static initializer
        // already builds the instance, so the locked branch only runs if that field has been
        // cleared.
        if (SingletonHolder.INSTANCE == null) {
            synchronized (PushSpacingTask.class) {
                if (SingletonHolder.INSTANCE == null) {
                    SingletonHolder.INSTANCE = new PushSpacingTask();
                }
            }
        }
        return SingletonHolder.INSTANCE;
    }

    private PushSpacingTask() {
        DebugLog.w(TAG, "PushSpacingTask : " + this.hashCode());
        // The thread must be started before getLooper, which waits for it to prepare its looper;
        // every check then runs on this thread rather than the caller's.
        PushSpacingThread pushThread = new PushSpacingThread();
        pushThread.start();
        handler = new PushSpacingHandler(pushThread.getLooper());
    }

    private static class SingletonHolder {
        static volatile PushSpacingTask INSTANCE = new PushSpacingTask();
    }

    private class PushSpacingThread extends HandlerThread {
        public PushSpacingThread() {
            super("kg-push");
        }
    }

    private class PushSpacingHandler extends Handler {

        public PushSpacingHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_CHECK_PUSH:
                    // Same key that shouldShowMessage and showPendingPush write, so a message
                    // shown directly also pushes back the queued ones.
                    long last = ConfigManager.getInstance().getLong("lastShowPushTime", 0);
                    if (System.currentTimeMillis() - last > PushSpacingTask.getInstance().getSpacingTime()) {
                        showPendingPush();
                    } else {
                        // Too soon: re-arm for another full interval, not for the remaining time.
                        PushSpacingTask.getInstance().scheduleCheck();
                    }
                    break;
            }
        }
    }


    public void setSpacingTime(long time) {
        spacingTime = time;
    }

    public long getSpacingTime() {
        return spacingTime;
    }

    public void scheduleCheck() {
        // Removing the pending message first keeps at most one check queued, so repeated saves
        // restart the delay instead of stacking checks.
        handler.removeMessages(MSG_CHECK_PUSH);
        handler.sendEmptyMessageDelayed(MSG_CHECK_PUSH, spacingTime);
    }

    private void showPendingPush() {
        try {
            // Ordering by _id ascending with limit 1 takes the oldest queued row; only type 0 rows
            // are read.
            List<PushMsgModel> list = SQLite.select().from(PushMsgModel.class)
                    .where(new SQLOperator[]{PushMsgModel_Table.type.eq(0)})
                    .limit(1)
                    .orderBy(PushMsgModel_Table._id, true)
                    .queryList();
            if (list != null && !list.isEmpty()) {
                DebugLog.d(TAG, "PushSpacingTask acosUploadPush : " + list.size());
                final PushMsgModel msgModel = list.get(0);
                // The row is deleted before parsing and display, so a message whose JSON fails to
                // parse is dropped rather than retried.
                SQLite.delete().from(PushMsgModel.class)
                        .where(new SQLOperator[]{PushMsgModel_Table._id.eq(msgModel.get_id())})
                        .execute();
                Type type = new TypeToken<BaseMessage>() {}.getType();
                IMessage msg = new GsonBuilder().create().fromJson(msgModel.json, type);
                ConfigManager.getInstance().putLong("lastShowPushTime", System.currentTimeMillis());
                PushView.showMsgNotification(AppContextHolder.getContext(), msg, "202");
                // Rescheduling happens only after something was shown; an empty queue ends the
                // check chain until the next save.
                PushSpacingTask.getInstance().scheduleCheck();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 距上次显示已超过间隔时间则记录本次时间并返回true，否则先保存消息稍后显示
     */
    public static boolean shouldShowMessage(IMessage message) {
        boolean canShow;
        // Example with the default spacing: last shown 30 000 ms ago gives 30 000, not above 60
        // 000, so the message is queued and false returned; 61 000 ms ago it is shown and the time
        // is stamped now.
        if (System.currentTimeMillis() - ConfigManager.getInstance().getLong("lastShowPushTime", 0L) > getInstance().getSpacingTime()) {
            ConfigManager.getInstance().putLong("lastShowPushTime", System.currentTimeMillis());
            canShow = true;
        } else {
            getInstance().saveMessageAsync(message);
            canShow = false;
        }
        return canShow;
    }


    protected void saveMessageAsync(final IMessage message) {
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                try {
                    saveDefaultMessage(message);
                    PushSpacingTask.getInstance().scheduleCheck();
                } catch (Throwable e) {
                    // A failed save shows the message at once with "203" instead of losing it.
                    PushView.showMsgNotification(AppContextHolder.getContext(), message, "203");
                }
            }
        });
    }

    public void saveAndStartService(final Context context, final IMessage message) {
        ThreadPools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                try {
                    saveMessage(message, 1);
                    // isSuccess flips right after the save, so only a failed save shows the
                    // message directly with "204"; startDisturbService catches its own exceptions.
                    isSuccess = true;
                    startDisturbService(context);
                } catch (Throwable tr) {
                    tr.printStackTrace();
                } finally {
                    if (!isSuccess) {
                        PushView.showMsgNotification(AppContextHolder.getContext(), message, "204");
                    }
                }
            }
        });
    }

    public static void startDisturbService(Context context) {
        try {
            Intent intent = new Intent(context, DisturbMessageService.class);
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 服务端下发时间间隔时间内，无法显示的消息先存数据库
     */
    private void saveDefaultMessage(IMessage message) throws Throwable {
        saveMessage(message, 0);
    }

    private void saveMessage(IMessage message, int type) throws Throwable {
        //查询本地是否存过此消息
        PushMsgModel msgModel = SQLite.select().from(PushMsgModel.class)
                .where(new SQLOperator[]{PushMsgModel_Table.msgId.eq(message.getId())}).querySingle();
        // Any field named mMessage is left out of the JSON; showPendingPush later parses this JSON
        // back as BaseMessage.
        GsonBuilder gBuilder = new GsonBuilder().setExclusionStrategies(new ExclusionStrategy() {
            @Override
            public boolean shouldSkipField(FieldAttributes f) {
                return f.getName().equals("mMessage");
            }

            @Override
            public boolean shouldSkipClass(Class<?> clazz) {
                return false;
            }
        });
        Gson gson = gBuilder.create();
        String jsonString = gson.toJson(message);
        DebugLog.w("Push", "showMsgSpacingTime : " + jsonString);


        // One row per msgId: an existing row is updated in place with the new type, JSON and
        // timestamp, so saving a message twice re-queues it without a duplicate row.
        PushMsgModel saveModel = new PushMsgModel(type);
        if (msgModel != null) {
            msgModel.type = type;
            saveModel = msgModel;
        }
        saveModel.json = jsonString;
        saveModel.msgId = message.getId();
        saveModel.timestamp = System.currentTimeMillis();
        if (msgModel != null) {
            saveModel.update();
        } else {
            saveModel.insert();
        }
    }
}
