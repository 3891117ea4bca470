/*
 * Holds the string names for one group of settings, plus one shared object built on BaseSPTools
 * from the application context and the file name bobo_global_config. That object is made once,
 * eagerly, when the class is initialized, and getInstance returns the same object on every call;
 * callers pair it with the key constants declared below. Every key is a public static final String
 * set from a literal, so each is a compile-time constant. Reading a key copies its text into the
 * caller and does not initialize this class. Only getInstance, or another non-constant access,
 * triggers building the shared object.
 */
package app.config;

import android.content.Context;

import config.AppConstants;

import video.yixia.tv.lab.cache.BaseSPTools;

/**
 * 全局配置（bobo_global_config）的键名与单例。
 */

public class GlobalConfig2 extends BaseSPTools {


    /**
     * Private, so the only object is the one created in the static field below. Both arguments go
     * straight to BaseSPTools, and what is done with them is decided there.
     */
    private GlobalConfig2(Context context, String filename) {
        // The superclass call must come first and is the only step. Any state this object carries
        // therefore comes from BaseSPTools.
        super(context, filename);
    }

    /**
     * The file name handed to the superclass. It is a compile-time constant, so it already has its
     * value when the static instance field below is initialized, even though both are static.
     * Changing its text points the shared object at a different name from the one used so far.
     */
    private static final String globalConfigName = "bobo_global_config";


    /**
     * Runs during class initialization, so AppConstants.getAppContext() is called at that moment
     * and must already give a usable context. The class is initialized on the first getInstance
     * call, not when a key constant is read. If the constructor throws here, initialization fails
     * with ExceptionInInitializerError, and later uses of the class fail with
     * NoClassDefFoundError.
     */
    private static GlobalConfig2 instance = new GlobalConfig2(AppConstants.getAppContext(), globalConfigName);

    /**
     * 获取单例
     */
    public static GlobalConfig2 getInstance() {
        // Returns the object built eagerly above, so repeated calls from any thread get the same
        // reference. No lock is needed because the JVM runs the static initializer once, before
        // any thread can read the field.
        return instance;
    }

    // name search flag
    public static final String nameSearchOpen = "bb_name_search_open";

    // user shoot switch flag
    public static final String userShootSwitch = "bb_user_shoot_switch";

    // right cover ui switch
    public static final String rightCoverUiSwitch = "BB_RIGHT_COVER_UI_SWITCH";

    // user channel default tab index
    public static final String userChannelDefaultTabIndex = "bb_user_channel_default_tab_index";

    // user channel newer guide image url
    public static final String userChannelNewerGuideImageUrl = "bb_user_channel_newer_guide_image_url";

    /**
     * Like every key here, this literal constant is copied by the compiler into each class that
     * uses it. Changing its text therefore reaches only code recompiled against the new value. It
     * sits next to userChannelNewerGuideImageUrl but is a separate string, so the two entries are
     * read and written independently.
     */
    public static final String newUserChannelGuideJumpUrl = "bb_new_user_channel_guide_jump_url";

    // deeplink video insert feed
    public static final String deeplinkVideoInsertFeed = "bb_deeplink_video_insert_feed";

    // 签到跳转
    public static final String signinJump = "bobo_signin_jump";

    // page start 获取imei ab 测试开关
    public static final String imeiAbTest = "bobo_imei_ab_test";

    // page start 获取imei ab 测试时间
    public static final String imeiAbTime = "bobo_imei_ab_time";

    // 获取文件权限开关控制
    public static final String authStorage = "bobo_auth_storage";
    // 获取位置权限开关控制
    public static final String authLocation = "bobo_auth_location";
    // 获取imei权限开关控制
    public static final String authImei = "bobo_auth_imei";

    // adolescent mode开关控制项
    public static final String adolescentModeSwitch =
            "bobo_adolescent_mode_switch";

    // adolescent mode daily pop
    public static final String adolescentModeDailyPop =
            "bobo_adolescent_mode_daily_pop";
    // adolescent mode timeout pop
    public static final String adolescentModeTimeoutPop =
            "bobo_adolescent_mode_timeout_pop";
    // adolescent mode curfew pop
    public static final String adolescentModeCurfewPop =
            "bobo_adolescent_mode_curfew_pop";


    //--------------------------------------------------------
    // 上次配置的更新时间
    public static final String lastUpdateCfgTime = "bbLastUpdateCfgTime";

    // 上次配置更新参数S1
    public static final String lastUpdateCfgS1 = "bbLastUpdateCfgS1";

