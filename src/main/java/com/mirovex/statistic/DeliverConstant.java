/*
 * Declares the statistics event ids as string constants on an interface that extends
 * BaseDeliverConstant, together with a SearchFrom enum naming where a search began. Nothing here
 * runs or keeps state, so no call order applies; code simply reads the fields. Most values are
 * lower snake case and the Java name is their camel-case form. Where the two differ, or where two
 * names hold one value, the comment at that field says so, because two fields with the same text
 * yield equal strings and cannot be told apart by value.
 */
package com.mirovex.statistic;

import java.io.Serializable;

import tracking.BaseDeliverConstant;

/**
 * Every field of an interface is implicitly public, static and final, so the entries written
 * without final are constants just like the rest, and a class implementing this interface can use
 * them unqualified. Each is initialised from a string literal, so the compiler copies the value
 * into the code that reads it; after a value changes, that code has to be recompiled as well.
 */
public interface DeliverConstant extends BaseDeliverConstant {

    // 视频信息
	public static String userVideos = "userVideos";

	/**
	 * The value is the same text as the field name. No other id here begins with start, so a
	 * prefix match on it finds only this one.
	 */
	public static String start = "start";
	/**
	 * exit_phone_login_page further down begins with the same word, so only an exact comparison
	 * keeps the two ids apart.
	 */
	public static String exit = "exit";

	/**
	 * play is also the first word of play_error, play_end_page_show, play_continuous_page_show,
	 * play_voice and every play_ad_ id, so it has to be compared whole rather than by prefix.
	 */
	public static String play = "play";
	public static String playError = "play_error";
    /**
     * api_error is separate from event_client_api_error further down; a lookup on one of them does
     * not find events recorded under the other.
     */
    public static String apiError = "api_error";

	/**
	 * The three event_click_ ids share one prefix and differ only in their last part: play,
	 * next_play and previous_play.
	 */
	public static String eventClickPlay = "event_click_play";
	public static String eventClickNextPlay = "event_click_next_play";
	public static String eventClickPreviousPlay = "event_click_previous_play";

	public static String statisticsPlay = "statistics_play";
	/**
	 * The value joins client and show into the single word clientshow, while the field name splits
	 * them as ClientShow; look this event up by event_clientshow.
	 */
	public static String eventClientShow = "event_clientshow";

	/**
	 * Like userVideos above, this value keeps camel case inside the string, so the stored text is
	 * exactly searchId rather than a snake-case form.
	 */
	public static String searchId = "searchId";


    public static String appStart = "app_start"; // 启动页，显示就记录
    /** 进入首页，之前的广告欢迎页结束了 */
    public static String appStartFinish = "app_start_finish";

    /** deep link */
    public static String eventDeepLink = "event_deep_link";
    /** 接收广告传来的deep link */
    public static String eventAdDeepLink = "event_ad_deep_link";
    /** 广告按钮点击 */
    public static String eventBackOppoClick = "event_back_oppo_click";

    /**
     * This id has no doc comment of its own; it is the show id of the group whose click and error
     * ids sit directly on either side of it, all sharing the event_back_ prefix.
     */
    public static String eventBackOppoShow = "event_back_oppo_show";
    /** 广告点击后回调报error */
    public static String eventBackOppoError = "event_back_oppo_error";

    /**
     * float_window_play is a prefix of float_window_play_to_full on the next line, so a prefix
     * match on this value also catches the switch to full screen.
     */
    public static final String floatWindowPlay = "float_window_play";//浮层播放统计
    public static final String floatWindowPlayToFull = "float_window_play_to_full";//浮层回全屏

    public static final String userClickPausePlay = "user_click_pause_play";

    public static final String fullscreenClick = "fullscreen_click";//全屏点击

    /**
     * share_click_share_btn, share_click_way and share_success_way further down are three separate
     * ids; the first two share the share_click_ prefix, the third does not.
     */
    public static final String shareClickShareBtn = "share_click_share_btn";//点击分享到

    /**
     * search_page_show and search_click_btn start the search_ group, which goes on with the
     * dropdown, results, keywords, hotword and index ids further down.
     */
    public static final String searchPageShow = "search_page_show";//搜索页面弹出

    public static final String searchClickBtn = "search_click_btn";//搜索点击btn

    public static final String appCrash = "app_crash";

    /**
     * red_me_click_money and red_me_show_money begin with red_me_click and red_me_show, values
     * that appear twice further down under redMeClick/redMeClickAlt and redMeShow/redMeShowAlt, so
     * a prefix match on those also catches these two.
     */
    public static final String redMeClickMoney = "red_me_click_money";//我的好红包点钱点击
    public static final String redMeShowMoney = "red_me_show_money";//我的好红包点钱弹出

    /**
     * login_click, login_way, the login_from_ ids, login and login_error all start with login, so
     * grouping by that prefix collects every one of them; register_succeed and logout fall outside
     * it.
     */
    public static final String loginClick = "login_click";//点击登录
    public static final String loginWay = "login_way";//登录方式
    /**
     * Each login_from_ value names the entry point in its last segment; login_from_feed below has
     * no doc comment, but follows the same pattern.
     */
    public static final String loginFromComment = "login_from_comment";//评论处登录
    public static final String loginFromReply = "login_from_reply";//评论回复处登录
    public static final String loginFromFollow = "login_from_follow";//关注处登录
    public static final String loginFromMyVideo = "login_from_my_video";//我的视频处登录
    public static final String loginFromSignin = "login_from_signin";//签到处登录
    public static final String loginFromSetting = "login_from_setting";//设置处登录
    public static final String loginFromMessage = "login_from_message";//消息处登录
    public static final String loginFromFeed = "login_from_feed";
    public static final String loginFromRedpacket = "login_from_redpacket";//渠道红包
    public static final String loginFromSuperman = "login_from_superman";//超人页登录
    public static final String loginFromPushGold = "login_from_push_gold";//通知栏看视频领金币的登录
    /**
     * login is the leading word of every login_ value around it, so code comparing ids must match
     * it in full.
     */
    public static final String login = "login";//登录
    public static final String loginError = "login_error";//登录错误
    public static final String registerSucceed = "register_succeed";//注册成功
    public static final String logout = "logout";

