package com.kg.v1.user.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kg.v1.eventbus.NetworkChangedEvent;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.lab.net.NetworkUtils;

/**
 * Registered by AppInitializer for the Wi-Fi and connectivity broadcasts: each time the network
 * comes or goes, it posts a NetworkChangedEvent (the network tips and the lock screen follow it).
 */
public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    private Boolean lastAvailable;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean available = NetworkUtils.isNetworkAvailabe(context);
        if (lastAvailable == null || lastAvailable != available) {
            lastAvailable = available;
            EventBus.getDefault().post(new NetworkChangedEvent(available));
        }
    }
}
