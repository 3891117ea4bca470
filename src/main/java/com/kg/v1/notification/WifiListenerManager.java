package com.kg.v1.notification;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import appcontext.AppContextHolder;

/**
 * Follows the Wi-Fi network itself (Android 5 and up): a Wi-Fi network that is connected but has
 * no validated internet turns the bar to "connection error", and a Wi-Fi network that comes or
 * goes redraws the bar.
 */
public class WifiListenerManager {

    private static final WifiListenerManager INSTANCE = new WifiListenerManager();

    private Object callback;

    public static WifiListenerManager getInstance() {
        return INSTANCE;
    }

    /**
     * Registers the network callback, replacing one registered before.
     */
    public synchronized void register() {
        if (Build.VERSION.SDK_INT < 21) {
            return;
        }
        registerCallback();
    }

    @TargetApi(21)
    private void registerCallback() {
        Context context = AppContextHolder.getContext();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return;
        }
        if (callback != null) {
            try {
                cm.unregisterNetworkCallback((ConnectivityManager.NetworkCallback) callback);
            } catch (Exception e) {
                // already gone
            }
        }
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            private boolean unvalidated;

            @Override
            public void onAvailable(Network network) {
                notification().postNetChange(false);
            }

            @Override
            public void onLost(Network network) {
                notification().postNetChange(false);
            }

            @Override
            public void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
                if (Build.VERSION.SDK_INT >= 23
                        && !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                    unvalidated = true;
                    notification().onWifiUnavailable();
                } else if (unvalidated) {
                    // Validation came after all: the bar is redrawn once from the live state.
                    unvalidated = false;
                    notification().postNetChange(false);
                }
            }
        };
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .build();
        cm.registerNetworkCallback(request, networkCallback);
        callback = networkCallback;
    }

    private static WifiCalendarNotification notification() {
        return WifiCalendarNotification.getInstance(AppContextHolder.getContext());
    }
}
