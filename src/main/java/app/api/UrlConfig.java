/*
 * Collects the hosts, response field names and endpoint strings for the video, log, ad, config and
 * task services, grouped by nested interfaces. The hosts that endpoints are built on come from
 * DNSManger calls, and the nested interfaces append fixed paths to them. Fields that use those
 * calls are not compile-time constants. Reading any of them initializes UrlConfig, and that is the
 * point where the DNSManger methods run. Fields made only of literals are constants that the
 * compiler copies into callers instead.
 */
package app.api;

import tv.yixia.component.third.net.bb.DNSManger;

public interface UrlConfig {
    /**
     * These literal URLs are compile-time constants, so reading them does not initialize UrlConfig
     * or call DNSManger.
     */
    String QinquanUrl = "https://portal.example/qinquan";
    String CheckCodeUrl = "http://api.service.example/check-code";
    String WeatherUrl = "https://static.example/bobo/weather/index.html";

    /**
     * These keys and values are plain literals. SuccessCode and NoErrorCode are different strings,
     * so a check against one does not accept the other.
     */
    String ResultCodeKey = "code";
    String SuccessCode = "A0000";
    String NoErrorCode = "0";
    String MessageKey = "msg";
    String OkStatus = "ok";
    String DataKey = "data";

    /**
     * No endpoint string in this interface is built from LegacyHostA; the default API host comes
     * from DNSManger below.
     */
    String LegacyHostA = "http://203.0.113.2:9111/";
    /**
     * DNSManger.API_DOMAIN() runs once, while UrlConfig is being initialized. Because the field is
     * static final, a domain that DNSManger reports later never reaches this field or any URL
     * built from it.
     */
    String ApiHostDns = "https://" + DNSManger.API_DOMAIN() + "/";
    /**
     * Every VideoApiUrls and VideoExtraApiUrls field, most AppApiUrls fields and the two about
     * pages are built on this alias, so changing this one assignment moves all of them.
     */
    String DefaultApiHost = ApiHostDns;

    /**
     * None of the endpoint strings below is built from LegacyHostB, WxrbTestHost, DbhbAltHost,
     * DbhbHost or LogTestHost. The ones built here use only hosts derived from DNSManger.
     */
    String LegacyHostB = "http://203.0.113.3:20001/";
    /**
     * Only GlobalConfigUrl and CustomConfigUrl in AppApiUrls are built on ConfigHost.
     */
    String ConfigHost = "https://" + DNSManger.CONFIG_DOMAIN() + "/";
    String WxrbTestHost = "http://test.service.example/";
    /**
     * Every TaskApiUrls field is built on RedPacketHost, so this one DNSManger call decides the
     * host for all task endpoints.
     */
    String RedPacketHost = "https://" + DNSManger.REDPACKET_DOMAIN() + "/";
    String DbhbAltHost = "http://api.alt.example/";
    String DbhbHost = "http://api.service.example/";
    String LogTestHost = "http://log-test.example/";
    /**
     * CollectEventUrl and the deprecated collect and error URLs below are all built on LogHost.
     */
    String LogHost = "https://" + DNSManger.LOG_DOMAIN() + "/";

    /**
     * The literal LegacyHostC and LegacyHostD sit beside the DNSManger-based AdHost and
     * AdThirdHost, but LogEventUrls builds only on the latter two.
     */
    String LegacyHostC = "http://203.0.113.4:80/";
    String AdHost = "https://" + DNSManger.AD_DOMAIN() + "/";
    String LegacyHostD = "http://203.0.113.5:80/";
    String AdThirdHost = "https://" + DNSManger.AD_THIRD_DOMAIN() + "/";

    /**
     * The two about pages follow the DNSManger host through DefaultApiHost, while the agreement
     * and qualification pages are fixed literals.
     */
    String AboutServiceUrl = DefaultApiHost + "about/service.html";
    String MkServiceUrl = DefaultApiHost + "about/mk-service.html";
    String UserAgreementUrl = "https://docs.example/bb/useragreement";
    String PrivacyAgreementUrl = "https://docs.example/bb/privacyagreement";
    String QualificationUrl = "http://info.example/state/qualification";

