/*
 * Holds the base addresses and the full endpoint strings for the book service as constants that
 * request code reads directly. Every field here is built only from literals and other constants,
 * so each is a compile-time constant that the compiler copies into the classes that read it.
 * Changing a value therefore needs those classes rebuilt, not just this one.
 */
package app.api;

public interface ApiHosts {
    /**
     * No path in BookApiPaths is built from ServerHost; every book endpoint below starts from
     * ApiHost.
     */
    String ServerHost = "http://203.0.113.1:9234/";
    String ApiHost = "https://book-api.example/";
    /**
     * Holds the same text as ApiHost, and no path below is built on it, so each book endpoint
     * stays on ApiHost whatever this value is.
     */
    String BackupApiHost = "https://book-api.example/";

    /**
     * Each path joins ApiHost, which ends in a slash, with a segment that starts without one, so
     * there is exactly one slash at the join; for example, ApiHost plus "v1/config" gives the host
     * followed by /v1/config. Some names here, such as CategoryListUrl and BindPhoneUrl, also
     * appear in UrlConfig's nested interfaces on other hosts, so callers must qualify them.
     */
    interface BookApiPaths {
        String UpdateUserInfoUrl = ApiHosts.ApiHost + "v1/user/update/info";
        String PhoneLoginUrl = ApiHosts.ApiHost + "v1/user/phone/login";
        String UserInfoUrl = ApiHosts.ApiHost + "v1/user/info";
        String UpdateCheckUrl = ApiHosts.ApiHost + "v1/update/check";
        String SetGenderUrl = ApiHosts.ApiHost + "v1/preference/gender/set";
        String BindThirdUrl = ApiHosts.ApiHost + "v1/user/bind/thrid";
        String ThirdLoginUrl = ApiHosts.ApiHost + "v1/user/third/login";
        String PreferenceListUrl = ApiHosts.ApiHost + "v1/preference/list";
        String PreferenceUpdateUrl = ApiHosts.ApiHost + "v1/preference/update";
        String UploadUrl = ApiHosts.ApiHost + "v1/upload";
        String ConfigUrl = ApiHosts.ApiHost + "v1/config";
        String StoreTabsUrl = ApiHosts.ApiHost + "v1/store/tabs";
        String StoreHomeUrl = ApiHosts.ApiHost + "v1/store/home";
        String CategoryListUrl = ApiHosts.ApiHost + "v1/category/list";
        String CategoryBookUrl = ApiHosts.ApiHost + "v1/category/book";
        String SearchRecUrl = ApiHosts.ApiHost + "v1/search/rec";
        String SearchBookUrl = ApiHosts.ApiHost + "v1/search/book";
        String TopicInfoUrl = ApiHosts.ApiHost + "v1/topic/info";
        String TopicListUrl = ApiHosts.ApiHost + "v1/topic/list";
        String SearchStatsUrl = ApiHosts.ApiHost + "v1/search/by/stats";
        String EditorRecUrl = ApiHosts.ApiHost + "v1/store/editor/rec";
        String BookInfoUrl = ApiHosts.ApiHost + "v1/book/info";
        String BookLikeMindUrl = ApiHosts.ApiHost + "v1/book/likemind";
        String BookRelateUrl = ApiHosts.ApiHost + "v1/book/relate";
        String BookshelfListUrl = ApiHosts.ApiHost + "v1/bookshelf/list";
        String BookshelfNoticeUrl = ApiHosts.ApiHost + "v1/bookshelf/notice";
        String HistoryListUrl = ApiHosts.ApiHost + "v1/history/list";
        String HistoryAddUrl = ApiHosts.ApiHost + "v1/history/add";
        String HistoryDelUrl = ApiHosts.ApiHost + "v1/history/del";
        String ChapterListUrl = ApiHosts.ApiHost + "v1/chapter/list";
        String ChapterUrl = ApiHosts.ApiHost + "v1/chapter/url";
        String BookshelfAddUrl = ApiHosts.ApiHost + "v1/bookshelf/add";
        String BookshelfDelUrl = ApiHosts.ApiHost + "v1/bookshelf/del";
        String ShareUrl = ApiHosts.ApiHost + "v1/share";
        String PhoneCodeUrl = ApiHosts.ApiHost + "v1/user/phone/code";
        String BindPhoneUrl = ApiHosts.ApiHost + "v1/user/bind/phone";
    }
}
