/*
 * Small working replacement for AndroidVideoCache (com.danikula.videocache), which the registry
 * does not serve. This file: how much of one url the cache holds, as statistics can read it.
 */
package com.danikula.videocache;

import java.util.HashMap;
import java.util.Map;

public class MediaCacheInfo {

    private final String url;
    private final long cachedBytes;
    private final long totalBytes;
    private final boolean completed;

    MediaCacheInfo(String url, long cachedBytes, long totalBytes, boolean completed) {
        this.url = url;
        this.cachedBytes = cachedBytes;
        this.totalBytes = totalBytes;
        this.completed = completed;
    }

    /** The values under names that start with prefix. */
    public Map<String, String> toMap(String prefix) {
        String p = prefix == null ? "" : prefix;
        Map<String, String> map = new HashMap<>();
        map.put(p + "url", url);
        map.put(p + "cachedSize", String.valueOf(cachedBytes));
        map.put(p + "totalSize", String.valueOf(totalBytes));
        map.put(p + "completed", completed ? "1" : "0");
        return map;
    }
}
