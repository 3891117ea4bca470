/*
 * Implements precacheapi.PreCacheManager on top of the videocache library, taking the Context from
 * the PreCacheManager singleton for most calls. preCache splits incoming requests by type, sending
 * type 1 to the CacheFileManager and type 0 to the HttpProxyCacheServer, and keeps a copy in
 * lastRequests so startPreCache can send the same list again. Queue state comes from PreCacheQueue
 * statics, and enable flags and the delegate live in PreCacheManager, so separate VideoCacheProxy
 * instances share them.
 */
package tv.yixia.precache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.danikula.videocache.CacheFileManager;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.MediaCacheInfo;
import com.danikula.videocache.VideoCacheManager;
import com.danikula.videocache.queue.PreCacheQueue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class VideoCacheProxy implements precacheapi.PreCacheManager {


    /**
     * Written only by preCache and read by startPreCache; volatile so a request list stored on one
     * thread is visible to another.
     */
    private volatile List<precacheapi.PreCacheRequest> lastRequests;

    public VideoCacheProxy(){

    }

    @Override
    public void resetProxy() {
        VideoCacheManager.resetProxy();
    }

    @Override
    public boolean isEnabled() {
        // Reports the cache flag, getValue(2), not the preload flag.
        return PreCacheManager.getInstance().isCacheEnabled();
    }

    @Override
    public boolean isProxyReady() {
        return VideoCacheManager.isProxyReady();
    }

    @Override
    public int getCachePercent(String url) {
        // Stays 0 when VideoCacheManager.getProxy returns no server.
        int percentage = 0;
        Context context = PreCacheManager.getInstance().getContext();
        HttpProxyCacheServer videoCacheServer = VideoCacheManager.getProxy(context);
        if (videoCacheServer != null){
            percentage = videoCacheServer.getCachePercent(url);
        }
        return percentage;
    }

    @Override
    public String getProxyUrl(String url) {
        // Falls back to the unchanged url when VideoCacheManager.getProxy returns null, so the caller still gets its
        // input back.
        String proxyUrl = url;
        Context context = PreCacheManager.getInstance().getContext();
        HttpProxyCacheServer videoCacheServer = VideoCacheManager.getProxy(context);
        if (videoCacheServer != null){
            proxyUrl = videoCacheServer.getProxyUrl(url);
        }
        return proxyUrl;
    }

    @Override
    public boolean isQueueRunning() {
        return PreCacheQueue.isRunning();
    }

    @Override
    public File getCacheDir(Context context) {
        return VideoCacheManager.getCacheDir(context);
    }

    @Override
    public Map<String, String> getCacheInfo(Context context, String key, String prefix) {
        // Uses the caller's Context rather than the stored one, and returns null when there is no
        // server or no info for the key.
        HttpProxyCacheServer videoCacheServer = VideoCacheManager.getProxy(context);
        if (videoCacheServer != null){
            MediaCacheInfo mediaCacheInfo = videoCacheServer.getCacheInfo(key);
            if (mediaCacheInfo != null){
                return mediaCacheInfo.toMap(prefix);
            }
        }
        return null;
    }

    @Override
    public void preCache(List<precacheapi.PreCacheRequest> request) {
        if (request == null || request.isEmpty()){
            return;
        }
        // A copy is stored, so later changes to the caller's list do not alter what startPreCache
        // replays.
        lastRequests = new ArrayList<>(request);
        List<precacheapi.PreCacheRequest> mp4Requests = new ArrayList<>();
        List<precacheapi.PreCacheRequest> m3u8Requests = new ArrayList<>();
        precacheapi.PreCacheRequest preCacheRequest = null;
        // Example: types [1, 0, 2] put the first request in mp4Requests and the second in
        // m3u8Requests; the third matches neither branch and is dropped.
        for (int i = 0, len = request.size(); i < len; i++){
            preCacheRequest = request.get(i);
            if (preCacheRequest.getType() == 0){
                m3u8Requests.add(preCacheRequest);
            } else if (preCacheRequest.getType() == 1){
                mp4Requests.add(preCacheRequest);
            }
        }
        if (!mp4Requests.isEmpty()) {//缓存 mp4
            // The mp4 path does not depend on the proxy server, so it runs even when getProxy
            // would return null.
            VideoCacheManager.getCacheFileManager(PreCacheManager.getInstance().getContext()).preCache(mp4Requests);
        }
        // Skipped entirely when VideoCacheManager.getProxy returns no server.
        if (!m3u8Requests.isEmpty()) {//缓存 m3u8
            Context context = PreCacheManager.getInstance().getContext();
            HttpProxyCacheServer videoCacheServer = VideoCacheManager.getProxy(context);
            if (videoCacheServer != null) {
                videoCacheServer.preCache(m3u8Requests);
            }
        }
    }

    @Override
    public void startPreCache() {
        // The volatile field is read once into a local so the null check and the call see the same
        // list.
        List<precacheapi.PreCacheRequest> requests = lastRequests;
        if (requests != null) {
            // Re-entering preCache stores a fresh copy of the same list in lastRequests and splits
            // it again.
            preCache(requests);
        }
    }

    @Override
    public void cancelPreCache() {
        // Only the proxy server is told to cancel; this method makes no call on CacheFileManager.
        HttpProxyCacheServer videoCacheServer = VideoCacheManager.getProxy(PreCacheManager.getInstance().getContext());
        if (videoCacheServer != null){
            videoCacheServer.cancelPreCache();
        }
    }

    @Override
    public boolean isQueuePaused() {
        return PreCacheQueue.isPaused();
    }

    @Override
    @Nullable
    public File getCacheFile(String key) {
        CacheFileManager cacheManager = VideoCacheManager.getCacheFileManager(PreCacheManager.getInstance().getContext());
        // Null when VideoCacheManager.getCacheFileManager returns null.
        if (cacheManager != null){
            return cacheManager.getCacheFile(key);
        }
        return null;
    }

    @Override
    public void setDelegate(business.BusinessCallback delegate) {
        // The delegate is kept on the PreCacheManager singleton, where isEnabled and the other
        // config reads find it.
        PreCacheManager.getInstance().setDelegate(delegate);
    }

    @Override
    public String getCacheFilePath(@NonNull precacheapi.PreCacheRequest request, boolean breakPointEnabled) {
        CacheFileManager cacheManager = VideoCacheManager.getCacheFileManager(PreCacheManager.getInstance().getContext());
        // Returns an empty string, not null, when VideoCacheManager.getCacheFileManager gives null or the request is null.
        String filePath = "";
        if (cacheManager != null && request != null) {
            filePath = cacheManager.getCacheFilePath(request,breakPointEnabled);
        }
        return filePath;
    }
}
