/*
 * Stand-in for the OPPO (HeyTap) push SDK's message service, which can't be had: no push message or
 * command ever arrives, so the handlers do nothing and nothing binds to the service. Called members
 * only.
 */
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import pushmodel.PushCommandData;
import pushmodel.PushMessageData;

public class AppPushService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public void processMessage(Context context, PushMessageData message) {
    }

    public void processMessage(Context context, PushCommandData command) {
    }
}
