/*
 * Splash activity built on BaseWelcomeActivity that decides on create whether to finish at once,
 * answer a launcher shortcut request or run the normal start path. The normal path checks for an
 * update tip, may send a one-time deep-link request, schedules the main page, resumes downloads,
 * inspects the launch intent and optionally loads the startup ad. After a short delay it runs
 * deferred startup work, which includes registering AdWelcomeManager. The update intro competes
 * with going to main: if its images load before the main page is ready, message 16 is removed and
 * AppUpdateIntroActivity is started instead. Deep links reach the inherited mainHandler as message
 * 17, and isAdStarting, isReadyToShowMain, delayEnterTime and mainHandler are inherited state.
 */
package com.kg.v1.welcome;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.lanveto.player.R;
import com.anti.st.STReport;
import com.mirovex.commponent.download.DownloadManager2;
import com.kg.v1.AppUpdateIntroActivity;
import com.app.v1.deliver.AntiCheatService;
import com.app.v1.deliver.EnterTypeManager;
import com.app.v1.deliver.StatisticsDeliver;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.push.PushClickHandler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbuser.extra.UserHelper;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.system.SystemProperty;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.ShortCutUtils;

import yixia.lib.core.util.DateUtil;

import app.api.UrlConfig;
import appcontext.AppContextHolder;
import channel.ChannelUtils;
import component.ComponentManager;
import app.config.GlobalConfig2;
import app.freeflow.FreeFlowActivation;
import app.feed2.ImageLoaderBuilder;
import config.ConfigManager;
import config.DeviceInfo;
import prefs.PreferenceStore;
import screen.ScreenUtils;
import ad.callback.ThirdSdkAdManager;

public class WelcomeActivity extends BaseWelcomeActivity {

    /**
     * Boolean extra; when true, startAndRequestAd leaves the download manager alone instead of
     * unpausing and resuming all downloads.
     */
    public static final String KEY_FROM_NOTIFICATION_AD = "is_from_notification_ad";
    /**
     * Tag on the deep-link request so that onStop can cancel it by tag.
     */
    public static final String TAG_REQUEST_DEEP_LINK = "tag_request_deepLink";
    /**
     * True when requestDeepLink found its one-shot switch on and enqueued the request during this
     * launch; onStop then cancels by tag.
     */
    private boolean deepLinkPending = false;