    // 上次配置更新参数S2
    public static final String lastUpdateCfgS2 = "bbLastUpdateCfgS2";

    //-----------------------------------------------------

    // 频道内上传入口文案
    public static final String channelUploadConfigText = "bobo_channel_upload_config_text";

    // 频道内用新版本界面
    public static final String userChannelNewStyle = "bobo_user_channel_new_style";

    // 推送开关AB测
    public static final String pushOpenAbCtrl = "bobo_push_open_ab_ctrl";

    // 底部任务tab名称配置
    public static final String bottomTabNameConfigTask = "bobo_bottom_tabname_config_task";

    /**
     * The dots are just characters of one flat key, the same as underscores in other keys. Nothing
     * in this class splits or nests keys by them, so the whole string must match exactly,
     * including case.
     */
    public static final String taskNativeConfig = "bobo.task.native.config";

    //任务中心H5地址
    public static final String taskTab = "lzTaskTab";

    /**
     * All lowercase with no separators, unlike the camelCase field name. Code that writes the key
     * by hand instead of using this constant has to copy the text character for character to reach
     * the same entry.
     */
    public static final String bobodownloadUrl = "bobodownloadurl";
    /**
     * A dotted key with mixed case. Case is part of the string, so a lower-cased spelling such as
     * userfriend.title would be a different key.
     */
    public static final String userFriendTitle = "userFriend.title";
    // 腾讯王卡免流量配置
    public static final String freeflowKingCardConfig = "freeflow.tencentKingCard.config";

    // 腾讯王卡免流量开关
    public static final String freeflowKingCardSwitch = "freeflow.tencentKingCard.switch";

    // 腾讯王卡免流量跳转链接
    public static final String freeflowKingCardLink = "freeflow.tencentKingCard.link";

    // OPPO手机返回键开关
    public static final String oppoBackkeySwitch = "oppo.backkey.switch";

    // vivo手机返回键开关
    public static final String vivoBackkeySwitch = "bobo.vivo.backkey.switch";

    //首页tab显示配置开关
    public static final String boboTabShowSwitch = "boboTabShowConfig.switch";
    // 八卦默认标题
    public static final String baGuaDefaultTitle = "bobo.baGua.default.title";
    // 魅族推送开关
    public static final String mzpushSdkPush = "bobo.mzpush.SDK.push";
    //协议是否已勾选
    public static final String agreementChecked = "bobo.AGREENMENT_CHECKED";
    // 用户注销配置
    public static final String userLogoutConfig = "bobo.user.logout.config";
    // 图片加载配置
    public static final String imgLoadMailing = "bobo.imgLoad.mailing";

    // ------vlog互动提问------
    // ------start-------------
    // 答题分享条件提示文案
    public static final String vlogAnswerShareTip1 = "vlog_answer_interactive_share_tip_1";
    // 答题分享提示文案
    public static final String vlogAnswerShareTip2 = "vlog_answer_interactive_share_tip_2";
    // 答题互动开关,控制是否显示答题交互
    public static final String vlogAnswerSwitch = "vlog_answer_interactive_switch";
    // 答题互动弹窗提示文案
    public static final String vlogAnswerWindowTip = "vlog_answer_interactive_window_tip";
    // 投票互动弹窗提示文案
    public static final String vlogVoteWindowTip = "vlog_vote_interactive_window_tip";
    // 答题互动显示时长
    public static final String vlogAnswerDisplayDuration = "vlog_answer_interactive_display_duration";
    // 引导关注显示时长
    public static final String vlogFollowDisplayDuration = "vlog_follow_interactive_display_duration";
    // 引导关注显示间隔
    public static final String vlogFollowDisplayInterval = "vlog_follow_interactive_display_interval";
    // 答题alert错误文案
    public static final String vlogAnswerErrorTip = "vlog_answer_interactive_error_tip";
    // 答题互动已经赢过提示文案
    public static final String vlogAnswerWonTip = "vlog_answer_interactive_have_won_tip";
    // 答题互动未中奖文案
    public static final String vlogAnswerNoWinTip = "vlog_answer_interactive_nowin_tip";
    // 答题互动迟到文案
    public static final String vlogAnswerLateTip = "vlog_answer_interactive_late_tip";
    // ------end---------------
    /**评论输入框引导文案*/
    public static final String commentInputGuideDescription = "comment_input_box_guide_description";
    /**评论输入框引导文案标题*/
    public static final String commentInputTopTitle = "comment_input_box_top_title";
    /**作者标签内容配置*/
    public static final String authorTagContentConfig = "author_tag_content_config";

