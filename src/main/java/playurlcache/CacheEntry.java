package playurlcache;

import com.mirovex.v3.model.BbVideoPlayUrl;

/**
 * A play address fetched ahead of playing a video.
 */
public class CacheEntry {

    private final BbVideoPlayUrl playUrl;

    public CacheEntry(BbVideoPlayUrl playUrl) {
        this.playUrl = playUrl;
    }

    public BbVideoPlayUrl getPlayUrl() {
        return playUrl;
    }
}
