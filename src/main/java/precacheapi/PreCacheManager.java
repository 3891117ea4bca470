package precacheapi;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.util.List;
import java.util.Map;

import applike.AppServiceProvider;
import business.BusinessCallback;

/**
 * The video pre-cache component as the app reaches it through ComponentManager
 * ("component.bobo.preCache"): the local caching proxy, the file cache and the background queue.
 */
public interface PreCacheManager extends AppServiceProvider {

    void resetProxy();

    /** Whether playing through the caching proxy is switched on. */
    boolean isEnabled();

    boolean isProxyReady();

    int getCachePercent(String url);

    String getProxyUrl(String url);

    boolean isQueueRunning();

    File getCacheDir(Context context);

    Map<String, String> getCacheInfo(Context context, String key, String prefix);

    void preCache(List<PreCacheRequest> request);

    /** Goes on with the last requests handed to preCache (those not cached whole yet). */
    void startPreCache();

    void cancelPreCache();

    boolean isQueuePaused();

    @Nullable
    File getCacheFile(String key);

    void setDelegate(BusinessCallback delegate);

    String getCacheFilePath(@NonNull PreCacheRequest request, boolean breakPointEnabled);
}