    /**
     * push_show_ignore and push_show_exception further down also begin with push_show_, and
     * local_push_show_notify and superman_push_show_notify end with this same text, so both prefix
     * and suffix matches reach beyond this one id.
     */
    public static final String pushShowNotify = "push_show_notify";//通知栏显示
    public static final String pushArrive  = "push_arrive"; // 私信，到达就记录
    public static final String pushShowIgnore = "push_show_ignore"; // 私信，忽略show
    public static final String pushMsgFormatErr = "push_msg_format_err"; // 私信，消息格式错误
    /**
     * push_origin_msg_format_err and push_msg_format_err above end in the same words but are two
     * separate ids.
     */
    public static final String pushOriginMsgFormatErr = "push_origin_msg_format_err"; // 私信，消息转换后格式错误
    public static final String pushOriginMsgArrive = "push_origin_msg_arrive"; // 私信，透传的消息
    /**
     * local_push_click_notify further down ends with the same text, so a suffix match would join
     * the two.
     */
    public static final String pushClickNotify = "push_click_notify";//通知栏点击

    public static final String searchDropdownClick = "search_dropdown_click";
    /**
     * search_results_click shares the search_results_ prefix with search_results_show and
     * search_results_users_show further down; each is its own id.
     */
    public static final String searchResultsClick = "search_results_click";
    public static final String searchGetEvent = "search_get_event";

    public static final String shareClickWay = "share_click_way";//分享途径
    public static final String shareSuccessWay = "share_success_way";//分享成功途径

    /**
     * favorite further down is the bare word this value begins with; the two are separate ids.
     */
    public static final String favoriteClick = "favorite_click";//点击收藏
    public static final String commentClick = "comment_click";//点击回复列表评论
    public static final String commentAnnexClick = "comment_annex_click";//点击视频主报表评论
    public static final String commentCancel = "comment_cancel";//“取消”评论

    /**
     * comment_detail_click and comment_share have no doc comments; commentDetails at the end of
     * the interface is a different, camel-case id.
     */
    public static final String commentDetailClick = "comment_detail_click";
    public static final String commentShare = "comment_share";

    public static final String blankAreaClickPlay = "blank_area_click_play";//短视频任务浮层点播
    public static final String pgcAreaClick = "pgc_area_click";//短视频任务浮层点出

    public static final String commentShow = "comment_show";//短视频评论show
    public static final String commentPost = "comment_post";//短视频评论发送按钮点击
    /**
     * comment_v_view and comment_c_view differ only in the single letter after comment_, so they
     * can only be told apart by the full value.
     */
    public static final String commentVView = "comment_v_view";
    public static final String commentCView = "comment_c_view";
    public static final String commentRaise = "comment_raise";//短视频评论点赞
    public static final String commentDelete = "comment_delete";//短视频评论删除
    /**
     * comment_switch has no doc comment; it shares the comment_ prefix with the ids above it.
     */
    public static final String commentSwitch = "comment_switch";

    /**
     * In this group the comment describing each field sits on the line after it, not before: the
     * text after this field belongs to it, and likewise for the next two; exitPhoneLoginPage has
     * no comment of its own.
     */
    public static final String clickSendVerificationCodeForPhoneLogin = "click_send_verification_code_for_phone_login";
    //手机登录页面统计:点击 "获取验证码"按钮
    public static final String sendVerificationCodeSuccessForPhoneLogin = "send_verification_code_success_for_phone_login";
    //手机登录页面统计:发送验证码成功
    public static final String sendVerificationCodeFailForPhoneLogin = "send_verification_code_fail_for_phone_login";
    //手机登录页面统计:发送验证码失败
    public static final String exitPhoneLoginPage = "exit_phone_login_page";

    /**
     * The values read mystetting_ while the field names read mysetting; the constant yields the
     * value, so events are found under mystetting_logstatus and mystetting_click.
     */
    public static final String mysettingLogstatus="mystetting_logstatus";
    public static final String mysettingClick="mystetting_click";

    /** api请求错误统计*/
    public static final String eventClientApiError="event_client_api_error";

    public static final String headClick = "head_click";

    /** 关注推荐显示 */
    public static final String followRecommendShow = "follow_recommend_show";
    /** 关注推荐点击 */
    public static final String followRecommendClick = "follow_recommend_click";
    /** 自动刷新 */
    public static final String refreshAuto = "refresh_auto";
    /**
     * The refresh_by_ ids share one prefix and name the trigger in the rest of the value;
     * refresh_auto above is the only refresh id without by_, and the svideo variants further down
     * follow the same scheme.
     */
    public static final String refreshByPullDown = "refresh_by_pull_down";
    public static final String refreshByHomeTopTab = "refresh_by_home_top_tab";
    public static final String refreshByHomeBottomTab = "refresh_by_home_bottom_tab";
    public static final String refreshByPullUp = "refresh_by_pull_up";
    public static final String refreshByLastTip = "refresh_by_last_tip";
    /**
     * refresh_by_svideo_android_back_btn further down has the same shape, with svideo in place of
     * home.
     */
    public static final String refreshByHomeAndroidBackBtn = "refresh_by_home_android_back_btn";

    /** 点击主页Tab(视频、栏目、关注、任务)*/
    public static final String mainTabClick = "main_tab_click";
    /** 主页Tab选中改变(视频、栏目、关注、任务)*/
    public static final String mainTabChanged = "main_tab_changed";
    /** 分类列表顶部图标显示 */
    public static final String cateListImageShow = "cate_list_image_show";