    /**关注feed本地缓存大小*/
    public static final String followFeedCacheSize = "follow_feed_local_cache_size";

    // --------------------------
    public static final String apkDownloadTaskCount = "bb_apk_download_task_count";

    /**
     * Grouped under the divider with apkDownloadTaskCount above and webAutoApkDownloadDelay below.
     * The divider is only for reading; the three keys are independent and nothing here keeps their
     * values consistent.
     */
    public static final String apkDownloadStartInstall = "bb_apk_download_start_install";

    /**
     * Only the name is fixed here; no default, type or unit comes with it. Each caller chooses
     * what to use when the entry is absent, and writer and reader must agree on the unit of the
     * delay.
     */
    public static final String webAutoApkDownloadDelay = "bb_web_auto_apk_download_delay";

    // 短视频配置
    public static final String kkVideoConfig = "kk_video_cfg";

    // --------------------------
    // feed UI 标题配置
    public static final String feedUiConfigTitle = "bobo.feed.UI.config.title";

    /**
     * First of three keys that share the bobo.homepage.tab prefix. The shared prefix creates no
     * link between them in this class.
     */
    public static final String homepageTabTask = "bobo.homepage.tab.task";

    /**
     * Differs from homepageTabTask only in its last segment. Mixing up the two constants would
     * make a caller read or write the other entry without any error.
     */
    public static final String homepageTabConfig = "bobo.homepage.tab.config";

    /**
     * Its text extends the homepageTabTask key, but it is a separate flat string, not a child of
     * that key. Removing or changing one leaves the other untouched.
     */
    public static final String homepageTabTaskConfig = "bobo.homepage.tab.task.config";

    // 红包课程配置
    public static final String redpackCourse = "bobo.redpack.course";

    // 兴趣引导
    public static final String interestConfig = "bobo.interest.config";

    /**
     * Holds exactly the same text as interestConfig, so both constants name one entry. A value
     * written through either is what a read through the other returns. Giving this constant its
     * own text would split them into two separate settings.
     */
    public static final String interestConfigAlt = "bobo.interest.config";

    // 广告跳转scheme
    public static final String adSchemed = "bobo.ad.schemed";
    // 第三方跳转应用
    public static final String adThirdSchemed = "bobo.ad.third.schemed";
    // 广告web中打开文件
    public static final String adWebOpenFile = "bobo.ad.web.open.file";

    /**
     * Sits among the ad-related keys but names an entry of its own. Nothing in this class ties its
     * value to adSchemed, adWebOpenFile or the swipe flag below.
     */
    public static final String webResumeReload = "bobo.web.resume.reload";

    // 广告web滑动开关
    public static final String adWebSwipeEnabled = "bb_ad_web_swipeenabled";
    // 广告SCHEME跳转是否跳出启动页
    public static final String adSchemedSkipWelcome = "bobo.ad.schemed.skip.welcome";

    /**
     * Only the name of the whitelist is fixed here. How the list is written into a single value
     * and parsed back is decided where it is stored and read, and both sides must use the same
     * format.
     */
    public static final String redpacketUrlWhitelist = "bobo.redpacket.url.whitelist";

    /**
     * Begins with kg_ rather than the bb_ or bobo prefixes used elsewhere. The prefix is part of
     * the key and must be kept exactly for lookups to match.
     */
    public static final String reportContentArray = "kg_report_content_array";

    /**
     * The key text equals the field name. feedbackBlackListReason, feedbackDislikeReason and
     * feedbackShieldReason below spell the Feedback part differently, so all four are separate
     * entries.
     */
    public static final String feedbackReportReason = "feedbackReportReason";

    // 推荐视频默认显示数量
    public static final String recommendedVideoDefaultShowSize = "BB_RECOMMNED_VIDEO_DEFAULT_SHOW_SIZE";

    // readPhone最大显示次数
    public static final String readPhoneMaxShowCount = "read_phone_max_show_count";

    // readPhone最大显示时间间隔
    public static final String readPhoneMaxIntervalTime = "read_phone_max_interval_time";

    /**
     * Starts a run of bobo_ keys that have no descriptions here. The field name is the only hint
     * to their meaning, and the type and format of each value are set by the code that reads it.
     */
    public static final String toastConfig = "bobo_toast_config";

    /**
     * Distinct from every other publish- or upload-related key in this class, such as
     * channelUploadConfigText. Each is stored and read on its own.
     */
    public static final String publishConfig = "bobo_publish_config";

