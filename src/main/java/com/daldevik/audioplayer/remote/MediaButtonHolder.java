package com.daldevik.audioplayer.remote;

import android.app.PendingIntent;
import android.media.RemoteControlClient;

/**
 * The lock-screen client that RemoteControlHelper registers with AudioManager by reflection.
 */
@Deprecated
public class MediaButtonHolder extends RemoteControlClient {

    public MediaButtonHolder(PendingIntent mediaButtonIntent) {
        super(mediaButtonIntent);
    }

    /** The class that AudioManager's register/unregister methods take. */
    public static Class<?> getClientClass(ClassLoader classLoader) throws ClassNotFoundException {
        return classLoader.loadClass("android.media.RemoteControlClient");
    }

    public Object getClient() {
        return this;
    }
}