    /** 可以点击+号进入分类列表页面 */
    public static final String indexPageShow = "index_page_show";
    /** 可以点击+号进入分类列表页面 */
    public static final String pageShow = "page_show";
    /** 分类列表访问次数 */
    public static final String cateListVisit = "cate_list_visit";
    /** 分类列表加载数据成功 */
    public static final String cateLoadDataSuccess = "cate_load_data_success";
    /** 分类列表加载数据失败 */
    public static final String cateLoadDataFail = "cate_load_data_fail";
    /** 分类列表返回数据为空 */
    public static final String cateLoadDataEmpty = "cate_load_data_empty";
    /** 列表加载默认数据 */
    public static final String cateLoadDefaultData = "cate_load_default_data";

    /** 频道列表选中改变 */
    public static final String mainChannelChanged = "main_channel_changed";

    /** 点击视频赞按钮 */
    public static final String videoUp = "video_up";
    /** 点击视频踩按钮 */
    public static final String videoDown = "video_down";

    /** 下载提示播放后展示 */
    public static final String downloadTipShowAfterPlay = "download_tip_show_after_play";
    /** 下载提示播放后开始播放 */
    public static final String downloadTipClickAfterPlay = "download_tip_click_after_play";
    /** 视频重试提示展示 */
    public static final String videoRetryPlayShow = "video_retry_play_show";

    /** 平台系统删除通知，需要上报给后台 */
    public static final String pushDelBySys = "push_del_by_sys";
    /** 通知栏显示异常，需要上报给后台 */
    public static final String pushShowException = "push_show_exception";

    /** 获取金币弹框展示 */
    public static final String pushGoldNotLogBannerShow = "push_gold_not_log_banner_show";
    /** 获取金币弹框关闭 */
    public static final String pushGoldBannerClose = "push_gold_banner_close";
    /** 引导登录成功领取-通知栏的流程使用 */
    public static final String pushGoldLeadLogSuccess = "push_gold_lead_log_success";

    /** 命中本地推送 */
    public static final String localPushShowNotify = "local_push_show_notify";

    /** 超人页面本地推送展示汇总 */
    public static final String supermanPushShowNotify = "superman_push_show_notify";

    /** 超人页面本地推送展示成功 */
    public static final String supermanPushShowClick = "superman_push_show_click";

    /** 本地推送后台回收站点击汇总 */
    public static final String localPushClickNotify = "local_push_click_notify";

    /** 推送内设置开关是否选中（总开关） */
    public static final String pushSwitchOption = "push_switch_option";

    /**
     * skin_switch_option sits between push_switch_option and watch_reward_switch_option, the other
     * ids ending in _switch_option; lockscreen_switch_status further down ends in _switch_status
     * instead.
     */
    public static final String skinSwitchOption = "skin_switch_option";

    /**观看得金币设置弹框选项 */
    public static final String settingRewardRemind = "setting_reward_remind";

    /** 观看得金币设置开关（玩视频赚钱的总开关） */
    public static final String watchRewardSwitchOption = "watch_reward_switch_option";

    /** 推送流程中，图片加载失败 */
    public static final String pushLoadImgErr = "push_load_img_err";
    /** 推送流程中，图片加载成功 */
    public static final String pushLoadImgSucc = "push_load_img_succ";

    /** 从个人主页关注 */
    public static final String followFromUHome = "follow_from_u_home";
    /** 从个人主页取消关注 */
    public static final String unfollowFromUHome = "unfollow_from_u_home";

    /** 从详情页关注 */
    public static final String followFromDetail = "follow_from_detail";
    /** 从详情页取消关注 */
    public static final String unfollowFromDetail = "unfollow_from_detail";

    /** 从首页tab刷新关注 */
    public static final String followFromHome = "follow_from_home";
    /** 从首页tab刷新取消关注 */
    public static final String unfollowFromHome = "unfollow_from_home";

    /** 关注tab存在 */
    public static final String followTabShow = "follow_tab_show";

    /** 关注tab首次展现pv */
    public static final String followTabPv = "follow_tab_pv";

    /** 关注tab点击 */
    public static final String followTabClick = "follow_tab_click";

    /** 关注tab刷新 */
    public static final String followTabRefresh = "follow_tab_refresh";

    /** 关注tab内容查看 */
    public static final String followTabView = "follow_tab_view";

    /** OCPA广告业务统计 */
    public static final String eventOcpaDeliver = "event_ocpa_deliver";

    /** 边下边播功能的开关设置 */
    public static final String mp4PreCache = "mp4PreCache";

    /** 设置播放模式 */
    public static final String settingPlayMode = "setting_play_mode";
    /** 设置播放模式：硬解码 */
    public static final String settingPlayModeHardcodec = "setting_play_mode_hardcodec";
    /** 设置播放模式：视频预加载 */
    public static final String settingPlayModePreload = "setting_play_mode_preload";

    /** 系统font scale changed */
    public static final String systemFontScale = "system_font_scale";

    /** soLoadFailure */
    public static final String soLoadFailure = "soLoadFailure";

    /** push_guide_open_click */
    public static final String pushGuideOpenClick = "push_guide_open_click";
    /** push_guide_open_show */
    public static final String pushGuideOpenShow = "push_guide_open_show";

    /** plugin_install_succ */
    public static final String pluginInstallSucc = "plugin_install_succ";
    /** plugin_install_err */
    public static final String pluginInstallErr = "plugin_install_err";

    /** 网络测试 */
    public static final String netCheckEvent = "net_check_event";