    /**
     * Uses the same underscore style as its neighbours. Keys in this run differ only after the
     * bobo_ prefix, so the full string decides which entry is used.
     */
    public static final String hardwareSupportPlugin = "bobo_hardware_support_plugin";

    /**
     * Names one entry shared by every caller that uses this constant. Callers that store different
     * value types under it would conflict over that single entry.
     */
    public static final String adRegion = "bobo_ad_region";

    /**
     * Uses dots, while the keys just above use underscores. Both styles exist side by side in this
     * class, so the style of a key does not show which group it belongs to.
     */
    public static final String auroraPush = "bobo.aurora.push";

    /**
     * Another dotted push key next to auroraPush, but separate from it and from mzpushSdkPush.
     * Turning one push entry on or off does not affect the others.
     */
    public static final String fsPush = "bobo.fs.push";

    /**
     * Shares the bobo. prefix and the push suffix with the two keys above. The middle words are
     * what make it a separate entry.
     */
    public static final String jumpVideoPush = "bobo.jump.video.push";

    /**
     * A short dotted key that sits between push and share keys but is unrelated to them in this
     * class.
     */
    public static final String listShot = "bobo.list.shot";

    /**
     * Back to underscore style. This, turntableConfig and adSdkConfig below are three independent
     * entries with no shared structure beyond the bobo_ prefix.
     */
    public static final String shareTips = "bobo_share_tips";

    /**
     * Holds only the key name. Whether the value is a flag or a structured string is up to the
     * caller, and every writer and reader must use the same form.
     */
    public static final String turntableConfig = "bobo_turntable_config";

    /**
     * Separate from adSchemed, adRegion and the other ad keys. This class applies no grouping or
     * ordering among them.
     */
    public static final String adSdkConfig = "bobo_ad_sdk_config";

    // 角标广告是否展示
    public static final String cornerAdOpen = "bobo_cornerad_open";

    // 角标广告限制时间
    public static final String cornerAdLimitDuration = "bobo_corner_ad_limit_duration";

    // 角标广告视频播放时间
    public static final String cornerAdVideoPlayTime = "bobo_corner_ad_video_play_time";

    // FeedDeepLink
    public static final String feedDeeplink = "bobo_feed_deeplink";

    // 分享支持广告开关
    public static final String shareSupportAd = "bobo_share_support_ad";

    // 游戏激励视频广告开关
    public static final String gameRewardVideoAd = "bobo_game_reward_video_ad";

    //  游戏激励视频广告延迟时间
    public static final String gameRewardVideoAdDelayTime = "bobo_game_reward_video_ad_delay_time";

    //  游戏激励视频广告提示
    public static final String gameRewardVideoAdTips = "bobo_game_reward_video_ad_tips";
    //  激励文案
    public static final String rewardTexts = "rewardTxts";
    //  激励文案索引
    public static final String rewardTextsIndex = "rewardTxts_index";

    // 上次是否播放的标示
    public static final String videoIsPlaying = "bobo.video.is.play";

    // 旧ui的自动播放
    public static final String adOldUiAutoplay = "bobo.ad.oldui.autoplay";


    // 视频播放器评论功能开关
    public static final String playerCommentFunctionSwitch = "player_comment_function_switch_on";

    // 播放器评论开关状态
    public static final String playerCommentSwitchStatus = "player_comment_switch_status";

    /*消息默认封面地址*/
    public static final String messageDefaultCoverUrl = "bb_message_default_cover_url";

    /*视频默认描述*/
    public static final String videoDefaultDescription = "bb_video_default_description";

    /*活动引导图片地址*/
    public static final String activityGuideImageUrl = "bb_activity_guide_imgurl";

    /*活动悬浮点击跳转链接*/
    public static final String activityGuideLinkUrl = "bb_activity_guide_linkurl";
    /*每天最多显示次数*/
    public static final String activityGuideTimesEachDay = "bb_activity_guide_times_eachday";
    /*主feed显示置顶项*/
    public static final String mainFeedShowTopItem = "bb_main_feed_show_top_item";
    /*新feed流中置顶配置*/
    public static final String feedStickConfig = "bobo_feed_stick_config";
    /*点击后是否移除置顶*/
    public static final String feedStickClickRemove = "bb_feed_stick_click_remove";
    /*feed内部置顶项*/
    public static final String feedInnerTopItem = "bb_feed_inner_top_item";
    // 开屏广告/闪屏配置

