/*
 * Stand-in for the step counter SDK's counting service (see BraviTroStepSDK): it counts nothing
 * and stops at once.
 */
package com.bravitro.good.step;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class StepService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
