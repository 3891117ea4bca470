/*
 * Requests ads from TTAdSdk for feed, draw feed, full-screen video, interstitial, rewarded video
 * and splash slots, and passes each outcome back to the app's listeners and RequestCallBack. Each
 * request method follows the same order: gate on AdSdkConfig.isRequestAd, stamp the app id onto
 * the config, report onRequset, then build an AdSlot and hand it to a TTAdNative from getAdManager
 * together with a listener object. If that setup throws, the method reports status 2005 at once.
 * The inner listener classes carry the request context (config, slotIndex, from and, for feeds,
 * uuid), so that later SDK results reach callback.onResponse tagged to the request that started
 * them. They also wrap SDK ad objects in bean types for the app listeners, and the static sInit
 * flag makes SDK initialization happen only once per loaded class.
 */
package ads.toutiao;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.ad.ThirdSdkAdAssistant.AdSdkConfig;
import com.lanveto.ad.ThirdSdkAdAssistant.RequestCallBack;
import com.lanveto.ad.ThirdSdkAdAssistant.SdkFullScreenADListener;
import com.lanveto.ad.ThirdSdkAdAssistant.SdkInteractionAd;
import com.lanveto.ad.ThirdSdkAdAssistant.SdkRewardADListener;
import com.lanveto.ad.ThirdSdkAdAssistant.SdkSplashADListener;
import com.lanveto.ad.ThridSdkFullScreenVideoAdBean;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTDrawFeedAd;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTInteractionAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;

import java.util.ArrayList;
import java.util.List;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * Stateless apart from the static sInit flag, so instances can be created freely, and every
 * instance shares one initialized SDK.
 */
public class TtSdkAdRequester {

    private final static String LOG_TAG = "TTSdkADRequestImpl";
    /**
     * Shared by both getAdManager variants. Once it is true, later calls skip TTAdSdk.init, so
     * whichever app id and config reached the first init stay in effect.
     */
    private static boolean sInit = false;

    /**
     * The fixed app id used both for default SDK initialization and for stamping every AdSdkConfig
     * before a request.
     */
    public static String getAppId() {
        return "TT_APP_ID_PLACEHOLDER";
    }

    /**
     * Lazily initializes the SDK with buildAdConfig and the default app id on the first call, then
     * returns the SDK's manager. Every request method goes through here, so the first ad request
     * triggers initialization.
     */
    public static TTAdManager getAdManager(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, buildAdConfig(context, getAppId()));
            sInit = true;
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * Same lazy path, but with a caller-supplied app id. Because it shares sInit with
     * getAdManager, the given appid is used only if this is the first initialization; otherwise it
     * is ignored and the existing manager is returned.
     */
    public static TTAdManager getAdManagerForAppId(Context context, String appid) {
        if (!sInit) {
            TTAdSdk.init(context, buildAdConfig(context, appid));
            sInit = true;
        }
        return TTAdSdk.getAdManager();
    }