    /*开屏接口请求等待时间*/
    public static final String splashRequestWaitTime = "bb_splash_request_wait_time";

    /*启动页广告显示等待时间*/
    public static final String splashShowAdWaitTime = "bb_splash_show_ad_wait_time";

    /*SDK开屏等待时间*/
    public static final String sdkSplashWaitTime = "bb_sdk_splash_wait_time";

    /*广点通开屏广告展示的百分比*/
    public static final String splashShowGdtSdkPercent= "bb_splash_show_gdt_sdk_percent";

    /*头条开屏广告展示的百分比*/
    public static final String splashShowTtSdkPercent= "bb_splash_show_tt_sdk_percent";

    /*开屏闪屏广告默认的请求起始时间*/
    public static final String splashAdDefaultStartTime= "bb_splash_ad_default_start_time";




    // 开屏广告
    public static final String openScreenAdvert = "bobo_open_screen_advert";

    /**
     * Only a name. The time value it stands for is stored and interpreted by callers, whose unit,
     * for example milliseconds or seconds, must match between writer and reader.
     */
    public static final String indexFloatShowTime = "bobo_index_float_show_time";

    /**
     * Every class that uses this constant addresses the same entry. A change written by one caller
     * is what the next reader sees.
     */
    public static final String forciblyUpgrade = "bb_forcibly_upgrade";

    /**
     * Unrelated to shareTips and shareSupportAd despite the share wording. Each of these keys is
     * its own entry.
     */
    public static final String shareBoardStyleConfig = "bb_share_board_style_config";

    /**
     * Holds a visit time under its own key. Nothing here links it to taskTab or the other task
     * keys, so updating one leaves the others as they were.
     */
    public static final String taskCenterVisitTime = "bb_task_center_visit_time";

    /**
     * newInstallDeeplinkStart and deeplinkStartTime below are distinct keys. Setting this one does
     * not set or clear either of them.
     */
    public static final String newInstallStart = "bb_new_install_start";

    /**
     * Shares the bb_new_install prefix with the key above, but the deeplink segment makes it a
     * separate entry that must be written on its own.
     */
    public static final String newInstallDeeplinkStart = "bb_new_install_deeplink_start";

    /**
     * A time value under its own key, separate from both install-start keys above. Any ordering
     * between the three values is kept by callers, not by this class.
     */
    public static final String deeplinkStartTime = "bb_deeplink_start_time";

    // 推荐视频数量
    public static final String recommendedVideoSize = "BB_RECOMMNED_VIDEO_SIZE";

    // 反馈的黑名单list
    public static final String feedbackBlackListReason = "FeedbackBlackListReason";

    // 激发app自动播放
    public static final String evokeAppAutoPlay = "bobo_evoke_application_auto_play";

    // 静默开启app
    public static final String silenceStartApp = "bobo_silence_start_app";

    // 锁屏开启app
    public static final String silenceStartScreenLock = "bobo_silence_start_screenlock";

    // 贴片广告滚动点击
    public static final String pasterAdScrollClick = "bobo_paster_ad_scroll_click";

    // app下载引导
    public static final String adDownloadExperienceOne = "bobo_ad_download_experience_one";
    /**
     * The One and Two keys differ only in their final word. Using the wrong constant would target
     * the other entry without any error.
     */
    public static final String adDownloadExperienceTwo = "bobo_ad_download_experience_two";
    /**
     * waitingtime is written as one lowercase word in the key, unlike the camelCase field name.
     * Callers must use this constant's exact text to reach the entry.
     */
    public static final String adDownloadWaitingTime = "bobo_ad_download_waitingtime";

    /**
     * Pairs with adVideoTitleViewTime below. Both begin bobo_ad_video and differ only in the
     * wifi/title word before view_time.
     */
    public static final String adVideoWifiViewTime = "bobo_ad_video_wifi_view_time";

    /**
     * Independent of the wifi view time above. Each time is stored under its own key, so one can
     * change while the other keeps its value.
     */
    public static final String adVideoTitleViewTime = "bobo_ad_video_title_view_time";

    // 激励弹窗
    public static final String excitationPopup = "bobo.excitation.popup";

    // 激励弹窗配置
    public static final String incentivePopup = "bobo_incentive_popup";

    // 上次feed流是否在播放的标示
    @Deprecated
    public static final String feedIsPlaying = "bobo.feed.is.play";

    // taotao app 配置
    @Deprecated
    public static final String taotaoAppConfig = "taotao.app.config";

