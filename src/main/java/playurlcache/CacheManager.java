/*
 * Keeps one shared, insertion-ordered map of play addresses behind a singleton whose methods all
 * synchronize on it.
 */
package playurlcache;

import com.mirovex.v3.model.BbVideoPlayUrl;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Play addresses fetched ahead, by media id: at most 50, the oldest dropped first.
 */
public final class CacheManager {

    static final int MAX_ENTRIES = 50;

    private static final CacheManager INSTANCE = new CacheManager();

    /**
     * With accessOrder false, reads do not move an entry, and putting an existing id keeps its old
     * place. After 51 distinct puts, the first id put is dropped.
     */
    private final Map<String, CacheEntry> entries = new LinkedHashMap<String, CacheEntry>(16, 0.75f, false) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, CacheEntry> eldest) {
            return size() > MAX_ENTRIES;
        }
    };

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String mediaId, BbVideoPlayUrl playUrl) {
        // A null id or address is ignored, so getEntry(null) always returns null.
        if (mediaId != null && playUrl != null) {
            entries.put(mediaId, new CacheEntry(playUrl));
        }
    }

    public synchronized CacheEntry getEntry(String mediaId) {
        return mediaId == null ? null : entries.get(mediaId);
    }

    public synchronized void remove(String mediaId) {
        entries.remove(mediaId);
    }

    public synchronized void clear() {
        entries.clear();
    }
}
