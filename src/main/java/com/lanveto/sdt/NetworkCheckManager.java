/*
 * A singleton that loads the diagnostic native libraries from a directory and sets
 * NetworkActiveCheck's load flag. It rate-limits requests for network diagnostics, which run only
 * while the libraries are loaded and at least MIN_INTERVAL apart. It also shows a "network
 * blocked" toast at most once every 10 seconds.
 */
package com.lanveto.sdt;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import video.yixia.tv.lab.thread.UIHandlerUtils;

import appcontext.AppContextHolder;
import time.TimeUtils;

public class NetworkCheckManager {

    /**
     * Compared against differences of TimeUtils.currentTime(), so it is in that method's units.
     */
    private static final int MIN_INTERVAL = 300;

    private volatile long lastCheckTime;
    private volatile long lastToastTime = 0L;

    private NetworkActiveCheck networkCheck;

    private final String[] libraryNames = {"stlport_shared", "sdt_acos"};

    private static class InstanceHolder {
        static NetworkCheckManager INSTANCE = new NetworkCheckManager();
    }

    private NetworkCheckManager() {
        networkCheck = new NetworkActiveCheck();
    }

    public static NetworkCheckManager getInstance() {
        if (InstanceHolder.INSTANCE == null) {
            synchronized (NetworkActiveCheck.class) {
                if (InstanceHolder.INSTANCE == null) {
                    InstanceHolder.INSTANCE = new NetworkCheckManager();
                }
            }
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * Zeroing both timestamps lets the next check and the next toast go ahead without waiting.
     */
    public void reset() {
        lastCheckTime = 0L;
        lastToastTime = 0L;
    }

    /**
     * 网络诊断
     */
    public void checkNetwork(String err, String reqUrl, String reqId) {
        if (NetworkActiveCheck.LIBRARY_SDT_LOAD_OK) {
            // 优化下避免网络诊断过于频繁
            if (TimeUtils.currentTime() - lastCheckTime >= MIN_INTERVAL) {
                lastCheckTime = TimeUtils.currentTime();
                if (networkCheck != null) {
                    networkCheck.requestCheckNetwork(err, reqUrl, reqId);
                }
            }
        }
    }

    public static boolean isLibraryLoaded() {
        return NetworkActiveCheck.LIBRARY_SDT_LOAD_OK;
    }

    public boolean loadLibraries(@NonNull String libPath) {
        if (!TextUtils.isEmpty(libPath)) {
            try {
                for (String name : libraryNames) {
                    // The name is built by plain concatenation, so libPath must end with a
                    // separator: "/data/lib/" gives "/data/lib/libstlport_shared.so". The
                    // libraries load in array order; if the second fails, the first stays loaded
                    // but the flag is false.
                    System.load(libPath + "lib" + name + ".so");
                }
                NetworkActiveCheck.LIBRARY_SDT_LOAD_OK = true;
            } catch (Throwable e) {
                e.printStackTrace();
                NetworkActiveCheck.LIBRARY_SDT_LOAD_OK = false;
            }
            return NetworkActiveCheck.LIBRARY_SDT_LOAD_OK;
        } else {
            // An empty path returns false and leaves the flag as it was.
            return false;
        }
    }

    public void notifyNetworkBlocked() {

        long curTime = System.currentTimeMillis();

        // If the clock went backwards, the timestamp is reset and nothing is shown. Otherwise the
        // toast needs more than 10000 ms since the last one: with last 5000, a call at 12000 shows
        // nothing, and one at 15001 shows it.
        if (lastToastTime > curTime) {
            lastToastTime = curTime;
        } else if (curTime - lastToastTime > 10000L) {
            lastToastTime = curTime;
            // The toast is posted to the main thread, so this method can be called from any
            // thread.
            UIHandlerUtils.getInstance().executeInMainThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(AppContextHolder.getContext(), "小鹿被禁止访问网络了:(", Toast.LENGTH_LONG).show();
                }
            });
        }
    }

}