    // 卡片样式
    public static final String cardAppStyle = "bobo.card.app.style";

    // 卡片banner
    public static final String cardBannerStyle = "bobo.cardBanner.style";


    //start**********************************************************************************
    // 播前广告/闪屏配置KEY
    //*****************************************************************************************//

    // 播前广告 配置
    public static final String prefixAdOpen = "prefix_ad_open";
    // 播前广告运营商 时长广告
    public static final String prefixAdDurationLimit = "prefix_ad_durationLimit";

    // 播前广告 运营商 观看一次
    public static final String prefixAdWatchCountLimit = "prefix_ad_watchCountLimit";

    // 播前广告 运营商 观看次数
    public static final String prefixAdWatchCount = "prefix_ad_watchCount";

    // 播前广告 运营商 24小时内上一次播放广告的时间戳
    public static final String prefixAd24hWhen = "prefix_ad_24h_when";

    //播前广告 ui缩放控制
    public static final String prefixAdUiZoomOut = "prefix_ad_ui_zoom_out";

    //中贴广告开关
    public static final String middleAdOpen = "middle_ad_open";

    //中贴广告开关时间
    public static final String middleAdOpenTime = "middle_ad_open_time";

    // 中贴广告运营商 时长广告
    public static final String middleAdDurationLimit = "middle_ad_durationLimit";

    // 时段广告请求开始时间
    public static final String middleAdRequestStart = "middle_ad_request_start";

    // 时段广告请求结束时间
    public static final String middleAdRequestEnd = "middle_ad_request_end";


    // 搜索显示控制开关
    public static final String searchOpen = "bobo.search.open";

    // 性别选择弹窗
    public static final String guideSexSelected = "bobo.guide.sex.selecte";

    // 点赞引导语
    public static final String guideLikeText = "bobo.guide.like.text";

    // 点赞引导最大次数
    public static final String praiseGuidedMaxTimes = "bb_praise_guided_max_times";

    // 点赞引导开关
    public static final String guideLikeSwitch = "bobo.guide.like.switch";

    // 锁屏开关
    public static final String screenLockOpen = "bobo.screen_lock.open";

    // 锁屏标题
    public static final String screenLockTitle = "bobo_screen_lock_title";

    // 锁屏内容
    public static final String screenLockContent = "bobo_screen_lock_content";

    // 锁屏确认文字
    public static final String screenLockConfirm = "bobo_screen_lock_confirm";

    // 锁屏取消文字
    public static final String screenLockCancel = "bobo_screen_lock_cancel";

    // 锁屏频道id
    public static final String screenLockChannelId = "bobo_screen_lock_channel_id";

    // 首页搜索框轮询时间
    public static final String searchLoopTime = "bobo_search_loop_time";

    /**
     * Not the same entry as searchOpen, whose key is bobo.search.open. The two search switches are
     * stored and read separately, so enabling one leaves the other unchanged.
     */
    public static final String searchBarOpen = "bobo_search_bar_open";

    // 任务气泡开关
    public static final String taskTipOpen = "bobo_task_tip_open";

    // 任务气泡文案
    public static final String taskTipMsg = "bobo_task_tip_msg";

    // 宝箱广告开关
    public static final String chestAdOpen = "bobo_chest_ad_isopen";

    // 宝箱广告图片地址
    public static final String chestAdImage = "bobo_chest_ad_img";

    // 宝箱广告跳转链接
    public static final String chestAdUrl = "bobo_chest_ad_url";

    // 宝箱广告文案
    public static final String chestAdTitle = "bobo_chest_ad_title";

    // 顶部导航开关
    public static final String topNavigationOpen = "bobo_top_navigation_isopen";

    // 顶部导航栏背景颜色
    public static final String topNavigationColor = "bobo_top_navigation_color";

    // 新年tab广告开关
    public static final String tabNewYearOpen = "bobo_tab_new_year_isopen";

    // 新年tab广告图片
    public static final String tabNewYearImage = "bobo_tab_new_year_img";

    // 新年tab广告跳转链接
    public static final String tabNewYearUrl = "bobo_tab_new_year_url";
    // 解锁app自动播放
    public static final String evokeAppOnUserPresent = "bobo_evoke_application_on_user_present";

    // evokeAppOnUserPresent上次记录时间
    public final static String evokeAppUserPresentRecordTime = "bobo_evoke_application_user_present_record_time";

    //        反馈上报不喜欢原因
    public static final String feedbackDislikeReason = "Feedback_DislikeReason";

