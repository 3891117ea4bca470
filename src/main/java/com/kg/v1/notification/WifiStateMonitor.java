/*
 * start() records the current state and registers a single receiver for Wi-Fi state, Wi-Fi network
 * and connectivity broadcasts. Each broadcast reads the state again, and the listener hears only a
 * state that differs from the last one seen. stop() unregisters it, and start() can register
 * afresh afterwards. lastState is written both by start and by the receiver.
 */
package com.kg.v1.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Watches the Wi-Fi broadcasts and tells its listener when the Wi-Fi state changes: 1 connected,
 * 2 on but not connected, -1 off.
 */
public class WifiStateMonitor {

    public interface WifiStateListener {
        void onNetworkStateChanged(int newState);
    }

    private final Context context;
    private final WifiStateListener listener;
    private BroadcastReceiver receiver;
    private int lastState = 0;

    public WifiStateMonitor(Context context, WifiStateListener listener) {
        // Keeping the application context stops the receiver from holding an activity; the given
        // context is used only when that is null.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.listener = listener;
    }

    /**
     * Registers once; a second start while running does nothing.
     */
    public synchronized void start() {
        if (receiver != null) {
            return;
        }
        // Seeding lastState first keeps broadcasts that arrive just after registration without a
        // change in state from reaching the listener.
        lastState = readState(context);
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = readState(context);
                // One change usually brings several broadcasts; e.g. a drop from 1 to 2 calls the
                // listener once, and the repeats stop here.
                if (state != lastState) {
                    lastState = state;
                    listener.onNetworkStateChanged(state);
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(receiver, filter);
    }

    public synchronized void stop() {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Checks in order: no WifiManager or Wi-Fi disabled gives -1 before connectivity is looked at;
     * a missing ConnectivityManager or Wi-Fi NetworkInfo counts as not connected, 2.
     */
    static int readState(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            return -1;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm == null ? null : cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return wifiInfo != null && wifiInfo.isConnected() ? 1 : 2;
    }
}
