package playurlcache;

/**
 * A play address fetched ahead of playing a video.
 */
public class CacheEntry {

    private final String playUrl;

    public CacheEntry(String playUrl) {
        this.playUrl = playUrl;
    }

    public String getPlayUrl() {
        return playUrl;
    }
}
