package com.app.v1.deliver;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Hosts the anti-cheat statistics SDK while the app runs. The SDK can't be had: its stand-in
 * (com.anti.st.STReport) takes what the welcome screen hands it, so the service has nothing to
 * keep running and stops at once.
 */
public class AntiCheatService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
