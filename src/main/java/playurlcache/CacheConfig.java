package playurlcache;

import android.net.Uri;
import android.text.TextUtils;

import feature.FeatureGate;

/**
 * When a fetched play address may still be used: until the time its "expires" (or "expire")
 * query value names, in seconds since 1970; an address without one is used as it is.
 */
public final class CacheConfig {

    private static final CacheConfig INSTANCE = new CacheConfig();

    private CacheConfig() {
    }

    public static CacheConfig getInstance() {
        return INSTANCE;
    }

    public boolean isExpired(String playUrl) {
        if (TextUtils.isEmpty(playUrl)) {
            return true;
        }
        Uri uri = Uri.parse(playUrl);
        String value = uri.getQueryParameter("expires");
        if (value == null) {
            value = uri.getQueryParameter("expire");
        }
        if (value == null) {
            return false;
        }
        try {
            return Long.parseLong(value.trim()) * 1000L <= System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Pre-caching is off unless the server's switch is on. */
    public static boolean isPreCacheDisabled() {
        return FeatureGate.isPreCacheDisabled();
    }
}
