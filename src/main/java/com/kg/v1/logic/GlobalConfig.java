/*
 * Fetches the app's remote global configuration with a form-encoded POST, spreads its many fields
 * into several key-value stores and helper singletons, and then retries or periodically refreshes
 * the fetch. requestConfig moves the status from Init to Requesting under a lock and sends the
 * request. ConfigRequestCallback hands either the body or the error text to parseConfig, which
 * sets the status to Success or back to Init and, on failure, queues MSG_REQUEST_CONFIG on the
 * main-looper ConfigHandler with a growing delay. RetryConfigScheduler sets a daily exact alarm at
 * a random second in an early-morning or evening window, stored as bbLastUpdateCfgS1 or
 * bbLastUpdateCfgS2. Its receiver calls refreshIfNeeded once that moment has come, the app is in
 * the foreground and five hours have passed since bbLastUpdateCfgTime. All these paths share the
 * status and the retry count.
 */
package com.kg.v1.logic;

import android.Manifest;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import account.AccountManager;
import app.api.UrlConfig;
import appcontext.AppContextHolder;
import com.mirovex.statistic.BackgroundChecker;
import com.mirovex.v3.model.taskcenterbean.TaskGlobalConfigBean;
import com.kg.v1.card.view.KgCardShareImageView;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.EnterTypeManager;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.model.ToolbarActivityConfig;
import com.kg.v1.model.TurntableConfig;
import com.kg.v1.notification.WifiBarInfo;
import com.kg.v1.notification.WifiCalendarNotification;
import com.kg.v1.push.PushClickHandler;
import com.kg.v1.push.PushSpacingTask;
import com.kg.v1.redpacket.RedPacketCache;
import com.kg.v1.view.IndexFloatTaskManager;
import com.kg.v1.welcome.AdWelcomeManager;
import app.config.GlobalConfig2;
import debug.DebugConfig;
import common.model.VisibleEvent;
import login.LoginChecker;
import notification.NotificationBuilders;
import playback.PlayTimeoutManager;
import remote.RemoteConfig;
import app.plugin.DownloadManager2;
import app.plugin.DynamicLoadManager;
import config.ConfigManager;
import prefs.PreferenceStore;
import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbuser.share.ShareConfigManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.locks.ReentrantLock;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import tv.yixia.bobo.api.CMAPIService;
import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.system.UIUtils;
import video.yixia.tv.lab.thread.ThreadPools;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.DataUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 全局配置
 */
public class GlobalConfig {

    /**
     * The same string is also passed as the NetGo request tag, so it both labels the log lines and
     * identifies the config call.
     */
    private static final String LOG_TAG = "GlobalConfig";

    /**
     * 初始化配置获取状态
     */
    private InitConfigureStatus configStatus = InitConfigureStatus.Init;

    /**
     * The what-code for the delayed retry. requestConfig and parseConfig each remove any pending
     * copy before going on, so these calls leave at most one retry waiting in the queue.
     */
    private static final int MSG_REQUEST_CONFIG = 0x000f;


    /**
     * The what-code that ConfigRequestCallback sends after every successful HTTP response. It is
     * sent even when parseConfig then rejects the body.
     */
    private static final int MSG_SHOW_NOTIFICATION = 0x00af;

    /**
     * 配置重试次数
     */
    private int retryCount;

    /**
     * Used together with the retryCount check in parseConfig: a failing cycle makes the first
     * attempt plus three delayed retries (5 s, 10 s, 15 s), then gives up and resets the count.
     */
    private final int MAX_RETRY = 3;

    /**
     * Wraps the read of configStatus and its change from Init to Requesting in requestConfig, so
     * two callers racing on different threads cannot both see Init and both send a request.
     */
    private ReentrantLock configLock = new ReentrantLock();

    /**
     * Created in the constructor and never replaced. Because it is bound to the main looper,
     * retries and the notification step always run on the UI thread, whichever thread delivered
     * the network callback.
     */
    private Handler handler;

    /**
     * The constructor is private, so the only instance comes from InstanceHolder through
     * getInstance.
     */
    private GlobalConfig() {
        handler = new ConfigHandler();
    }

    /**
     * 获取实例
     */
    public static GlobalConfig getInstance() {
        // Touching InstanceHolder runs its static initializer, which already builds the instance.
        // The synchronized block therefore creates one only if that field is still null.
        if (null == InstanceHolder.instance) {
            synchronized (GlobalConfig.class) {
                if (null == InstanceHolder.instance) {
                    InstanceHolder.instance = new GlobalConfig();
                }
            }
        }
        return InstanceHolder.instance;
    }

    /**
     * Holder whose class initialization creates the singleton lazily, on the first call to
     * getInstance rather than when GlobalConfig itself loads.
     */
    private static class InstanceHolder {
        private static GlobalConfig instance = new GlobalConfig();
    }

    /**
     * 状态重置
     */
    public void resetStatus() {
        // Puts the object back to its starting state. After this, requestConfig treats the next
        // call as a fresh attempt, and parseConfig's failure path counts retries from one again.
        configStatus = InitConfigureStatus.Init;
        retryCount = 0;
    }

    /**
     * 需要则发起请求
     */
    public boolean refreshIfNeeded() {
        // Refuses while a request is in flight, or while retryCount is 1 or 2 and a delayed retry
        // is queued. At 0 (idle or succeeded) or 3 (last retry pending) it goes ahead, and
        // requestConfig then removes any queued retry message before it sends.
        if (configStatus == InitConfigureStatus.Requesting || (retryCount > 0 && retryCount < MAX_RETRY)) {
            return false;
        }

        // The reset runs even when the last fetch succeeded. This is what lets a Success state be
        // fetched again, because requestConfig on its own skips once the status is Success.
        resetStatus();
        requestConfig();

        return true;
    }

    /**
     * Sends at most one config request at a time. It does nothing when the network is down, the
     * config has already loaded, or a request is in flight. Only the Init state leads to a POST,
     * and the status stays Requesting until parseConfig runs from the callback.
     */
    public void requestConfig() {
        if (DebugLog.isDebug()) {
            DebugLog.d(LOG_TAG, "mInitConfigureStatus = " + configStatus);
        }

        //网络不可用不进行重试
        if (!PlayerLauncher.checkNetworkAvailable(false)) {
            if (DebugLog.isDebug()) {
                DebugLog.d(LOG_TAG, "network not avaliable");
            }
        } else if (InitConfigureStatus.Success != configStatus) {
            // The lock is taken only after the Success check. From here to unlock, the Init test
            // and the move to Requesting happen as one step for every thread that uses this
            // method.
            configLock.lock();

            // Requesting also fails this test, so a second caller during an in-flight request just
            // unlocks and returns.
            if (InitConfigureStatus.Init == configStatus) {
                configStatus = InitConfigureStatus.Requesting;
                // Drops any retry queued by a previous failure, so the fresh request is not
                // followed by a duplicate one from the handler.
                handler.removeMessages(MSG_REQUEST_CONFIG);

                ConfigRequestCallback requestCallback = new ConfigRequestCallback();
                Map<String, String> params = new HashMap<>();
                // The form fields are the product name and the current enter type as a decimal
                // string, and _newInstallDp is added below.
                params.put("_pName", LoginChecker.productName);
                params.put("_startType", EnterTypeManager.getInstance().getEnterType() + "");
                //--------增加首次安装启动上报业务start
                long lastDeeplinkStartTime = GlobalConfig2.getInstance().getLong("bb_deeplink_start_time", 0);
                // The current time is stored before dayGap is computed. dayGap still compares
                // against the old value held in lastDeeplinkStartTime, and the next request will
                // measure its gap from this moment.
                GlobalConfig2.getInstance().putLong("bb_deeplink_start_time", System.currentTimeMillis());
                // When nothing was stored, lastDeeplinkStartTime is 0, so the gap is measured from
                // time zero. The first request on a device is therefore treated like a day change
                // whenever DataUtils.getDayGap reports a positive number for that span.
                int dayGap = DataUtils.getDayGap(lastDeeplinkStartTime, System.currentTimeMillis());
                DebugLog.e(LOG_TAG, "dayGap : " + dayGap);
                // On a new day, the new-install flag is raised again and the deeplink marker is
                // cleared to 0. The day's first request then decides the marker afresh.
                if (dayGap > 0) {
                    GlobalConfig2.getInstance().putBoolean("bb_new_install_start", true);
                    GlobalConfig2.getInstance().putInt("bb_new_install_deeplink_start", 0);
                }
                // The marker becomes 1 only while the flag is still true: after a day change or,
                // because of the true default, when the flag was never written. The enter type
                // must also be 3. Example: the day's first request with enter type 3 stores 1, and
                // later requests that day keep sending 1.
                if (EnterTypeManager.getInstance().getEnterType() == 3 && GlobalConfig2.getInstance().getBoolean("bb_new_install_start", true)) {
                    GlobalConfig2.getInstance().putInt("bb_new_install_deeplink_start", 1);
                }
                // Lowering the flag here means only the first request of each day can set the
                // marker. Requests later that day send whatever marker is already stored.
                GlobalConfig2.getInstance().putBoolean("bb_new_install_start", false);
                // Sent as "0" or "1" read back from the store, not from local variables, so the
                // value persists across requests until the next day change resets it.
                params.put("_newInstallDp", GlobalConfig2.getInstance().getInt("bb_new_install_deeplink_start", 0) + "");
                //--------增加首次安装启动上报业务e n d
                NetGo.post(UrlConfig.AppApiUrls.GlobalConfigUrl)
                        .addParams(params)
                        .tag(LOG_TAG)
                        .submitType("application/x-www-form-urlencoded")
                        .enqueue(requestCallback);
            }

            // Reached whether or not a request was sent, so the lock taken above is always given
            // back on normal return.
            configLock.unlock();
        }
    }

