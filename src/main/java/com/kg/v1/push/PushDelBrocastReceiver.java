package com.kg.v1.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

/**
 * Told when the user swipes a push notification away: the message's VideoPushMsg comes under
 * "push_extra_id" and the dismissal is counted as "push_del_notify".
 */
public class PushDelBrocastReceiver extends BroadcastReceiver {

    public static final String ACTION_DELETE = "com.kg.v1.push.action.PUSH_DELETE";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION_DELETE.equals(intent.getAction())) {
            return;
        }
        Serializable pushMsg = intent.getSerializableExtra("push_extra_id");
        if (pushMsg instanceof PushView.VideoPushMsg) {
            PushView.onClickPushStat((PushView.VideoPushMsg) pushMsg, "push_del_notify");
        }
    }
}
