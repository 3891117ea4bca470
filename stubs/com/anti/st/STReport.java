package com.anti.st;

import android.content.Context;

/**
 * Stand-in for the anti-cheat statistics SDK (com.anti.st), which can't be had: it keeps what the
 * app hands it and reports nothing anywhere.
 */
public class STReport {

    private static Context context;
    private static String deviceId;
    private static String channel;
    private static boolean debug;
    private static int enterCount;
    private static String appData;

    /**
     * Sets the SDK up with the app's context, device id and channel.
     */
    public static synchronized void a1(Context appContext, String device, String appChannel, boolean isDebug) {
        context = appContext;
        deviceId = device;
        channel = appChannel;
        debug = isDebug;
    }

    /**
     * The app was entered.
     */
    public static synchronized void onEnter() {
        enterCount++;
    }

    /**
     * The installed-app list that the plug-in side collected.
     */
    public static synchronized void b1(String apps) {
        appData = apps;
    }
}