    /** 红包弹窗点击 */
    public static final String redPopupClick = "red_popup_click";
    /** 红包弹窗显示 */
    public static final String redPopupShow = "red_popup_show";
    /** 1号桌面icon点击 */
    public static final String redAppHomeIconClick = "red_app_home_icon_click";
    /** 2号桌面icon点击 */
    public static final String redAppHomeIcon2Click = "red_app_home_icon_2_click";
    /** 1号桌面icon显示 */
    public static final String redAppHomeIconShow = "red_app_home_icon_show";
    /** 2号桌面icon显示 */
    public static final String redAppHomeIcon2Show = "red_app_home_icon_2_show";
    /** 登录页点击 */
    public static final String redAppLoginClick = "red_app_login_click";
    /** 登录页显示 */
    public static final String redAppLoginShow = "red_app_login_show";
    /** 好友红包点击 */
    public static final String redMeClick = "red_me_click";
    /** 好友红包展示 */
    public static final String redMeShow = "red_me_show";
    /** 剪贴板分享码展现 */
    public static final String dbhbAppClipboardShow = "dbhb_app_clipboard_show";
    /** 从剪贴板分享码跳登录页展现 */
    public static final String dbhbAppClipboardLogin = "dbhb_app_clipboard_login";
    /** 从剪贴板分享码跳二级页自动搜索 */
    public static final String dbhbAppClipboardAuto = "dbhb_app_clipboard_auto";
    /** 保电登录授权弹框展现 */
    public static final String bbLoginPopupShow = "bb_login_popup_show";
    /** 保电登录授权弹框点击 取消和登录 */
    public static final String bbLoginPopupClick = "bb_login_popup_click";
    /** 点击重试展示分享 ，做测款用 */
    public static final String videoRetryShareShow = "video_retry_share_show";
    /** 播放失败，点击播放，做测款用 */
    public static final String videoRetryPlayClick = "video_retry_play_click";

    /** 清除缓存 */
    public static final String clearCache = "clear_cache";
    /** 添加下载视频 */
    public static final String addDownloadVideo = "add_download_video";
    /** 下载视频状态 */
    public static final String downloadVideoStatus = "download_video_status";
    /** apk签名状态 */
    public static final String apkSignatureStatus = "apk_signature_status";

    /** 升级，弹框展示 */
    public static final String appUpgradeDialogShowEvent = "app_upgrade_dialog_show_event";
    /** 升级，弹框点击 */
    public static final String appUpgradeDialogClickEvent = "app_upgrade_dialog_click_event";

    /** 升级，自动下载 */
    public static final String updateAutoDownload = "update_auto_download";
    /** 升级，点击通知栏 */
    public static final String updateAutoNotifyClick = "update_auto_notify_click";
    /** 升级，取消通知栏 */
    public static final String updateAutoNotifyCancel = "update_auto_notify_cancel";
    /** 升级，自动安装 */
    public static final String updateAutoInstall = "update_auto_install";
    /** 升级，点击检查更新 */
    public static final String updateCheckClickUpdate = "update_check_click_update";
    /** 升级，点击开始下载 */
    public static final String updateCheckDownload = "update_check_download";
    /** 升级，安装 */
    public static final String updateCheckInstall = "update_check_install";

    /**  ugc 相关 */
    /** 我的视频 tab */
    public static final String ugcMyVideoTab = "ugc_my_video_tab";

    /** 防作弊统计 */
    public static final String antiCheatingEvent = "anti_cheating_event";

    /** 短视频评论删除 */
    public static final String messageCommentDelete = "message_comment_delete";
    /** 短视频评论删除成功 */
    public static final String messageCommentDeleteSuccess = "message_comment_delete_success";
    /** 短视频消息条目点击 */
    public static final String messageClick = "message_click";
    /** 短视频信列表点击 */
    public static final String mymessageClick = "mymessage_click";

    /** 闲聊展示 */
    public static final String gossipShow = "gossip_show";
    /** 我的消息展示 */
    public static final String messageShow = "message_show";

    /** 闲聊，消息条目曝光 */
    public static final String gossipView = "gossip_view";
    /** 我的消息曝光 */
    public static final String messageView = "message_view";


    /** 全局下载配置首次请求成功率监控 */
    public static final String globalRequestNewConfigFail = "global_request_new_config_fail";

    /** 播放器反馈埋点 */
    public static final String player = "player";

    /** 播放免流广告卡片时击表 */
    public static final String eventPlayFreeKingCardClick = "event_play_free_king_card_click";
    /** 免流王卡状态 */
    public static final String eventFreeKingCardUserStatus = "event_free_king_card_user_status";
    /** 账号管理列表点击 */
    public static final String accountManagerClick = "accountManager_click";
    /** 账号管理列表曝光 */
    public static final String accountManagerShow = "accountManager_show";
    /** 账号管理切换账号 */
    public static final String accountManagerChange = "accountManager_change";
    /** 账号管理能进详情页的兴趣改变 */
    public static final String accountManagerInterestChange = "accountManager_interest_change";
    /** 游戏弹窗展示 */
    public static final String interactPage66Show = "66_interact_page_show";
    /** 点击【抽TA】 */
    public static final String interactPage66Click = "66_interact_page_click";
    /** 点击登录按钮 */
    public static final String interactPage66Login = "66_interact_page_login";
    /** 登录成功 */
    public static final String interactPage66LoginSuccess = "66_interact_page_login_success";
    /** 点击关注按钮 */
    public static final String interact66Follow = "66_interact_follow";

    /** 进首页之前的欢迎页触发点 */
    public static final String appGuiuidInit = "app_giuid_init";

    /** 欢迎页显示 */
    public static final String welcomePageShow = "welcome_page_show";


    /** 保电激励视频广告状态 */
    public static final String bbRewardVideoAdStatus = "bb_reward_video_ad_status";

    /** 详情页显示图集、视频 */
    public static final String detailPageShow = "detail_page_show";
    /** 视频播放结束页展示 */
    public static final String playEndPageShow = "play_end_page_show";
    /** 连播页显示 */
    public static final String playContinuousPageShow = "play_continuous_page_show";
    /** 详情页推荐频道点击 */
    public static final String detailRecommendChannelClick = "detail_recommend_channel_click";
    /** 订阅频道点击 */
    public static final String channelManagementClick = "channel_management_click";
    /** 频道管理页点击 */
    public static final String channelManagePageClick = "channel_manage_page_click";
    /** 频道开关点击 */
    public static final String channelTabClick = "channel_tab_click";
    /** 我的频道变化:muid:type:id:timestamp */
    public static final String channelMineChange = "channel_mine_change";

