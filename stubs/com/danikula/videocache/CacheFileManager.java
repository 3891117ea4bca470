/*
 * Small working replacement for AndroidVideoCache (com.danikula.videocache), which the registry
 * does not serve. This file: whole-file caching of pre-cache requests (mp4), one file a request,
 * named by its id (or its url when it has none), in the store that the proxy uses.
 */
package com.danikula.videocache;

import com.danikula.videocache.queue.PreCacheQueue;

import java.io.File;
import java.io.IOException;
import java.util.List;

import precacheapi.PreCacheRequest;

public class CacheFileManager {

    private final FileCache cache;

    CacheFileManager(FileCache cache) {
        this.cache = cache;
    }

    /** The complete cached file of key, or null when there is none yet. */
    public File getCacheFile(String key) {
        if (key == null || !cache.isComplete(key)) {
            return null;
        }
        return cache.completeFile(key);
    }

    /**
     * Fetches the request now (going on from a partial file when breakPointEnabled) and gives the
     * cached file's path, or "" when it could not be fetched.
     */
    public String getCacheFilePath(PreCacheRequest request, boolean breakPointEnabled) {
        String key = keyOf(request);
        if (key == null || request.getUrl() == null) {
            return "";
        }
        try {
            if (cache.download(key, request.getUrl(), breakPointEnabled, null)) {
                return cache.completeFile(key).getAbsolutePath();
            }
        } catch (IOException ignored) {
            // Falls through to "".
        }
        return "";
    }

    /** Fetches each request in the background queue. */
    public void preCache(List<PreCacheRequest> requests) {
        for (final PreCacheRequest request : requests) {
            final String key = keyOf(request);
            if (key == null || request.getUrl() == null || cache.isComplete(key)) {
                continue;
            }
            PreCacheQueue.add(new Runnable() {
                @Override
                public void run() {
                    try {
                        cache.download(key, request.getUrl(), true, HttpProxyCacheServer.STOP_ON_CANCEL);
                    } catch (IOException ignored) {
                        // The partial file stays and the next request goes on from it.
                    }
                }
            });
        }
    }

    private static String keyOf(PreCacheRequest request) {
        if (request == null) {
            return null;
        }
        String id = request.getId();
        return id != null && !id.isEmpty() ? id : request.getUrl();
    }
}
