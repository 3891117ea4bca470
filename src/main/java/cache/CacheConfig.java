package cache;

import android.content.Context;
import android.text.TextUtils;

import com.mirovex.v3.model.media.BbMediaItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import component.ComponentManager;
import config.ConfigManager;
import feature.FeatureGate;
import precacheapi.PreCacheManager;
import precacheapi.PreCacheRequest;

/**
 * Pre-caching of the videos a list shows next: how many are taken ahead, which ones are on the
 * screen now, and the hand-over of their addresses to the pre-cache component
 * ("component.bobo.preCache"). Nothing is handed over while the server's pre-cache switch is off.
 */
public final class CacheConfig {

    /** Videos taken ahead when the config names no number. */
    static final int DEFAULT_PRE_CACHE_COUNT = 3;

    private static final CacheConfig INSTANCE = new CacheConfig();

    private volatile Context context;
    private volatile List<String> shownIds = Collections.emptyList();

    private CacheConfig() {
    }

    public static CacheConfig getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    /** How many videos after the first visible one are pre-cached (config "kg_mp4_outer_add_task_number"). */
    public int getPreCacheCount() {
        return Math.max(0, ConfigManager.getInstance().getInt("kg_mp4_outer_add_task_number", DEFAULT_PRE_CACHE_COUNT));
    }

    /** The media ids of the videos on the screen now. */
    public void setPreCacheIds(List<BbMediaItem> items) {
        List<String> ids = new ArrayList<>();
        if (items != null) {
            for (BbMediaItem item : items) {
                if (item != null && !TextUtils.isEmpty(item.getMediaId())) {
                    ids.add(item.getMediaId());
                }
            }
        }
        shownIds = Collections.unmodifiableList(ids);
    }

    /** Hands the videos that have a play address to the pre-cache component. */
    public void preload(List<BbMediaItem> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        List<PreCacheRequest> requests = new ArrayList<>();
        for (BbMediaItem item : items) {
            if (item == null || item.getBbVideoPlayUrl() == null || TextUtils.isEmpty(item.getBbVideoPlayUrl().getUrl())) {
                continue;
            }
            PreCacheRequest request = new PreCacheRequest(0);
            request.setId(item.getMediaId());
            request.setUrl(item.getBbVideoPlayUrl().getUrl());
            requests.add(request);
        }
        saveRequests(requests);
    }

    public void saveRequests(List<PreCacheRequest> requests) {
        if (requests == null || requests.isEmpty() || FeatureGate.isPreCacheDisabled()) {
            return;
        }
        Object component = ComponentManager.getInstance().getComponent("component.bobo.preCache");
        if (component instanceof PreCacheManager) {
            ((PreCacheManager) component).preCache(requests);
        }
    }
}