    /**
     * 延迟执行启动后的初始化工作
     */
    private void enterMainOnAdEnd() {
        // The 10 ms delay lets onCreate return before the heavier startup work runs on the UI
        // thread.
        UIHandlerUtils.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                showReserveAd();
            }
        }, 10);

    }

    /**
     * Deferred startup work: reports enter type 1 to the base class, refreshes flow activation and
     * login state, caches screen metrics, reports device and channel data, and starts services and
     * ad SDKs.
     */
    private void showReserveAd() {

        onEnterTypeSelected(1);
        FreeFlowActivation.requestFreeFlowActivation();
        UserHelper.getInstance().refreshLoginState();
        SystemProperty.getStatusBarHeight(getApplicationContext());
        CommonUtils.getScreenSizeOfDevice(AppContextHolder.getAppContext(), getWindowManager());
        try {
            STReport.a1(AppContextHolder.getAppContext(), DeviceInfo.getDeviceId(AppContextHolder.getAppContext()), ChannelUtils.getChannel(AppContextHolder.getAppContext()), DebugLog.isDebug());
            STReport.onEnter();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        // The lock-screen switch status is reported at most once per calendar day; the stored
        // yyyy-MM-dd string marks the day of the last report.
        String nowDate = DateUtil.format(new Date(), "yyyy-MM-dd");
        if (!PreferenceStore.getInstance().getString("lockscreen_switch_status_time_mark", "").equals(nowDate)) {
            // True only when both the global switch and the user's setting are on, each defaulting
            // to true.
            boolean switchStatus = GlobalConfig2.getInstance().getBoolean("bobo.screen_lock.open", true) && PreferenceStore.getInstance().getBoolean("kg_wifi_screen_lock_setting_open", true);
            StatisticsReporter.getInstance().reportLockscreenSwitchStatus(switchStatus);
            PreferenceStore.getInstance().putString("lockscreen_switch_status_time_mark", nowDate);
        }
        PreferenceStore.getInstance().putString("bobo_user_channel_search_cahche", null);
        PushClickHandler.logJPushDemonStart();
        // The install time is written in seconds the first time only; the negative default means
        // it was never set.
        if (ConfigManager.getInstance().getLong("kg_app_new_install_time", -1L) < 0L) {
            ConfigManager.getInstance().putLong("kg_app_new_install_time", System.currentTimeMillis() / 1000L);
        }
        // Resume-time ads from AdWelcomeManager become possible only after this registration.
        AdWelcomeManager.getInstance().register();
        IntentUtils.safeStartService(AppContextHolder.getAppContext(), new Intent(AppContextHolder.getAppContext(), AntiCheatService.class));
        ThirdSdkAdManager.getInstance().initAdSdksWithConfig(AppContextHolder.getAppContext());
    }

    @Override
    protected long getExtraWaitTime() {
        // Extra splash wait taken from global config, 0 when unset.
        return GlobalConfig2.getInstance().getLong("bb_splash_ad_default_start_time", 0L);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long time = System.currentTimeMillis();
        if (DebugLog.isDebug()) {
            DebugLog.w("ApplicationInit", "welcome", "enter");
        }
        super.onCreate(savedInstanceState);
        if (DebugLog.isDebug()) {
            DebugLog.w("ApplicationInit", "welcome", "super enter use time = " + (System.currentTimeMillis() - time) + "ms");
        }
        // Splash stage codes sent in this class: 1 on entry, 2 when finishing early, 3 for a
        // shortcut request, 4 when an update tip is shown, 5 when the startup ad is requested and
        // 6 when it is not.
        StatisticsDeliver.sendSplashStartShowEventDefault(schemeSourceType, 1);
        // With another activity below this one in the task and no data URI in the intent, the
        // splash finishes without doing any work.
        if (!isTaskRoot() && getIntent().getData() == null) {
            if (DebugLog.isDebug()) {
                DebugLog.e(TAG, " intent ignore");
            }
            StatisticsDeliver.sendSplashStartShowEventDefault(schemeSourceType, 2);
            finish();
        } else if (getIntent() != null
                && getIntent().getAction() != null
                && getIntent().getAction().equals("android.intent.action.CREATE_SHORTCUT")) {

            // Shortcut request: the result intent carries the app name, launcher icon and a target
            // of this class, then the activity finishes.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);

            setResult(RESULT_OK, ShortCutUtils.getShorCutIntent(getBaseContext(),
                    AppContextHolder.getAppContext().getString(R.string.app_name),
                    R.mipmap.ic_launcher,
                    bitmap,
                    WelcomeActivity.class));

            StatisticsDeliver.sendSplashStartShowEventDefault(schemeSourceType, 3);

            finish();
        } else {
            // 检查更新提示、请求deepLink和启动广告
            startAndRequestAd();

            if (DebugLog.isDebug()) {
                DebugLog.w("ApplicationInit", "welcome", "onCreate use time = " + (System.currentTimeMillis()
                        - time) + "ms");
            }

            // After the first layout pass the measured content height corrects the stored screen
            // size; the listener removes itself, so this runs only once.
            final View contentView = findViewById(android.R.id.content);
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int contentViewHeight = contentView.getMeasuredHeight();
                    SystemProperty.correctScreenSize(AppContextHolder.getAppContext(), contentViewHeight);
                }
            });
        }
    }

    private void startAndRequestAd() {
        // requestAd stays true only if no update tip is shown, the tip check does not throw, and
        // handleLaunchIntent returns true or there is no intent.
        boolean requestAd = true;
        try {
            if (showUpdateTipIfNeeded()) {
                requestAd = false;
                StatisticsDeliver.sendSplashStartShowEventDefault(schemeSourceType, 4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failure in the tip check, such as a non-numeric version field in the strategy,
            // also suppresses the startup ad.
            requestAd = false;
        }
        requestDeepLink();
        scheduleMainPage();
        Intent intent = getIntent();
        if (intent != null) {
            boolean tagKey = IntentUtils.getBooleanExtra(intent, KEY_FROM_NOTIFICATION_AD, false);
            DownloadManager2 downloadManager = (DownloadManager2) ComponentManager
                    .getInstance().getComponent("component.bobo.download");
            // Downloads are unpaused and resumed unless the launch came from the notification-ad
            // flag, and only if the download component exists.
            if (!tagKey && downloadManager != null) {
                downloadManager.setPaused(false);
                downloadManager.resumeAll();
            }
            // handleLaunchIntent is the left operand, so the intent is handled even when requestAd
            // is already false.
            requestAd = handleLaunchIntent(intent) && requestAd;
        }
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "requestAd = " + requestAd + " ===  " + EnterTypeManager
                    .getInstance().getEnterType());
        }

        if (requestAd) {
            StatisticsDeliver.sendSplashStartShowEventDefault(schemeSourceType, 5);
            loadStartupAd();
        } else {
            StatisticsDeliver.sendSplashStartShowEventDefault(schemeSourceType, 6);
        }
        // Deferred startup work is scheduled whether or not the startup ad is loaded.
        enterMainOnAdEnd();
    }

    @Override
    protected void onStop() {
        // Cancels only when a deep-link request was enqueued during this launch.
        if (deepLinkPending) {
            cancelDeepLinkRequest();
        }
        super.onStop();
    }

    @Override
    public void handleMainMessage(Message msg) {
        switch (msg.what) {
            case msgGoMain:
                handleGoMainMessage();
                break;
        }
    }

    private void handleGoMainMessage() {
        // The shortcut flag is only logged; entering the main page does not depend on it.
        boolean creteShort = ConfigManager.getInstance().getBoolean("first_create_shortcut", true);
        if (DebugLog.isDebug()) {
            DebugLog.w("ApplicationInit", "execute MSG_GO_MAIN creteShort = " + creteShort);
        }
        enterMainPage();
    }

    /**
     * 请求版本更新介绍接口
     */
    private void requestVersionUpdateIntro() {
        //版本更新介绍页
        String TAG_REQUEST_VERSION_INTRO = "tag_request_version_update_intro";
        // POST with request type 2 to the upgrade-boot URL, sent through VersionIntroCallback
        // under its own tag.
        VersionIntroCallback versionIntroCallback = new VersionIntroCallback(TAG_REQUEST_VERSION_INTRO, this);
        NetGo.post(UrlConfig.AppApiUrls.UpgradeBootUrl)
                .requestType(2)
                .enqueue(versionIntroCallback);
    }

    /**
     * 版本更新介绍url地址请求-返回结果
     *
     * @param strJson 接口返回的json
     */
    @Override
    public void handleVersionIntro(String strJson) {
        // Accepts only code "A0000" with msg "ok" and then reads data.imageUrls; if data is absent
        // the call throws inside the try and nothing is loaded.
        try {
            JSONObject jsonObject = new JSONObject(strJson);
            final ArrayList<String> imageUrls = new ArrayList<String>();
            if (jsonObject != null && "A0000".equals(jsonObject.optString("code"))
                    && "ok".equals(jsonObject.optString("msg"))) {
                JSONObject data = jsonObject.optJSONObject("data");
                JSONArray jsonArray = data.optJSONArray("imageUrls");
                // An empty or missing image list loads nothing, so the normal path to main is not
                // interrupted.
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        imageUrls.add(jsonArray.optString(i));
                    }
                    loadAdImages(imageUrls);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The strategy string must split on "_" into exactly 3 parts, and only the first part is used.
     * Example: "120_a_b" with versionCode 120 checks the manual flag first and then the auto flag;
     * the flag that fires is reset so it counts once. A shown tip sets delayEnterTime to 3000,
     * requests the intro and removes the strategy. A version mismatch or two unset flags keep the
     * strategy for a later launch.
     */
    private boolean showUpdateTipIfNeeded() {
        boolean showUpdateTip = false;
        String showUpdateStrategy = ConfigManager.getInstance().getString("show_update_tip_strategy", null);
        if (!TextUtils.isEmpty(showUpdateStrategy)) {
            String[] strategies = TextUtils.split(showUpdateStrategy, "_");
            if (strategies.length == 3) {
                int versionCode = CommonUtils.getAppVersionCode(this);
                if (Integer.parseInt(strategies[0]) == versionCode) {
                    boolean isManualUpdate = ConfigManager.getInstance().getBoolean("manual_new_app_version_show", false);
                    if (isManualUpdate) {
                        StatisticsReporter.reportScreenEvent("update_check_install");
                        showUpdateTip = true;
                        ConfigManager.getInstance().putBoolean("manual_new_app_version_show", false);
                    } else {

                        boolean isAutoUpdate = ConfigManager.getInstance().getBoolean("auto_new_app_version_show", false);
                        if (isAutoUpdate) {
                            StatisticsReporter.reportScreenEvent("update_auto_install");
                            showUpdateTip = true;
                            ConfigManager.getInstance().putBoolean("auto_new_app_version_show", false);
                        }
                    }
                }

                if (showUpdateTip) {
                    delayEnterTime = 3000;
                    requestVersionUpdateIntro();
                    ConfigManager.getInstance().remove("show_update_tip_strategy");
                }
            }
        }
        return showUpdateTip;
    }

    /**
     * 版本更新介绍图片加载
     *
     * @param imageUrls 版本更新介绍图片地址
     */
    private void loadAdImages(final ArrayList<String> imageUrls) {
        // Images are preloaded at full screen size; the callback keeps only a weak reference to
        // this activity.
        ImageLoaderBuilder.newBuilder().setWidth(ScreenUtils.getScreenWidth()).setHeight(ScreenUtils.getScreenHeight()).build().load(imageUrls, new
                ImageLoadCallback(imageUrls, WelcomeActivity.this));
    }

    /**
     * 启动应用版本更新介绍
     *
     * @param imageUrls 版本更新介绍图片地址
     */
    private void startVersionUpdateIntro(final ArrayList<String> imageUrls) {
        // runOnUiThread makes sure the activity start and finish run on the UI thread whatever
        // thread the loader callback used.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (WelcomeActivity.this != null && !WelcomeActivity.this.isFinishing()) {
                    Intent intent = new Intent(WelcomeActivity.this, AppUpdateIntroActivity.class);
                    intent.putStringArrayListExtra("versionUpdateIntroData",
                            imageUrls);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                    // The splash finishes right after starting the intro, with no transition
                    // animation, and isAdStarting is cleared.
                    WelcomeActivity.this.finish();
                    overridePendingTransition(0, 0);
                    isAdStarting.set(false);
                }
            }
        });
    }

    /**
     * 处理由外部应用通过url协议启动的intent
     *
     * @param intent 启动的intent
     * @return 是否请求启动广告
     */
    private boolean handleLaunchIntent(Intent intent) {
        // Defaults to true; when an intent is present, handleSchemeUri decides, even if the data
        // URI is null.
        boolean requestStartAd = true;
        if (intent != null) {
            Uri schemeURI = intent.getData();
            requestStartAd = handleSchemeUri(schemeURI);
            // A non-empty "source" extra is reported as the app's pull-up source.
            String source = intent.getStringExtra("source");
            if (!TextUtils.isEmpty(source)) {
                Map<String, String> param = new HashMap<>();
                param.put("source", source);
                StatisticsReporter
                        .reportEventWithMap(
                                "apk_pull_up_source", param);
            }
        }
        return requestStartAd;
    }

    /**
     * 后台请求deepLink
     */
    private void requestDeepLink() {
        // 开关
        deepLinkPending = ConfigManager.getInstance().getBoolean("kg_deep_link_request", true);
        // 取开关，如果开启一次后就关闭
        if (deepLinkPending) {
            // Device model lowercased with spaces turned into dashes, for example "Model X1"
            // becomes "model-x1".
            String deepos = Build.MODEL.toLowerCase().replace(" ", "-");
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "requestDeepLink deepos = " + deepos);
            }
            // The switch is turned off before the request is sent, so it runs once; a failed
            // request is not retried on later launches.
            ConfigManager.getInstance().putBoolean("kg_deep_link_request", false);
            String TAG_REQUEST_MONEY = TAG_REQUEST_DEEP_LINK;
            Map<String, String> mapDatas = new HashMap<String, String>();
            mapDatas.put("osWidth", "1");
            mapDatas.put("osHeight", "1");
            mapDatas.put("deepos", deepos);
            // Width and height are sent as the fixed value "1", and the time is sent in seconds.
            mapDatas.put("osTime", "" + System.currentTimeMillis() / 1000);

            NetGo.post(UrlConfig.AppApiUrls.FirstInitUrl)
                    .requestType(2)
                    .tag(TAG_REQUEST_MONEY)
                    .addParams(mapDatas)
                    .enqueue(new StringCallback() {
                        @Override
                        public void onSuccess(NetResponse<String> response) {
                            String strJson = response.getBody();
                            if (DebugLog.isDebug()) {
                                DebugLog.i(TAG, "requestDeepLink result = " + strJson);
                            }
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(strJson);

                                // Only code "A0000" with a non-empty deeplink in data is
                                // forwarded.
                                if (jsonObject != null && "A0000".equals(jsonObject.optString("code"))) {
                                    JSONObject jsonData = jsonObject.optJSONObject("data");
                                    if (jsonData != null) {
                                        String deepLink = jsonData.optString("deeplink");
                                        if (!TextUtils.isEmpty(deepLink)) {
                                            // Links without "bb.web/s" set hideGameCenterExtras.
                                            if (!deepLink.contains("bb.web/s")) {
                                                hideGameCenterExtras = true;
                                            }
                                            if (mainHandler != null) {
                                                // Message 17 carries the link as obj to the
                                                // inherited handler; nothing is sent if the handler
                                                // is null.
                                                Message message = new Message();
                                                message.what = 17;
                                                message.obj = deepLink;
                                                mainHandler.sendMessage(message);
                                            }

                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailure(NetException exception) {
                            if (DebugLog.isDebug()) {
                                DebugLog.i(TAG, "requestDeepLink onErrorResponse = " + exception);
                            }
                        }
                    });
        }
    }


    private void cancelDeepLinkRequest() {
        // Cancels by the same tag and the same type 2 used when the request was sent.
        NetGo.cancel(TAG_REQUEST_DEEP_LINK, 2);
    }

    /**
     * NEW_TASK lets callers without an activity context start the splash; start_type travels in
     * the "welcome_start_type" extra.
     */
    public static Intent createStartIntent(Context context, int start_type) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("welcome_start_type", start_type);
        intent.setClass(context, WelcomeActivity.class);
        return intent;
    }

    /**
     * 加载图片完成时候的回调监听
     */
    private static class ImageLoadCallback implements ImageLoaderBuilder.ImageLoadListener {
        /**
         * Weak, so a pending image load does not keep a finished activity alive.
         */
        WeakReference<WelcomeActivity> activityRef;
        ArrayList<String> imageUrls;

        public ImageLoadCallback(ArrayList<String> imageUrls, WelcomeActivity welcomeActivity) {
            this.activityRef = new WeakReference<WelcomeActivity>(welcomeActivity);
            this.imageUrls = imageUrls;
        }

        @Override
        public void onLoadSuccess() {
            WelcomeActivity activity = activityRef.get();
            // Only while the activity is alive and the main page is not yet ready: it marks an ad
            // as starting, removes pending message 16 and opens the intro. If main is already
            // ready, the intro is dropped.
            if (activity != null && !activity.isFinishing() && !activity.isReadyToShowMain.get()) {
                // 图片加载完成后不进入首页,改为显示版本更新介绍页
                activity.isAdStarting.set(true);
                if (DebugLog.isDebug()) {
                    DebugLog.w("ApplicationInit", "removeMessages MSG_GO_MAIN");
                }
                activity.mainHandler.removeMessages(16);
                activity.startVersionUpdateIntro(imageUrls);
            }
        }

        @Override
        public void onLoadFailure() {
            WelcomeActivity activity = activityRef.get();
            if (activity != null && !activity.isFinishing() && !activity.isReadyToShowMain.get()) {
                // On failure only the isAdStarting flag is cleared, and no intro is shown.
                activity.isAdStarting.set(false);
            }
        }
    }

}