    /**
     * CollectEventUrl ends at its last segment, while the deprecated log URLs below end in a
     * slash.
     */
    String CollectEventUrl = LogHost + "collect/event";

    @Deprecated String CollectStartUrl = LogHost + "collect/start/";
    @Deprecated String CollectExitUrl = LogHost + "collect/exit/";
    @Deprecated String CollectPlayUrl = LogHost + "collect/play/";
    @Deprecated String ErrorApiUrl = LogHost + "error/api/";
    @Deprecated String ErrorPlayUrl = LogHost + "error/play/";
    @Deprecated String CollectPreloadUrl = LogHost + "collect/preload/";

    /**
     * Both fields use the same "log/event" path, so only the host, AdHost or AdThirdHost, tells
     * the two endpoints apart.
     */
    interface LogEventUrls {
        String SdkLogEventUrl = AdHost + "log/event";
        String ThirdLogEventUrl = AdThirdHost + "log/event";
    }

    /**
     * Almost all paths here are v3 endpoints with a .json suffix on DefaultApiHost. The fields are
     * not constants, so the first read initializes this interface and, through DefaultApiHost,
     * UrlConfig and its DNSManger calls.
     */
    interface VideoApiUrls {
        String FollowRecCateUserUrl = DefaultApiHost + "v3/follow/rec/cate/user.json";
        String UserVideosUrl = DefaultApiHost + "v3/user/videos.json";
        String HistoryVideoListUrl = DefaultApiHost + "v3/history/video/list.json";
        String UpListUrl = DefaultApiHost + "v3/video/up/list.json";
        String FollowFanListUrl = DefaultApiHost + "v3/follow/fan/list.json";
        String FavoriteVideoListUrl = DefaultApiHost + "v3/favorite/video/list.json";
        String RecommendIndexUrl = DefaultApiHost + "v3/recommend/index.json";
        String TopicRecFollowUrl = DefaultApiHost + "v3/topic/recfollow.json";
        String MessageListUrl = DefaultApiHost + "v3/message/list.json";
        String BaguaListUrl = DefaultApiHost + "v3/bagua/list.json";
        String UserInfoJsonUrl = DefaultApiHost + "v3/user/info.json";
        String SearchVideoUrl = DefaultApiHost + "v3/search/video.json";
        String VideoInfosUrl = DefaultApiHost + "v3/video/infos.json";
        String NextPlayUrl = DefaultApiHost + "v3/video/nextplay.json";
        String RecommendAboutUrl = DefaultApiHost + "v3/recommend/video/about.json";
        String ShareConfigUrl = DefaultApiHost + "v3/share/config.json";
        String CategoryListJsonUrl = DefaultApiHost + "v3/category/list.json";
        String UserHomeUrl = DefaultApiHost + "v3/user/home.json";
        String TopicVideosUrl = DefaultApiHost + "v3/topic/videos.json";
        String AudioVideosUrl = DefaultApiHost + "v3/audio/videos.json";
        String VideoDelsUrl = DefaultApiHost + "v3/video/dels.json";
        String AudioUpdateUrl = DefaultApiHost + "v3/audio/update.json";
        String MyInfoUrl = DefaultApiHost + "v3/user/myinfo.json";
        String RegisterUrl = DefaultApiHost + "v3/user/register.json";
        String LoginUrl = DefaultApiHost + "v3/user/login.json";
        String ThirdLoginJsonUrl = DefaultApiHost + "v3/user/login/third.json";
        String CaptchaUrl = DefaultApiHost + "v3/user/captcha.json";
        String AdsCommonUrl = DefaultApiHost + "v3/ads/common.json";
        String SearchUserUrl = DefaultApiHost + "v3/search/user.json";
        String CollectListUrl = DefaultApiHost + "v3/collect/list.json";
        String TopicHotListUrl = DefaultApiHost + "v3/topic/hotList.json";
        String CollectActionUrl = DefaultApiHost + "v3/collect/action.json";
        String TopicBdListUrl = DefaultApiHost + "v3/topic/bdlist.json";
        String TopicBdMediasUrl = DefaultApiHost + "v3/topic/bdmedias.json";
        String TopicBannerUrl = DefaultApiHost + "v3/topic/banner.json";
        String TopicBdAboutUrl = DefaultApiHost + "v3/topic/bdAbout.json ";
        String SearchRecomTopicUrl = DefaultApiHost + "v3/search/recomtopic.json";
        String TopicTabListUrl = DefaultApiHost + "v3/topic/tablist.json";
        String TopicTabRecomUrl = DefaultApiHost + "v3/topic/tabrecom.json";
        String TopicMediaToBdUrl = DefaultApiHost + "v3/topic/mediatobd.json";
        String BodanPlayUrl = DefaultApiHost + "v3/video/bodanplay.json";
        String SmallGameFeedUrl = DefaultApiHost + "v3/smallgame/bh/feed.json";
        /**
         * This holds the very same String object as TopicRecFollowUrl, so the two compare equal
         * even with ==, and changing TopicRecFollowUrl changes both.
         */
        String TopicRecFollowAlias = TopicRecFollowUrl;
        String TopicTagsUrl = DefaultApiHost + "v3/topic/tags.json";
        String TopicTagTopicsUrl = DefaultApiHost + "v3/topic/tagtopics.json";
        String GraphicCatesUrl = DefaultApiHost + "v3/graphic/cates.json";
        String GraphicRecommendUrl = DefaultApiHost + "v3/graphic/recommend.json";
        String YoungerSetPwdUrl = DefaultApiHost + "v3/user/younger/setpwd.json";
        String YoungerUpdateUrl = DefaultApiHost + "v3/user/younger/update.json";
    }