    /** 图集下载 */
    public static final String newsPictureDownload = "news_picture_download";
    /** 图集浏览 */
    public static final String newsPictureView = "news_picture_view";
    /** 图集双击 */
    public static final String newsPictureDblclick = "news_picture_dblclick";
    /** 图集图片点击 */
    public static final String albumPictureClick = "album_picture_click";

    /** 红包 */
    public static final String redHomeImageClick = "red_home_image_click";
    /** 红包 */
    public static final String redHomeImageShow = "red_home_image_show";

    /** 首页宝箱弹窗展示 */
    public static final String homeBoxPopupShow = "home_box_popup_show";
    /** 首页宝箱弹窗点击 */
    public static final String homeBoxPopupClick = "home_box_popup_click";
    /** 首页宝箱按钮点击 */
    public static final String homeBoxBtnClick = "home_box_btn_click";

    /** 当前上线的平台记录 */
    public static final String apkPullUpSource = "apk_pull_up_source";
    /** 检测是否支持webp */
    public static final String webpSupportCheck = "webp_support_check";


    /** 小工具显示 */
    public static final String toolbarShow = "toolbar_show";
    /** 小工具消失 */
    public static final String toolbarClose = "toolbar_close";
    /** 点击设置 */
    public static final String toolbarSettingClick = "toolbar_setting_click";
    /** 点击app */
    public static final String toolbarBtnAppClick = "toolbar_btn_app_click";
    /** 点击wifi */
    public static final String toolbarBtnWifiClick = "toolbar_btn_wifi_click";
    /** 点击日历 */
    public static final String toolbarBtnDateClick = "toolbar_btn_date_click";
    /** 点击完善资料提示点击展示 */
    public static final String toolbarPerfectClick = "toolbar_perfect_click";
    /** 点击完善资料提示下载 */
    public static final String toolbarPerfectDownloadClick = "toolbar_perfect_download_click";
    /** 点击图标入口活动展示 */
    public static final String toolbarActivityClick = "toolbar_activity_click";
    /** 图标入口活动展示 */
    public static final String toolbarActivityShow = "toolbar_activity_show";

    /** 小视频底部tab刷新 */
    public static final String refreshBySvideoBottomTab = "refresh_by_svideo_bottom_tab";
    /** 小视频返回键刷新 */
    public static final String refreshBySvideoAndroidBackBtn = "refresh_by_svideo_android_back_btn";
    /** 小视频 */
    public static final String svideoTabHomeShow = "svideo_tab_home_show";

    /** 小视频插件 */
    public static final String repluginInstallFail = "replugin_install_fail";
    /** 小视频插件 */
    public static final String repluginOpenActFail = "replugin_open_act_fail";



    /** 不感兴趣点击 */
    public static final String videoUninterestedBtnClick = "video_uninterested_btn_click";
    /** 不感兴趣点击确认 */
    public static final String videoUninterestedBtnClickPop = "video_uninterested_btn_click_pop";
    /** 视频举报 */
    public static final String videoReport = "video_report";
    /** 免流广告位插卡 */
    public static final String eventPlayFreeKingCardShow = "event_play_free_king_card_show";
    /** 滑动至首页顶部渠道刷新 */
    public static final String channel = "channel";

    /** 新闻详情页原文链接点击 */
    public static final String newsDetailOriginalClick = "news_detail_original_click";
    /** 新闻大图点击 */
    public static final String newsLargeClick = "news_large_click";

    /** 日常埋点 */
    public static final String redMeClickAlt = "red_me_click";
    /** 日常埋点 */
    public static final String redMeShowAlt = "red_me_show";

    /** 成功领取步行赚金币 */
    public static final String watchEventRewardCoins = "watch_event_reward_coins";
    /** 新闻详情页大转盘显示 */
    public static final String redDetailWheelShow = "red_detail_wheel_show";
    /** 新闻详情页大转盘点击 */
    public static final String redDetailWheelClick = "red_detail_wheel_click";

    /** 电信连接展示 */
    public static final String telephoneFloatingShow = "telephone_floating_show";
    /** 电信连接展示点击 */
    public static final String telephoneFloatingButtonClick = "telephone_floating_button_click";
    /** 系统桌面浮窗设置 */
    public static final String systemFloatingClick = "system_floating_click";

    /** 分享成功删除私信 */
    public static final String cardDeleteClick = "card_delete_click";
    /** 个人页短视频关注（个人） */
    public static final String followButtonClick = "follow_button_click";

    /** 音乐播放 */
    public static final String musicPagePlay = "muisc_page_play";
    /** 音乐页面查看 */
    public static final String musicPageShow = "music_page_show";
    /** 个人页查看 */
    public static final String personalPageShow = "personal_page_show";
    /** 关注气泡点击 */
    public static final String followBubbleClick = "follow_bubble_click";
    /** 关注气泡展示 */
    public static final String followBubbleShow = "follow_bubble_show";

	/**
	 * These eight ids have no doc comments; each value is the snake-case form of its field name.
	 */
	public static final String friendTabShow = "friend_tab_show";
	/**
	 * follow_click and unfollow_click differ only by the un prefix, the same pattern as the
	 * follow_from_ and unfollow_from_ pairs above.
	 */
	public static final String followClick = "follow_click";
	public static final String unfollowClick = "unfollow_click";
	public static final String continuousButtonClick = "continuous_button_click";
	public static final String draftsEnterClick = "drafts_enter_click";
	public static final String draftsVideoClick = "drafts_video_click";
	/**
	 * shoot_page_show and shoot_page_click form a show and click pair on the same page prefix.
	 */
	public static final String shootPageShow = "shoot_page_show";
	public static final String shootPageClick = "shoot_page_click";

	/** 个人页短视频单作品滑动展示点击 */
    public static final String fullPlayMusicClick = "full_play_music_click";

    /** 自动展示图集 */
    public static final String newsPictureShow = "news_picture_show";
    /** 新闻详情页停留时长 */
    public static final String newsDetailDuration = "news_detail_duration";
    /** 新闻详情页的更多动作 */
    public static final String newsMoreClick = "news_more_click";
    /** 新闻详情页的字体设置 */
    public static final String newsFontSet = "news_font_set";
    /** 新闻详情页的夜间模式设置*/
    public static final String newsNightSet = "news_night_set";
    /** feed流新闻点击(in和out) */
    public static final String feedMediaClick = "feed_media_click";
    /** 列表缩略图改为详情页缩略图 */
    public static final String newsDetailLoad = "news_detail_load";


