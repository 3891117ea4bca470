package api;

import app.api.UrlConfig;

/**
 * The app server's addresses (UrlConfig's), with the one name some callers use for them.
 */
public interface ApiUrls extends UrlConfig {

    interface VideoApiUrls extends UrlConfig.VideoApiUrls {
        String VIDEO_INFOS_URL = VideoInfosUrl;
    }

    interface AppApiUrls extends UrlConfig.AppApiUrls {
    }
}
