package precacheapi;

/**
 * One thing to cache ahead of playback: type 0 goes to the proxy (m3u8), type 1 is fetched whole
 * into the file cache (mp4). The id names the cached file; without one the url does.
 */
public class PreCacheRequest {

    private final int type;
    private String id;
    private String url;

    public PreCacheRequest(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
