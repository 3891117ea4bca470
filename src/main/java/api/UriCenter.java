package api;

import app.api.UrlConfig;

/**
 * The app server's addresses (UrlConfig's) under the names the Kotlin pages use, by API version.
 */
public interface UriCenter {

    interface V2 {
        String URL_GET_SUBSCRIBED_USERS_V2 = UrlConfig.VideoExtraApiUrls.FollowUserSortUrl;
    }

    interface V3 {
        String URL_BOBO_RECFOLLOW_FEED = UrlConfig.VideoApiUrls.TopicRecFollowUrl;
        String URL_SEARCH_VIDEO = UrlConfig.VideoApiUrls.SearchVideoUrl;
        String URL_BOBO_TAG_TOPICS = UrlConfig.VideoApiUrls.TopicTagTopicsUrl;
        String TagTabListUrl = UrlConfig.VideoApiUrls.TopicTabListUrl;
        String SearchRecomTopicUrl = UrlConfig.VideoApiUrls.SearchRecomTopicUrl;
    }
}
