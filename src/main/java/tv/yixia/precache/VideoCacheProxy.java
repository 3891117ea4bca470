package tv.yixia.precache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.danikula.videocache.j_2;
import com.danikula.videocache.k_2;
import com.danikula.videocache.p_2;
import com.danikula.videocache.queue.d_2;
import com.danikula.videocache.u_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Most calls take the context stored in PreCacheManager, so PreCacheAppLike.onAppCreate must have
 * run first. getCacheDir and getCacheInfo use the context passed in instead.
 */
public class VideoCacheProxy implements precacheapi.PreCacheManager {


    public VideoCacheProxy(){

    }

    @Override
    public void resetProxy() {
        u_2.b();
    }

    @Override
    public boolean isProxyReady() {
        return u_2.c();
    }

    @Override
    public int getCachePercent(String url) {
        // Stays 0 when u_2.c returns no server.
        int percentage = 0;
        Context context = PreCacheManager.getInstance().getContext();
        j_2 videoCacheServer = u_2.c(context);
        if (videoCacheServer != null){
            percentage = videoCacheServer.d(url);
        }
        return percentage;
    }

    @Override
    public String getProxyUrl(String url) {
        // Falls back to the unchanged url when u_2.c returns null, so the caller still gets its
        // input back.
        String proxyUrl = url;
        Context context = PreCacheManager.getInstance().getContext();
        j_2 videoCacheServer = u_2.c(context);
        if (videoCacheServer != null){
            proxyUrl = videoCacheServer.a(url);
        }
        return proxyUrl;
    }

    @Override
    public boolean isQueueRunning() {
        return d_2.g();
    }

    @Override
    public File getCacheDir(Context context) {
        return u_2.d(context);
    }

    @Override
    public Map<String, String> getCacheInfo(Context context, String key, String prefix) {
        Context ctx = context;
        j_2 videoCacheServer = u_2.c(ctx);
        if (videoCacheServer != null){
            k_2 mediaCacheInfo = videoCacheServer.f(key);
            if (mediaCacheInfo != null){
                return mediaCacheInfo.b(prefix);
            }
        }
        // Null when there is no server or no info for the key.
        return null;
    }

    @Override
    public void preCache(List<precacheapi.PreCacheRequest> request) {
        // A null or empty list is a no-op.
        if (request == null || request.isEmpty()){
            return;
        }
        List<precacheapi.PreCacheRequest> mp4Requests = new ArrayList<>();
        List<precacheapi.PreCacheRequest> m3u8Requests = new ArrayList<>();
        precacheapi.PreCacheRequest preCacheRequest = null;
        for (int i = 0, len = request.size(); i < len; i++){
            preCacheRequest = request.get(i);
            // Type 0 goes to the m3u8 list and type 1 to the mp4 list. Any other type is dropped
            // from both.
            if (preCacheRequest.getType() == 0){
                m3u8Requests.add(preCacheRequest);
            } else if (preCacheRequest.getType() == 1){
                mp4Requests.add(preCacheRequest);
            }
        }
        if (!mp4Requests.isEmpty()) {//缓存 mp4
            u_2.b(PreCacheManager.getInstance().getContext()).a(mp4Requests);
        }
        // Skipped entirely when u_2.c returns no server.
        if (!m3u8Requests.isEmpty()) {//缓存 m3u8
            Context context = PreCacheManager.getInstance().getContext();
            j_2 videoCacheServer = u_2.c(context);
            if (videoCacheServer != null) {
                videoCacheServer.a(request);
            }
        }
    }

    @Override
    public void cancelPreCache() {
        j_2 videoCacheServer = u_2.c(PreCacheManager.getInstance().getContext());
        if (videoCacheServer != null){
            videoCacheServer.c();
        }
    }

    @Override
    public boolean isQueuePaused() {
        return d_2.f();
    }

    @Override
    @Nullable
    public File getCacheFile(String key) {
        p_2 cacheManager = u_2.b(PreCacheManager.getInstance().getContext());
        // Null when u_2.b returns null.
        if (cacheManager != null){
            return cacheManager.a(key);
        }
        return null;
    }

    @Override
    public void setDelegate(precacheapi.PreCacheDelegate delegate) {
        PreCacheManager.getInstance().setDelegate(delegate);
    }

    @Override
    public String getCacheFilePath(@NonNull precacheapi.PreCacheRequest request, boolean breakPointEnabled) {
        p_2 cacheManager = u_2.b(PreCacheManager.getInstance().getContext());
        // Returns an empty string, not null, when u_2.b gives null or the request is null.
        String filePath = "";
        if (cacheManager != null && request != null) {
            filePath = cacheManager.a(request,breakPointEnabled);
        }
        return filePath;
    }
}
