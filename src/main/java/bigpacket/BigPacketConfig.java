package bigpacket;

/**
 * The big red packet's config as the server sends it: whether it is on and the page it opens.
 */
public class BigPacketConfig {

    private int enable;
    private String url;

    public boolean isEnabled() {
        return enable == 1;
    }

    public String getUrl() {
        return url;
    }
}
