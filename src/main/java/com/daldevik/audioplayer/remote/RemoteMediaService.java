package com.daldevik.audioplayer.remote;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.daldevik.player.RemoteAudioBean;
import com.daldevik.player.playimpl.PlayerManager;

/**
 * Keeps the lock-screen controls of the playing audio while it runs: started with a
 * RemoteAudioBean extra "bean", it takes audio focus and shows the bean on the lock screen.
 */
@Deprecated
public class RemoteMediaService extends Service {

    public static final String EXTRA_BEAN = "bean";

    private RemoteControlController controller;

    @Override
    public void onCreate() {
        super.onCreate();
        controller = new RemoteControlController(this);
        controller.start(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        controller.acquireFocus();
        RemoteAudioBean bean = intent != null ? (RemoteAudioBean) intent.getSerializableExtra(EXTRA_BEAN) : null;
        controller.notifyChanged(this, bean);
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        controller.stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public boolean isPlaying() {
        return PlayerManager.getInstance().isPlaying();
    }
}