    /**
     * These paths are v2 endpoints, except SearchSuggestUrl, which is a v3 path on the same host.
     */
    interface VideoExtraApiUrls {
        String KeywordUrl = DefaultApiHost + "v2/video/keyword.json";
        String FollowRecNewUrl = DefaultApiHost + "v2/follow/rec/new.json";
        String FollowUserSortUrl = DefaultApiHost + "v2/follow/user/sortlist.json";
        String SearchSuggestUrl = DefaultApiHost + "v3/search/suggest.json";
        String CommentListUrl = DefaultApiHost + "v2/comment/list.json";
        String CommentReplyListUrl = DefaultApiHost + "v2/comment/reply/list.json";
        String CommentInfoUrl = DefaultApiHost + "v2/comment/info.json";
    }

    /**
     * Most fields are v1 .json paths on DefaultApiHost. The exceptions are GlobalConfigUrl and
     * CustomConfigUrl, which use ConfigHost and carry no .json suffix, and FindPasswordUrl, which
     * is a v3 path.
     */
    interface AppApiUrls {
        String FirstInitUrl = DefaultApiHost + "v1/basic/firstInit.json";
        String PushOnOffUrl = DefaultApiHost + "v1/device/push/onoff/global.json";
        String GodCommentUrl = DefaultApiHost + "v1/comment/god.json";
        String CheckDwkUrl = DefaultApiHost + "v1/basic/checkDwk.json";
        String GlobalConfigUrl = UrlConfig.ConfigHost + "v1/config/global";
        String AddFriendUrl = DefaultApiHost + "v1/user/addFriend.json";
        String GetFriendUrl = DefaultApiHost + "v1/user/getFriend.json";
        String VlogQuestionUrl = DefaultApiHost + "v1/vlog/question.json";
        String VlogAnswerUrl = DefaultApiHost + "v1/vlog/answer.json";
        String VlogVoteAnswerUrl = DefaultApiHost + "v1/vlog/vote/answer.json";
        String VlogRedpackUrl = DefaultApiHost + "v1/vlog/redpack.json";
        String VlogBoardUrl = DefaultApiHost + "v1/vlog/board.json";
        String FollowRecCateUrl = DefaultApiHost + "v1/follow/rec/cate.json";
        String VideoAddUrl = DefaultApiHost + "v1/video/add.json";
        String ConfigUploadUrl = DefaultApiHost + "v1/config/upload.json";
        String DeviceInitUrl = DefaultApiHost + "v1/device/init.json";
        String HistoryDownloadAddUrl = DefaultApiHost + "v1/history/video/download/add.json";
        String FollowUserPageUrl = DefaultApiHost + "v1/follow/user/page.json";
        String FollowUserListUrl = DefaultApiHost + "v1/follow/user/list.json";
        String FollowUserDelUrl = DefaultApiHost + "v1/follow/user/del.json";
        String FollowUserAddUrl = DefaultApiHost + "v1/follow/user/add.json";
        String VideoUpDelsUrl = DefaultApiHost + "v1/video/up/dels.json";
        String HistoryVideoDelsUrl = DefaultApiHost + "v1/history/video/dels.json";
        String CategoryHotListUrl = DefaultApiHost + "v1/category/hot/list.json";
        String HotVideosUrl = DefaultApiHost + "v1/hot/videos.json";
        /**
         * A CategoryListUrl also exists in ApiHosts.BookApiPaths on another host, and VideoApiUrls
         * has a v3 CategoryListJsonUrl, so a caller must qualify this name to get this v1 path.
         */
        String CategoryListUrl = DefaultApiHost + "v1/category/list.json";
        String UpgradeBootUrl = DefaultApiHost + "v1/basic/upgradeBoot.json";
        String InstalledUrl = DefaultApiHost + "v1/basic/installed.json";
        String FeedbackUrl = DefaultApiHost + "v1/basic/feedback.json";
        String LogoutUrl = DefaultApiHost + "v1/user/logout.json";
        String UpdateUserUrl = DefaultApiHost + "v1/user/update.json";
        String BindPhoneJsonUrl = DefaultApiHost + "v1/user/bind/phone.json";
        String FindPasswordUrl = DefaultApiHost + "v3/user/findpassword.json";
        String SetPasswordUrl = DefaultApiHost + "v1/user/setpassword.json";
        String ResetPasswordUrl = DefaultApiHost + "v1/user/resetpassword.json";
        String BindThirdJsonUrl = DefaultApiHost + "v1/user/bind/third.json";
        String BindThirdOnlyUrl = DefaultApiHost + "v1/user/bind/third/only.json";
        String BindThirdRemoveUrl = DefaultApiHost + "v1/user/bind/third/remove.json";
        String HotWordsUrl = DefaultApiHost + "v1/search/hotwords.json";
        String CommentUpUrl = DefaultApiHost + "v1/comment/up.json";
        String CommentAddUrl = DefaultApiHost + "v1/comment/add.json";
        String CommentDelUrl = DefaultApiHost + "v1/comment/del.json";
        String MessageDelUrl = DefaultApiHost + "v1/message/del.json";
        String MessageNewUrl = DefaultApiHost + "v1/message/new.json";
        String CommentUpUsersUrl = DefaultApiHost + "v1/comment/upusers.json";
        String FavoriteVideoAddUrl = DefaultApiHost + "v1/favorite/video/add.json";
        String FavoriteVideoDelUrl = DefaultApiHost + "v1/favorite/video/del.json";
        String FavoriteVideoDelsUrl = DefaultApiHost + "v1/favorite/video/dels.json";
        String VideoUpDownUrl = DefaultApiHost + "v1/video/updown.json";
        String CustomConfigUrl = UrlConfig.ConfigHost + "v1/config/custom";
        String CheckLiveUrl = DefaultApiHost + "v1/basic/checkLive.json";
    }