    /** 话题内容点击进入详情 */
    public static final String topicClick = "topic_click";
    /** 话题介绍查看 */
    public static final String topicPrincipalView = "topic_principal_view";
    /** 话题介绍停留时长 */
    public static final String topicPrincipalDuration = "topic_principal_duration";

    /** 点击关注按钮 */
    public static final String attendButtonClick = "attend_button_click";

    /** 账号设置名字、签名提示语 */
    public static final String topicEntranceShow = "topic_entrance_show";
    /** 联动话题点击 */
    public static final String topicEntranceClick = "topic_entrance_click";

    /** 详情页圈子入口 */
    public static final String topicDetailEntranceShow = "topic_detail_entrance_show";
    /** 圈子入口详情页 */
    public static final String topicDetailEntranceClick = "topic_detail_entrance_click";

    /** 群介绍停留时长 */
    public static final String groupPrincipalDuration = "group_principal_duration";
    /** 群介绍查看 */
    public static final String groupPrincipalView = "group_principal_view";
    /** 更多群列表展示 */
    public static final String groupPrincipalListShow = "group_principal_list_show";

	/** 话题标签栏目展示 */
	public static final String topicTabShow = "topic_tab_show";
	/** 话题标签栏目默认柜台展示 */
	public static final String topicTabDefaultShow = "topic_tab_default_show";
	/** 话题标签栏目默认柜台点击 */
	public static final String topicTabDefaultClick = "topic_tab_default_click";
	/** 点击更多群 */
	public static final String groupPrincipaMoreClick = "group_principa_more_click";
	/** 话题关注转化 */
	public static final String topicTranClick = "topic_tran_click";

	/** 打开新闻详情引导 */
    public static final String newsDetailThumbnailShow = "news_detail_thumbnail_show";
	/**
	 * Click id for the thumbnail whose show id is on the line above; the two differ only in the
	 * last word.
	 */
	public static final String newsDetailThumbnailClick = "news_detail_thumbnail_click";


    /** 详情页原文链接曝光 */
    public static final String newsDetailOriginalShow = "news_detail_original_show";


    /** 点播收藏动作 */
    public static final String favorite = "favorite";

    /** 优酷banner点击 */
    public static final String youkuBannerClick = "youku_banner_click";

    /** 进入性别选择页 */
    public static final String genderPageShow = "gender_page_show";
    /** 性别选择页点击跳过 */
    public static final String genderSkipClick = "gender_skip_click";
    /** 性别选择result-gender=1(男),为2（女） */
    public static final String genderClick = "gender_click";
    /** 输入昵称页曝光 */
    public static final String nameHintShow = "name_hint_show";
    /** 点击下一步或者跳过 */
    public static final String nameHintClick = "name_hint_click";
    /** 编辑话题页（个人页设置话题页） */
    public static final String topicHintShow = "topic_hint_show";
    /** 编辑话题页（个人页设置话题页）点击跳过或者下一步 */
    public static final String topicHintClick = "topic_hint_click";

    /** 话题管理弹窗展现 */
    public static final String topicManageShow = "topic_manage_show";
    /** 话题管理进入编辑态 */
    public static final String topicManageClick = "topic_manage_click";

    /** 话题管理完成动作 */
    public static final String topicManageDoneClick = "topic_manage_done_click";
    /** 管理弹窗移除置视频 */
    public static final String topicVideoDelete = "topic_video_delete";

    /** 短视频拍摄引导条曝光 */
    public static final String takephotosGuideShow = "takephotos_guide_show";
    /** 短视频拍摄引导点击 */
    public static final String takephotosGuideClick = "takephotos_guide_click";
    /** 搜索有推荐用户曝光 */
    public static final String searchResultsUsersShow = "search_results_users_show";
    /** 关键字点击 */
    public static final String searchKeywordsClick = "search_keywords_click";
    /** 搜索框输入 */
    public static final String searchKeywordsShow = "search_keywords_show";
    /** 点击一个 tab栏 话题推荐 rec视频推荐 user人 */
    public static final String searchResultsShow = "search_results_show";
    /** 搜索结果主页展示视频点播 */
    public static final String userVideoShow = "user_video_show";
    /** 搜索结果主页展示视频点播 */
    public static final String userVideoClick = "user_video_click";
    /** 搜索结果话题下推荐视频点播 */
    public static final String topicVideoShow = "topic_video_show";
    /** 搜索结果话题下推荐视频点播 */
    public static final String topicVideoClick = "topic_video_click";
    /** 广告-插入Feed流广告 */
    public static final String adPromoteShow = "ad_promote_show";
    /** 广告-点击广告项后 不论什么方式传播区别 */
    public static final String adPromoteClick = "ad_promote_click";
    /** 广告-点击关闭按钮 */
    public static final String adPromoteClose = "ad_promote_close";
    /** 广告-点击app下载 */
    public static final String adPromoteInstallClick = "ad_promote_install_click";

    /** 分享视频title点击 */
	public static final String musicTitleClick = "music_title_click";

    /** 关注 */
    public static final String postButtonClick = "post_button_click";
    /** 关注好友 */
    public static final String friendButtonClick = "friend_button_click";
	/** 个人页作品点过后直接关注 */
	public static final String releaseButtonClick = "release_button_click";


    /** 点击关闭按钮 */
    public static final String playAdCornerClose = "play_ad_corner_close";
    /** 点击触发行为 */
    public static final String playAdCornerClick = "play_ad_corner_click";
    /** 展示 */
    public static final String playAdCornerShow = "play_ad_corner_show";
    /** 自动关闭 */
    public static final String playAdCornerAutoClose = "play_ad_corner_auto_close";

