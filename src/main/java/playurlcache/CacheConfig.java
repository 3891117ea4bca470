package playurlcache;

import android.text.TextUtils;

import com.mirovex.v3.model.BbVideoPlayUrl;

import feature.FeatureGate;
import time.TimeUtils;

/**
 * When a fetched play address may still be used: until its valid time (seconds, server clock);
 * a valid time of 0 sets no limit.
 */
public final class CacheConfig {

    private static final CacheConfig INSTANCE = new CacheConfig();

    private CacheConfig() {
    }

    public static CacheConfig getInstance() {
        return INSTANCE;
    }

    public boolean isExpired(BbVideoPlayUrl playUrl) {
        if (playUrl == null || TextUtils.isEmpty(playUrl.getUrl())) {
            return true;
        }
        return playUrl.getValidTime() != 0 && playUrl.getValidTime() <= TimeUtils.getServerTime();
    }

    /** Pre-caching is off unless the server's switch is on. */
    public static boolean isPreCacheDisabled() {
        return FeatureGate.isPreCacheDisabled();
    }
}