    /**
     * All task paths are appended to RedPacketHost without a .json suffix, under api/task,
     * api/appTask, api/user, api/userCenter, api/wallet or api/open, plus config/app.
     */
    interface TaskApiUrls {
        String AppConfigUrl = UrlConfig.RedPacketHost + "config/app";
        String CheckEntryUrl = UrlConfig.RedPacketHost + "api/user/check/entry";
        String HomeTreasureUrl = UrlConfig.RedPacketHost + "api/task/homeTreasure";
        String AdsRewardUrl = UrlConfig.RedPacketHost + "api/task/adsReward";
        String VideoAdsRewardUrl = UrlConfig.RedPacketHost + "api/task/videoAdsReward";
        String TreasureUrl = UrlConfig.RedPacketHost + "api/task/treasure";
        String ApplyListUrl = UrlConfig.RedPacketHost + "api/appTask/applyList";
        String FetchRewardUrl = UrlConfig.RedPacketHost + "api/appTask/fetchRewardV2";
        String SigninCenterUrl = UrlConfig.RedPacketHost + "api/userCenter/signin";
        String AlipayUserUrl = UrlConfig.RedPacketHost + "api/wallet/getAlipayUser";
        String FeedTaskUrl = UrlConfig.RedPacketHost + "api/task/getFeedTask";
        String TaskIndexUrl = UrlConfig.RedPacketHost + "api/task/index";
        String SearchTaskListUrl = UrlConfig.RedPacketHost + "api/task/searchTaskList";
        String SearchTaskRecordUrl = UrlConfig.RedPacketHost + "api/task/searchTaskRecord";
        String BusinessInfoUrl = UrlConfig.RedPacketHost + "api/task/businessInfo";
        String TodayPrivilegeRewardUrl = UrlConfig.RedPacketHost + "api/task/todayPrivilegeReward";
        String TabsUrl = UrlConfig.RedPacketHost + "api/task/tabs";
        String TaskConfigUrl = UrlConfig.RedPacketHost + "api/task/config";
        String CheckinVideoUrl = UrlConfig.RedPacketHost + "api/task/checkinVideo";
        String ReceiveRewardV2Url = UrlConfig.RedPacketHost + "api/task/ReceiveRewardV2";