	/**  个人中心 */
    /** 个人中心展示 */
    public static final String myPageShow = "myPage_show";
    /** 个人中心点击 */
    public static final String myPageClick = "myPage_click";

	/**  非wifi */
    /** 非wifi下弹窗展示 */
    public static final String nonWifiPopShow = "nonWifi_pop_show";
    /** 非wifi下弹窗点击 */
    public static final String nonWifiPopClick = "nonWifi_pop_click";

    /**  重播按钮 */
    public static final String replayButtonClick = "replay_button_click";

    /** 个人页（关注按钮）点击*/
    public static final String myFollowedButtonClick = "myFollowed_button_click";
    /** 关注页 */
    public static final String myFollowedPageShow = "myFollowed_page_show";
    /** 粉丝页 */
    public static final String myFansPageShow = "myFans_page_show";
    /** 弹幕 */
    public static final String barrageShow = "barrage_show";
    /**
     * barrage_click and barrage_raise share the barrage_ prefix with barrage_show on the line
     * above and have no doc comments of their own.
     */
    public static final String barrageClick = "barrage_click";
    public static final String barrageRaise = "barrage_raise";
    //广告sdk加载耗时
    public static final String adSdkPluginLoad = "ad_sdk_plugin_load";
    //广告贴片 跳过点击和主动终止
    public static final String playAdPasterSkip = "play_ad_paster_skip";
    /**
     * The comment above play_ad_paster_skip covers this id as well.
     */
    public static final String playAdPasterEnd = "play_ad_paster_end";


    /** 检测语音按钮 */
    public static final String playVoice = "play_voice";

//    优酷“查看更多“频道按钮
    public static final String youkuSeeMoreShow = "youku_see_more_show";
//    优酷“查看更多“频道按钮
    public static final String youkuSeeMoreClick = "youku_see_more_click";
//    优酷频道banner曝光
    public static final String youkuBannerShow = "youku_banner_show";

//    新的观看历史 srcType 0免费 1vip
    public static final String history = "history";

//    话题关注转化
    public static final String topicTranSuccess = "topic_tran_success";

//   九宫格话题点击量
    public static final String topicFeedCardClick = "topic_feed_card_click";


//    话题页面-卡片推荐视频
    public static final String topicFeedRecommendVideoClick = "topic_feed_recommend_video_click";
//    搜索首页-我的话题曝光量
    public static final String searchIndexTopicShow = "search_index_topic_show";
    //    搜索首页-我的话题点击量
    public static final String searchIndexTopicClick = "search_index_topic_click";

//    IMEI注入开关
    public static final String imeiTestShow = "imei_test_show";
//    IMEI注入SERVER请求
    public static final String imeiTestClick = "imei_test_click";
//    免流Title链接投放
    public static final String privilegesTestImp = "privileges_test_imp";
//    免流单事件8756-在学量
    public static final String privilegesTestClick = "privileges_test_click";

    //青少年模式弹框显示
    public static final String teenDialogShow = "teen_dialog_show";
//    青少年模式弹框点击
    public static final String teenDialogClick = "teen_dialog_click";
//    青少年选择页面曝光
    public static final String teenSelectPageShow = "teen_select_page_show";
//    青少年选择页面点击
    public static final String teenSelectPageClick = "teen_select_page_click";

    /**
     * 类型  value 1保持模式   2青少年模式
     */
    public static final String teenState = "teen_state";

    /**
     * 卜蛋列表球点击量
     */
    public static final String bodanListButtonClick = "bodan_list_button_click";
    /**
     * 小游戏展示
     */
    public static final String cmGamePageShow = "cm_game_page_show";
    /**
     * 点击小游戏上报cb_id
     */
    public static final String cmGameClickCallback = "cm_game_click_callback";
    /**
     * 小游戏关闭上报play_time
     */
    public static final String cmGamePlaytimeCallback = "cm_game_playtime_callback";

    /**
     * 点击关闭按钮
     */
    public static final String bbRewardGameClickCallback = "bb_reward_game_click_callback";
    /**
     * 卜蛋区域点击
     */
    public static final String bodanAreaClick = "bodan_area_click";

    /**
     * 卜蛋区域曝光
     */
    public static final String bodanAreaShow = "bodan_area_show";

    /**
     * 播单换一批
     */
    public static final String eventPlaylistVideoClick = "event_playlist_video_click";
    /**
     * 小关注icon曝光
     */
    public static final String followTopicButtonShow = "follow_topic_button_show";
    /**
     * 详情页话题卡片点击
     */
    public static final String topicCardClick = "topic_card_click";
    /**
     * 小组cateList展现
     */
    public static final String topicCateListShow = "topic_cate_list_show";
    /**
     * 小组cateList点击
     */
    public static final String topicCateListClick = "topic_cate_list_click";
    /**
     * 详情页返回
     */
    public static final String detailReturnClick = "detail_return_click";
    /**
     * 锁屏页显示
     */
    public static final String lockscreenPageShow = "lockscreen_page_show";
    /**
     * 锁屏页拉小窗
     */
    public static final String lockscreenPageCloseClick = "lockscreen_page_close_click";
    /**
     * 锁屏页点击
     */
    public static final String lockscreenAlertClick = "lockscreen_alert_click";
    /**
     * 锁屏按钮状态
     */
    public static final String lockscreenSwitchStatus = "lockscreen_switch_status";
    /**
     * 连续上划引导
     */
    public static final String continuePullHintShow = "continue_pull_hint_show";
    /**
     * 天气状况
     */
    public static final String toolbarBtnWeatherClick = "toolbar_btn_weather_click";
    /**
     * 搜索热词曝光
     */
    public static final String searchHotwordShow = "search_hotword_show";
    /**
     * 搜索热词点击
     */
    public static final String searchHotwordClick = "search_hotword_click";
    /**
     * 首页搜索点击
     */
    public static final String indexSearchBarClick = "index_search_bar_click";
    /**
     * 发现页点击
     */
    public static final String activityTabClick = "activity_tab_click";

