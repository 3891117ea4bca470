/*
 * Keeps one shared list of listeners and one connectivity receiver. The receiver is registered on
 * the net layer's application context when a listener is added and none is registered yet, and it
 * is unregistered when the last listener is removed. Each broadcast maps the network status to
 * Device.NetType and notifies every listener only when that type differs from the last one seen.
 */
package yixia.lib.core.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import tv.yixia.component.third.net.okhttp.BbNetModuleProxy;

import video.yixia.tv.lab.net.NetWorkTypeUtils;

/**
 * Tells listeners when the kind of connection changes. It listens for connectivity broadcasts
 * on the application context of the net layer while it has listeners.
 */
public final class PageConfig {

    /** Told the new kind of connection on the main thread. */
    public abstract static class NetworkChangeListener {
        public abstract void onNetworkChanged(Device.NetType newType);
    }

    private static final PageConfig INSTANCE = new PageConfig();

    /**
     * Copy-on-write, so onReceive can iterate without the lock while add or remove change the list
     * under it.
     */
    private final List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    private Context registeredContext;
    private Device.NetType lastType;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Device.NetType type = currentType(context);
            if (type == lastType) {
                return;
            }
            lastType = type;
            for (NetworkChangeListener listener : listeners) {
                listener.onNetworkChanged(type);
            }
        }
    };

    private PageConfig() {
    }

    public static PageConfig getInstance() {
        return INSTANCE;
    }

    /**
     * Any status other than WIFI or MOBILE, such as no connection, maps to NONE.
     */
    static Device.NetType currentType(Context context) {
        switch (NetWorkTypeUtils.getNetworkStatus(context)) {
            case WIFI:
                return Device.NetType.WIFI;
            case MOBILE:
                return Device.NetType.MOBILE;
            default:
                return Device.NetType.NONE;
        }
    }

    public synchronized void addNetworkListener(NetworkChangeListener listener) {
        if (listener == null || listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
        Context context = BbNetModuleProxy.getInstance().getApplicationContext();
        // Registration needs a non-null context: a listener added before the net layer has one is
        // kept, but nothing is registered until a later add.
        if (registeredContext == null && context != null) {
            // The type is sampled before registering, so a first broadcast that reports the same
            // type is dropped.
            lastType = currentType(context);
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registeredContext = context;
        }
    }

    public synchronized void removeNetworkListener(NetworkChangeListener listener) {
        listeners.remove(listener);
        // Unregistering only when a context was registered keeps a remove with no prior
        // registration from throwing.
        if (listeners.isEmpty() && registeredContext != null) {
            registeredContext.unregisterReceiver(receiver);
            registeredContext = null;
        }
    }
}