        /**
         * ReceiveRewardV2Url above is the non-deprecated path on the same host and prefix.
         */
        @Deprecated String ReceiveRewardUrl = UrlConfig.RedPacketHost + "api/task/ReceiveReward";
        String ScreenRewardUrl = UrlConfig.RedPacketHost + "api/appTask/appScreenReward";
        /**
         * This BindPhoneUrl shares its simple name with ApiHosts.BookApiPaths.BindPhoneUrl but
         * points at RedPacketHost, so importing both statically would clash.
         */
        String BindPhoneUrl = UrlConfig.RedPacketHost + "api/user/bindphone";
        String GetCaptchaUrl = UrlConfig.RedPacketHost + "api/user/getcaptcha";
        String FeedCardRewardUrl = UrlConfig.RedPacketHost + "api/appTask/feedCardReward";
        String DurationConfigUrl = UrlConfig.RedPacketHost + "api/task/durationConfig";
        String JumpConfigUrl = UrlConfig.RedPacketHost + "api/appTask/jumpConfig";
        String MasterAddUrl = UrlConfig.RedPacketHost + "api/task/master/add";
        String StepListUrl = UrlConfig.RedPacketHost + "api/task/stepList";
        String StepUpdateUrl = UrlConfig.RedPacketHost + "api/task/stepUpdate";
        String StepRewardUrl = UrlConfig.RedPacketHost + "api/task/stepReward";
        String SigninUrl = UrlConfig.RedPacketHost + "api/task/signin";
        /**
         * XiquGameListUrl is the only path here under api/open rather than api/task or
         * api/appTask.
         */
        String XiquGameListUrl = UrlConfig.RedPacketHost + "api/open/xiqu/gamelist";
        String NoLoginListUrl = UrlConfig.RedPacketHost + "api/task/noLoginList";
    }
}