    // 卡片视频轮播banner广告配置
    //广告限制时间
    public static final String cardWheelBannerDurationLimit = "card_wheel_banner_durationlimit";
    //广告展示时间间隔
    public static final String cardWheelBannerDisplayTime = "card_wheel_banner_display_time";
    //广告24小时内观看一次
    public static final String cardWheelBannerWatchCountLimit = "card_wheel_banner_ad_watchCountLimit";
    //24小时播放广告次数
    public static final String cardWheelBannerWatchCount = "card_wheel_banner_ad_watchcount";
    //播放广告时间戳
    public static final String cardWheelBanner24hWhen = "card_wheel_banner_ad_24h_when";
    //点击卡片后是否从广告轮播的下一个开始展示卡片轮播
    public static final String cardWheelBannerCheckNextItem = "card_wheel_banner_check_next_item";

    //Screen 卡片视频轮播banner广告配置
    //广告开关
    public static final String screenCardWheelBannerOpen = "screen_card_wheel_banner_ad_open";
    //广告限制时间
    public static final String screenCardWheelBannerDurationLimit = "screen_card_wheel_banner_durationlimit";
    //广告展示时间间隔
    public static final String screenCardWheelBannerDisplayTime = "screen_card_wheel_banner_display_time";
    //广告24小时内观看一次
    public static final String screenCardWheelBannerWatchCountLimit = "screen_card_wheel_banner_ad_watchCountLimit";
    //24小时播放广告次数
    public static final String screenCardWheelBannerWatchCount = "screen_card_wheel_banner_ad_watchcount";
    //播放广告时间戳
    public static final String screenCardWheelBanner24hWhen = "screen_card_wheel_banner_ad_24h_when";

    /**打开TableScreen的广告开关*/
    public static final String tableScreenAdOpen = "bobo_table_screen_ad_open";

    //暂停弹窗广告
    public static final String displayWindowAdOpen = "bobo_display_window_ad_open";
    //广告限制时间
    public static final String displayWindowAdDurationLimit = "bobo_display_window_ad_durationlimit";
    //视频播放多久再弹广告
    public static final String displayWindowAdVideoPlayTime = "bobo_display_window_ad_video_play_time";
    //广告展示时间间隔
    public static final String displayWindowAdDisplayTime = "bobo_display_window_ad_display_time";
    //广告24小时内观看一次
    public static final String displayWindowAdWatchCountLimit = "bobo_display_window_ad_watchCountLimit";
    //24小时播放广告次数
    public static final String displayWindowAdWatchCount = "bobo_display_window_ad_watchcount";
    //播放广告时间戳
    public static final String displayWindowAd24hWhen = "bobo_display_window_ad_24h_when";
    //广告样式
    public static final String displayWindowAdStyle = "bobo_display_window_ad_style";

    // GPS配置
    public static final String gpsConfig = "bobo.gps.config";

    //用户协议开关
    public static final String userProtocolSwitch = "bobo.user.protocol.switch";

    //用户协议展示次数
    public static final String userProtocolLaunchTimes = "bobo.user.protocol.launch.times";

    // 卡片下滑操作样式
    public static final String cardUiDownActionStyle = "bb_card_ui_down_action_style";

    // 名字搜索时间
    public static final String nameSearchTime = "bb_name_search_time";

    //中贴广告时段广告开始时长
    public static final String middleAdDisplayStart = "middle_ad_display_start";

    //中贴广告时段广告结束时长
    public static final String middleAdDisplayEnd = "middle_ad_display_end";

    // 中贴广告运营商 观看一次
    public static final String middleAdWatchCountLimit = "middle_ad_watchCountLimit";

    // 中贴广告 运营商 观看一次的展示次数
    public static final String middleAdWatchCount = "middle_ad_watchCount";

    // 中贴广告 运营商 24小时看一次的上一次播放广告的时间戳
    public static final String middleAd24hWhen = "middle_ad_24h_when";


    //----------------片头广告控制项------------------//
    //片头广告总开关
    public static final String pasterAdOpen = "paster_ad_open";

    //片头广告请求百分比
    public static final String pasterAdReqPercent = "paster_ad_req_percent";

    // 片头广告运营商 运营商 时长广告
    public static final String pasterAdDurationLimit = "paster_ad_durationLimit";

    // 片头广告 运营商 观看一次
    public static final String pasterAdWatchCountLimit = "paster_ad_watchCountLimit";