    /**
     * 发现页展示
     */
    public static final String activityTabShow = "activity_tab_show";
    /**
     * 增加日志上报优化
     */
    public static final String eventAdClientMoreClick = "event_ad_client_more_click";

    /**
     * 增加日志上报优化
     */
    public static final String eventAdClientRequest = "event_ad_client_request";

    /**
     * 增加日志上报优化
     */
    public static final String eventAdClientRequestError = "event_ad_client_request_error";

    /**
     * 增加日志上报优化
     */
    public static final String eventAdClientShowempty = "event_ad_client_showempty";

    /**
     * 增加日志上报优化
     */
    public static final String eventSplashStartShow = "event_splash_start_show";
    /**
     * 卜蛋入口点击
     */
    public static final String bozhiEntranceClick = "bozhi_entrance_click";

    /**
     * 话题tab-banner展示
     */
    public static final String topicTabBannerShow = "topic_tab_banner_show";

    /**
     * 话题tab-banner点击
     */
    public static final String topicTabBannerClick = "topic_tab_banner_click";

    /**
     * 话题tab-我的关注展示
     */
    public static final String topicTabMineShow = "topic_tab_mine_show";

    /**
     * 话题tab-我的关注点击
     */
    public static final String topicTabMineClick = "topic_tab_mine_click";

    /**
     * 话题tab-引导展示
     */
    public static final String topicTabDialogShow = "topic_tab_dialog_show";

    /**
     * 话题tab-引导点击
     */
    public static final String topicTabDialogClick = "topic_tab_dialog_click";

    /**
     * 一键关注展示
     */
    public static final String topicFollowAllShow = "topic_follow_all_show";

    /**
     * 一键关注点击
     */
    public static final String topicFollowAllClick = "topic_follow_all_click";
    /**
     * Unlike every other value here it ends with a hyphen and names no event by itself, so it
     * reads as a prefix to be joined in front of other text.
     */
    public static final String squarePrefix = "square-";

    /**
     * creator_show and creator_click form a show and click pair with no doc comments.
     */
    public static final String creatorShow = "creator_show";
    public static final String creatorClick = "creator_click";

    /**
     * red_in_h5_click and red_in_h5_show pair with red_in_native_show and red_in_native_click
     * below, which swap h5 for native.
     */
    public static final String redInH5Click = "red_in_h5_click";
    public static final String redInH5Show = "red_in_h5_show";

    /**
     * 马甲包安装监听
     */
    public static String eventPackageChanged = "event_package_changed";

    /**
     * Declared without final like eventPackageChanged above, and still a constant because it is an
     * interface field.
     */
    public static String redInNativeShow = "red_in_native_show";
    public static String redInNativeClick = "red_in_native_click";

    //闲聊个推任务相关
    public static final String taskShow = "task_show";
    /**
     * task_show above and task_click here appear again below as taskShowAlt and taskClickAlt with
     * the same text, so each pair of names yields equal strings.
     */
    public static final String taskClick = "task_click";


    //东方约闻入口统计相关
    public static final String eastNewsIndexPageShow = "east_news_index_page_show";
    /**
     * news_show and news_click are bare news_ ids; news_picture_show and the news_detail_ ids
     * above share the prefix, so these need exact matching.
     */
    public static final String newsShow = "news_show";
    public static final String newsClick = "news_click";

    /**
     * 弹窗
     */
    public static final String taskShowAlt = "task_show";

    /**
     * 弹窗
     */
    public static final String taskClickAlt = "task_click";

    /**
     * 小游戏定义为游戏页点击
     */
    public static final String xqGameClickCallback = "xq_game_click_callback";

    /**
     * 订阅页
     */
    public static final String subscript = "subscript";
    /**
     * homeRecommendSubscript and subscriptMore keep camel case in their values, like subscript
     * above and the mine, accountManager, detail, settings and message groups below.
     */
    public static final String homeRecommendSubscript = "homeRecommendSubscript";
    public static final String subscriptMore = "subscriptMore";

    /**
     * 我的
     */
    public static final String mine = "mine";
    /**
     * mineSubscript ends with the same text as the subscript values above but is a separate id.
     */
    public static final String mineSubscript = "mineSubscript";

    /**
     * 账号信息设置
     */
    public static final String accountManager = "accountManager";
    /**
     * The four accountSet values keep camel case and differ only in the part after accountSet;
     * they share the accountManager text with the accountManager_ ids above only in part.
     */
    public static final String accountSetSignature = "accountSetSignature";
    public static final String accountSetNickname = "accountSetNickname";
    public static final String accountSetAuthName = "accountSetAuthName";
    public static final String accountSetAuthId = "accountSetAuthId";

    /**
     * 详情页
     */
    public static final String supportComment = "supportComment";
    /**
     * commentDetails is camel case and distinct from comment_detail_click above.
     */
    public static final String commentDetails = "commentDetails";

    /**
     * 设置
     */
    public static final String feedback = "feedback";
    /**
     * settingsForPlay begins with the text settings, so the two share a prefix though they are
     * separate ids.
     */
    public static final String settings = "settings";
    public static final String settingsForPlay = "settingsForPlay";

    /**
     * 消息
     */
    public static final String friendComment = "friendComment";
    /**
     * message is also the first word of message_show, message_view, message_click and the
     * message_comment_ ids above, so it has to be compared whole.
     */
    public static final String message = "message";
    /**
     * gossipMsg is camel case, separate from the snake-case gossip_show and gossip_view above.
     */
    public static final String gossipMsg = "gossipMsg";


    /** 搜索类型 */
    public enum SearchFrom implements Serializable {
        /**
         * Java serializes enum constants by name, so these can be reordered without breaking
         * stored values but not renamed; ordinal() does follow this declaration order.
         */
        FROM_INPUT, // 输入
        FROM_HOT_SEARCH, // 热门搜索
        FROM_HISTORY, // 搜索记录
        FROM_GUASS_YOUR_WANT,
        FROM_ASSO, // 联想
        FROM_OTHER // 其他
    }

}