    /**
     * 拉取Feed信息流
     *
     * @param context   上下文
     * @param config    常规配置
     * @param ads       广告结果列表
     */
    public void requestFeedAd(final Context context,
                                 final AdSdkConfig config,
                                 final List<TtFeedAdBean> ads,
                                 final int slotIndex,
                                 final int from,
                                 final String uuid,
                                 final RequestCallBack callback) {
        // The config may be null at this point, hence the guarded getRequesetNum in the log text.
        if (DebugLog.isDebug()) {
            DebugLog.w(LOG_TAG, "requestTTAd : " + config + " requesetNum : " + (config == null ? "null" : config.getRequesetNum()));
        }
        // When the gate rejects the request, the method returns without calling onRequset or
        // onResponse, so the caller gets no callback at all for this attempt.
        if (!AdSdkConfig.isRequestAd(config, ads)) {
            if (DebugLog.isDebug()) {
                DebugLog.e(LOG_TAG, "requestTTAd isRequestAd=======false========");
            }
            return;
        }
        // The app id is set before onRequset, so the callback already sees the id that this
        // request uses.
        config.setAppid(getAppId());
        if (DebugLog.isDebug()) {
            DebugLog.e(LOG_TAG, "requestTTAd ： " + context.getPackageName());
        }
        // onRequset always precedes any onResponse for this request. The later response comes from
        // FeedListener or from the catch block with the same slotIndex, from and uuid, which lets
        // the caller pair the two calls.
        if (callback != null) {
            callback.onRequset(config, slotIndex, from, uuid);
        }
        try {
            // loadFeedAd returns at once; results arrive later in FeedListener, which appends
            // wrapped ads to the caller's ads list. The slot asks for 690x388 images and
            // config.getRequesetNum() ads.
            getAdManager(context).createAdNative(context).loadFeedAd(new AdSlot.Builder()
                    .setCodeId(config.getPid())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(690, 388)
                    .setAdCount(config.getRequesetNum())
                    .build(), new FeedListener(context, config, ads, slotIndex, from, uuid, callback));
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
            // Failures during SDK init or slot building are reported synchronously with status
            // 2005 and the exception message, which may be null.
            if (callback != null) {
                callback.onResponse(config, slotIndex, from, 2005, e.getMessage(), uuid);
            }
        }
    }

