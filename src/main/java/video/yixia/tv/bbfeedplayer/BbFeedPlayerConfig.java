package video.yixia.tv.bbfeedplayer;

/**
 * Settings of the feed player module that the feed pages read. Refresh requests are honoured
 * unless the module asks to ignore them.
 */
public final class BbFeedPlayerConfig {

    private static final BbFeedPlayerConfig INSTANCE = new BbFeedPlayerConfig();

    private boolean ignoreRefresh;

    private BbFeedPlayerConfig() {
    }

    public static BbFeedPlayerConfig getInstance() {
        return INSTANCE;
    }

    public boolean isIgnoreRefresh() {
        return ignoreRefresh;
    }
}
