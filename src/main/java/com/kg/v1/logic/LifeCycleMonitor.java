/*
 * Watches network, phone-call and screen broadcasts through three receivers registered on the
 * application context, and relays each one to a single MonitorListener as a network status, a call
 * state or a screen code. register and unregister drive all three receivers. Each receiver field
 * doubles as the registered marker: it is set only after registerReceiver succeeds and cleared
 * only after unregisterReceiver succeeds, so repeated register calls add nothing and unregister is
 * harmless when nothing is registered. Because the application context outlives any activity, the
 * receivers stay live until unregister is called.
 */
package com.kg.v1.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.net.NetWorkTypeUtils;

public class LifeCycleMonitor {

    private NetworkReceiver networkReceiver;
    private PhoneReceiver phoneReceiver;
    private ScreenReceiver screenReceiver;
    /**
     * Taken from the constructor's context so the receivers are never tied to the passed-in
     * activity or service; every register and unregister must go through this same context.
     */
    private Context appContext;
    /**
     * May be null, in which case events are only logged and then dropped.
     */
    private LifeCycleMonitor.MonitorListener listener;

    public LifeCycleMonitor(Context context, LifeCycleMonitor.MonitorListener listener) {
        this.appContext = context.getApplicationContext();
        this.listener = listener;
    }

    public void register() {
        if (DebugLog.isDebug()) {
            DebugLog.d("BroadcastReceiver", "LifeCycleMonitor", "register BroadcastReceiver");
        }

        // The network receiver shares this try with the phone and screen calls, so an exception
        // while registering it skips both of them; the phone and screen methods catch their own
        // Throwables, so their failures never reach this catch.
        try {
            if (this.networkReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
                filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                LifeCycleMonitor.NetworkReceiver receiver = new LifeCycleMonitor.NetworkReceiver();
                // CONNECTIVITY_ACTION and WIFI_STATE_CHANGED_ACTION are sticky broadcasts, so the
                // system can deliver their current value right after registration and the listener
                // can get a status without any actual change.
                this.appContext.registerReceiver(receiver, filter);
                // Assigned only after registerReceiver returns, so a failed registration leaves
                // the field null and a later register call retries it.
                this.networkReceiver = receiver;
            }

            this.registerPhoneListener();
            this.registerScreenListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void unregister() {
        if (DebugLog.isDebug()) {
            DebugLog.d("BroadcastReceiver", "LifeCycleMonitor", "unRegister BroadcastReceiver");
        }

        // unregisterPhoneListener does not catch, unlike the register methods, so an exception
        // from it lands here and skips the screen receiver, which stays registered until another
        // unregister call.
        try {
            if (this.networkReceiver != null) {
                this.appContext.unregisterReceiver(this.networkReceiver);
                this.networkReceiver = null;
            }

            this.unregisterPhoneListener();
            this.unregisterScreenListener();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void registerPhoneListener() throws Exception {
        try {
            if (this.phoneReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
                filter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
                LifeCycleMonitor.PhoneReceiver receiver = new LifeCycleMonitor.PhoneReceiver();
                this.appContext.registerReceiver(receiver, filter);
                this.phoneReceiver = receiver;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void unregisterPhoneListener() throws Exception {
        if (this.phoneReceiver != null) {
            this.appContext.unregisterReceiver(this.phoneReceiver);
            this.phoneReceiver = null;
        }

    }

    public void registerScreenListener() throws Exception {
        try {
            if (this.screenReceiver == null) {
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_ON);
                filter.addAction(Intent.ACTION_SCREEN_OFF);
                filter.addAction(Intent.ACTION_USER_PRESENT);
                LifeCycleMonitor.ScreenReceiver receiver = new LifeCycleMonitor.ScreenReceiver();
                this.appContext.registerReceiver(receiver, filter);
                this.screenReceiver = receiver;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    public void unregisterScreenListener() throws Exception {
        if (this.screenReceiver != null) {
            this.appContext.unregisterReceiver(this.screenReceiver);
            this.screenReceiver = null;
        }

    }

    private void onNetworkChange() {
        if (DebugLog.isDebug()) {
            DebugLog.d("BroadcastReceiver", "LifeCycleMonitor", "onWifiChange");
        }

        if (this.listener != null) {
            // Both network actions lead here, so one connection change can produce several
            // callbacks; the status is read fresh from the system each time rather than from the
            // intent, and only when a listener exists.
            NetWorkTypeUtils.NetworkStatus networkStatus = NetWorkTypeUtils.getNetworkStatus(this.appContext);
            this.listener.onNetworkChanged(networkStatus);
        }

    }

    private void onPhoneChange() {
        if (DebugLog.isDebug()) {
            DebugLog.d("BroadcastReceiver", "LifeCycleMonitor", "onPhone");
        }

        // The call state is queried from TelephonyManager instead of the broadcast extras.
        TelephonyManager telephonyManager = (TelephonyManager) this.appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (this.listener != null) {
            // Both phone actions, including an outgoing call, report the same thing: whatever
            // getCallState returns at the moment the broadcast arrives.
            this.listener.onPhoneCallState(telephonyManager.getCallState());
        }

    }

    private void onScreenChange(int status) {
        if (DebugLog.isDebug()) {
            DebugLog.d("BroadcastReceiver", "LifeCycleMonitor", "onScreen status = " + status);
        }

        if (this.listener != null) {
            this.listener.onScreenStateChanged(status);
        }

    }

    private class PhoneReceiver extends BroadcastReceiver {
        private PhoneReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LifeCycleMonitor.this.onPhoneChange();
        }
    }

    private class NetworkReceiver extends BroadcastReceiver {
        private NetworkReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LifeCycleMonitor.this.onNetworkChange();
        }
    }

    private class ScreenReceiver extends BroadcastReceiver {
        private ScreenReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Any action other than the three registered ones falls through without a callback.
            String action = intent.getAction();
            // 1: screen on, 0: screen off, 2: user present
            if (Intent.ACTION_SCREEN_ON.equals(action)) {
                LifeCycleMonitor.this.onScreenChange(1);
            } else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                LifeCycleMonitor.this.onScreenChange(0);
            } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
                LifeCycleMonitor.this.onScreenChange(2);
            }

        }
    }

    /**
     * Callbacks come from onReceive of receivers registered without a Handler, so they run on the
     * main thread and long work in them blocks it.
     */
    public interface MonitorListener {
        void onNetworkChanged(NetWorkTypeUtils.NetworkStatus networkStatus);

        void onPhoneCallState(int callState);

        void onScreenStateChanged(int screenState);
    }
}
