/*
 * Loads one reward video ad for a caller and shows either the ad returned by the ad request or an
 * ad from the third-party SDK loads. loadAd stores the activity, params and callback in shared
 * fields, empties the SDK caches and issues an AdRequest, whose listener hands the first ad, or
 * null, to showOrLoadAd. A backend ad with a video URL and video info, whose source
 * ThirdSdkAdManager does not claim, is played at once by FeedPlayerManager. Otherwise every
 * non-empty placement id starts an SDK load, and after a configurable delay checkAdsLoaded picks
 * one cached ad to show. The two SDK listeners fill the caches, report impressions, clicks,
 * completion and close, pass results to RewardAdCallback, and call reset() to clear the request
 * state when an ad closes.
 */
package com.kg.v1.ads.sdk.outer;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkFullScreenVideoAdBean;
import com.lanveto.ad.ThridSdkRewardVideoAdBean;
import com.mirovex.ads.model.AdBean;
import com.pelteno.prompt.PromptManager;
import com.kg.v1.ads.view.AdClickHelper;
import com.app.v1.deliver.AdActionReporter;
import com.app.v1.deliver.StatisticsDeliver;
import com.app.v1.deliver.StatisticsReporter;
import ad.callback.ThirdSdkAdManager;
import ads.AdRequest;
import appcontext.AppContextHolder;
import app.config.GlobalConfig2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import tv.yixia.component.third.net.model.NetException;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * getInstance() returns one shared instance, and every field holds the state of the request in
 * progress, so a new loadAd overwrites the previous request's activity, params and callback.
 */
