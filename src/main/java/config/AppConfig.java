package config;

import android.text.TextUtils;

import account.AccountManager;

/**
 * Feed settings of the app: the home page's tabs, what the feed keeps in its cache, and which
 * channels and videos are left out (lists the server config may set in ConfigManager as
 * comma-separated ids).
 */
public final class AppConfig {

    static final String KEY_FOLLOW_TAB = "kg_follow_tab_default";
    static final String KEY_RESTRICTED_CHANNELS = "kg_restricted_channels";
    static final String KEY_IGNORED_IDS = "kg_statistics_ignored_ids";

    /** Cache pages read before load-more goes to the network (two cached pages, then network). */
    static final int MAX_CACHE_LOAD_COUNT = 3;
    static final int MAX_CACHE_COUNT = 5;
    static final int CACHE_PAGE_LIMIT = 5;
    static final int SUFFIX_MAX_CACHE_COUNT = 10;
    static final int DEFAULT_MAX_CACHE_COUNT = 30;

    private AppConfig() {
    }

    private static boolean inList(String key, String id) {
        String list = ConfigManager.getInstance().getString(key, "");
        if (TextUtils.isEmpty(list) || TextUtils.isEmpty(id)) {
            return false;
        }
        for (String item : list.split(",")) {
            if (id.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The home page opens on the follow tab when the config asks so. */
    public static boolean isFollowTabEnabled() {
        return ConfigManager.getInstance().getBoolean(KEY_FOLLOW_TAB, false);
    }

    public static boolean isEnabled() {
        return isFollowTabEnabled();
    }

    public static boolean isSubscribeTabStripEnabled() {
        return true;
    }

    public static boolean isTipDisabled() {
        return false;
    }

    /**
     * The full version shows the follow page as a channel of the home pager (MainPagerAdapter,
     * cate 257); this app's main screen gives it a tab of its own (MainActivity's tab 8), where
     * HomeFollowFeedFragment loads by itself.
     */
    public static boolean isFullVersion() {
        return false;
    }

    public static boolean isRestrictedChannel(String channelId) {
        return inList(KEY_RESTRICTED_CHANNELS, channelId);
    }

    /** Restricted channels show while the adolescent mode is off. */
    public static boolean isRestrictedChannelVisible() {
        return !AccountManager.getInstance().isRestrictedMode();
    }

    /** Videos without an id, or listed by the config, send no statistics. */
    public static boolean isIgnoredVideo(String videoId) {
        return TextUtils.isEmpty(videoId) || inList(KEY_IGNORED_IDS, videoId);
    }

    public static boolean shouldIgnore(String id) {
        return isIgnoredVideo(id);
    }

    public static boolean isExcludedMediaId(String mediaId) {
        return isIgnoredVideo(mediaId);
    }

    public static boolean isCacheDisabled() {
        return false;
    }

    public static int getMaxCacheLoadCount() {
        return MAX_CACHE_LOAD_COUNT;
    }

    public static int getMaxCacheCount() {
        return MAX_CACHE_COUNT;
    }

    public static int getCachePageLimit() {
        return CACHE_PAGE_LIMIT;
    }

    public static int getSuffixMaxCacheCount() {
        return SUFFIX_MAX_CACHE_COUNT;
    }

    public static int getDefaultMaxCacheCount() {
        return DEFAULT_MAX_CACHE_COUNT;
    }
}