    /**
     * Bound to the main looper. It turns the two message codes into a new config request or a
     * wifi-bar notification, so both run on the UI thread.
     */
    private static class ConfigHandler extends Handler {
        ConfigHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // It calls back into the singleton rather than a captured instance. At that point
            // parseConfig has already set the status back to Init, so requestConfig will send.
            if (msg.what == MSG_REQUEST_CONFIG) {
                GlobalConfig.getInstance().requestConfig();
            } else if (msg.what == MSG_SHOW_NOTIFICATION) {
                // A supported device gets a plain WifiBarInfo. Otherwise the info is marked
                // isDefault before the same showWifiBar call.
                if (WifiCalendarNotification.isSupported()) {
                    WifiCalendarNotification.getInstance(AppContextHolder.getContext()).showWifiBar(new WifiBarInfo());
                } else {
                    WifiBarInfo wifiBarInfo = new WifiBarInfo();
                    wifiBarInfo.isDefault = true;
                    WifiCalendarNotification.getInstance(AppContextHolder.getContext()).showWifiBar(wifiBarInfo);
                }
            }
        }
    }

    /**
     * Inner, not static, because both outcomes call parseConfig and touch handler. A failure is
     * passed on as error text with a null body, so both paths end in the same status and retry
     * logic.
     */
    private class ConfigRequestCallback extends StringCallback {

        @Override
        public void onSuccess(NetResponse<String> netResponse) {
            // The body is passed as a string, and parseConfig decides success from the JSON code
            // field, not from the HTTP outcome.
            parseConfig(netResponse.getBody(),null);
            PushClickHandler.logJPushDemonStart();
            if (handler!=null){
                // The notification message is queued after parseConfig returns, so whatever the
                // parse stored is already in the stores when ConfigHandler shows the wifi bar.
                handler.sendEmptyMessage(MSG_SHOW_NOTIFICATION);
            }
        }

        @Override
        public void onFailure(NetException exception) {
            if (DebugLog.isDebug()) {
                DebugLog.d(LOG_TAG, "onErrorResponse, " + exception.getMessage());
            }
            // With a null body no code "0" can be read, so parseConfig takes its failure branch
            // and reports this message as the error text.
            parseConfig(null,exception.getMessage());
        }
    }

    /**
     * Parses the response and, only when the top-level code is "0", writes each known section of
     * data into ConfigManager, GlobalConfig2, PreferenceStore, RemoteConfig or helper singletons.
     * A missing key usually leaves the old stored value for object sections guarded by null
     * checks. Unguarded optInt and optString writes store 0 or "" instead. Any exception jumps to
     * the catch and leaves earlier writes in place but counts as failure. The status, retry and
     * reporting come after the try block.
     */
    private void parseConfig(@Nullable String netResponse, @Nullable String errorMessage) {
        boolean isSuccess = false;
        try {
            if (DebugLog.isDebug()) {
                DebugLog.d(LOG_TAG, "config:" + netResponse);
            }
            // In engineer mode the raw body is kept, and that includes a null body on the failure
            // path.
            if (DebugConfig.isEngineerMode()) {
                PreferenceStore.getInstance().putString("engineer_globel_config", netResponse);
            }
            // The cast requires a top-level object. A JSON array or a bare value throws
            // ClassCastException, which the catch turns into a failed parse.
            JSONObject json = (JSONObject) new JSONTokener(netResponse).nextValue();
            String code = json.optString("code");
            // optString turns a numeric 0 into "0", so both a string and a number code match. Any
            // other code skips every write and leaves isSuccess false.
            if ("0".equals(code)) {
                JSONObject data = json.getJSONObject("data");
                String abKey = data.optString("abtest.key");
                if (!TextUtils.isEmpty(abKey)) {
                    ConfigManager.getInstance().putValue("KuaiGengAbTestkey", abKey);
                }

                // Read before taskConfig is handled, because the task block below adds two fields
                // to this object before it is saved.
                JSONObject signConfig = data.optJSONObject("bobo.task.native.sign");

                JSONObject taskConfig = data.optJSONObject("bobo.task.native.config");

                // The whole task block is skipped when the section is absent, and the earlier task
                // values then stay stored. The full taskConfig JSON is also saved as a string
                // under its own key.
                if (taskConfig != null) {
                    ConfigManager.getInstance().putValue("signinExc", taskConfig.optInt("signinExc", 1));
                    GlobalConfig2.getInstance().putString("baiduLink", taskConfig.optString("baiduLink"));

                    int autoTaskSignTabIndex = 1;
                    ConfigManager.getInstance().putValue("autoSignin", taskConfig.optInt("autoSignin", autoTaskSignTabIndex));

                    int treasurePosX = taskConfig.optInt("posX", 100);
                    int treasurePosY = taskConfig.optInt("posY", 100);
                    GlobalConfig2.getInstance().putInt("task_native_config_treasure_pos", treasurePosX);
                    GlobalConfig2.getInstance().putInt("task_native_config_treasure_pos_Y", treasurePosY);
                    ConfigManager.getInstance().putValue("treasureCooling", taskConfig.optInt("treasureCooling", 2));
                    ConfigManager.getInstance().putValue("sign_treasure_img", taskConfig.optString("treasureImg", ""));
                    ConfigManager.getInstance().putValue("sign_treasure_url", taskConfig.optString("treasureUrl", ""));
                    GlobalConfig2.getInstance().putInt("bobo.task.native.config", taskConfig.optInt("taskTab", 0));
                    GlobalConfig2.getInstance().putInt("lzTaskTab", taskConfig.optInt("lzTaskTab", 0));

                    GlobalConfig2.getInstance().putString("bobo.task.native.sign.bean", taskConfig.toString());
                    // The signBefore and signAfter texts are copied from taskConfig into
                    // signConfig. TaskGlobalConfigBean.save runs afterwards and receives the
                    // merged object, which is null when the server sent no sign section.
                    if (signConfig != null) {
                        signConfig.put("signBefore", taskConfig.optString("signBefore"));
                        signConfig.put("signAfter", taskConfig.optString("signAfter"));
                    }
                }
                //平台化的签到信息和配置
                TaskGlobalConfigBean.save(signConfig);

                // optInt gives 0 when the key is missing, so the force-upgrade flag is cleared
                // unless the server sends exactly 1.
                int isForceUpgrade = data.optInt("bobo.is.upgrade");
                GlobalConfig2.getInstance().putBoolean(
                        "bb_forcibly_upgrade", isForceUpgrade == 1);

                JSONObject recommendConfig = data.optJSONObject("bobo.recommend.about.config");
                if (recommendConfig != null) {
                    GlobalConfig2.getInstance().putInt("BB_RECOMMNED_VIDEO_SIZE", recommendConfig.optInt("total"));
                    GlobalConfig2.getInstance().putInt("BB_RECOMMNED_VIDEO_DEFAULT_SHOW_SIZE", recommendConfig.optInt("show"));
                }

                //news detail: false == 1
                int newsDetailBackKeyRefresh = data.optInt("bb.backkey.refresh");
                // The stored flag is the inverse of the server value. 0, or a missing key, stores
                // true, and 1 stores false.
                PreferenceStore.getInstance().putBoolean(
                        "bb_back_key_refresh", newsDetailBackKeyRefresh == 0);

                // Only the scheme array is guarded. The five string keys below are always
                // rewritten and become "" when absent.
                JSONArray adSchemes = data.optJSONArray("bobo.ad.schemed");
                if (adSchemes != null) {
                    GlobalConfig2.getInstance().putString("bobo.ad.schemed", adSchemes.toString());
                }
                GlobalConfig2.getInstance().putString("bobo.ad.third.schemed", data.optString("bobo.ad.third.schemed"));
                GlobalConfig2.getInstance().putString("bobo.ad.web.open.file", data.optString("bobo.ad.web.openFile"));
                GlobalConfig2.getInstance().putString("bobo.web.resume.reload", data.optString("bobo.web.resume.reload"));
                GlobalConfig2.getInstance().putString("bb_ad_web_swipeenabled", data.optString("bobo.ad.web.swipeEnabled"));
                GlobalConfig2.getInstance().putString("bobo.ad.schemed.skip.welcome", data.optString("bobo.ad.schemed.skip.welcome"));

                JSONObject jsonSO = data.optJSONObject("bobo.so.ijk");

                // Each loader gets its own section, which may be null. The same jsonSO variable is
                // reused in turn for each plugin section.
                DynamicLoadManager.getInstance().checkIjk(jsonSO);

                jsonSO = data.optJSONObject("bobo.so.arm32");

                DynamicLoadManager.getInstance().checkPlay(jsonSO);

                JSONObject webResource = data.optJSONObject("bobo.web.resource");
                DynamicLoadManager.getInstance().checkBBWebResources(webResource);

                jsonSO = data.optJSONObject("bobo.sdt.arm32");
                DynamicLoadManager.getInstance().checkSdt(jsonSO);

                //bobo shop动态插件
                if (AccountManager.getInstance().isShopEnabled()) {
                    // The shop plugin section is read and checked only for accounts with the shop
                    // enabled. Otherwise it is ignored entirely.
                    jsonSO = data.optJSONObject("bobo.shop.plug");
                    DynamicLoadManager.getInstance().checkBBTrade(jsonSO, false);
                }

                //阿里云测动态插件
                jsonSO = data.optJSONObject("bobo.yunceng.plug");
                DynamicLoadManager.getInstance().checkAliYunCeng(jsonSO);

                //主题皮肤
                jsonSO = data.optJSONObject("bobo.theme.arm32");
                DynamicLoadManager.getInstance().checkTheme(jsonSO);

                //广告  CPU动态加载
                jsonSO = data.optJSONObject("bobo.baidu.plug");
                DynamicLoadManager.getInstance().checkBBAdSdk(jsonSO);

                // Called after all plugin sections are checked, so pending downloads are resumed
                // once the loaders have seen the new config.
                DownloadManager2.getInstance().checkPendingTasks();

                String userLogoutConfig = data.optString("bobo.user.logout.config");
                if (!TextUtils.isEmpty(userLogoutConfig)) {
                    GlobalConfig2.getInstance().putString("bobo.user.logout.config", userLogoutConfig);
                }

                // 对举报原因配置项增加缓存
                JSONObject feedbackData = data.optJSONObject("feedback.reportReason");
                if (feedbackData != null) {
                    GlobalConfig2.getInstance().putString("feedbackReportReason", feedbackData.toString());
                }

                JSONObject blackListReason = data.optJSONObject("feedback.blackListReason");
                if (blackListReason != null) {
                    GlobalConfig2.getInstance().putString("FeedbackBlackListReason", blackListReason.toString());
                }

                JSONObject dislikeReasonObject = data.optJSONObject("feedback.dislikeReason");
                if (dislikeReasonObject != null) {
                    //不喜欢原因
                    GlobalConfig2.getInstance().putString("Feedback_DislikeReason", dislikeReasonObject.toString());
                }

                JSONObject shieldReasonObject = data.optJSONObject("feedback.shieldReason");
                if (shieldReasonObject != null) {
                    //屏蔽视频解释
                    GlobalConfig2.getInstance().putString("Feedback_ShieldReason", shieldReasonObject.toString());
                }

                JSONObject protocolData = data.optJSONObject("bobo.protocol.config");
                if (protocolData != null) {
                    PreferenceStore.getInstance().putString("bb_protocol_service", protocolData.optString("useragreement"));
                    PreferenceStore.getInstance().putString("bb_protocol_policy", protocolData.optString("privacyagreement"));
                    PreferenceStore.getInstance().putString("bb_protocol_qualifications", protocolData.optString("qualification"));
                    PreferenceStore.getInstance().putString("bb_protocol_privacy_avow", protocolData.optString("qinquan"));
                }

                ConfigManager.getInstance().putValue("kg_api_error_deliver", data.optInt("bobo.apiError"));
                int dataRequestRetryCount = data.optInt("bobo.apiErrorLogReported.clientRequestRetry");
                // A missing key gives 0, which passes the test and stores 0. Only an explicit
                // negative value leaves the old retry count.
                if (dataRequestRetryCount >= 0) {
                    ConfigManager.getInstance().putValue("kg_data_request_retry_count", dataRequestRetryCount);
                }

                JSONObject nightModeGuide = data.optJSONObject("bobo.channel.beforeSleep");
                if (nightModeGuide != null) {
                    ConfigManager.getInstance().putValue("kg_night_mode_guide", nightModeGuide.toString());
                }

                JSONObject stickConfig = data.optJSONObject("bobo.feed.stick");
                if (stickConfig != null) {
                    GlobalConfig2.getInstance().putString("bobo_feed_stick_config", stickConfig.toString());
                    GlobalConfig2.getInstance().putBoolean("bb_main_feed_show_top_item", stickConfig.optInt("isOpen") == 1);
                }

                JSONObject feedTaskBannerData = data.optJSONObject("bobo.task.feed.config");
                if (null != feedTaskBannerData) {
                    PreferenceStore.getInstance().putString("bobo_feed_task_banner_config", feedTaskBannerData.toString());
                }

                JSONObject welcomeConfig = data.optJSONObject("bobo.welcome.config");
                // The defaults are milliseconds: 2000 to wait for the splash request, 1600 to wait
                // for the splash ad to show, and 3000 for the SDK. They apply only when the key is
                // missing inside a present section.
                if (welcomeConfig != null) {
                    // 启动开屏广告请求允许等待最大的超时时间
                    GlobalConfig2.getInstance().putLong("bb_splash_request_wait_time", welcomeConfig.optLong("request_waiting", 2000));
                    // 启动开屏广告展示`允许等待最大的超时时间
                    GlobalConfig2.getInstance().putLong("bb_splash_show_ad_wait_time", welcomeConfig.optLong("showAd_waiting", 1600));
                    // 加载三方SDK允许等待最大的超时时间 默认为3s
                    GlobalConfig2.getInstance().putInt("bb_sdk_splash_wait_time", welcomeConfig.optInt("sdkWaiting", 3000));
                    GlobalConfig2.getInstance().putLong("bb_splash_ad_default_start_time", welcomeConfig.optLong("default_start"));
                    ConfigManager.getInstance().putValue("kg_startup_ad_display_interval", welcomeConfig.optInt("start"));
                }

                JSONObject welcomeShowConfig = data.optJSONObject("lizi.welcome.show.config");
                // Two percentages, each defaulting to 50 when its key is missing inside the
                // section. Nothing here forces them to add up to 100.
                if (welcomeShowConfig != null) {
                    // 开屏广告各SDK展示比例
                    GlobalConfig2.getInstance().putInt("bb_splash_show_gdt_sdk_percent", welcomeShowConfig.optInt("gdtPercent", 50));
                    GlobalConfig2.getInstance().putInt("bb_splash_show_tt_sdk_percent", welcomeShowConfig.optInt("ttPercent", 50));
                }

                // 主页挂件广告展示时长、是否总开关
                GlobalConfig2.getInstance().putLong("bobo_index_float_show_time", data.optLong("bobo.corner.ad.time", 15000));
                // Inverse mapping: a close flag of 0, or a missing key, stores true, meaning
                // requests are allowed, and 1 stores false.
                PreferenceStore.getInstance().putBoolean("bb_index_float_ad_request",
                        data.optInt("bobo.corner.ad_request_close", 0) == 0);

                // feed模式 4G下载广告提示
                PreferenceStore.getInstance().putString("bb_download_ad_4g_tip", data.optString("bobo.download.ad_4g_tip"));

                JSONObject feedRefreshCofi = data.optJSONObject("bobo.feed_refresh");
                if (feedRefreshCofi != null) {
                    // The four intervals are in milliseconds. Missing ones read as 0 and are then
                    // dropped by the 30-second floor below.
                    long home_refresh_time = feedRefreshCofi.optLong("home_refresh_time");
                    long tab_change_refresh_time = feedRefreshCofi.optLong("tab_change_refresh_time");
                    long exit_app_back_refresh_time = feedRefreshCofi.optLong("exit_app_back_refresh_time");
                    long breathing_light_tip_time = feedRefreshCofi.optLong("breathing_light_tip_time");
                    // 定时刷新红点是否展示
                    if (feedRefreshCofi.has("red_point_show")) {
                        int red_point_show = feedRefreshCofi.optInt("red_point_show");
                        ConfigManager.getInstance().putValue("kg_red_point_show", red_point_show);
                    }
                    //定时刷新  顶部呼吸灯提示是否展示
                    if (feedRefreshCofi.has("breathing_light_show")) {
                        int breathing_light_show = feedRefreshCofi.optInt("breathing_light_show");
                        ConfigManager.getInstance().putValue("kg_breathing_light_show", breathing_light_show);
                    }

                    /**
                     * 时间不小于30s,更新配置
                     */
                    long millis_skip = 30000;
                    // Values under 30000 ms are ignored and keep whatever was stored before.
                    // Example: 20000 changes nothing, while 300000 is stored.
                    if (home_refresh_time >= millis_skip) {
                        ConfigManager.getInstance().putValue("kg_feed_home_refresh_time", home_refresh_time);
                    }
                    if (tab_change_refresh_time >= millis_skip) {
                        ConfigManager.getInstance().putValue("kg_feed_tab_change_refresh_time", tab_change_refresh_time);
                    }

                    if (exit_app_back_refresh_time >= millis_skip) {
                        ConfigManager.getInstance().putValue("kg_exit_app_back_refresh_time", exit_app_back_refresh_time);
                    }

                    if (breathing_light_tip_time >= millis_skip) {
                        ConfigManager.getInstance().putValue("kg_breathing_light_tip_time", breathing_light_tip_time);
                    }

                    if (DebugLog.isDebug()) {
                        // Dividing by 30000 and then by 2 gives whole minutes for the log.
                        // Example: 300000 ms logs 5.
                        DebugLog.i("feed_refresh", "home_refresh_time  = " + home_refresh_time / millis_skip / 2);
                        DebugLog.i("feed_refresh", "tab_change_refresh_time  = " + tab_change_refresh_time / millis_skip / 2);
                        DebugLog.i("feed_refresh", "exit_app_back_refresh_time  = " + exit_app_back_refresh_time / millis_skip / 2);
                        DebugLog.i("feed_refresh", "breathing_light_tip_time  = " + breathing_light_tip_time / millis_skip / 2);
                    }
                }

                //开屏广告配置
                JSONArray advertJSONArray = null;
                JSONObject openScreenAdvert = data.optJSONObject("bobo.open.screen.advert");
                if (openScreenAdvert != null) {
                    advertJSONArray = openScreenAdvert.optJSONArray("config");
                }
                // Stores null when there is no section or no config array, which clears the old
                // value. loadOpenScreenAdvert runs after the write so it reads the new data.
                GlobalConfig2.getInstance().putString("bobo_open_screen_advert", advertJSONArray == null ? null : advertJSONArray.toString());
                AdWelcomeManager.getInstance().loadOpenScreenAdvert();

                //操作栏配置
                if (!NotificationBuilders.isNotificationDisabled() && !PreferenceStore.getInstance().getBoolean("kg_wifi_calendar_config_crash", false)) {
                    // Only applies while notifications are enabled and no crash flag is recorded.
                    // If either check fails, the else branch forces the open flag off whatever the
                    // server sent.
                    JSONObject object = data.optJSONObject("bobo.notification.config");
                    if (object != null) {
                        PreferenceStore.getInstance().putBoolean("kg_wifi_calendar_config_open", data.optInt("bobo.notification.isOpen") == 1);
                        PreferenceStore.getInstance().putString("kg_wifi_calendar_config", object.toString());
                    }
                } else {
                    PreferenceStore.getInstance().putBoolean("kg_wifi_calendar_config_open", false);
                }

                //操作栏 新配置
                JSONObject tempConfigData = data.optJSONObject("bobo.notification.v1.wifi");
                // Each of the five v1 notification keys is overwritten on every successful parse.
                // An absent section stores "", which clears it.
                if (tempConfigData != null) {
                    PreferenceStore.getInstance().putString("bobo_notification_v1_wifi", tempConfigData.toString());
                } else {
                    PreferenceStore.getInstance().putString("bobo_notification_v1_wifi", "");
                }

                tempConfigData = data.optJSONObject("bobo.notification.v1.video");
                if (tempConfigData != null) {
                    PreferenceStore.getInstance().putString("bobo_notification_v1_video", tempConfigData.toString());
                } else {
                    PreferenceStore.getInstance().putString("bobo_notification_v1_video", "");
                }

                tempConfigData = data.optJSONObject("bobo.notification.v1.calender");
                if (tempConfigData != null) {
                    PreferenceStore.getInstance().putString("bobo_notification_v1_calender", tempConfigData.toString());
                } else {
                    PreferenceStore.getInstance().putString("bobo_notification_v1_calender", "");
                }
                boolean toolbarUpdated = false;
                tempConfigData = data.optJSONObject("bobo.notification.v1.activity");
                if (tempConfigData != null) {
                    // The change check runs before the new activity JSON is stored. The apply step
                    // waits until all five v1 entries have been written.
                    toolbarUpdated = ToolbarActivityConfig.isConfigChanged(tempConfigData.toString());
                    PreferenceStore.getInstance().putString("bobo_notification_v1_activity", tempConfigData.toString());
                } else {
                    PreferenceStore.getInstance().putString("bobo_notification_v1_activity", "");
                }

                tempConfigData = data.optJSONObject("bobo.notification.v1.close");
                if (tempConfigData != null) {
                    PreferenceStore.getInstance().putString("bobo_notification_v1_close", tempConfigData.toString());
                } else {
                    PreferenceStore.getInstance().putString("bobo_notification_v1_close", "");
                }

                // Only a changed activity config reapplies the toolbar and signals the
                // wifi-calendar notification, so an unchanged config causes no refresh.
                if (toolbarUpdated) {
                    ToolbarActivityConfig.applyConfig();
                    WifiCalendarNotification.getInstance(AppContextHolder.getContext()).onActivityCharged();
                }

                //固定频道
                JSONArray jsonArray = data.optJSONArray("bobo.channel.fixed");
                if (jsonArray != null) {
                    PreferenceStore.getInstance().putString("bobo_channel_fixed", jsonArray.toString());
                }

                // mediaplayer--autoNextPlay
                ConfigManager.getInstance().putBoolean("kg_play_next_enable", data.optInt("bobo.play.next.enable") == 1);

                JSONObject jsonContent = data.optJSONObject("bobo.play.timeout.3g");
                if (jsonContent != null) {
                    // Connect and read timeouts go to PlayTimeoutManager directly, and splay goes
                    // to ConfigManager. Missing fields read as 0.
                    PlayTimeoutManager.getInstance().setMobileTimeout(jsonContent.optInt("connect"), jsonContent.optInt("read"));
                    ConfigManager.getInstance().putValue("video_view_time_out_3g", jsonContent.optInt("splay"));
                }

                jsonContent = data.optJSONObject("bobo.play.timeout.wifi");
                if (jsonContent != null) {
                    PlayTimeoutManager.getInstance().setWifiTimeout(jsonContent.optInt("connect"), jsonContent.optInt("read"));
                    ConfigManager.getInstance().putValue("video_view_out_wifi", jsonContent.optInt("splay"));
                }

                //红包请求的正则
                JSONArray regularExpression = data.optJSONArray("bobo.regularExpression");
                // An empty array is treated like a missing one and keeps the previous expression.
                if (null != regularExpression && regularExpression.length() != 0) {
                    String regularExpressionStr = regularExpression.toString();
                    RedPacketCache.getInstance().setRegularExpression(regularExpressionStr);
                }
                // 开宝箱开关
                boolean openChestEnable = data.optInt("bobo.chest.shorten", 0) == 1;
                ConfigManager.getInstance().putBoolean("bobo.chest.shorten", openChestEnable);

                //See Again
                jsonContent = data.optJSONObject("bobo.seeAgain");
                if (jsonContent != null) {
                    boolean seeAgain = jsonContent.optInt("isShow") == 1;
                    ConfigManager.getInstance().putBoolean("kg_feed_see_again_show", seeAgain);
                    int seeAgainTotalCount = jsonContent.optInt("total");
                    int seeAgainPageSize = jsonContent.optInt("pageSize");
                    // Zero or negative counts keep the previous values, although the show flag
                    // above is always written when the section exists.
                    if (seeAgainTotalCount > 0) {
                        ConfigManager.getInstance().putValue("kg_feed_see_again_total", seeAgainTotalCount);
                    }
                    if (seeAgainPageSize > 0) {
                        ConfigManager.getInstance().putValue("kg_feed_see_again_page_size", seeAgainPageSize);
                    }

                }

                //添加好友关注列表标题
                GlobalConfig2.getInstance().putString("userFriend.title", data.optString("userFriend.title"));

                //bobo下载连接
                GlobalConfig2.getInstance().putString("bobodownloadurl", data.optString("boboDownloadUrl"));

                //kingCard配置
                jsonContent = data.optJSONObject("freeflow.tencentKingCard");
                if (jsonContent != null) {
                    GlobalConfig2.getInstance().putString("freeflow.tencentKingCard.config", jsonContent.toString());
                }

                //广告是否自动播放
                GlobalConfig2.getInstance().putBoolean("bobo.ad.oldui.autoplay", 1 == data.optInt("bobo.ad.oldui.autoPlay"));

                //oppo 返回键攔截開關
                int oppoBackKeyFlag = data.optInt("oppo.backkey.switch");
                GlobalConfig2.getInstance().putInt("oppo.backkey.switch", oppoBackKeyFlag);

                //vivo 返回键攔截開關
                int vivoBackKeyFlag = data.optInt("bobo.vivo.backkey.switch");
                GlobalConfig2.getInstance().putInt("bobo.vivo.backkey.switch", vivoBackKeyFlag);

                //新的图片加载策略开关
                int bbImageLoadFlag = data.optInt("bobo.imgLoad.mailing");
                GlobalConfig2.getInstance().putInt("bobo.imgLoad.mailing", bbImageLoadFlag);

                //边播边弹窗
                GlobalConfig2.getInstance().putBoolean("player_comment_function_switch_on", 1 == data.optInt("bobo.video.barrage"));
                int playerCommentSwitchStatus = GlobalConfig2.getInstance().getInt("player_comment_switch_status", -1);
                // The stored switch stays -1 until some value is written. The server value is
                // copied only then, and only if the key exists, so a value already stored is never
                // replaced here.
                if (playerCommentSwitchStatus == -1 && data.has("bobo.video.barrage.Onoff")) {
                    GlobalConfig2.getInstance().putInt("player_comment_switch_status", data.optInt("bobo.video.barrage.Onoff"));
                }
                //中级免打扰时长
                String disturbTime = data.optString("pushConfig.disturbTime");
                ConfigManager.getInstance().putValue("push_config_disturbtime", disturbTime);

                //我的关注，tab红点刷新间隔，单位（秒）
                String followRedPotInterval = data.optString("bobo.follow.redpot.interval", "600");
                ConfigManager.getInstance().putValue("bobo.follow.redpot.interval", followRedPotInterval);
                //神评论
                JSONObject godCommentConfig = data.optJSONObject("bobo.godComment");
                if (godCommentConfig != null) {
                    String godTip = godCommentConfig.optString("godTip", "神评");
                    int playDur = godCommentConfig.optInt("playDur", 5);
                    String showDur = godCommentConfig.optString("showDur", "5");
                    ConfigManager.getInstance().putValue("kg_featured_comment_tag_name", godTip);
                    ConfigManager.getInstance().putValue("kg_featured_comment_request_init_time", playDur);
                    // showDur is a string parsed with Float.valueOf. Example: "5" gives 5.0. A
                    // non-numeric value throws, and the catch ends the whole parse as a failure.
                    ConfigManager.getInstance().putValue("kg_featured_comment_display_duration", Float.valueOf(showDur).floatValue());
                    final JSONObject shareImagJson = godCommentConfig.optJSONObject("upImg");
                    if (shareImagJson != null) {
                        final String shareImageUrl;
                        // High-dpi devices take the 3x URL, others the 2x one. A missing entry
                        // gives "".
                        if (UIUtils.isHighDpiDevice(AppContextHolder.getContext())) {
                            shareImageUrl = shareImagJson.optString("3x");
                        } else {
                            shareImageUrl = shareImagJson.optString("2x");
                        }
                        // The image is fetched on a pool thread. The URL and the bitmap width are
                        // stored only after a bitmap loads, so readers never see a URL that could
                        // not be loaded.
                        ThreadPools.getInstance().post(new Runnable() {
                            @Override
                            public void run() {
                                Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(AppContextHolder.getContext(), shareImageUrl);
                                if (bitmap != null) {
                                    ConfigManager.getInstance().putValue("kg_mine_comment_share_image_url", shareImageUrl);
                                    ConfigManager.getInstance().putValue("kg_mine_comment_share_image_width", bitmap.getWidth());
                                }
                            }
                        });
                    } else {
                        // A section without upImg stores null and clears the share image. The
                        // width key is left as it was.
                        ConfigManager.getInstance().putValue("kg_mine_comment_share_image_url", null);
                    }
                }

                JSONObject godTagComment = data.optJSONObject("bobo.godComment.watermark");
                if (godTagComment != null) {
                    JSONObject picJson = godTagComment.optJSONObject("pic");
                    if (picJson != null) {
                        final String tagImageUrl;
                        if (UIUtils.isHighDpiDevice(AppContextHolder.getContext())) {
                            tagImageUrl = picJson.optString("3x");
                        } else {
                            tagImageUrl = picJson.optString("2x");
                        }
                        if (!TextUtils.isEmpty(tagImageUrl)) {
                            ThreadPools.getInstance().post(new Runnable() {
                                @Override
                                public void run() {
                                    Bitmap bitmap = ImageLoader2.getInstance().loadBitmap(AppContextHolder.getContext(), tagImageUrl);
                                    if (bitmap != null) {
                                        ConfigManager.getInstance().putValue("kg_featured_comment_tag_image_url", tagImageUrl);
                                    }
                                }
                            });
                        } else {
                            ConfigManager.getInstance().putValue("kg_featured_comment_tag_image_url", null);
                        }
                    } else {
                        ConfigManager.getInstance().putValue("kg_featured_comment_tag_image_url", null);
                    }
                } else {
                    // In all three cases with no usable image, a missing section, missing pic or
                    // empty URL, the tag image URL is set to null. Otherwise it is set by the
                    // background load once the bitmap exists.
                    ConfigManager.getInstance().putValue("kg_featured_comment_tag_image_url", null);
                }

                // 八卦求分享文案
                String baGuaDefaultTitle = data.optString("bobo.baGua.default.title");
                GlobalConfig2.getInstance().putString("bobo.baGua.default.title", baGuaDefaultTitle);

                // 我的关注,整个页面重新刷新的间隔，单位（秒）
                long followPageReload = data.optLong("bobo.follow.pagereload.interval", 60 * 60);
                // The default is 60 * 60 = 3600, used when the key is absent.
                ConfigManager.getInstance().putValue("follow.pagereload.interval", followPageReload);

                // 分享Video 链接
                JSONObject shareCfgJson = data.optJSONObject("bobo.share.config.url");
                if (shareCfgJson != null) {
                    String urlForVideo = shareCfgJson.optString("video");
                    if (!TextUtils.isEmpty(urlForVideo)) {
                        // video url
                        ConfigManager.getInstance().putValue("kuaiGengShareVideoUri", urlForVideo);
                    }

                    String urlForUser = shareCfgJson.optString("user");
                    if (!TextUtils.isEmpty(urlForUser)) {
                        // user url
                        ConfigManager.getInstance().putValue("kuaiGengShareUserUri", urlForUser);
                    }
                }
                // 分享视频到微信小程序
                JSONObject shareMiniProgramCfgJson = data.optJSONObject("bobo.wx.program");
                if (shareMiniProgramCfgJson != null) {
                    //小程序appid
                    ConfigManager.getInstance().putValue("KuaiGengShareMiniProgramId", shareMiniProgramCfgJson.optString("appId"));
                    //小程序跳转路径
                    ConfigManager.getInstance().putValue("KuaiGengShareMiniProgramPath", shareMiniProgramCfgJson.optString("path"));
                    //小程序类型
                    ConfigManager.getInstance().putValue("KuaiGengShareMiniProgramType", shareMiniProgramCfgJson.optInt("type"));
                }
                // 分享评论链接
                JSONObject shareCommentJson = data.optJSONObject("bobo.share.comment");
                if (shareCommentJson != null) {
                    ConfigManager.getInstance().putValue("kuaiGengShareCommentUri", shareCommentJson.optString("link"));
                    ConfigManager.getInstance().putValue("kg_share_comment_title", shareCommentJson.optString("title"));
                }

                // 分享界面是否支持视频贴
                JSONArray shareSupportAd = data.optJSONArray("bobo.share.ad");
                // An absent array stores "" rather than keeping the old list.
                GlobalConfig2.getInstance().putString("bobo_share_support_ad", shareSupportAd == null ? "" : shareSupportAd.toString());

                //奖励视频
                JSONObject rewardVideoAdJson = data.optJSONObject("bobo.game.rewardvideo.ad");
                if (null != rewardVideoAdJson) {
                    JSONArray sdkCandidate = rewardVideoAdJson.optJSONArray("sdkCandidate");
                    // An absent candidate array stores "". The delay defaults to 2500 ms and
                    // rewardTxts keeps its old value when absent.
                    GlobalConfig2.getInstance().putString("bobo_game_reward_video_ad"
                            , sdkCandidate == null ? "" : sdkCandidate.toString());
                    GlobalConfig2.getInstance().putInt("bobo_game_reward_video_ad_delay_time",
                            rewardVideoAdJson.optInt("delayMillis", 2500));
                    GlobalConfig2.getInstance().putString("bobo_game_reward_video_ad_tips"
                            , rewardVideoAdJson.optString("showTips"));
                    JSONArray rewardTxts = rewardVideoAdJson.optJSONArray("rewardTxts");
                    if (null != rewardTxts) {
                        GlobalConfig2.getInstance().putString("rewardTxts", rewardTxts.toString());
                    }
                }

                JSONObject baguaConfig = data.optJSONObject("bobo.bagua.config");
                if (baguaConfig != null) {
                    String messageImgUrl = baguaConfig.optString("imgUrl");
                    // StringUtils.maskNull is applied to the optString value before storing.
                    GlobalConfig2.getInstance().putString("bb_message_default_cover_url",
                            StringUtils.maskNull(messageImgUrl));
                }

                JSONObject floatingConfig = data.optJSONObject("bobo.floating.config");
                if (floatingConfig != null) {
                    //我的关注关注引导
                    PreferenceStore.getInstance().putInt("bb_friend_shot_guide_show",
                            floatingConfig.optInt("isOpen"));

                    PreferenceStore.getInstance().putInt("bb_friend_shot_guide_interval_show_time",
                            floatingConfig.optInt("time"));

                    PreferenceStore.getInstance().putInt("bb_friend_shot_guide_show_time",
                            floatingConfig.optInt("tipShowTime"));

                    PreferenceStore.getInstance().putString("bb_friend_shot_guide_action_tip",
                            StringUtils.maskNull(floatingConfig.optString("text")));

                    PreferenceStore.getInstance().putString("bb_friend_shot_action_id",
                            StringUtils.maskNull(floatingConfig.optString("actionId")));
                }

                //详情页新板式处理
                PreferenceStore.getInstance().putBoolean("bobo.new.details", data.optInt("bobo.new.details", 1) == 1);

                //是否显示查看更多优酷视频
                PreferenceStore.getInstance().putInt("KgYouKuSeeMoreOpen", data.optInt("bobo.detail.youku.more", 0));

                /**
                 * 优酷广告icon图标地址
                 */
                PreferenceStore.getInstance().putString("bb_youku_banner_icon", data.optString("bobo.youku.banner"));

                /**
                 * 优酷广告
                 */
                PreferenceStore.getInstance().putString("bb_youku_banner_data", data.optString("bobo.youku.data"));

                /**
                 * 好友入口开关
                 */
                JSONObject friendConfig = data.optJSONObject("bobo.friend.config");
                if (friendConfig != null) {
                    ConfigManager.getInstance().putBoolean("bb_friend_switch", friendConfig.optInt("isOpen", 1) == 1);
                }

                //指定频道拍摄
                JSONObject shootConfig = data.optJSONObject("bobo.channelshoot.config");
                if (null != shootConfig) {
                    GlobalConfig2.getInstance().putBoolean("bb_user_shoot_switch", shootConfig.optInt("isOpen") == 1);
                }

                int listStyle = data.optInt("bobo.video.list.style");
                // Zero or negative values, including a missing key, keep the previous style.
                if (listStyle > 0) {
                    GlobalConfig2.getInstance().putInt("BB_RIGHT_COVER_UI_SWITCH", listStyle);
                }

                jsonContent = data.optJSONObject("bobo.graphic.config");
                if (jsonContent != null) {
                    PreferenceStore.getInstance().putBoolean("EastNewsSwitch", jsonContent.optInt("isOpen") == 1);
                    PreferenceStore.getInstance().putBoolean("EastNewsUseSdk", jsonContent.optInt("isUseSDK") == 1);
                }

                JSONObject userChannelConfig = data.optJSONObject("bobo.selfchannel.config");
                if (userChannelConfig != null) {
                    ConfigManager.getInstance().putBoolean("bb_user_channel_switch", userChannelConfig.optInt("isOpen", 1) == 1);

                    // 底部tab配置
                    ConfigManager.getInstance().putBoolean("bb_tab_user_channel_switch", userChannelConfig.optInt("bottomTabOpen", 0) == 1);
                    ConfigManager.getInstance().putValue("bb_user_channel_time", userChannelConfig.optInt("t", 0));
                    // 是否上报分享 0/1
                    ConfigManager.getInstance().putBoolean("kuaiGengShareUserChannelSwitch", userChannelConfig.optInt("shareOpen", 0) == 1);
                    // 上报的base_url
                    ConfigManager.getInstance().putValue("bb_user_channel_bovalue_base_url", userChannelConfig.optString("bzUrl"));
                    //  一个页面一个活动记录卡片展示间隔刷新数量
                    ChannelHelper.showInterval = userChannelConfig.optInt("refTimes");
                    // 一个页面一个活动记录卡片展示次数
                    ChannelHelper.showLimit = userChannelConfig.optInt("showNum");

                    // The two ChannelHelper assignments above set static fields, not a store, so
                    // they hold only for this process.
                    PreferenceStore.getInstance().putInt("bb_topic_min_title_size", userChannelConfig.optInt("minTitle"));
                    PreferenceStore.getInstance().putInt("bb_topic_max_title_size", userChannelConfig.optInt("maxTitle"));
                    PreferenceStore.getInstance().putInt("bb_topic_max_des_size", userChannelConfig.optInt("summary"));

                    ConfigManager.getInstance().putValue("plugin_publish_title_length_mini", userChannelConfig.optInt("minTitleNum", 2));
                    ConfigManager.getInstance().putValue("plugin_publish_title_length_max", userChannelConfig.optInt("maxTitleNum", 30));
                    ConfigManager.getInstance().putBoolean("bb_next_play_topic_switch", userChannelConfig.optInt("nextbodan", 0) == 1);
                }

                JSONObject branchConfig = data.optJSONObject("bobo.selfchannel.branch.config");
                if (branchConfig != null) {
                    // 播单内显示相关视频
                    ConfigManager.getInstance().putBoolean("bb_feed_playlist_show_videos", branchConfig.optInt("feedShowBodanVideos", 1) == 1);
                    // 图文banner播放剩余时间
                    ConfigManager.getInstance().putValue("bb_feed_player_show_channel_remain_time", branchConfig.optInt("remainTime", 20));
                    // 图文banner展示时长
                    ConfigManager.getInstance().putValue("bb_feed_player_show_channel_display_time", branchConfig.optInt("displayTime", 10));
                }

                jsonContent = data.optJSONObject("bobo.channel.banner.config");
                if (jsonContent != null) {
                    // Static fields again: 3 and 10 seconds by default, set only while the section
                    // is present.
                    ChannelHelper.remainSecondsDefault = jsonContent.optInt("imgDur", 3);
                    ChannelHelper.displaySecondsDefault = jsonContent.optInt("videoDur", 10);
                }

                jsonContent = data.optJSONObject("bobo.channelskip.config");
                if (jsonContent != null) {
                    // The entry index defaults to -1 when the key is missing inside the section.
                    GlobalConfig2.getInstance().putInt("bb_user_channel_default_tab_index", jsonContent.optInt("entry", -1));
                }

                JSONObject diyChanWithH5Config = data.optJSONObject("bobo.channelh5.config");
                if (null != diyChanWithH5Config) {
                    GlobalConfig2.getInstance().putString("bb_user_channel_newer_guide_image_url", diyChanWithH5Config.optString("imgUrl"));
                    GlobalConfig2.getInstance().putString("bb_new_user_channel_guide_jump_url", diyChanWithH5Config.optString("h5Url"));
                } else {
                    // An absent section clears both guide values to null.
                    GlobalConfig2.getInstance().putString("bb_user_channel_newer_guide_image_url", null);
                    GlobalConfig2.getInstance().putString("bb_new_user_channel_guide_jump_url", null);
                }
                /**
                 * 百万超人页面资源与跳转地址
                 */
                JSONObject tabInfoJson = data.optJSONObject("bobo.tabs.millionSuperman.android");
                if (tabInfoJson != null) {
                    ConfigManager.getInstance().putValue("bb_answer_tab", tabInfoJson.toString());
                }

                JSONObject cdJson = data.optJSONObject("bobo.mp4perload");
                if (cdJson != null) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(LOG_TAG, "bobo.mp4perload", cdJson.toString());
                    }
                    // These are the old preload settings. The block below can later force
                    // kg_mp4_switch off, so the order of the two blocks matters.
                    ConfigManager.getInstance().putBoolean("kg_mp4_switch", 1 == cdJson.optInt("cache_on", 0));
                    ConfigManager.getInstance().putBoolean("kg_mp4_switch_cellular", 1 == cdJson.optInt("cellular_on", 0));
                    ConfigManager.getInstance().putValue("kg_mp4_currents_wifi_number", cdJson.optInt("concurrent_tasks_wifi", 4));
                    ConfigManager.getInstance().putValue("kg_mp4_currents_cellular_number", cdJson.optInt("concurrent_tasks_cellular", 3));
                    ConfigManager.getInstance().putValue("kg_mp4_outer_add_task_number", cdJson.optInt("outer_add_task_number", 4));
                    ConfigManager.getInstance().putValue("kg_mp4_wait_tasks_number", cdJson.optInt("waiting_task_number", 10));
                    ConfigManager.getInstance().putValue("kg_mp4_pre_file_size", cdJson.optLong("perload_file_size", 1024));
                    ConfigManager.getInstance().putValue("kg_mp4_pre_file_max_size", cdJson.optLong("max_cache_file_size", 5 * 1024));
                    ConfigManager.getInstance().putValue("kg_mp4_max_file_cache", cdJson.optInt("max_cache_file_count", 20));
                    ConfigManager.getInstance().putBoolean("kg_article_switch", 1 == cdJson.optInt("article_cache_on", 0));
                }

                // DartProxyServer预下载
                JSONObject cJson = data.optJSONObject("bobo.perload.c");
                if (null != cJson) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(LOG_TAG, "bobo.perload.c", cJson.toString());
                    }
                    // 新预下载开关打开时, 将旧开关('kg_mp4_switch')关掉
                    RemoteConfig.getInstance().putBoolean("kg_mp4_switch", 1 == cJson.optInt("cache_on", 0));
                    // Five preload settings go to RemoteConfig. The wifi concurrency and the cache
                    // limits stay only in ConfigManager.
                    RemoteConfig.getInstance().putBoolean("kg_mp4_switch_cellular", 1 == cJson.optInt("cellular_on", 0));
                    // outer_add_task_number 进程里并行最大任务数 , 多余的在补充
                    RemoteConfig.getInstance().putValue("kg_mp4_outer_add_task_number", cJson.optInt("outer_add_task_number", 4));
                    // waiting_task_number 同时请求此数量的jsonTask进行解析 , 多余的排队等待
                    RemoteConfig.getInstance().putValue("kg_mp4_wait_tasks_number", cJson.optInt("waiting_task_number", 10));
                    // 预下载文件大小
                    RemoteConfig.getInstance().putValue("kg_mp4_pre_file_size", cJson.optLong("perload_file_size", 1024));

                    // This reads back the value just written. When the new switch is on, the old
                    // ConfigManager switch written above is turned off so only one of them is
                    // active.
                    if (RemoteConfig.getInstance().getBoolean("kg_mp4_switch", false)) {
                        ConfigManager.getInstance().putBoolean("kg_mp4_switch", false);
                    }
                }

                /**
                 * mediaPlayer 验证缓存能力
                 */
                int preCacheMedia = data.optInt("bobo.preload.mediaplayer",0);
                // optInt with default 0, so only an explicit 1 turns it on.
                RemoteConfig.getInstance().putBoolean("mediaPlayer_preCache_media", preCacheMedia == 1);

                /**
                 * 打开详情页时播放的角标广告
                 */
                JSONObject openDetailAd = data.optJSONObject("bobo.mark.ad");
                if (openDetailAd != null) {
                    GlobalConfig2.getInstance().putBoolean("bobo_cornerad_open", openDetailAd.optInt("isOpen", 0) == 1);
                    GlobalConfig2.getInstance().putInt("bobo_corner_ad_video_play_time", openDetailAd.optInt("playVideoSize", 30));
                    GlobalConfig2.getInstance().putInt("bobo_corner_ad_limit_duration", openDetailAd.optInt("videoSize", 60));
                }

                JSONObject prefixConfig = data.optJSONObject("bobo.ad.pre.patch");
                if (prefixConfig != null) {
                    GlobalConfig2.getInstance().putBoolean("prefix_ad_open", prefixConfig.optInt("isOpen", 0) == 1);
                    GlobalConfig2.getInstance().putInt("prefix_ad_durationLimit", prefixConfig.optInt("durationLimit", 120));
                    GlobalConfig2.getInstance().putInt("prefix_ad_watchCountLimit", prefixConfig.optInt("watchCountLimit", 10));
                    GlobalConfig2.getInstance().putBoolean("prefix_ad_ui_zoom_out", prefixConfig.optInt("uiStyle", 0) == 1);
                    //增加片头占比
                    GlobalConfig2.getInstance().putInt("prefix_paster_display_percent", prefixConfig.optInt("randPercent", 30));
                }

                JSONObject middleConfig = data.optJSONObject("bobo.ad.middle.patch");
                if (middleConfig != null) {
                    GlobalConfig2.getInstance().putBoolean("middle_ad_open_time", middleConfig.optInt("isOpenTime", 0) == 1);
                    GlobalConfig2.getInstance().putBoolean("middle_ad_open", middleConfig.optInt("isOpen", 0) == 1);
                    GlobalConfig2.getInstance().putInt("middle_ad_durationLimit", middleConfig.optInt("durationLimit", 120));
                    GlobalConfig2.getInstance().putInt("middle_ad_watchCountLimit", middleConfig.optInt("watchCountLimit", 10));
                    //广告进度百分比
                    GlobalConfig2.getInstance().putInt("middle_ad_request_start", middleConfig.optInt("requestStart", 10));
                    GlobalConfig2.getInstance().putInt("middle_ad_request_end", middleConfig.optInt("requestEnd", 30));
                    //广告进度百分比
                    GlobalConfig2.getInstance().putInt("middle_ad_display_start", middleConfig.optInt("displayStart", 10));
                    GlobalConfig2.getInstance().putInt("middle_ad_display_end", middleConfig.optInt("displayEnd", 30));
                    //增加中插出现概率
                    GlobalConfig2.getInstance().putInt("middle_paster_display_percent", middleConfig.optInt("randPercent", 30));
                }

                final JSONObject pasterConfig = data.optJSONObject("bobo.patch.ad");
                if (pasterConfig != null) {
                    // 贴片广告配置
                    GlobalConfig2.getInstance().putBoolean("paster_ad_open", pasterConfig.optInt("isOpen", 0) == 1);
                    // The trailing comments give the units: a buffering percentage, a duration in
                    // seconds with default 2 * 60 = 120, a daily count and a percentage.
                    GlobalConfig2.getInstance().putInt("paster_ad_req_percent", pasterConfig.optInt("progress", 50));//广告请求缓冲百分比
                    GlobalConfig2.getInstance().putInt("paster_ad_durationLimit", pasterConfig.optInt("mixVideo", 2 * 60));//视频时长限制，超过该时长不给广告
                    GlobalConfig2.getInstance().putInt("paster_ad_watchCountLimit", pasterConfig.optInt("number", 10));//广告每天最大播放次数
                    GlobalConfig2.getInstance().putInt("paster_display_percent", pasterConfig.optInt("randPercent", 40));//贴片广告出现概率 单位（百分比）
                }

                //信息流插片配置
                GlobalConfig2.getInstance().putBoolean("card_banner_hide_patchshow", data.optInt("bobo.cardbanner.hide", 1) == 1);
                GlobalConfig2.getInstance().putInt("bobo.cardBanner.style", data.optInt("bobo.cardbanner.style", 0));
                final JSONObject cardBannerConfig = data.optJSONObject("bobo.card.banner.ad");
                if (cardBannerConfig != null) {
                    GlobalConfig2.getInstance().putBoolean("card_banner_ad_open", cardBannerConfig.optInt("isOpen", 0) == 1);
                    GlobalConfig2.getInstance().putInt("card_banner_ad_durationLimit", cardBannerConfig.optInt("durationLimit", 60));
                    GlobalConfig2.getInstance().putInt("card_banner_ad_watchCountLimit", cardBannerConfig.optInt("watchCountLimit", 20));
                    GlobalConfig2.getInstance().putInt("card_banner_ad_request_start", cardBannerConfig.optInt("requestStart", 20));
                    GlobalConfig2.getInstance().putInt("card_banner_ad_request_end", cardBannerConfig.optInt("requestEnd", 40));
                    GlobalConfig2.getInstance().putInt("card_banner_ad_display_start", cardBannerConfig.optInt("displayStartNew", 10));
                    GlobalConfig2.getInstance().putInt("card_banner_ad_display_end", cardBannerConfig.optInt("displayEnd", 100));
                    GlobalConfig2.getInstance().putBoolean("card_banner_check_next_item", cardBannerConfig.optInt("checkNextAdItem", 1) == 1);
                }

                //小猜视频轮播
                final JSONObject wheelCardBannerConfig = data.optJSONObject("bobo.wheel.card.banner.ad");
                if (wheelCardBannerConfig != null) {
                    GlobalConfig2.getInstance().putBoolean("card_wheel_banner_ad_open", wheelCardBannerConfig.optInt("isOpen", 0) == 1);
                    GlobalConfig2.getInstance().putInt("card_wheel_banner_durationlimit", wheelCardBannerConfig.optInt("durationLimit", 60));
                    GlobalConfig2.getInstance().putInt("card_wheel_banner_ad_watchCountLimit", wheelCardBannerConfig.optInt("watchCountLimit", 60));
                    GlobalConfig2.getInstance().putInt("card_wheel_banner_display_time", wheelCardBannerConfig.optInt("displayTime", 60));
                    GlobalConfig2.getInstance().putBoolean("card_wheel_banner_check_next_item", wheelCardBannerConfig.optInt("checkNextAdItem", 1) == 1);
                }
                JSONObject screenLockWheelAdConfig = data.optJSONObject("bobo.screenLock.wheelcardbanner.ad");
                if (screenLockWheelAdConfig != null) {
                    GlobalConfig2.getInstance().putBoolean("screen_card_wheel_banner_ad_open", screenLockWheelAdConfig.optInt("isOpen", 0) == 1);
                    GlobalConfig2.getInstance().putInt("screen_card_wheel_banner_durationlimit", screenLockWheelAdConfig.optInt("durationLimit", 60));
                    GlobalConfig2.getInstance().putInt("screen_card_wheel_banner_ad_watchCountLimit", screenLockWheelAdConfig.optInt("watchCountLimit", 60));
                    GlobalConfig2.getInstance().putInt("screen_card_wheel_banner_display_time", screenLockWheelAdConfig.optInt("displayTime", 60));
                }
                //角标广告 和贴片之间切换展示
                final JSONObject displayWindowConfig = data.optJSONObject("bobo.display.window.ad");
                if (displayWindowConfig != null) {
                    GlobalConfig2.getInstance().putBoolean("bobo_display_window_ad_open", displayWindowConfig.optInt("isOpen", 0) == 1);
                    GlobalConfig2.getInstance().putInt("bobo_display_window_ad_video_play_time", displayWindowConfig.optInt("playVideoSize", 30));
                    GlobalConfig2.getInstance().putInt("bobo_display_window_ad_durationlimit", displayWindowConfig.optInt("durationLimit", 60));
                    GlobalConfig2.getInstance().putInt("bobo_display_window_ad_display_time", displayWindowConfig.optInt("displayTime", 60));
                    GlobalConfig2.getInstance().putInt("bobo_display_window_ad_watchCountLimit", displayWindowConfig.optInt("watchCountLimit", 20));
                    GlobalConfig2.getInstance().putInt("bobo_display_window_ad_style", displayWindowConfig.optInt("uiStyle", 1));
                }

                // 锁屏广告开关
                final JSONObject tableScreenConfig = data.optJSONObject("bobo.tableScreen.ad");
                if (tableScreenConfig != null) {
                    GlobalConfig2.getInstance().putBoolean("bobo_table_screen_ad_open", tableScreenConfig.optInt("isOpen", 0) == 1);
                }

                //三方配置
                final JSONObject thirdPartyConfig = data.optJSONObject("bobo.thirdPartyPush");
                if (thirdPartyConfig != null) {
                    //默认60秒
                    long spaceTime = data.optLong("pushShowSpaceTime", 60);
                    // Seconds become milliseconds. Example: 60 gives 60000, and zero or negative
                    // gives 0. The value is read from data itself, not from the thirdPartyConfig
                    // section.
                    PushSpacingTask.getInstance().setSpacingTime(spaceTime > 0 ? spaceTime * 1000 : 0);
                    ConfigManager.getInstance().putValue("kg_thirdpartypush", thirdPartyConfig.toString());
                }
                //各推送SDK开关
                JSONObject tdSdkConfig = data.optJSONObject("bobo.tpSdk.push");
                if (tdSdkConfig != null) {
                    ConfigManager.getInstance().putValue("kg_umeng_push_show", tdSdkConfig.optInt("alipush"));
                    ConfigManager.getInstance().putValue("kg_xiaomi_push_show", tdSdkConfig.optInt("mipush"));
                    ConfigManager.getInstance().putValue("kg_s_push_show", tdSdkConfig.optInt("spush"));
                    ConfigManager.getInstance().putValue("kg_huawei_push_show", tdSdkConfig.optInt("hwpush"));
                    ConfigManager.getInstance().putValue("kg_getui_push_show", tdSdkConfig.optInt("gtpush"));
                }

                //登录
                JSONObject tdLoginConfig = data.optJSONObject("bobo.tpSdk.login");
                if (tdLoginConfig != null) {
                    ConfigManager.getInstance().putValue("kg_wechat_open", tdLoginConfig.optInt("wechat"));
                    ConfigManager.getInstance().putValue("kg_qq_open", tdLoginConfig.optInt("qq"));
                    ConfigManager.getInstance().putValue("kg_sina_open", tdLoginConfig.optInt("weibo"));
                }
                GlobalConfig2.getInstance().putBoolean("bobo.video.is.play", data.optInt("bobo.video.is.play", 0) == 1);
                GlobalConfig2.getInstance().putBoolean("bobo.feed.is.play", data.optInt("bobo.feed.is.play", 1) == 1);
                GlobalConfig2.getInstance().putInt("bobo_gdt_sdk_auto_play_policy", data.optInt("bobo.gdtSdk.autoPlayPolicy", 0));
                GlobalConfig2.getInstance().putBoolean("bobo.card.app.style", data.optInt("bobo.app.config", 0) == 1);
                //视频播放是否连播 是否停留该页面
                ConfigManager.getInstance().putBoolean("is_auto_continue_play", data.optInt("bobo.videoInfo.continuePlay", 1) == 1);

                //小视频播放的时间
                RemoteConfig.getInstance().putValue("looper_duration_limit", data.optInt("bobo.smallVideo.playTime", 15));
                GlobalConfig2.getInstance().putBoolean("bobo.feed.UI.config.title", data.optInt("bobo.feed.UI.config.title", 0) == 1);
                // 发布控件相关
                JSONObject videoUploadConfigJsonObject = data.optJSONObject("bobo.video.upload.config");
                if (videoUploadConfigJsonObject != null) {
                    ConfigManager.getInstance().putValue("plugin_publish_video_duration_mini", videoUploadConfigJsonObject.optInt(
                            "minDur", 10));
                    ConfigManager.getInstance().putValue("plugin_publish_video_duration_max", videoUploadConfigJsonObject.optInt(
                            "maxDur", 600));
                }
                /**
                 * 视频名称搜索
                 */
                jsonContent = data.optJSONObject("bobo.videoName.search");
                if (jsonContent != null) {
                    GlobalConfig2.getInstance().putBoolean("bb_name_search_open", jsonContent.optInt("isOpen", 0) == 1);
                    GlobalConfig2.getInstance().putInt("bb_name_search_time", jsonContent.optInt("endTime", 10));
                    if (DebugLog.isDebug()) {
                        // In debug builds the server values are replaced by an open switch and 20.
                        GlobalConfig2.getInstance().putBoolean("bb_name_search_open", true);
                        GlobalConfig2.getInstance().putInt("bb_name_search_time", 20);
                    }

                }
                /**
                 * 下载任务能同时下载几个
                 */
                GlobalConfig2.getInstance().putInt("bb_apk_download_task_count", data.optInt("bobo.apk.downloadTask.count", 1));

                GlobalConfig2.getInstance().putInt("bb_apk_download_start_install", data.optInt("bobo.apk.download.startInstall", 0));
                /**
                 * 网页嗅探发现的apk自动下载延时
                 */
                GlobalConfig2.getInstance().putInt("bb_web_auto_apk_download_delay", data.optInt("bobo.webAuto.apkDownload.delay", -1));
                if (data.has("bobo.follow.feed.localCache.size")) {
                    int localSize = data.optInt("bobo.follow.feed.localCache.size");
                    DebugLog.i(LOG_TAG, "localSize = " + localSize);
                    GlobalConfig2.getInstance().putInt(
                            "follow_feed_local_cache_size", localSize);
                }
                /**
                 * vlog中互动弹窗时长选择文案设置
                 */
                jsonContent = data.optJSONObject("bobo.vlog.config");
                if (null != jsonContent) {
                    String voteString = jsonContent.optString("votetip");
                    String questionString = jsonContent.optString("questip");
                    int answerRatio = jsonContent.optInt("gaptime");
                    int followDuration = jsonContent.optInt("followgaptime");
                    GlobalConfig2.getInstance().putString("vlog_vote_interactive_window_tip", voteString);
                    GlobalConfig2.getInstance().putString("vlog_answer_interactive_window_tip", questionString);
                    GlobalConfig2.getInstance().putInt("vlog_answer_interactive_display_duration", answerRatio);
                    GlobalConfig2.getInstance().putInt("vlog_follow_interactive_display_duration", followDuration);
                    // 比较出互动拉取间隔和follow弹窗时长中的最大值
                    int spacingTime = jsonContent.optInt("spacingtime");
                    // The stored interval is never shorter than the follow display time. Example:
                    // spacingtime 5 with followgaptime 8 stores 8.
                    spacingTime = Math.max(spacingTime, followDuration);
                    GlobalConfig2.getInstance().putInt("vlog_follow_interactive_display_interval", spacingTime);
                    //候答注意事项文案
                    GlobalConfig2.getInstance().putString("vlog_answer_interactive_error_tip", jsonContent.optString("anserror"));
                    //已经获得过的答题文案、回答答案错误文案、已经来不及回答文案
                    GlobalConfig2.getInstance().putString("vlog_answer_interactive_have_won_tip", jsonContent.optString("hasLed"));
                    GlobalConfig2.getInstance().putString("vlog_answer_interactive_nowin_tip", jsonContent.optString("nowin"));
                    GlobalConfig2.getInstance().putString("vlog_answer_interactive_late_tip", jsonContent.optString("islate"));
                    //答题分享文案
                    GlobalConfig2.getInstance().putString("vlog_answer_interactive_share_tip_1", jsonContent.optString("sharetip1"));
                    GlobalConfig2.getInstance().putString("vlog_answer_interactive_share_tip_2", jsonContent.optString("sharetip2"));
                    GlobalConfig2.getInstance().putInt("vlog_answer_interactive_switch", jsonContent.optInt("onOff"));
                }
                /**
                 * 评论页面的配置
                 */
                jsonContent = data.optJSONObject("bobo.comment.top");
                if (null != jsonContent) {
                    /**
                     * 输入框配置
                     */
                    GlobalConfig2.getInstance().putString('c' + "omment_input_box_guide_description"
                            , jsonContent.optString("guide"));
                    GlobalConfig2.getInstance().putString('c' + "omment_input_box_top_title"
                            , jsonContent.optString("title"));
                    GlobalConfig2.getInstance().putString("author_tag_content_config", jsonContent.optString("author"));
                }

                /**
                 * 视频顶部标签信息
                 */
                jsonContent = data.optJSONObject("bobo.category.video");
                if (jsonContent != null) {
                    GlobalConfig2.getInstance().putString("kk_video_cfg",
                            jsonContent.toString());
                }

                /**
                 * 举报  投诉 或其它原因的字符串
                 */
                jsonArray = data.optJSONArray("bobo.reportReason.list");
                if (jsonArray != null) {
                    GlobalConfig2.getInstance().putString("kg_report_content_array",
                            jsonArray.toString());
                }
                // 默认分享文案
                String defaultDescription = data.optString("bobo.video.default_description");
                // An empty description is replaced by "分享自" followed by the app name from
                // CommonUtils.
                GlobalConfig2.getInstance().putString("bb_video_default_description",
                        TextUtils.isEmpty(defaultDescription) ? "分享自" + CommonUtils.getAppName(AppContextHolder.getContext()) : defaultDescription);

                /**
                 * 首页搜索栏活动引导动态配置
                 */
                JSONObject cfgActivity = data.optJSONObject("bobo.activity.guide");
                if (null != cfgActivity) {
                    final String bb_activity_guide_imgurl = cfgActivity.optString("imgUrl", null);
                    GlobalConfig2.getInstance().putString("bb_activity_guide_linkurl", cfgActivity.optString("skipUrl", null));
                    GlobalConfig2.getInstance().putInt("bb_activity_guide_times_eachday", cfgActivity.optInt("number", 0));

                    // The link and daily count are stored at once, but the image URL only after
                    // the bitmap loads on a pool thread. An empty or missing URL leaves the old
                    // image URL stored.
                    if (!TextUtils.isEmpty(bb_activity_guide_imgurl)) {
                        ThreadPools.getInstance().post((new Runnable() {
                            @Override
                            public void run() {
                                if (ImageLoader2.getInstance().loadBitmap(AppContextHolder.getContext(), bb_activity_guide_imgurl) != null) {
                                    GlobalConfig2.getInstance().putString("bb_activity_guide_imgurl", bb_activity_guide_imgurl);
                                }
                            }
                        }));
                    }
                }
                JSONObject mytabConfig = data.optJSONObject("bobo.mytab.config");
                if (mytabConfig != null) {
                    //免费读小说配置信息
                    JSONObject readerJson = mytabConfig.optJSONObject("free_xiaoshuo");
                    if (readerJson != null) {
                        GlobalConfig2.getInstance().putString("bobo_mine_reader", readerJson.toString());
                    }
                }

                //领取金币浮层动画
                int showCoinGuide = data.optInt("bobo.gold.corona", 0);
                PreferenceStore.getInstance().putBoolean("bb_float_coins_ab_open", showCoinGuide == 1);

                //分享面板两行内容加icon的style
                String cfgShareStyleStr = data.optString("bobo.share.style.config");
                if (!TextUtils.isEmpty(cfgShareStyleStr)) {
                    GlobalConfig2.getInstance().putString("bb_share_board_style_config", cfgShareStyleStr);
                    ShareConfigManager.getInstance().loadStyleConfig();
                }

                //首页Tab的配置样式和文案
                int homepageTabConfig = data.optInt("bobo.homepage.tab.config");
                // A missing or zero value is stored as 1.
                homepageTabConfig = homepageTabConfig == 0 ? 1 : homepageTabConfig;
                GlobalConfig2.getInstance().putInt("bobo.homepage.tab.config", homepageTabConfig);
                String configStr = data.optString("bobo.redpack.course");
                GlobalConfig2.getInstance().putString("bobo.redpack.course", configStr);
                JSONObject readPhoneShare = data.optJSONObject("bobo.read.phone.share");
                if (null != readPhoneShare) {
                    GlobalConfig2.getInstance().putInt("read_phone_max_show_count", readPhoneShare.optInt("maxCount"));
                    // maxTime is in minutes. Example: 30 gives 1,800,000 ms.
                    GlobalConfig2.getInstance().putLong("read_phone_max_interval_time", readPhoneShare.optInt("maxTime") * 60000);
                }

                //Tab页新手任务--信息流卡片, 云控配置。
                String taskTabStyle = data.optString("bobo.tab.task.config");
                GlobalConfig2.getInstance().putString("bobo.homepage.tab.task.config", taskTabStyle);

                // 信息流兴趣配置数据
                String interestConfigData = data.optString("bobo.interest.config");
                GlobalConfig2.getInstance().putString("bobo.interest.config", interestConfigData);

                //审核模式下不拉取广告配置
                if (AccountManager.getInstance().isAdSdkConfigEnabled()) {
                    // Skipped when the account reports ad SDK config disabled, and the old value
                    // then stays.
                    String liziConfig = data.optString("lizi.ad.sdk.New");
                    GlobalConfig2.getInstance().putString("bobo_ad_sdk_config", liziConfig);
                }

                String toastConfig;
                /**
                 * 红包域名白名单
                 */
                jsonContent = data.optJSONObject("bobo.redpack.white");
                if (null != jsonContent) {
                    jsonArray = jsonContent.optJSONArray("list");
                    // A present section without a list falls back to the built-in default pattern
                    // list. An absent section writes nothing and keeps the old list.
                    if (jsonArray != null) {
                        GlobalConfig2.getInstance().putString("bobo.redpacket.url.whitelist", jsonArray.toString());
                    } else {
                        //云控未下发列表时使用默认白名单
                        GlobalConfig2.getInstance().putString("bobo.redpacket.url.whitelist", "[\"*.video-app.example\",\"*.redpack-one.example\",\"*.redpack-two.example\",\"*.redpack-three.example\"]");
                    }
                }

                toastConfig = data.optString("bobo.toast.config");
                // optString returns "" for a missing key, so an absent toast or publish config
                // stores an empty string.
                if (null != toastConfig) {
                    GlobalConfig2.getInstance().putString("bobo_toast_config", toastConfig);
                }

                String tempConfig = data.optString("bobo.publish.config");
                if (null != tempConfig) {
                    GlobalConfig2.getInstance().putString("bobo_publish_config", tempConfig);
                }
                GlobalConfig2.getInstance().putBoolean("bobo.list.shot", data.optInt("bobo.list.shot", 0) == 1);
                //广告地区配置
                int adRegion = data.optInt("bobo.ad.region", 0);
                GlobalConfig2.getInstance().putInt("bobo_ad_region", adRegion);

                //极光推送
                JSONObject auroraPush;
                int auroraopenPush;
                auroraPush = data.optJSONObject("bobo.aurora.push");
                if (auroraPush != null) {

                    auroraopenPush = auroraPush.optInt("isOpen", 0);
                    GlobalConfig2.getInstance().putInt("bobo.aurora.push", auroraopenPush);
                }

                //fs推送
                JSONObject mediaPush;
                int mediaPushPush;
                mediaPush = data.optJSONObject("bobo.fs.push");
                if (mediaPush != null) {
                    mediaPushPush = mediaPush.optInt("isOpen", 0);
                    GlobalConfig2.getInstance().putInt("bobo.fs.push", mediaPushPush);
                }


                //推送是否直接跳转视频页面
                int push_sw = data.optInt("bobo.jump.push", 1);
                GlobalConfig2.getInstance().putInt("bobo.jump.video.push", push_sw);

                // The share tips string is stored and then handed to KgCardShareImageView. An
                // absent key passes "" to both.
                cfgShareStyleStr = data.optString("bobo.share.tips");
                if (cfgShareStyleStr != null) {
                    GlobalConfig2.getInstance().putString("bobo_share_tips", cfgShareStyleStr);
                    KgCardShareImageView.setShareTipsJson(cfgShareStyleStr);
                }


                cfgShareStyleStr = data.optString("bobo.turntable.config");
                if (cfgShareStyleStr != null) {
                    GlobalConfig2.getInstance().putString("bobo_turntable_config", cfgShareStyleStr);
                    // Reloaded after the store write so TurntableConfig reads the new string.
                    TurntableConfig.reload();
                }
                //话题上方条条跳转判断
                int feedDeeplink = data.optInt("bobo.feed.deeplink", 0);
                GlobalConfig2.getInstance().putInt("bobo_feed_deeplink", feedDeeplink);

                boolean videoInsertToFeed = data.optInt("bobo.deeplink.video.insert.feed", 0) == 1;
                GlobalConfig2.getInstance().putBoolean("bb_deeplink_video_insert_feed", videoInsertToFeed);
                int bbSearchSwitch = data.optInt("bobo.search.open", 1);
                GlobalConfig2.getInstance().putInt("bobo.search.open", bbSearchSwitch);
                int bbSexSelectedSwitch = data.optInt("bobo.choose.sex", 0);
                GlobalConfig2.getInstance().putInt("bobo.guide.sex.selecte", bbSexSelectedSwitch);

                jsonContent = data.optJSONObject("bobo.excitation.popup");
                // Each of these four sections stores "" when absent, which clears it.
                GlobalConfig2.getInstance().putString("bobo.excitation.popup", jsonContent == null ? "" : jsonContent.toString());
                JSONObject excitationPopupTwo = data.optJSONObject("bobo.excitation.popup.two");
                GlobalConfig2.getInstance().putString("bobo_incentive_popup"
                        , excitationPopupTwo == null ? "" : excitationPopupTwo.toString());
                JSONObject channelSilenceApp = data.optJSONObject("bobo.channel.silence.app");
                GlobalConfig2.getInstance().putString("bobo_silence_start_app"
                        , channelSilenceApp == null ? "" : channelSilenceApp.toString());
                JSONObject channelSilenceLockscreen = data.optJSONObject("bobo.channel.silence.screenlock");
                GlobalConfig2.getInstance().putString("bobo_silence_start_screenlock"
                        , channelSilenceLockscreen == null ? "" : channelSilenceLockscreen.toString());
                // 片贴是否滑动点击
                GlobalConfig2.getInstance().putBoolean("bobo_paster_ad_scroll_click", data.optInt("bobo.paster.ad.click", 1) == 1);
                //广告下载体验开关
                JSONObject dowmLoadExperience = data.optJSONObject("bobo.addownload.experience");
                if (null != dowmLoadExperience) {
                    GlobalConfig2.getInstance().putBoolean("bobo_ad_download_experience_one", dowmLoadExperience.optInt("oneOpen", 0) == 1);
                    GlobalConfig2.getInstance().putBoolean("bobo_ad_download_experience_two", dowmLoadExperience.optInt("twoOpen", 0) == 1);
                    GlobalConfig2.getInstance().putInt("bobo_ad_download_waitingtime", dowmLoadExperience.optInt("waitingTime", 3));
                }

                //配置广告落地页视频播放浮层显示时间
                JSONObject adVideoViewTimeJson = data.optJSONObject("bobo.adVideoPlay.viewTime");
                if (null != adVideoViewTimeJson) {
                    GlobalConfig2.getInstance().putInt("bobo_ad_video_wifi_view_time", adVideoViewTimeJson.optInt("wifiTime", 3000));
                    GlobalConfig2.getInstance().putInt("bobo_ad_video_title_view_time", adVideoViewTimeJson.optInt("titleTime", 5000));
                }

                JSONArray aliveJson = data.optJSONArray("bobo.thrid.alive");
                if (null != aliveJson) {
                    CMAPIService.updateAliveCfg(AppContextHolder.getContext(), aliveJson.toString());
                }

                JSONObject objConfig = data.optJSONObject("bobo.feedback.mini.program");
                if (null != objConfig) {
                    PreferenceStore.getInstance()
                            .putString("bobo.feedback.mini.program", objConfig.toString());
                }
                /**
                 * 话题标签的开关
                 */
                JSONObject objCPraiseConfig = data.optJSONObject("bobo.topic.config");
                if (null != objCPraiseConfig) {
                    PreferenceStore.getInstance().putBoolean("bb_topic_show_label", objCPraiseConfig.optInt("isOpen") == 1);
                }

                JSONObject likeConfig = data.optJSONObject("bobo.praise.config");
                if (likeConfig != null) {
                    //是否开启
                    GlobalConfig2.getInstance().putBoolean("bobo.guide.like.switch", likeConfig.optInt("isOpen", 0) == 1);

                    //文案
                    jsonArray = likeConfig.optJSONArray("word");
                    GlobalConfig2.getInstance().putString("bobo.guide.like.text", jsonArray != null ? jsonArray.toString() : "");

                    //多少次之后不展示
                    GlobalConfig2.getInstance().putInt("bb_praise_guided_max_times", likeConfig.optInt("maxTimes", 30));
                }

                /**
                 * 定位开关
                 */
                final JSONObject gpsConfig = data.optJSONObject("bobo.gps.config");
                if (gpsConfig != null) {
                    // The GPS switch is forced false when its section is missing.
                    GlobalConfig2.getInstance().putBoolean("bobo.gps.config", gpsConfig.optInt("isOpen", 0) == 1);
                } else {
                    GlobalConfig2.getInstance().putBoolean("bobo.gps.config", false);
                }

                /**
                 * 用户协议配置
                 */
                final JSONObject userProtocolConfig = data.optJSONObject("bobo.user.protocol.config");
                if (userProtocolConfig != null) {
                    //是否开启 0 或者1
                    GlobalConfig2.getInstance().putBoolean("bobo.user.protocol.switch"
                            , userProtocolConfig.optInt("isOpen", 0) == 1);


                    //启动开屏提示 --次数
                    GlobalConfig2.getInstance().putInt("bobo.user.protocol.launch.times",
                            userProtocolConfig.optInt("launchTimes", 2));
                } else {
                    // An absent section switches the protocol on with 2 launch times, the same
                    // defaults used for missing fields inside it.
                    GlobalConfig2.getInstance().putBoolean("bobo.user.protocol.switch", true);
                    GlobalConfig2.getInstance().putInt("bobo.user.protocol.launch.times", 2);
                }

                //配置锁屏
                JSONObject screenConfig = data.optJSONObject("bobo.screen.config");
                //锁屏配置文件不为空
                if (null != screenConfig) {
                    //打开锁屏配置
                    GlobalConfig2.getInstance().putBoolean("bobo.screen_lock.open", true);
                    //是否展示
                    if (!PreferenceStore.getInstance().contains("kg_wifi_screen_lock_setting_open")) {
                        // Written only if no value is stored yet, so later configs never replace a
                        // value that already exists.
                        PreferenceStore.getInstance().putBoolean("kg_wifi_screen_lock_setting_open", screenConfig.optInt("isOpen", 0) == 1);
                    }
                    //锁屏弹窗 标题
                    GlobalConfig2.getInstance().putString("bobo_screen_lock_title", screenConfig.optString("title"));
                    //锁屏弹窗 内容
                    GlobalConfig2.getInstance().putString("bobo_screen_lock_content", screenConfig.optString("content"));
                    //锁屏弹窗 确定按钮
                    GlobalConfig2.getInstance().putString("bobo_screen_lock_confirm", screenConfig.optString("confirm_btn"));
                    //锁屏弹窗 取消按钮
                    GlobalConfig2.getInstance().putString("bobo_screen_lock_cancel", screenConfig.optString("cancel_btn"));

                    GlobalConfig2.getInstance().putString("bobo_screen_lock_channel_id", screenConfig.optString("channel_id"));

                }

                /**
                 * 天气设置
                 */
                JSONObject bbweatherConfig = data.optJSONObject("bobo.weather.config");
                if (null != bbweatherConfig) {
                    PreferenceStore.getInstance().putBoolean("bobo_wearther_open", bbweatherConfig.optInt("isOpen", 0) == 1);
                    if (DebugLog.isDebug()) {
                        // Debug builds always turn this on.
                        PreferenceStore.getInstance().putBoolean("bobo_wearther_open", true);
                    }
                }

                /**
                 * 搜索配置
                 */
                JSONObject searchConfig = data.optJSONObject("bobo.search.config");
                if (null != searchConfig) {
                    GlobalConfig2.getInstance().putInt("bobo_search_loop_time", searchConfig.optInt("loopTime", 30));
                    GlobalConfig2.getInstance().putBoolean("bobo_search_bar_open", searchConfig.optInt("isOpen", 0) == 1);
                    if (DebugLog.isDebug()) {
                        GlobalConfig2.getInstance().putBoolean("bobo_search_bar_open", true);
                    }
                }

                /**
                 * 任务带悬浮框的提示
                 */
                JSONObject tipsConfig = data.optJSONObject("bobo.tasktips.config");
                if (null != tipsConfig) {
                    GlobalConfig2.getInstance().putBoolean("bobo_task_tip_open", tipsConfig.optInt("open", 0) == 1);
                    GlobalConfig2.getInstance().putString("bobo_task_tip_msg", tipsConfig.optString("tipMsg"));
                } else {
                    GlobalConfig2.getInstance().putBoolean("bobo_task_tip_open", false);
                }

                //宝箱广告
                JSONObject chsetAdConfig = data.optJSONObject("bobo.chest.ad");
                if (null != chsetAdConfig) {
                    GlobalConfig2.getInstance().putBoolean("bobo_chest_ad_isopen", chsetAdConfig.optInt("isOpen", 0) == 1);
                    GlobalConfig2.getInstance().putString("bobo_chest_ad_img", chsetAdConfig.optString("img"));
                    GlobalConfig2.getInstance().putString("bobo_chest_ad_title", chsetAdConfig.optString("title"));
                    GlobalConfig2.getInstance().putString("bobo_chest_ad_url", chsetAdConfig.optString("url"));
                } else {
                    GlobalConfig2.getInstance().putBoolean("bobo_chest_ad_isopen", false);
                }

                /**
                 * 头部导航
                 */
                JSONObject topNavigationObj = data.optJSONObject("bobo.top.navigation");
                if (null != topNavigationObj) {
                    GlobalConfig2.getInstance().putBoolean("bobo_top_navigation_isopen", topNavigationObj.optInt("isOpen", 0) == 1);
                    GlobalConfig2.getInstance().putString("bobo_top_navigation_color", topNavigationObj.optString("color"));
                } else {
                    GlobalConfig2.getInstance().putBoolean("bobo_top_navigation_isopen", false);
                }

                /**
                 * 新年红包
                 */
                JSONObject RedPacketObj = data.optJSONObject("bobo.tab.new.year");
                if (null != RedPacketObj) {
                    GlobalConfig2.getInstance().putBoolean("bobo_tab_new_year_isopen", RedPacketObj.optInt("isOpen", 0) == 1);
                    GlobalConfig2.getInstance().putString("bobo_tab_new_year_img", RedPacketObj.optString("img"));
                    GlobalConfig2.getInstance().putString("bobo_tab_new_year_url", RedPacketObj.optString("url"));
                } else {
                    GlobalConfig2.getInstance().putBoolean("bobo_tab_new_year_isopen", false);
                }

                //唤醒用户
                JSONObject activateUser = data.optJSONObject("bobo.activate.user.config");
                if (null != activateUser) {
                    GlobalConfig2.getInstance().putBoolean("bobo_evoke_application_on_user_present", activateUser.optInt("pullUp", 0) == 1);
                    GlobalConfig2.getInstance().putBoolean("bobo_evoke_application_auto_play", activateUser.optInt("autoPlay", 0) == 1);
                }

                GlobalConfig2.getInstance().putBoolean("bobo_signin_jump", data.optInt("bobo.signin.jump", 0) == 1);

                /**
                 * 青少年模式
                 */
                JSONObject YoungStyle = data.optJSONObject("bobo.youngster.config");
                if (null != YoungStyle) {
                    GlobalConfig2.getInstance().putBoolean("bobo_adolescent_mode_switch", YoungStyle.optInt("isOpen", 0) == 1);

                    GlobalConfig2.getInstance().putBoolean("bobo_adolescent_mode_daily_pop", YoungStyle.optInt("dailyBox", 0) == 1);
                    GlobalConfig2.getInstance().putBoolean("bobo_adolescent_mode_timeout_pop", YoungStyle.optInt("usetimeBox", 0) == 1);
                    GlobalConfig2.getInstance().putBoolean("bobo_adolescent_mode_curfew_pop", YoungStyle.optInt("networkBox", 0) == 1);
                    if (DebugLog.isDebug()) {
                        GlobalConfig2.getInstance().putBoolean("bobo_adolescent_mode_switch", true);
                    }
                }

                /**
                 * imei 获取权限，config 配置
                 */
                JSONObject imeiPermission = data.optJSONObject("bobo.system.auth.config");
                if (imeiPermission != null) {
                    // A count of 0 or more, including a missing count, turns the test flag on.
                    // Only a negative count turns it off.
                    GlobalConfig2.getInstance().putBoolean("bobo_imei_ab_test", imeiPermission.optInt("count", 0) >= 0);
                    GlobalConfig2.getInstance().putInt("bobo_imei_ab_time", imeiPermission.optInt("count", 0));
                    GlobalConfig2.getInstance().putBoolean("bobo_auth_imei", imeiPermission.optInt("imei", 0) == 1);
                    GlobalConfig2.getInstance().putBoolean("bobo_auth_storage", imeiPermission.optInt("storage", 0) == 1);
                    GlobalConfig2.getInstance().putBoolean("bobo_auth_location", imeiPermission.optInt("location", 0) == 1);
                }
                if (DebugLog.isDebug()) {
                    // Debug builds replace all five values whether or not the section was present.
                    GlobalConfig2.getInstance().putBoolean("bobo_imei_ab_test", true);
                    GlobalConfig2.getInstance().putInt("bobo_imei_ab_time", 0);
                    GlobalConfig2.getInstance().putBoolean("bobo_auth_imei", false);
                    GlobalConfig2.getInstance().putBoolean("bobo_auth_storage", true);
                    GlobalConfig2.getInstance().putBoolean("bobo_auth_location", false);
                }


                /**
                 * 【频道管理】上传页云控配置
                 */
                JSONObject pMannagerObj = data.optJSONObject("bobo.channel.upload.config");
                if (null != pMannagerObj) {
                    GlobalConfig2.getInstance().putString("bobo_channel_upload_config_text", pMannagerObj.optString("text"));
                }

                /**
                 * 频道新样式开关
                 */
                JSONObject selfBranchStyle = data.optJSONObject("bobo.selfchannel.branch.config");
                // This reads the same branch section as the one handled earlier, for another
                // field. It updates ChannelHelper in memory and saves the same flag in
                // GlobalConfig2.
                if (null != selfBranchStyle) {
                    boolean playEnable = selfBranchStyle.optInt("topicTabStyle", 0) == 1;
                    ChannelHelper.setPlaylistEnabled(playEnable);
                    GlobalConfig2.getInstance().putBoolean("bobo_user_channel_new_style", playEnable);
                }

                /**
                 * 系统推送授权弹窗开关
                 */
                final JSONObject systemPushPower = data.optJSONObject("bobo.system.push.power");
                if (systemPushPower != null) {
                    //是否开启 0 或者1
                    boolean isOpen = systemPushPower.optInt("isOpen", 0) == 1;
                    GlobalConfig2.getInstance().putBoolean("bobo_push_open_ab_ctrl", isOpen);
                }

                /**
                 *  底部导航栏名称
                 */
                jsonContent = data.optJSONObject("bobo.bottom.tabname.config");
                if (null != jsonContent) {

                    //任务
                    String taskTabName = jsonContent.optString("task", "");
                    GlobalConfig2.getInstance().putString("bobo_bottom_tabname_config_task", taskTabName);
                }

                /**
                 * 首页红包悬浮窗云控配置
                 */
                final JSONObject subscriptTaskConfig = data.optJSONObject("bobo.subscript.task.config");
                if (null != subscriptTaskConfig) {
                    //首页红包悬浮窗，展示数量
                    int taskLimit = subscriptTaskConfig.optInt("shownum");
                    // The limit and style go straight into IndexFloatTaskManager's instance, not
                    // into a store.
                    IndexFloatTaskManager.Companion.getInstance().setLimit(taskLimit);
                    //首页红包悬浮窗，展示样式
                    IndexFloatTaskManager.Companion.getInstance().setShowStyle(subscriptTaskConfig.optInt("showStyle"));
                }

                /**
                 * 青少年模式上报间隔
                 */
                JSONObject jsonObjectTemp = data.optJSONObject("bobo.youngster.config");
                // The youngster section is read again here only for its report interval, which
                // defaults to 600.
                if (null != jsonObjectTemp) {
                    GlobalConfig2.getInstance().putInt("task_younger_time_interval", jsonObjectTemp.optInt("reportTime", 600));
                }

                //操作栏 新配置 日历为空时删除配置
                tempConfigData = data.optJSONObject("bobo.notification.v1.calender");
                if (tempConfigData != null) {
                    PreferenceStore.getInstance().putString("bobo_notification_v1_calender", tempConfigData.toString());
                } else {
                    PreferenceStore.getInstance().putString("bobo_notification_v1_calender", "");
                }

                // A missing key stores 0.
                final int topTaskCenterTabSwitch = data.optInt("redpacket.task.toptab.open");
                PreferenceStore.getInstance().putInt("bobo_task_center_top_tab_switch", topTaskCenterTabSwitch);

                /**
                 * 图文Feed
                 */
                final JSONObject articleFeedConfig = data.optJSONObject("bobo.graphic.feed.config");
                if (articleFeedConfig != null) {
                    GlobalConfig2.getInstance().putInt("bobo_graphic_feed_config_tabtype",
                            articleFeedConfig.optInt("tabType", 0));
                    GlobalConfig2.getInstance().putString("bobo_graphic_feed_config_taburl",
                            articleFeedConfig.optString("tabUrl", ""));
                    GlobalConfig2.getInstance().putString("bobo_graphic_feed_config_icon",
                            articleFeedConfig.optString("icon", ""));
                    GlobalConfig2.getInstance().putString("bobo_graphic_feed_config_imgurl",
                            articleFeedConfig.optString("imgUrl", ""));
                }

                /**
                 * 权限描述文案
                 */
                JSONObject permissionJsonConfig = data.optJSONObject("bobo.permission.desc");
                if (permissionJsonConfig != null) {
                    //读取手机号信息
                    GlobalConfig2.getInstance().putString("bobo_permission_phone", permissionJsonConfig.optString("phone", ""));
                    //定位
                    GlobalConfig2.getInstance().putString("bobo_permission_gps", permissionJsonConfig.optString("gps", ""));
                    // 相机
                    GlobalConfig2.getInstance().putString("bobo_permission_camera", permissionJsonConfig.optString("camera", ""));
                    //存储
                    GlobalConfig2.getInstance().putString("bobo_permission_file", permissionJsonConfig.optString("file", ""));
                    //麦克风，录音
                    GlobalConfig2.getInstance().putString("bobo_permission_mike", permissionJsonConfig.optString("mike", ""));
                    //联系人
                    GlobalConfig2.getInstance().putString("bobo_permission_contact", permissionJsonConfig.optString("contact", ""));
                }
                jsonContent = data.optJSONObject("lizi.bottom.tabname.config");
                if (null != jsonContent) {

                    JSONObject jsonTab;
                    //游戏设置
                    jsonTab = jsonContent.optJSONObject("game");
                    if (null != jsonTab) {
                        // Only a present game entry updates the flag. Otherwise the old value
                        // stays.
                        GlobalConfig2.getInstance().putBoolean("sb_tab_show_game", jsonTab.optInt("isOpen") == 1);
                    }
                }
                if (DebugLog.isDebug()) {
                    // Debug builds set the cooling value to 2 at the end, replacing whatever the
                    // task section stored.
                    ConfigManager.getInstance().putValue("treasureCooling", 2);
                }
                // Reached only after every step above ran without throwing, so any exception at
                // all leaves the parse counted as failed.
                isSuccess = true;
            }
        } catch (Exception e) {
            // The stack trace is printed and the error is swallowed. The failure is handled by the
            // status and retry code below.
            e.printStackTrace();
        }

        // Failure goes back to Init, not Requesting, so the handler's retry, or any other caller,
        // can send again.
        configStatus = isSuccess ? InitConfigureStatus.Success : InitConfigureStatus.Init;
        if (isSuccess) {
            if (DebugLog.isDebug()) {
                DebugLog.d(LOG_TAG, "init silent global configure success");
            }

            // Only when the daily slot has been reached is the timestamp saved and both slots
            // cleared. Clearing them makes the next isUpdateTimeReached call pick a new random
            // slot.
            if (isUpdateTimeReached()) {
                GlobalConfig2.getInstance().putLong("bbLastUpdateCfgTime", System.currentTimeMillis());
                GlobalConfig2.getInstance().putInt("bbLastUpdateCfgS1", -1);
                GlobalConfig2.getInstance().putInt("bbLastUpdateCfgS2", -1);
            }

            // On success the count is cleared and listeners get VisibleEvent(true) through
            // EventBus.
            retryCount = 0;

            //设置通知
            EventBus.getDefault().post(new VisibleEvent(true));

        } else {
            // Retry delays are retryCount * 5 seconds: the first failure waits 5 s, the second 10
            // s, the third 15 s.
            if (retryCount < MAX_RETRY) {
                retryCount++;

                if (DebugLog.isDebug()) {
                    DebugLog.d(LOG_TAG, "init silent global configure fail try " + retryCount);
                }

                handler.removeMessages(MSG_REQUEST_CONFIG);
                handler.sendEmptyMessageDelayed(MSG_REQUEST_CONFIG, retryCount * 5 * 1000);
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.d(LOG_TAG, "init silent global configure fail, no try more");
                }
                // After the fourth straight failure no more retries are queued. The count is
                // cleared and VisibleEvent(false) is posted.
                retryCount = 0;
                //设置通知
                EventBus.getDefault().post(new VisibleEvent(false));
            }
        }

        if (!isSuccess) {
            // 上报失败信息
            HashMap<String, String> map = new HashMap<>();
            // The error text is preferred, and otherwise the body that failed to parse is
            // reported.
            String errorMsg = null;
            if (errorMessage != null) {
                errorMsg = errorMessage;
            } else {
                errorMsg = netResponse;
            }
            if (errorMsg != null) {
                byte[] dataValue = errorMsg.getBytes();
                // The report is cut to the first 50 * 1024 = 51200 bytes. Example: a 60000-byte
                // body keeps its first 51200 bytes.
                if (dataValue.length > 50 * 1024) {
                    errorMsg = new String(dataValue, 0, 50 * 1024);
                }
            }
            map.put("error", errorMsg == null ? "" : errorMsg);
            // Sent on every failed attempt, including ones that will still be retried.
            StatisticsReporter.forwardEvent("global_request_new_config_fail", map);
        }
    }
    /**
     * Returns whether today's refresh moment has come, and on the first call creates the random
     * moment. It returns false on any Throwable.
     */
    public static boolean isUpdateTimeReached() {
        try {
            int s1 = GlobalConfig2.getInstance().getInt("bbLastUpdateCfgS1", -1);
            int s2 = GlobalConfig2.getInstance().getInt("bbLastUpdateCfgS2", -1);
            // Both -1 means no slot is chosen yet, either on first use or after parseConfig
            // cleared them following a refresh at the daily moment.
            if (s1 == -1 && s2 == -1) {
                // 随机选取凌晨或傍晚时段内的更新时间点（当天秒数）
                int random = Math.abs((new Random()).nextInt());
                // The remainder is 0 to 32399. Values above 21600 (10799 of 32400) choose the
                // evening slot, starting at 61200 s, which is 17:00. Example: random 30000 gives
                // 61200 + 30000 % 10800 = 69600, which is 19:20:00.
                if (random % 32400 > 21600) {
                    s2 = 61200 + Math.abs(random) % 10800;
                    GlobalConfig2.getInstance().putInt("bbLastUpdateCfgS2", s2);
                    GlobalConfig2.getInstance().putInt("bbLastUpdateCfgS1", -1);
                    if (DebugLog.isDebug()) {
                        DebugLog.d("GlobalConfig", "update cfg s=" + s2);
                    }
                } else {
                    // The early-morning slot is 0 to 21599 seconds after midnight (00:00:00 to
                    // 05:59:59). Example: random 50000 gives 6800, which is 01:53:20.
                    s1 = Math.abs(random) % 21600;
                    GlobalConfig2.getInstance().putInt("bbLastUpdateCfgS2", -1);
                    GlobalConfig2.getInstance().putInt("bbLastUpdateCfgS1", s1);
                    if (DebugLog.isDebug()) {
                        DebugLog.d("GlobalConfig", "update cfg s=" + s1);
                    }
                }
            }

            Calendar now = Calendar.getInstance();
            int hour = now.get(Calendar.HOUR_OF_DAY);
            int min = now.get(Calendar.MINUTE);
            int sec = now.get(Calendar.SECOND);
            // The current time of day in seconds, which is what the slots are measured in.
            int nowSfd = hour * 60 * 60 + min * 60 + sec;
            // During hours 0 to 6 only s1 counts. Example: with s1 = 6800, 01:00:00 (3600) gives
            // false and 02:00:00 (7200) gives true. Because s1 is at most 21599, any time in hour
            // 6 is true.
            if (hour >= 0 && hour <= 6 && s1 != -1) {
                return nowSfd >= s1;
            } else {
                // Outside the morning window, it is true only from s2 until 20:59:59 on the same
                // day. Example: s2 = 69600 gives false at 19:00:00 and true at 19:30:00. Any other
                // hour returns false.
                return hour >= 17 && hour <= 20 && s2 != -1 && nowSfd >= s2;
            }
        } catch (Throwable e) {
            // A storage or calendar error is treated as "not yet".
            return false;
        }
    }

    /**
     * Drives the periodic refresh. An exact RTC_WAKEUP alarm broadcasts RETRY_ACTION at the stored
     * daily slot. The receiver registered in the constructor checks the conditions, may call
     * refreshIfNeeded, and then sets the next alarm.
     */
    public static class RetryConfigScheduler {
        private static final String LOG_TAG = "GlobalConfig";

        /**
         * Created lazily on the main thread by scheduleInitialRetry and reused by later calls.
         */
        private static RetryConfigScheduler instance;
        private BroadcastReceiver retryReceiver;
        private static final String RETRY_ACTION = "tv.yixia.bobo.RetryCfgAction";

        private Context context;
        private PendingIntent retryIntent;

        /**
         * Set only after an alarm call succeeds. cancelAlarm does nothing while it is false.
         */
        private boolean scheduled = false;
        
        /**
         * A null context falls back to AppContextHolder's context. The receiver registration and
         * PendingIntent below use whichever context is chosen.
         */
        public RetryConfigScheduler(Context context) {
            if(context == null) this.context = AppContextHolder.getContext();
            else this.context = context.getApplicationContext();

            // The anonymous receiver keeps its own wake-lock field, which is set during onReceive
            // and released at its end.
            this.retryReceiver = new BroadcastReceiver() {
                private final String wakeTag = "tv.yixia.bobo:retrycfg";

                private PowerManager.WakeLock wakeLock;

                private void releaseWakeLock(PowerManager.WakeLock lock) {
                    if (lock != null) {
                        try {
                            lock.release();
                        } catch (Throwable e) {
                        }

                    }
                }

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (DebugLog.isDebug()) {
                        DebugLog.d(LOG_TAG, "onReceive=" + intent.getAction());
                    }

                    try {
                        PowerManager pm = (PowerManager) RetryConfigScheduler.this.context.getSystemService(Context.POWER_SERVICE);
                        // The partial wake lock is taken only when WAKE_LOCK is granted. Failures
                        // are ignored, so the refresh check runs either way.
                        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WAKE_LOCK) == PackageManager.PERMISSION_GRANTED) {
                            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, this.wakeTag);
                            wakeLock.acquire();
                        }
                    } catch (Throwable e) {
                    }

                    // A refresh is considered only at the daily moment and only while the app is
                    // in the foreground. Otherwise this broadcast just reschedules.
                    if (isUpdateTimeReached() && !BackgroundChecker.isAppInBackground(AppContextHolder.getContext())) {
                        try {
                            long now = System.currentTimeMillis();

                            long lastUpdateTime = GlobalConfig2.getInstance().getLong("bbLastUpdateCfgTime", 0);
                            long validUpdateTime = lastUpdateTime;
                            // A stored time in the future or below zero is treated as 0, so a
                            // changed clock cannot block refreshes.
                            if (lastUpdateTime > now || lastUpdateTime < 0) {
                                validUpdateTime = 0;
                            }
                            
                            // 5 * 60 * 60 * 1000 = 18,000,000 ms. Example: a last update 6 hours
                            // ago refreshes, and one 2 hours ago does not.
                            if (now - validUpdateTime >= 5 * 60 * 60 * 1000) {
                                if (DebugLog.isDebug()) {
                                    DebugLog.d(LOG_TAG, "update cfg expired");
                                }

                                // refreshIfNeeded may still refuse while a request or early retry
                                // is pending. The alarm is rescheduled either way.
                                GlobalConfig.getInstance().refreshIfNeeded();
                            } else {
                                if (DebugLog.isDebug()) {
                                    DebugLog.d(LOG_TAG, "!update cfg up");
                                }
                            }
                        } catch (Throwable e) {
                            if (DebugLog.isDebug()) {
                                // In debug builds the error is rethrown, and in that case the
                                // wake-lock release and rescheduling below do not run.
                                throw e;
                            }
                        }
                    }

                    if (this.wakeLock != null && this.wakeLock.isHeld()) {
                        this.releaseWakeLock(wakeLock);
                    }

                    // The extra 5000 ms puts the next alarm at least 5 s ahead. If today's slot
                    // has passed, scheduleAlarm rolls it to tomorrow.
                    RetryConfigScheduler.this.scheduleAlarm(5 * 1000);
                }
            };
            
            try {
                // The receiver is registered for the custom action, and a single broadcast
                // PendingIntent with request code 0 is built. FLAG_UPDATE_CURRENT reuses the same
                // intent across scheduleAlarm calls.
                this.context.registerReceiver(retryReceiver,
                        new IntentFilter(RETRY_ACTION));
                retryIntent = PendingIntent.getBroadcast(this.context, 0,
                        new Intent(RETRY_ACTION),
                        PendingIntent.FLAG_UPDATE_CURRENT);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        /**
         * Waits one second on the UI handler, then creates the shared instance if needed and
         * schedules with no extra delay.
         */
        public static void scheduleInitialRetry(final Context context) {
            UIHandlerUtils.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(instance == null) {
                        instance = new RetryConfigScheduler(context);
                    }

                    // Every call sets the alarm again with the same PendingIntent, which replaces
                    // any alarm already set for it.
                    instance.scheduleAlarm(0);
                }
            }, 1 * 1000);
        }

        public void scheduleAlarm(long delayInMilliseconds) {
            if (DebugLog.isDebug()) {
                DebugLog.d(LOG_TAG, "delayInMilliseconds=" + delayInMilliseconds);
            }
            
            // 确保已生成更新时间点
            GlobalConfig.isUpdateTimeReached();
            // isUpdateTimeReached has just made sure a slot exists, so these reads find at least
            // one of them set unless that call failed first.
            int s1 = GlobalConfig2.getInstance().getInt("bbLastUpdateCfgS1", -1);
            int s2 = GlobalConfig2.getInstance().getInt("bbLastUpdateCfgS2", -1);

            Calendar nowCal = Calendar.getInstance();
            int hour = nowCal.get(Calendar.HOUR_OF_DAY);
            int min = nowCal.get(Calendar.MINUTE);
            int sec = nowCal.get(Calendar.SECOND);
            int nowSfd = hour * 60 * 60 + min * 60 + sec;

            long delay;
            if (s1 != -1) {
                // Seconds until the next time of day equal to the slot. Example: now 02:00:00
                // (7200) with s1 = 6800 gives 86400 - 7200 + 6800 = 86000 s, and 01:00:00 (3600)
                // gives 3200 s.
                delay = s1 - nowSfd < 0 ? (24 * 60 * 60 - nowSfd) + s1 : s1 - nowSfd;
            } else {
                if (s2 == -1) {
                    // No alarm is set when neither slot is stored, and scheduled keeps its old
                    // value.
                    return;
                }

                delay = s2 - nowSfd < 0 ? (24 * 60 * 60 - nowSfd) + s2 : s2 - nowSfd;
            }

            delay *= 1000;
            // The seconds become milliseconds and are added to the wall clock and the caller's
            // extra delay, giving the absolute RTC trigger time.
            delay += System.currentTimeMillis() + delayInMilliseconds;
            
            if (DebugLog.isDebug()) {
                DebugLog.d(LOG_TAG, "delay time:" + delay);
            }

            try {
                AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                // API 23+ uses setExactAndAllowWhileIdle so the alarm can fire in idle mode, API
                // 19+ uses setExact, and older versions use plain set.
                if (Build.VERSION.SDK_INT >= 23) {
                    am.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, delay, retryIntent);
                } else {
                    if (Build.VERSION.SDK_INT >= 19) {
                        am.setExact(AlarmManager.RTC_WAKEUP, delay, retryIntent);
                    } else {
                        am.set(AlarmManager.RTC_WAKEUP, delay, retryIntent);
                    }
                }

                // Marked only after the alarm call returns without error. A failure leaves the
                // flag unchanged and is rethrown only in debug builds.
                scheduled = true;
            } catch (Throwable e) {
                if (DebugLog.isDebug()) {
                    throw e;
                }
            }
        }

        /**
         * Cancels the alarm and unregisters the receiver, but only after a successful schedule.
         * Errors while unregistering are swallowed.
         */
        public void cancelAlarm() {
            if (scheduled) {
                if (retryIntent != null) {
                    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        alarmManager.cancel(retryIntent);
                    }
                }

                scheduled = false;
                
                try {
                    if (retryReceiver != null) {
                        // Unregistering goes through AppContextHolder's context rather than the
                        // stored context field.
                        AppContextHolder.getContext().unregisterReceiver(retryReceiver);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    /**
     * 配置初始化状态
     */
    private enum InitConfigureStatus {
        /**最初状态*/
        Init,
        /**请求中*/
        Requesting,
        /**请求成功*/
        Success
    }
}