    /**
     * 拉取Draw信息流
     *
     * @param context   上下文
     * @param config    常规配置
     * @param ads       广告结果列表
     */
    public void requestDrawFeedAd(final Context context,
                                     final AdSdkConfig config,
                                     final List<TtDrawFeedAdBean> ads,
                                     final int slotIndex,
                                     final int from,
                                     final String uuid,
                                     final RequestCallBack callback) {
        if (DebugLog.isDebug()) {
            DebugLog.w(LOG_TAG, "requestTTAd : " + config + " requesetNum : " + (config == null ? "null" : config.getRequesetNum()));
        }
        // Same gate as the feed request; the caller's draw-ad list is the one that
        // DrawFeedListener later fills.
        if (!AdSdkConfig.isRequestAd(config, ads)) {
            if (DebugLog.isDebug()) {
                DebugLog.e(LOG_TAG, "requestTTAd isRequestAd=======false========");
            }
            return;
        }
        config.setAppid(getAppId());
        if (DebugLog.isDebug()) {
            DebugLog.e(LOG_TAG, "requestTTAd ： " + context.getPackageName());
        }
        if (callback != null) {
            callback.onRequset(config, slotIndex, from, uuid);
        }
        try {
            // Draw feed ads use a 1080x1920 portrait image size. The results are delivered
            // asynchronously to DrawFeedListener.
            getAdManager(context).createAdNative(context).loadDrawFeedAd(new AdSlot.Builder()
                    .setCodeId(config.getPid())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setAdCount(config.getRequesetNum())
                    .build(), new DrawFeedListener(context, config, ads, slotIndex, from, uuid, callback));
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onResponse(config, slotIndex, from, 2005, e.getMessage(), uuid);
            }
        }
    }

    /**
     * 拉取全屏视频
     */
    public boolean requestFullScreenVideoAd(final Context context,
                                               final AdSdkConfig config,
                                               final int slotIndex,
                                               final int from,
                                               final SdkFullScreenADListener listener,
                                               final RequestCallBack callback) {
        // The boolean result only says whether the load was handed to the SDK; whether an ad
        // actually loaded is reported later through the listener and callback.
        if (DebugLog.isDebug()) {
            DebugLog.w(LOG_TAG, "requestTTFullScreenVideoAd : " + config + " requesetNum : " + (config == null ? "null" : config.getRequesetNum()));
        }
        // No result list exists for full-screen video, so null is passed as the list argument to
        // the gate.
        if (!AdSdkConfig.isRequestAd(config, null)) {
            if (DebugLog.isDebug()) {
                DebugLog.e(LOG_TAG, "requestTTRewardVideoAd isRequestAd=======false========");
            }
            return false;
        }
        config.setAppid(getAppId());
        if (callback != null) {
            // Uses the onRequset overload without uuid; all non-feed requests report without a
            // uuid.
            callback.onRequset(config, slotIndex, from);
        }
        try {
            // Requests a 1080x1920 slot with orientation 1. Results go to FullScreenVideoListener,
            // which also wires up the playback events.
            getAdManager(context).createAdNative(context).loadFullScreenVideoAd(new AdSlot.Builder()
                    .setCodeId(config.getPid())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setOrientation(1)
                    .build(), new FullScreenVideoListener(context, config, slotIndex, from, listener, callback));
            // Reached only if no exception was thrown while dispatching the load.
            return true;
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onResponse(config, slotIndex, from, 2005, e.getMessage());
            }
        }
        return false;
    }

    /**
     * 拉取插屏广告
     */
    public void requestInteractionAd(final Context context,
                                         final AdSdkConfig config,
                                         final int slotIndex,
                                         final int from,
                                         final SdkInteractionAd listener,
                                         final RequestCallBack callback) {
        if (DebugLog.isDebug()) {
            DebugLog.w(LOG_TAG, "requestTTInteractionAd : " + config + " requesetNum : " + (config == null ? "null" : config.getRequesetNum()));
        }
        // Same gate as the other single-ad requests: on rejection nothing is reported and nothing
        // is loaded.
        if (!AdSdkConfig.isRequestAd(config, null)) {
            if (DebugLog.isDebug()) {
                DebugLog.e(LOG_TAG, "requestTTInteractionAd isRequestAd=======false========");
            }
            return;
        }
        config.setAppid(getAppId());
        if (callback != null) {
            callback.onRequset(config, slotIndex, from);
        }
        try {
            // Interstitial slots ask for a 600x600 image and set no ad count. The loaded ad and
            // its events arrive in InteractionAdListener.
            getAdManager(context).createAdNative(context).loadInteractionAd(new AdSlot.Builder()
                    .setCodeId(config.getPid())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(600, 600)
                    .build(), new InteractionAdListener(context, config, slotIndex, from, listener, callback));
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onResponse(config, slotIndex, from, 2005, e.getMessage());
            }
        }
    }

    /**
     * 拉取激励广告
     */
    public boolean requestRewardVideoAd(final Context context,
                                           final AdSdkConfig config,
                                           final int slotIndex,
                                           final int from,
                                           final SdkRewardADListener listener,
                                           final RequestCallBack callback) {
        if (DebugLog.isDebug()) {
            DebugLog.w(LOG_TAG, "requestTTRewardVideoAd : " + config + " requesetNum : " + (config == null ? "null" : config.getRequesetNum()));
        }
        // A false return here means that the config gate refused the request, with no callback
        // made.
        if (!AdSdkConfig.isRequestAd(config, null)) {
            if (DebugLog.isDebug()) {
                DebugLog.e(LOG_TAG, "requestTTRewardVideoAd isRequestAd=======false========");
            }
            return false;
        }
        config.setAppid(getAppId());
        if (callback != null) {
            callback.onRequset(config, slotIndex, from);
        }
        try {
            // Besides the size and orientation, the slot carries the reward name and amount (3), a
            // user id and a media extra string. The SDK hands these back through the load, and the
            // reward verification arrives in RewardVideoListener.
            getAdManager(context).createAdNative(context).loadRewardVideoAd(new AdSlot.Builder()
                    .setCodeId(config.getPid())
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("金币") //奖励的名称
                    .setRewardAmount(3)  //奖励的数量
                    .setUserID("user123")//用户id
                    .setMediaExtra("media_extra") //附加参数
                    .setOrientation(1) //期望视频的播放方向
                    .build(), new RewardVideoListener(context, config, slotIndex, from, listener, callback));
            // Returned once the load is dispatched; the loaded ad and its reward events come
            // later.
            return true;
        } catch (Exception e) {
            if (DebugLog.isDebug()) {
                e.printStackTrace();
            }
            if (callback != null) {
                callback.onResponse(config, slotIndex, from, 2005, e.getMessage());
            }
        }
        return false;
    }

    /**
     * 获取开屏广告
     */
    public boolean fetchSplashAd(final Activity activity,
                                    final ViewGroup adContainer,
                                    final View skipContainer,
                                    final long timeout,
                                    final AdSdkConfig config,
                                    final int from,
                                    final int slotIndex,
                                    final SdkSplashADListener listener,
                                    int imageWidth,
                                    int imageHeight,
                                    final RequestCallBack callback) {
        if (DebugLog.isDebug()) {
            // Logs whether the config is open, or "null" when no config was passed.
            DebugLog.w(LOG_TAG, "fetchSplashAD : " + (config == null ? "null" : config.isOpen()));
        }
        if (!AdSdkConfig.isRequestAd(config, null)) {
            if (DebugLog.isDebug()) {
                DebugLog.e(LOG_TAG, "fetchSplashAD isRequestAd=======false========");
            }
            return false;
        }
        config.setAppid(getAppId());
        if (callback != null) {
            callback.onRequset(config, slotIndex, from);
        }
        try {
            // Both the manager and the TTAdNative are built from the application context. The
            // activity itself is only consulted inside onSplashAdLoad to check whether it is
            // finishing.
            getAdManager(activity.getApplicationContext()).createAdNative(activity.getApplicationContext()).loadSplashAd(new AdSlot.Builder()
                    .setCodeId(config.getPid()) //此处填广告代码位ID
                    .setSupportDeepLink(true)
                    .setImageAcceptedSize(imageWidth, imageHeight)
                    .build(), new TTAdNative.SplashAdListener() {
                @Override
                public void onError(int code, String message) {
                    // Load failure: the callback gets status 2001 with "code : message", while the
                    // app listener gets onNoAD with the SDK's own code.
                    DebugLog.e(LOG_TAG, "fetchSplashAD onError code ：" + code + " message : " + message);
                    if (callback != null) {
                        callback.onResponse(config, slotIndex, from, 2001, code + " : " + message);
                    }
                    if (listener != null) {
                        listener.onNoAD(code, message);
                    }
                }

                @Override
                public void onTimeout() {
                    // The SDK's timeout is reported with status 2002 to both the callback and the
                    // listener.
                    DebugLog.w(LOG_TAG, "fetchSplashAD onTimeout");
                    if (callback != null) {
                        callback.onResponse(config, slotIndex, from, 2002, "onTimeout");
                    }
                    if (listener != null) {
                        listener.onNoAD(2002, "onTimeout");
                    }
                }

                @Override
                public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                    DebugLog.w(LOG_TAG, "fetchSplashAD onSplashAdLoad ： " + ttSplashAd);
                    // If the ad, the container or the activity is unusable, only the listener is
                    // told, via onNoAD with status 2003; the callback gets no response in this
                    // branch. For example, a null ad with a live container and activity yields the
                    // error text "ttSplashAd == null".
                    if (ttSplashAd == null || adContainer == null || activity == null || activity.isFinishing()) {
                        if (listener != null) {
                            String error = "";
                            if (ttSplashAd == null) {
                                error += "ttSplashAd == null";
                            }
                            if (adContainer == null) {
                                error += "  adContainer == null";
                            }
                            if (activity == null) {
                                error += "  activity == null，";
                            }
                            if (activity.isFinishing()) {
                                error += "  activity.isFinishing()";
                            }
                            listener.onNoAD(2003, error);
                        }
                        return;
                    }
                    // The container is cleared before the splash view is added, so it ends up
                    // holding only this ad's view.
                    View splashView = ttSplashAd.getSplashView();
                    adContainer.removeAllViews();
                    adContainer.addView(splashView);
                    //不使用SDK自带的倒计时
                    ttSplashAd.setNotAllowSdkCountdown();
                    //设置SplashView的交互监听器
                    ttSplashAd.setSplashInteractionListener(new SplashInteractionListener(config, slotIndex, from, listener, callback));
                    // Status 200 is reported only after the view is attached and the interaction
                    // listener is set, followed by onADPresent.
                    if (callback != null) {
                        callback.onResponse(config, slotIndex, from, 200, "");
                    }
                    if (listener != null) {
                        listener.onADPresent();
                    }
                }
            }, (int) timeout);
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onResponse(config, slotIndex, from, 2005, e.getMessage());
            }
        }
        return false;
    }

    public String getSdkVersion() {
        // Reads the SDK manager directly without going through getAdManager, so it never triggers
        // initialization. It returns the literal string "null" when no manager is available.
        return TTAdSdk.getAdManager() != null ? TTAdSdk.getAdManager().getSDKVersion() : "null";
    }

    private static TTAdConfig buildAdConfig(Context context, String appId) {
        // Builds the SDK configuration used by the one-time init. Texture views are enabled only
        // above KitKat, the app name comes from CommonUtils, and SDK debug logging follows
        // DebugLog.isDebug().
        return new TTAdConfig.Builder()
                .appId(appId)
                .useTextureView(Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT)
                .appName(CommonUtils.getAppName(context))
                .titleBarTheme(0) //落地页主题
                .allowShowNotify(true)  //是否允许sdk展示通知栏提示
                .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                .debug(DebugLog.isDebug()) //调试模式下输出日志
                .directDownloadNetworkType(4) //允许直接下载的网络状态集合
                .supportMultiProcess(false)//是否支持多进程
                .build();
    }

    /**
     * Handles the result of one full-screen video load. It keeps the wrapped ad in fullScreenAd,
     * so that the cached callback and every playback event pass the same bean to the app listener.
     */
    private class FullScreenVideoListener implements TTAdNative.FullScreenVideoAdListener {
        private Context context;
        private AdSdkConfig config;
        private int slotIndex;
        private int from;
        private SdkFullScreenADListener listener;
        private RequestCallBack callback;
        /**
         * Null until onFullScreenVideoAdLoad runs; onFullScreenVideoCached passes whatever value
         * it holds at that time.
         */
        private ThridSdkFullScreenVideoAdBean fullScreenAd;

        public FullScreenVideoListener(Context context,
                                       AdSdkConfig config,
                                       int slotIndex,
                                       int from,
                                       SdkFullScreenADListener listener,
                                       RequestCallBack callback) {
            this.context = context;
            this.config = config;
            this.slotIndex = slotIndex;
            this.from = from;
            this.callback = callback;
            this.listener = listener;
        }

        @Override
        public void onError(int code, String message) {
            if (callback != null) {
                callback.onResponse(config, slotIndex, from, 2003, code + "  " + message);
            }
            if (listener != null) {
                listener.onError(code, message);
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ttFullScreenVideoAd) {
            if (callback != null) {
                callback.onResponse(config, slotIndex, from, 200, "onFullScreenVideoAdLoad");
            }
            // The field is typed as ThridSdkFullScreenVideoAdBean, so TtFullScreenVideoAdBean must
            // be a subtype of it.
            fullScreenAd = new TtFullScreenVideoAdBean(ttFullScreenVideoAd);
            fullScreenAd.setAdSource(from);
            bindFullScreenListener(ttFullScreenVideoAd, listener);
            if (listener != null) {
                listener.onFullScreenVideoAdLoad(fullScreenAd);
            }
        }

        @Override
        public void onFullScreenVideoCached() {
            if (listener != null) {
                listener.onFullScreenVideoCached(fullScreenAd);
            }
        }

        /**
         * Forwards each SDK playback event (show, bar click, close, complete, skip) to the app
         * listener with the shared fullScreenAd bean. The listener parameter is the same object as
         * the field passed in by onFullScreenVideoAdLoad.
         */
        private void bindFullScreenListener(TTFullScreenVideoAd videoAd, final SdkFullScreenADListener listener) {
            videoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShow(fullScreenAd);
                    }
                }

                @Override
                public void onAdVideoBarClick() {
                    if (listener != null) {
                        listener.onAdVideoBarClick(fullScreenAd);
                    }
                }

                @Override
                public void onAdClose() {
                    if (listener != null) {
                        listener.onAdClose(fullScreenAd);
                    }
                }

                @Override
                public void onVideoComplete() {
                    if (listener != null) {
                        listener.onVideoComplete(fullScreenAd);
                    }
                }

                @Override
                public void onSkippedVideo() {
                    if (listener != null) {
                        listener.onSkippedVideo(fullScreenAd);
                    }
                }
            });
        }
    }

    /**
     * Turns one draw-feed load result into beans appended to the caller's list, then reports the
     * outcome with the request's uuid.
     */
    private class DrawFeedListener implements TTAdNative.DrawFeedAdListener {

        private Context context;
        private List<TtDrawFeedAdBean> ads;
        private AdSdkConfig config;
        private int slotIndex;
        private int from;
        private String uuid;
        private RequestCallBack callback;

        public DrawFeedListener(Context context,
                                AdSdkConfig config,
                                List<TtDrawFeedAdBean> ads,
                                int slotIndex,
                                int from,
                                String uuid,
                                RequestCallBack callback) {
            this.context = context;
            this.ads = ads;
            this.config = config;
            this.slotIndex = slotIndex;
            this.from = from;
            this.uuid = uuid;
            this.callback = callback;
        }

        @Override
        public void onDrawFeedAdLoad(List<TTDrawFeedAd> adList) {
            if (DebugLog.isDebug()) {
                DebugLog.w(LOG_TAG, from + " requestTTAd onADLoaded : " + adList);
            }
            if (!CollectionUtil.empty(adList)) {
                for (TTDrawFeedAd ad : adList) {
                    TtDrawFeedAdBean adBean = new TtDrawFeedAdBean(ad);
                    boolean addFeed = false;
                    if (!TextUtils.isEmpty(adBean.getTitle()) || !TextUtils.isEmpty(adBean.getDesc())) {
                        addFeed = true;
                    }
                    if (addFeed) {
                        ads.add(adBean);
                    }
                }
                if (callback != null) {
                    callback.onResponse(config, slotIndex, from, 200, adList == null ? "0" : "" + adList.size(), uuid);
                }
            } else {
                // A null or empty result list is reported as status 2001 with no ads added.
                if (callback != null) {
                    callback.onResponse(config, slotIndex, from, 2001, "response data is null", uuid);
                }
            }
        }

        @Override
        public void onError(int code, String message) {
            if (DebugLog.isDebug()) {
                DebugLog.e(LOG_TAG, from + "  requestTTAd onNoAD code : " + code + message);
            }
            if (callback != null) {
                callback.onResponse(config, slotIndex, from, 2003, "code: " + code + " message: " + message, uuid);
            }
        }
    }

    /**
     * Same flow as DrawFeedListener, but for regular feed ads wrapped in TtFeedAdBean.
     */
    private class FeedListener implements TTAdNative.FeedAdListener {

        private Context context;
        private List<TtFeedAdBean> ads;
        private AdSdkConfig config;
        private int slotIndex;
        private int from;
        private String uuid;
        private RequestCallBack callback;

        public FeedListener(Context context,
                            AdSdkConfig config,
                            List<TtFeedAdBean> ads,
                            int slotIndex,
                            int from,
                            String uuid,
                            RequestCallBack callback) {
            this.context = context;
            this.ads = ads;
            this.config = config;
            this.slotIndex = slotIndex;
            this.from = from;
            this.uuid = uuid;
            this.callback = callback;
        }

        @Override
        public void onFeedAdLoad(List<TTFeedAd> adList) {
            if (DebugLog.isDebug()) {
                DebugLog.w(LOG_TAG, from + " requestTTAd onADLoaded : " + adList);
            }
            if (!CollectionUtil.empty(adList)) {
                if (ads == null) {
                    ads = new ArrayList<TtFeedAdBean>();
                }
                for (TTFeedAd ad : adList) {
                    TtFeedAdBean adBean = new TtFeedAdBean(ad);
                    boolean addFeed = false;
                    if (!TextUtils.isEmpty(adBean.getTitle()) || !TextUtils.isEmpty(adBean.getDesc())) {
                        addFeed = true;
                    }
                    if (addFeed) {
                        ads.add(adBean);
                    }
                }
                if (callback != null) {
                    callback.onResponse(config, slotIndex, from, 200, adList == null ? "0" : "" + adList.size(), uuid);
                }
            } else {
                // An empty or null result gives status 2001 and leaves the list unchanged.
                if (callback != null) {
                    callback.onResponse(config, slotIndex, from, 2001, "response data is null", uuid);
                }
            }
        }

        @Override
        public void onError(int code, String message) {
            if (DebugLog.isDebug()) {
                DebugLog.e(LOG_TAG, from + "  requestTTAd onNoAD code : " + code + message);
            }
            if (callback != null) {
                callback.onResponse(config, slotIndex, from, 2003, "code: " + code + " message: " + message, uuid);
            }
        }
    }

    /**
     * Handles one interstitial load, and then forwards the ad's click, show and dismiss events to
     * the app listener.
     */
    private class InteractionAdListener implements TTAdNative.InteractionAdListener {
        private Context context;
        private AdSdkConfig config;
        private int slotIndex;
        private int from;
        private SdkInteractionAd listener;
        private RequestCallBack callback;

        public InteractionAdListener(Context context,
                                     AdSdkConfig config,
                                     int slotIndex,
                                     int from,
                                     SdkInteractionAd listener,
                                     RequestCallBack callback) {
            this.context = context;
            this.config = config;
            this.slotIndex = slotIndex;
            this.from = from;
            this.callback = callback;
            this.listener = listener;
        }

        @Override
        public void onError(int code, String message) {
            if (callback != null) {
                callback.onResponse(config, slotIndex, from, 2003, code + "  " + message);
            }
            if (listener != null) {
                listener.onError(code, message);
            }
        }

        @Override
        public void onInteractionAdLoad(TTInteractionAd ttInteractionAd) {
            if (callback != null) {
                callback.onResponse(config, slotIndex, from, 200, "onInteractionAdLoad");
            }
            final TtInteractionAdBean ad = new TtInteractionAdBean(ttInteractionAd);
            ttInteractionAd.setAdInteractionListener(new TTInteractionAd.AdInteractionListener() {
                @Override
                public void onAdClicked() {
                    if (listener != null) {
                        listener.onAdClicked(ad);
                    }
                }

                @Override
                public void onAdShow() {
                    if (listener != null) {
                        listener.onAdShow(ad);
                    }
                }

                @Override
                public void onAdDismiss() {
                    if (listener != null) {
                        listener.onAdDismiss(ad);
                    }
                }
            });
            if (listener != null) {
                listener.onInteractionAdLoad(ad);
            }
        }
    }

    /**
     * Handles one rewarded-video load. Its app listener is called without null checks in every
     * callback, so a non-null SdkRewardADListener is required.
     */
    private class RewardVideoListener implements TTAdNative.RewardVideoAdListener {
        /**
         * Null until onRewardVideoAdLoad runs, so an onError that comes first passes a null bean
         * to the listener.
         */
        private TtRewardVideoAdBean rewardAd;
        private Context context;
        private AdSdkConfig config;
        private int slotIndex;
        private int from;
        private SdkRewardADListener listener;
        private RequestCallBack callback;

        public RewardVideoListener(Context context,
                                   AdSdkConfig config,
                                   int slotIndex,
                                   int from,
                                   SdkRewardADListener listener,
                                   RequestCallBack callback) {
            this.context = context;
            this.config = config;
            this.slotIndex = slotIndex;
            this.from = from;
            this.callback = callback;
            this.listener = listener;
        }

        @Override
        public void onError(int code, String message) {
            listener.onError(rewardAd, code, message);
            if (callback != null) {
                callback.onResponse(config, slotIndex, from, 2003, "code: " + code + " message: " + message);
            }
        }

        @Override
        public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
            rewardAd = new TtRewardVideoAdBean(ttRewardVideoAd);
            bindRewardListener(ttRewardVideoAd, listener);
            rewardAd.setAdSource(from);
            listener.onADLoad(rewardAd);
            if (callback != null) {
                callback.onResponse(config, slotIndex, from, 200, "onADLoad");
            }
        }

        @Override
        public void onRewardVideoCached() {
            listener.onVideoCached(rewardAd);
            if (callback != null) {
                callback.onResponse(config, slotIndex, from, 201, "onVideoCached");
            }
        }

        /**
         * Forwards exposure, click, close, completion and video errors with the shared rewardAd
         * bean. onRewardVerify also passes through the SDK's verify flag, amount and name
         * unchanged.
         */
        private void bindRewardListener(TTRewardVideoAd ad, final SdkRewardADListener listener) {
            ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    listener.onADExpose(rewardAd);
                }

                @Override
                public void onAdVideoBarClick() {
                    listener.onADClick(rewardAd);
                }

                @Override
                public void onAdClose() {
                    listener.onADClose(rewardAd);
                }

                @Override
                public void onVideoComplete() {
                    listener.onVideoComplete(rewardAd);
                }

                @Override
                public void onVideoError() {
                    listener.onVideoError(rewardAd);
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    listener.onRewardVerify(rewardAd, rewardVerify, rewardAmount, rewardName);
                }

                @Override
                public void onSkippedVideo() {

                }
            });
        }
    }

    /**
     * Maps the SDK's splash interaction events onto the app's splash listener. Skip and time-over
     * both become onADDismissed, so the app listener cannot tell them apart.
     */
    private class SplashInteractionListener implements TTSplashAd.AdInteractionListener {
        private AdSdkConfig config;
        private int slotIndex;
        private int from;
        private SdkSplashADListener listener;
        private RequestCallBack callback;

        public SplashInteractionListener(AdSdkConfig config,
                                         int slotIndex,
                                         int from,
                                         SdkSplashADListener listener,
                                         RequestCallBack callback) {
            this.config = config;
            this.slotIndex = slotIndex;
            this.from = from;
            this.listener = listener;
            this.callback = callback;
        }

        @Override
        public void onAdClicked(View view, int type) {
            DebugLog.i(LOG_TAG, "fetchSplashAD onAdClicked");
            if (listener != null) {
                listener.onADClicked();
            }
        }

        @Override
        public void onAdShow(View view, int type) {
            DebugLog.i(LOG_TAG, "fetchSplashAD onAdShow : " + type);
            if (listener != null) {
                listener.onADExposure();
            }
        }

        @Override
        public void onAdSkip() {
            DebugLog.i(LOG_TAG, "fetchSplashAD onAdSkip : ");
            if (listener != null) {
                listener.onADDismissed();
            }
        }

        @Override
        public void onAdTimeOver() {
            DebugLog.i(LOG_TAG, "fetchSplashAD onAdTimeOver ");
            if (listener != null) {
                listener.onADDismissed();
            }
        }
    }


}