public class BbRewardVideoAdManager {
    /**
     * Last error text from either SDK listener, built as " code: X, message: Y"; for example
     * errorCode 5 with message "no fill" gives " code: 5, message: no fill". reset() sets it back
     * to null.
     */
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }

    private final String TAG = "BbRewardVideoAdManager";
    /**
     * Ad returned by the ad request for this load, or null. Listeners report statistics only when
     * it is non-null, and showAdBySource and showAnyAd overwrite its source with the source of the
     * SDK ad that was actually shown.
     */
    private AdBean adModel;
    private Activity activity;
    /**
     * Caller's source code, passed to AdRequest and to every SDK load and sent in each
     * reportStatus event; reset() leaves it unchanged.
     */
    private int fromSource;
    /**
     * Tip shown each time an SDK ad is exposed or shown. reset() does not clear it, so once read
     * from config it carries over to later loads.
     */
    private String tipText;
    /**
     * SDK reward ads that reported a load for the current request, in arrival order. The listener
     * creates the list lazily, loadAd empties it and reset() sets it to null.
     */
    private List<ThridSdkRewardVideoAdBean> rewardVideoAds;
    /**
     * Full-screen counterpart of rewardVideoAds, with the same lifecycle, filled by
     * fullScreenListener.
     */
    private List<ThridSdkFullScreenVideoAdBean> fullScreenVideoAds;
    private BbAdParamsObj adParams;
    private RewardAdCallback callback;

    public BbRewardVideoAdManager() {
    }

    /**
     * Holder class that creates the shared instance during its static initialisation, the first
     * time getInstance() reads it.
     */
    private static class InstanceHolder {
        static BbRewardVideoAdManager instance = new BbRewardVideoAdManager();
    }

    /**
     * Returns the holder's instance. A new one is created under the holder's class lock only if
     * the field is null.
     */
    public static BbRewardVideoAdManager getInstance() {
        if (InstanceHolder.instance == null) {
            synchronized (BbRewardVideoAdManager.InstanceHolder.class) {
                if (InstanceHolder.instance == null) {
                    InstanceHolder.instance = new BbRewardVideoAdManager();
                }
            }
        }
        return InstanceHolder.instance;
    }


    /**
     * Starts a load for fromSource. adParams must be non-null, because its posId is read here and
     * its placement ids are read again in showOrLoadAd.
     */
    public void loadAd(Activity activity, int fromSource, BbAdParamsObj adParams, RewardAdCallback callback) {
        this.fromSource = fromSource;
        this.activity = activity;
        this.adParams = adParams;
        this.callback = callback;

        // Emptying both caches keeps SDK ads cached by an earlier request from being picked by
        // this request's checkAdsLoaded.
        if (rewardVideoAds != null) {
            rewardVideoAds.clear();
        }
        if (fullScreenVideoAds != null) {
            fullScreenVideoAds.clear();
        }

        // Source 126 never shows a tip. Other sources read the config only while no tip is held,
        // so a tip read once stays for later loads.
        if (fromSource == 126) {// 该来源不显示提示文案
            tipText = null;
        } else if (TextUtils.isEmpty(tipText)) {
            tipText = GlobalConfig2.getInstance().getString("bobo_game_reward_video_ad_tips", null);
        }

        AdRequest adRequest = new AdRequest(fromSource, new AdLoadListener());
        // A positive posId requests that position's ads; otherwise load() runs with only the
        // fromSource given to the constructor.
        if (adParams.getPosId() > 0) {
            adRequest.requestAds(adParams.getPosId());
        } else {
            adRequest.load();
        }
    }


    /**
     * Both outcomes end in showOrLoadAd, so an empty list, an invalid activity and a network
     * failure all lead to the SDK fallback.
     */
    private class AdLoadListener implements AdRequest.AdRequestCallback {
        @Override
        public void onAdsLoaded(List<AdBean> list, String error) {
            AdBean ad = null;
            // Only the first ad is used, and only while the activity is still a valid context;
            // otherwise null is passed on, which forces the SDK path.
            if (CommonTools.isValidContext(activity) && list != null && !list.isEmpty()) {
                ad = list.get(0);
            }
            showOrLoadAd(ad, error);
        }

        @Override
        public void onAdsFailed(NetException e) {
            // The failure is flattened into one string, for example "errorCode : 5  statusCode :
            // 404  errorMsg : timeout". Because no ad is passed, this string becomes the error
            // field of the type 5 report.
            showOrLoadAd(null, "errorCode : " + e.getErrorCode() + "  statusCode : " + e.getStatusCode() + "  errorMsg : " + e.getMessage());
        }
    }


    /**
     * Plays the backend ad directly or falls back to SDK ads. The SDK path runs when there is no
     * ad, its video URL is empty, its video info is null, or ThirdSdkAdManager can handle its
     * source code. For example, an ad with a URL and video info whose source no SDK handles goes
     * to FeedPlayerManager, and onAdResult receives that call's result at once, with no delay.
     */
    private void showOrLoadAd(AdBean ad, String error) {
        adModel = ad;
        if (adModel == null || TextUtils.isEmpty(adModel.getVideo_url()) || adModel.getVideo_info() == null || ThirdSdkAdManager.getInstance().canHandleAdCode(adModel.getSource())) {
            // 请求第三方SDK广告
            if (!TextUtils.isEmpty(adParams.getGdtPid())) {
                // Each non-empty placement id starts its own reward load under a fixed source
                // code, and every load reports to rewardListener. Empty ids are skipped, so with
                // none set nothing is requested and checkAdsLoaded later finds both caches empty.
                ThirdSdkAdManager.getInstance().showRewardAd(fromSource, 900019, adParams.getGdtPid(), rewardListener);
            }
            if (!TextUtils.isEmpty(adParams.getTtPid())) {
                ThirdSdkAdManager.getInstance().showRewardAd(fromSource, 900020, adParams.getTtPid(), rewardListener);
            }

            if (!TextUtils.isEmpty(adParams.getSigmobPid())) {
                ThirdSdkAdManager.getInstance().showRewardAd(fromSource, 900032, adParams.getSigmobPid(), rewardListener);
            }
            if (!TextUtils.isEmpty(adParams.getBaiduPid())) {
                ThirdSdkAdManager.getInstance().showRewardAd(fromSource, 900033, adParams.getBaiduPid(), rewardListener);
            }
            //double
            if (!TextUtils.isEmpty(adParams.getdGdtPid())) {
                // The second set of ids uses the same listener with other source codes, so ads
                // from both sets land in one cache and are told apart only by getAdSource().
                ThirdSdkAdManager.getInstance().showRewardAd(fromSource, 900046, adParams.getdGdtPid(), rewardListener);
            }
            if (!TextUtils.isEmpty(adParams.getdTtPid())) {
                ThirdSdkAdManager.getInstance().showRewardAd(fromSource, 900047, adParams.getdTtPid(), rewardListener);
            }
            if (!TextUtils.isEmpty(adParams.getdSigmobPid())) {
                ThirdSdkAdManager.getInstance().showRewardAd(fromSource, 900048, adParams.getdSigmobPid(), rewardListener);
            }
            if (!TextUtils.isEmpty(adParams.getdBaiduPid())) {
                ThirdSdkAdManager.getInstance().showRewardAd(fromSource, 900049, adParams.getdBaiduPid(), rewardListener);
            }
            //全屏
            if (!TextUtils.isEmpty(adParams.getTtFullPid())) {
                // Full-screen placements report to fullScreenListener and fill fullScreenVideoAds
                // instead of the reward cache.
                ThirdSdkAdManager.getInstance().showFullScreenAd(fromSource, 900056, adParams.getTtFullPid(), fullScreenListener);
            }
            if (!TextUtils.isEmpty(adParams.getSigmobFullPid())) {
                ThirdSdkAdManager.getInstance().showFullScreenAd(fromSource, 900057, adParams.getSigmobFullPid(), fullScreenListener);
            }
            if (!TextUtils.isEmpty(adParams.getdTtFullPid())) {
                ThirdSdkAdManager.getInstance().showFullScreenAd(fromSource, 900058, adParams.getdTtFullPid(), fullScreenListener);
            }
            if (!TextUtils.isEmpty(adParams.getdSigmobFullPid())) {
                ThirdSdkAdManager.getInstance().showFullScreenAd(fromSource, 900059, adParams.getdSigmobFullPid(), fullScreenListener);
            }
            // Runs right after the loads start and does not wait for them; the choice is made
            // after the configured delay from whatever has been cached by then.
            checkAdsLoaded(error);
        } else {
            // 播放后台返回的广告
            boolean isShowSuccess = FeedPlayerManager.getInstance().showAd(activity, adModel);
            if (callback != null) {
                callback.onAdResult(isShowSuccess);
            }
        }
    }

    /**
     * One listener shared by all reward loads of the request. Callbacks from different sources act
     * on whatever adModel, tipText and callback are set when they arrive.
     */
    public ThirdSdkAdAssistant.SdkRewardADListener rewardListener = new ThirdSdkAdAssistant.SdkRewardADListener() {
        @Override
        public void onADLoad(ThridSdkRewardVideoAdBean adInfo) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (adInfo == null ? adModel.getSource() : adInfo.getAdSource()) + "  onADLoad : ");
            }
            if (rewardVideoAds == null) {
                rewardVideoAds = new ArrayList<>();
            }

            // Removing and then re-adding an equal entry moves it to the end, so each ad appears
            // once and the list follows the order of the latest load reports.
            if (rewardVideoAds.contains(adInfo)) {
                rewardVideoAds.remove(adInfo);
            }
            rewardVideoAds.add(adInfo);
        }

        @Override
        public void onVideoCached(ThridSdkRewardVideoAdBean adInfo) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (adInfo == null ? adModel.getSource() : adInfo.getAdSource()) + "  onVideoCached : ");
            }
        }

        @Override
        public void onError(ThridSdkRewardVideoAdBean adInfo, int errorCode, String message) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (adInfo == null ? (adModel != null ? adModel.getSource() : "") : adInfo.getAdSource()) + "  onError : " + errorCode + message);
            }
            // Overwritten by each later error from any source and read through getErrorMessage();
            // the callback is not notified here, so the caller learns the outcome from
            // checkAdsLoaded.
            errorMessage = " code: " + errorCode + ", message: " + message;
            if (DebugLog.isDebug()) {
                // The toast with the code and message is shown only in debug builds and is posted
                // through the main-thread handler.
                UIHandlerUtils.getInstance().executeInMainThread(() -> PromptManager.getInstance().showToast(AppContextHolder.getContext(), "播放失败了 稍后再试试" + "code: " + errorCode + " message: " + message));
            }
        }

        @Override
        public void onADShow(ThridSdkRewardVideoAdBean adInfo) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (adInfo == null ? adModel.getSource() : adInfo.getAdSource()) + " onADShow : " + (adModel != null));
            }
        }

        @Override
        public void onADExpose(ThridSdkRewardVideoAdBean adInfo) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (adInfo == null ? adModel.getSource() : adInfo.getAdSource()) + "  onADExpose : " + (adModel != null));
            }

            // The impression is reported against the backend ad only, so a request with no backend
            // ad sends no impression.
            if (adModel != null) {
                AdClickHelper.reportImpression(null, adModel);
            }

            if (!TextUtils.isEmpty(tipText)) {
                PromptManager.getInstance().showTip(AppContextHolder.getContext(), tipText, 3);
            }
        }

        @Override
        public void onRewardVerify(ThridSdkRewardVideoAdBean adInfo, boolean rewardVerify, int rewardAmount, String rewardName) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (adInfo == null ? adModel.getSource() : adInfo.getAdSource()) + "  onRewardVerify rewardVerify : " + rewardVerify + " rewardAmount: " + rewardAmount + " rewardName: " + rewardName);
            }
            // The SDK's verdict is passed on unchanged; the reward amount and name are only
            // logged.
            if (callback != null) {
                callback.onRewardVerified(rewardVerify);
            }
        }

        @Override
        public void onADClick(ThridSdkRewardVideoAdBean adInfo) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (adInfo == null ? adModel.getSource() : adInfo.getAdSource()) + "  onADClick : " + (adModel != null));
            }
            if (adModel != null) {
                AdActionReporter.reportClick(adModel);
                // Each event is sent with type 9 and its own code: 901 for a click, 902 for a
                // close, 903 for completion, 904 for a video error and 906 for a skip, all tied to
                // adModel's statistic source.
                StatisticsDeliver.sendAdClickEvent(adModel, 9, 901, adModel.getStatisticFromSource());
            }
        }

        @Override
        public void onVideoComplete(ThridSdkRewardVideoAdBean adInfo) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (adInfo == null ? adModel.getSource() : adInfo.getAdSource()) + "  onVideoComplete");
            }
            if (adModel != null) {
                StatisticsDeliver.sendAdClickEvent(adModel, 9, 903, adModel.getStatisticFromSource());
            }
        }

        @Override
        public void onADClose(ThridSdkRewardVideoAdBean adInfo) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (adInfo == null ? adModel.getSource() : adInfo.getAdSource()) + "  onADClose : " + (adModel != null));
            }
            if (adModel != null) {
                AdActionReporter.reportClose(adModel);
                StatisticsDeliver.sendAdClickEvent(adModel, 9, 902, adModel.getStatisticFromSource());
            }

            // The callback is told before reset(), because reset() sets the callback to null;
            // afterwards any late SDK callback for this request finds adModel and callback null.
            if (callback != null) {
                callback.onAdClosed();
            }

            reset();
        }

        @Override
        public void onVideoError(ThridSdkRewardVideoAdBean adInfo) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (adInfo == null ? adModel.getSource() : adInfo.getAdSource()) + "  onVideoError ");
            }
            // Unlike onError, this toast appears in every build and is shown directly, not posted
            // through the handler.
            PromptManager.getInstance().showToast(AppContextHolder.getContext(), "播放失败了 稍后再试试");
            if (adModel != null) {
                StatisticsDeliver.sendAdClickEvent(adModel, 9, 904, adModel.getStatisticFromSource());
            }
        }
    };
    /**
     * Listener for all full-screen loads. It mirrors rewardListener, but its onError receives no
     * bean and no onRewardVerify exists.
     */
    private ThirdSdkAdAssistant.SdkFullScreenADListener fullScreenListener = new ThirdSdkAdAssistant.SdkFullScreenADListener() {
        @Override
        public void onFullScreenVideoCached(ThridSdkFullScreenVideoAdBean bean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (bean == null ? adModel.getSource() : bean.getAdSource()) + "  onFullScreenVideoCached : ");
            }
        }

        @Override
        public void onFullScreenVideoAdLoad(ThridSdkFullScreenVideoAdBean bean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (bean == null ? adModel.getSource() : bean.getAdSource()) + "  onFullScreenVideoAdLoad : ");
            }

            if (fullScreenVideoAds == null) {
                fullScreenVideoAds = new ArrayList<>();
            }
            // Same de-duplication as the reward cache: an equal entry is moved to the end instead
            // of being added twice.
            if (fullScreenVideoAds.contains(bean)) {
                fullScreenVideoAds.remove(bean);
            }

            fullScreenVideoAds.add(bean);
        }

        @Override
        public void onError(int errorCode, String message) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "  onError : " + errorCode + " : " + message);
            }
            errorMessage = " code: " + errorCode + ", message: " + message;
            if (DebugLog.isDebug()) {
                UIHandlerUtils.getInstance().executeInMainThread(() -> PromptManager.getInstance().showToast(AppContextHolder.getContext(), "播放失败了 稍后再试试" + "code: " + errorCode + " message: " + message));
            }
        }

        @Override
        public void onAdShow(ThridSdkFullScreenVideoAdBean bean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (bean == null ? adModel.getSource() : bean.getAdSource()) + "  onAdShow : ");
            }
            if (adModel != null) {
                AdClickHelper.reportImpression(null, adModel);
            }
            if (!TextUtils.isEmpty(tipText)) {
                PromptManager.getInstance().showTip(AppContextHolder.getContext(), tipText, 3);
            }
        }

        @Override
        public void onAdVideoBarClick(ThridSdkFullScreenVideoAdBean bean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (bean == null ? adModel.getSource() : bean.getAdSource()) + "  onAdVideoBarClick : ");
            }
            if (adModel != null) {
                AdActionReporter.reportClick(adModel);
                StatisticsDeliver.sendAdClickEvent(adModel, 9, 901, adModel.getStatisticFromSource());
            }
        }

        @Override
        public void onAdClose(ThridSdkFullScreenVideoAdBean bean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (bean == null ? adModel.getSource() : bean.getAdSource()) + "  onAdClose : ");
            }
            if (adModel != null) {
                AdActionReporter.reportClose(adModel);
                StatisticsDeliver.sendAdClickEvent(adModel, 9, 902, adModel.getStatisticFromSource());
            }

            if (callback != null) {
                callback.onAdClosed();
            }
            reset();
        }

        @Override
        public void onVideoComplete(ThridSdkFullScreenVideoAdBean bean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (bean == null ? adModel.getSource() : bean.getAdSource()) + "  onVideoComplete : ");
            }
            if (adModel != null) {
                StatisticsDeliver.sendAdClickEvent(adModel, 9, 903, adModel.getStatisticFromSource());
            }
            // 全屏视频无onRewardVerify
            if (callback != null) {
                // Completion is the only reward signal for full-screen ads, so a video that is
                // skipped through onSkippedVideo never reaches onRewardVerified.
                callback.onRewardVerified(true);
            }
        }

        @Override
        public void onSkippedVideo(ThridSdkFullScreenVideoAdBean bean) {
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, (bean == null ? adModel.getSource() : bean.getAdSource()) + "  onSkippedVideo : ");
            }
            if (adModel != null) {
                StatisticsDeliver.sendAdClickEvent(adModel, 9, 906, adModel.getStatisticFromSource());
            }
        }

    };


    /**
     * After the configured delay (default 2500) on the UI handler, tries the backend ad's source,
     * then its sdk_candidate entries in order, then showAnyAd(). With no backend ad, only
     * showAnyAd() is tried. Each path sends reportStatus with a type from 1 to 5, and a set
     * callback receives onAdResult whether or not an ad was shown.
     */
    private void checkAdsLoaded(String error) {
        int delayTime = GlobalConfig2.getInstance().getInt("bobo_game_reward_video_ad_delay_time", 2500);
        UIHandlerUtils.getInstance().postDelayed(() -> {
            boolean showAd = false;
            // The default tip ends in ":101" and covers the case where ads are cached but none
            // could be shown; empty caches replace it with the permission hint.
            String errorTips = AppContextHolder.getContext().getResources().getString(R.string.play_next_get_data_fail) + ":101";
            // Both caches empty or never created means no SDK load succeeded within the delay, so
            // type 1 is reported with source -1.
            if (CollectionUtil.empty(rewardVideoAds) && CollectionUtil.empty(fullScreenVideoAds)) {
                errorTips = AppContextHolder.getContext().getResources().getString(R.string.play_next_get_data_fail) + ":检查电话权限和存储权限是否正常";
                reportStatus(1, -1, "sdk response ad list empty", "");
            } else {
                if (adModel != null) {

                    // Example: adModel source 900020 with candidates [900019, 900032]. If no
                    // cached 900020 ad shows, 900019 and then 900032 are tried, and the first one
                    // that shows is reported as type 3 with that source.
                    showAd = showAdBySource(adModel.getSource());
                    if (showAd) {
                        reportStatus(2, adModel.getSource(), Arrays.toString(adModel.getSdk_candidate()), collectCachedSourceIds().toString());
                    } else if (adModel.getSdk_candidate() != null) {
                        for (int i = 0; i < adModel.getSdk_candidate().length; i++) {
                            if (showAdBySource(adModel.getSdk_candidate()[i])) {
                                reportStatus(3, adModel.getSdk_candidate()[i], Arrays.toString(adModel.getSdk_candidate()), collectCachedSourceIds().toString());
                                showAd = true;
                                break;
                            }
                        }
                    }
                    // If nothing has shown yet, fall back to showAnyAd(). Type 4 is reported even
                    // when it returns -1.
                    if (!showAd) {
                        int showingSource = showAnyAd();
                        showAd = showingSource != -1;
                        reportStatus(4, showingSource, Arrays.toString(adModel.getSdk_candidate()), collectCachedSourceIds().toString());
                    }
                } else {
                    // With no backend ad, the request's error text, which may be null, fills the
                    // report's error field.
                    int showingSource = showAnyAd();
                    showAd = showingSource != -1;
                    reportStatus(5, showingSource, error, collectCachedSourceIds().toString());
                }
            }

            // The toast appears only when nothing was shown; the callback is then told false.
            if (!showAd) {
                PromptManager.getInstance().showToast(AppContextHolder.getContext(), errorTips);
            }
            if (callback != null) {
                callback.onAdResult(showAd);
            }
        }, delayTime);
    }

    /**
     * Lists the source codes of the ads still cached, reward ads first, for the report's
     * sourceInCache field; an ad that was just shown has already been removed, so it is absent.
     */
    private List<Integer> collectCachedSourceIds() {
        List<Integer> cachedSourceList = new ArrayList<>();
        if (rewardVideoAds != null) {
            for (ThridSdkRewardVideoAdBean rewardAd : rewardVideoAds) {
                cachedSourceList.add(rewardAd.getAdSource());
            }
        }
        if (fullScreenVideoAds != null) {
            for (ThridSdkFullScreenVideoAdBean rewardAd : fullScreenVideoAds) {
                cachedSourceList.add(rewardAd.getAdSource());
            }
        }
        return cachedSourceList;
    }

    /**
     * Flattens the arguments into a string map for one statistics event. viewId is empty when
     * there is no backend ad, and numbers are sent as text.
     */
    public void reportStatus(int type, int adSource, String error, String sourceInCache) {
        Map<String, String> map = new ArrayMap<>();
        map.put("viewId", adModel != null ? adModel.getView_id() : "");
        map.put("fromSource", "" + fromSource);
        map.put("adSource", "" + adSource);
        map.put("type", "" + type);
        map.put("error", error);
        map.put("sourceInCache", sourceInCache);
        StatisticsReporter.reportEventWithMap("bb_reward_video_ad_status", map);
    }

    /**
     * Searches cached reward ads and then full-screen ads whose source equals adSource, in list
     * order. The first whose show call returns true is removed from its cache and written into
     * adModel's source, and true is returned. An ad that fails to show stays cached and the search
     * goes on; false means no matching ad showed.
     */
    public boolean showAdBySource(int adSource) {
        if (rewardVideoAds != null) {
            for (ThridSdkRewardVideoAdBean rewardAd : rewardVideoAds) {
                if (rewardAd.getAdSource() == adSource) {
                    if (rewardAd.showRewardVideoAd(activity)) {
                        if (adModel != null) {
                            adModel.setSource(adSource);
                        }
                        // The method returns straight after removing, so the for-each iterator is
                        // never advanced after the removal.
                        rewardVideoAds.remove(rewardAd);
                        return true;
                    }
                }
            }
        }
        if (fullScreenVideoAds != null) {
            for (ThridSdkFullScreenVideoAdBean rewardAd : fullScreenVideoAds) {
                if (rewardAd.getAdSource() == adSource) {
                    // Same rule as the reward loop: only a successful show removes the ad, and the
                    // method returns at once.
                    if (rewardAd.showFullScreenVideoAd(activity)) {
                        if (adModel != null) {
                            adModel.setSource(adSource);
                        }
                        fullScreenVideoAds.remove(rewardAd);
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the source code of the ad it showed, or -1. It first walks the configured JSON array
     * of source codes in order; entries that are not Integers are skipped, and a malformed config
     * is caught so the cache-order fallback below still runs. Example: config "[900033, 900020]"
     * with only a 900020 ad cached shows that ad and returns 900020.
     */
    private int showAnyAd() {
        try {
            String config = GlobalConfig2.getInstance().getString("bobo_game_reward_video_ad", null);
            JSONArray jsonArray = TextUtils.isEmpty(config) ? null : new JSONArray(config);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    Object o = jsonArray.get(i);
                    if (o instanceof Integer && showAdBySource((int) o)) {
                        return (int) o;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //后台配置的广告源都未展示时，按缓存顺序显示
        if (rewardVideoAds != null) {
            for (ThridSdkRewardVideoAdBean rewardAd : rewardVideoAds) {
                // Here the source is ignored: the first cached ad whose show call succeeds is
                // taken, reward ads before full-screen ones.
                if (rewardAd.showRewardVideoAd(activity)) {
                    int adSource = rewardAd.getAdSource();
                    if (adModel != null) {
                        adModel.setSource(adSource);
                    }
                    rewardVideoAds.remove(rewardAd);
                    return adSource;
                }
            }
        }
        if (fullScreenVideoAds != null) {
            for (ThridSdkFullScreenVideoAdBean rewardAd : fullScreenVideoAds) {
                if (rewardAd.showFullScreenVideoAd(activity)) {
                    int adSource = rewardAd.getAdSource();
                    if (adModel != null) {
                        adModel.setSource(adSource);
                    }
                    fullScreenVideoAds.remove(rewardAd);
                    return adSource;
                }
            }
        }
        return -1;
    }


    /**
     * Clears every per-request field except fromSource and tipText, so getErrorMessage() returns
     * null after a close and a later loadAd starts from empty caches.
     */
    private void reset() {
        if (rewardVideoAds != null) {
            rewardVideoAds.clear();
            rewardVideoAds = null;
        }
        if (fullScreenVideoAds != null) {
            fullScreenVideoAds.clear();
            fullScreenVideoAds = null;
        }

        errorMessage = null;
        adModel = null;
        activity = null;
        adParams = null;
        callback = null;
    }
}
