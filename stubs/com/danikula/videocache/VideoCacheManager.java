/*
 * Small working replacement for AndroidVideoCache (com.danikula.videocache), which the registry
 * does not serve. This file: the process-wide entry that starts, resets and stops the local proxy
 * and hands out the proxy and the file cache over one cache folder.
 */
package com.danikula.videocache;

import android.content.Context;

import java.io.File;

public final class VideoCacheManager {

    private static final String CACHE_DIR = "video-cache";

    private static File cacheDir;
    private static HttpProxyCacheServer server;
    private static CacheFileManager fileManager;

    private VideoCacheManager() {
    }

    public static synchronized void init(Context context) {
        if (server == null) {
            cacheDir = getCacheDir(context);
            server = new HttpProxyCacheServer(cacheDir);
            fileManager = new CacheFileManager(server.getCache());
        }
    }

    public static synchronized void shutdown() {
        if (server != null) {
            server.shutdown();
            server = null;
        }
        com.danikula.videocache.queue.PreCacheQueue.cancel();
    }

    /** Stops the proxy and starts a new one on the same folder. */
    public static synchronized void resetProxy() {
        if (server != null) {
            server.shutdown();
            server = new HttpProxyCacheServer(cacheDir);
            fileManager = new CacheFileManager(server.getCache());
        }
    }

    public static synchronized boolean isProxyReady() {
        return server != null && server.isAlive();
    }

    /** The running proxy, started on first use; null when it can't be started. */
    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (server == null && context != null) {
            try {
                init(context);
            } catch (IllegalStateException e) {
                return null;
            }
        }
        return server;
    }

    public static synchronized CacheFileManager getCacheFileManager(Context context) {
        return getProxy(context) != null ? fileManager : null;
    }

    public static File getCacheDir(Context context) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        return new File(base, CACHE_DIR);
    }
}
