package com.cmcm.cmgame.adconfig;

import android.content.Context;

/**
 * Stand-in for the game SDK's app settings (the SDK itself is not part of this build): the channel
 * the ad settings are looked up by, and who hears ad actions; both as the app sets them.
 */
public final class AppUtils2 {

    public interface AdActionListener {
        void onAdAction(String gameId, int type, int action);
    }

    private static volatile String channelId = "";
    private static volatile AdActionListener adActionListener;

    private AppUtils2() {
    }

    /** The app's context at the SDK: none without the SDK, so its requests find no network. */
    public static Context getContext() {
        return null;
    }

    /** The app's key at the SDK: none without the SDK. */
    public static String getAppKey() {
        return "";
    }

    public static String getChannelId() {
        return channelId;
    }

    public static void setChannelId(String id) {
        channelId = id == null ? "" : id;
    }

    public static AdActionListener getAdActionListener() {
        return adActionListener;
    }

    public static void setAdActionListener(AdActionListener listener) {
        adActionListener = listener;
    }
}
