/*
 * Checks that the Wi-Fi monitor reports to its listener only when the network state actually
 * changes, and never after stop. A helper fakes each state by setting the Wi-Fi flag and a shadow
 * network info, then broadcasting the state-change intent and draining the main looper. The test
 * records each reported state in a list.
 */
package com.kg.v1.notification;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WifiStateMonitorTest {

    private final Context context = RuntimeEnvironment.application;
    private final List<Integer> states = new ArrayList<>();

    /**
     * Sets the enabled flag and a Wi-Fi network info that is either connected or disconnected. It
     * then broadcasts the change and idles the main looper so registered receivers have run before
     * it returns.
     */
    private void setWifi(boolean enabled, boolean connected) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(enabled);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
        context.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
        ShadowLooper.idleMainLooper();
    }

    /** Only a change of state reaches the listener, and stop ends the reports. */
    @Test
    public void listenerHearsEachChangeOnce() {
        // The starting state is set before the monitor exists, and the expected list holds nothing
        // for it, so starting reports nothing.
        setWifi(true, false);
        WifiStateMonitor monitor = new WifiStateMonitor(context, new WifiStateMonitor.WifiStateListener() {
            @Override
            public void onNetworkStateChanged(int newState) {
                states.add(newState);
            }
        });
        monitor.start();
        setWifi(true, true);
        // Repeats the connected state; a repeat must not add a second report.
        setWifi(true, true);
        setWifi(false, false);
        monitor.stop();
        // A change after stop must not reach the listener.
        setWifi(true, true);

        List<Integer> expected = new ArrayList<>();
        // 1 follows the connect, and -1 follows the switch to disabled and disconnected.
        expected.add(1);
        expected.add(-1);
        assertEquals(expected, states);
    }
}
