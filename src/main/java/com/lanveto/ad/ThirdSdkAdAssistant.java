package com.lanveto.ad;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import java.util.List;

/**
 * The contract of the downloadable ad plug-in (its class com.lanveto.ad.ThirdSdkAdAssistantImpl
 * is loaded from a dex by ad.sdk.DexAdSdkManager), with the config and listener types that the
 * app's own SDK requesters share with it.
 */
public interface ThirdSdkAdAssistant {

    void init(Context context);

    void setDebug(boolean debug);

    String getVersionName();

    void requestAdSdkData(RequestCallBack callback, Context context, String sdkConfig, int configType,
                          boolean request, boolean permissionOk, String pageName, Activity activity);

    ThridSdkAdBean getAdSdkData(int adCode, String tag, int showFrom);

    boolean fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, int adCode,
                          String sdkConfig, SdkSplashADListener listener, RequestCallBack callback,
                          View skipView);

    /** A named call into the plug-in; the answer's type depends on the name. */
    Object getSdkAdParams(String name, Object... params);

    void clearCache();

    /**
     * One ad slot of an SDK as the server's "bobo_ad_sdk_config" gives it: whether it is open,
     * the SDK's app id, the slot (pid), a token, and how many ads one request asks for.
     */
    class AdSdkConfig {

        private boolean open;
        private String appid;
        private String pid;
        private String token;
        private int requesetNum = 1;

        /**
         * The slot under key, or null when the JSON has no object there.
         */
        public static AdSdkConfig parseAdSdkConfig(JSONObject json, String key) {
            JSONObject obj = json == null ? null : json.optJSONObject(key);
            if (obj == null) {
                return null;
            }
            AdSdkConfig config = new AdSdkConfig();
            Object open = obj.opt("open");
            config.open = open instanceof Boolean ? (Boolean) open : obj.optInt("open") == 1;
            config.appid = obj.optString("appid", null);
            config.pid = obj.optString("pid", null);
            config.token = obj.optString("token", null);
            config.requesetNum = obj.optInt("requesetNum", 1);
            return config;
        }

        /**
         * A request is made only for an open slot with a pid, and, where results are cached in
         * ads, only while fewer than requesetNum of them wait there.
         */
        public static boolean isRequestAd(AdSdkConfig config, List<?> ads) {
            if (config == null || !config.isOpen() || TextUtils.isEmpty(config.getPid())) {
                return false;
            }
            return ads == null || ads.size() < Math.max(1, config.getRequesetNum());
        }

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public int getRequesetNum() {
            return requesetNum;
        }

        public void setRequesetNum(int requesetNum) {
            this.requesetNum = requesetNum;
        }

        @Override
        public String toString() {
            return "AdSdkConfig{open=" + open + ", appid=" + appid + ", pid=" + pid + ", requesetNum=" + requesetNum + "}";
        }
    }

    /** Told of each SDK request and its answer (see AdRequestCallback for the arguments). */
    interface RequestCallBack {
        void onRequset(AdSdkConfig config, Object... objects);

        void onResponse(AdSdkConfig config, Object... objects);
    }

    interface SdkSplashADListener {
        void onADPresent();

        void onADTick(long left);

        void onADExposure();

        void onADClicked();

        void onADDismissed();

        void onNoAD(int errorCode, String msg);
    }

    interface SdkRewardADListener {
        void onADLoad(ThridSdkRewardVideoAdBean adInfo);

        void onVideoCached(ThridSdkRewardVideoAdBean adInfo);

        void onError(ThridSdkRewardVideoAdBean adInfo, int errorCode, String message);

        void onADShow(ThridSdkRewardVideoAdBean adInfo);

        void onADExpose(ThridSdkRewardVideoAdBean adInfo);

        void onRewardVerify(ThridSdkRewardVideoAdBean adInfo, boolean rewardVerify, int rewardAmount, String rewardName);

        void onADClick(ThridSdkRewardVideoAdBean adInfo);

        void onVideoComplete(ThridSdkRewardVideoAdBean adInfo);

        void onADClose(ThridSdkRewardVideoAdBean adInfo);

        void onVideoError(ThridSdkRewardVideoAdBean adInfo);
    }

    interface SdkFullScreenADListener {
        void onFullScreenVideoAdLoad(ThridSdkFullScreenVideoAdBean bean);

        void onFullScreenVideoCached(ThridSdkFullScreenVideoAdBean bean);

        void onError(int errorCode, String message);

        void onAdShow(ThridSdkFullScreenVideoAdBean bean);

        void onAdVideoBarClick(ThridSdkFullScreenVideoAdBean bean);

        void onAdClose(ThridSdkFullScreenVideoAdBean bean);

        void onVideoComplete(ThridSdkFullScreenVideoAdBean bean);

        void onSkippedVideo(ThridSdkFullScreenVideoAdBean bean);
    }

    interface SdkInteractionAd {
        void onInteractionAdLoad(ThridSdkInteractionAdBean ad);

        void onError(int errorCode, String message);

        void onAdClicked(ThridSdkInteractionAdBean ad);

        void onAdShow(ThridSdkInteractionAdBean ad);

        void onAdDismiss(ThridSdkInteractionAdBean ad);
    }
}