    // 片头广告 运营商 观看次数
    public static final String pasterAdWatchCount = "paster_ad_watchCount";

    // 片头广告 运营商 24小时内上一次播放广告的时间戳
    public static final String pasterAd24hWhen = "paster_ad_24h_when";

    // 片头广告展示比例
    public static final String pasterDisplayPercent = "paster_display_percent";

    // 播前广告展示比例
    public static final String prefixPasterDisplayPercent = "prefix_paster_display_percent";

    // 中帖广告展示比例
    public static final String middlePasterDisplayPercent = "middle_paster_display_percent";

    /**频道片广告关闭后对应的视频是否隐藏片头*/
    public static final String cardBannerHidePatchShow = "card_banner_hide_patchshow";

    /**频道片广告开关*/
    public static final String cardBannerAdOpen = "card_banner_ad_open";

    /**频道片广告限制时长*/
    public static final String cardBannerAdDurationLimit = "card_banner_ad_durationLimit";

    // 频道片广告请求开始时间
    public static final String cardBannerAdRequestStart = "card_banner_ad_request_start";

    // 频道片广告时段广告请求结束时间
    public static final String cardBannerAdRequestEnd = "card_banner_ad_request_end";

    // 频道片广告时段广告开始展示时间
    public static final String cardBannerAdDisplayStart = "card_banner_ad_display_start";

    // 频道片广告时段广告结束展示时间
    public static final String cardBannerAdDisplayEnd = "card_banner_ad_display_end";

    // 频道片广告运营商 观看一次
    public static final String cardBannerAdWatchCountLimit = "card_banner_ad_watchCountLimit";

    // 频道片广告 运营商 观看一次的展示次数
    public static final String cardBannerAdWatchCount = "card_banner_ad_watchcount";

    // 频道片广告 运营商 24小时看一次的上一次播放广告的时间戳
    public static final String cardBannerAd24hWhen = "card_banner_ad_24h_when";

    //频道片广告是否从下一个开始展示
    public static final String cardBannerCheckNextItem = "card_banner_check_next_item";

    //卡片视频轮播banner广告开关
    public static final String cardWheelBannerOpen = "card_wheel_banner_ad_open";

    //反馈屏蔽原因
    public static final String feedbackShieldReason = "Feedback_ShieldReason";

    // 任务中心签到配置
    public static final String taskNativeSign = "bobo.task.native.sign";
    // 任务中心签到配置对象
    public static final String taskNativeSignBean = "bobo.task.native.sign.bean";

    /**
     * Placed between the task-sign keys and the ad keys but independent of both. Like every
     * constant here, it can be used without calling getInstance or building the shared object.
     */
    public static final String mineReader = "bobo_mine_reader";

    // gdt sdk 自动播放策略
    public static final String gdtSdkAutoPlayPolicy = "bobo_gdt_sdk_auto_play_policy";

    //-------------------------
    //  任务宝箱位置控制
    public static final String taskNativeTreasurePos = "task_native_config_treasure_pos";
    // 宝箱位置控制 Y 设定
    public static final String taskNativeTreasurePosY = "task_native_config_treasure_pos_Y";

    //-------------------------
    //百度link
    public static final String baiduLink = "baiduLink";

    // 任务青少年时间间隔
    public static final String youngerTimeInterval = "task_younger_time_interval";

    //首页左边图文的跳转tab名字
    public static final String graphicFeedTabType = "bobo_graphic_feed_config_tabtype";

    //首页左边图文的跳转url
    public static final String graphicFeedTabUrl = "bobo_graphic_feed_config_taburl";

    //首页左边图文的跳转icon
    public static final String graphicFeedIcon = "bobo_graphic_feed_config_icon";

    //checkAlive 请求的时间
    public static final String checkAliveRequestTime = "bobo_check_alive_request_time";

    //权限-手机
    public static final String permissionPhone = "bobo_permission_phone";

    //权限-定位
    public static final String permissionGps = "bobo_permission_gps";

    //权限-相机
    public static final String permissionCamera = "bobo_permission_camera";

    //权限-存储
    public static final String permissionFile = "bobo_permission_file";

    //权限-麦克风
    public static final String permissionMike = "bobo_permission_mike";

    //权限-通讯录
    public static final String permissionContact = "bobo_permission_contact";

    //首页是否显示"游戏"tab的标识位
    public static final String tabShowGame = "sb_tab_show_game";

    //首页左边图文的图标地址
    public static final String graphicFeedImageUrl = "bobo_graphic_feed_config_imgurl";
}
