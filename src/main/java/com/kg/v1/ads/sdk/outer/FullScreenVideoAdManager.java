/*
 * Loads and shows one full-screen video ad for a given source and slot, and passes the outcome to
 * a RewardAdCallback. loadAd stores the activity and callback and starts the request.
 * onFullScreenVideoCached then shows the ad on that activity, and the later callbacks report show,
 * error, completion and close. The rewardVerified flag links onVideoComplete to onAdClose, so a
 * finished video is not reported again as unverified on close.
 */
package com.kg.v1.ads.sdk.outer;

import android.app.Activity;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkFullScreenVideoAdBean;
import com.pelteno.prompt.PromptManager;

import ad.callback.ThirdSdkAdManager;
import appcontext.AppContextHolder;

import video.yixia.tv.lab.logger.DebugLog;

public class FullScreenVideoAdManager implements ThirdSdkAdAssistant.SdkFullScreenADListener {

    private final String tag = "BbFullScreenVideoAdManager";
    private Activity activity;
    private RewardAdCallback listener;
    /**
     * Reset in each loadAd, so a reused manager does not carry an earlier ad's completion into the
     * next close.
     */
    private boolean rewardVerified;

    public void loadAd(Activity context, int fromSource, String slotId, String outOrderNo, RewardAdCallback rewardAdCallback) {
        this.activity = context;
        this.listener = rewardAdCallback;
        this.rewardVerified = false;
        // Passes this as the listener, so every result arrives through the overrides below. The
        // activity must be stored first because onFullScreenVideoCached shows the ad on it.
        ThirdSdkAdManager.getInstance().showFullScreenAd(fromSource, 910001, slotId, this);

    }

    @Override
    public void onFullScreenVideoCached(ThridSdkFullScreenVideoAdBean ad) {
        DebugLog.w(tag, "onFullScreenVideoCached");
        ad.showFullScreenVideoAd(activity);
    }

    @Override
    public void onFullScreenVideoAdLoad(ThridSdkFullScreenVideoAdBean ad) {
        DebugLog.w(tag, "onFullScreenVideoAdLoad");
    }

    @Override
    public void onError(int code, String message) {
        DebugLog.w(tag, "onError : " + code + " message : " + message);
        PromptManager.getInstance().showToast(AppContextHolder.getContext(), "播放失败了 稍后再试试code: " + code + " message: " + message);
        if (listener != null) {
            listener.onAdResult(false);
        }
    }

    @Override
    public void onAdShow(ThridSdkFullScreenVideoAdBean ad) {
        DebugLog.w(tag, "onAdShow");
        if (listener != null) {
            listener.onAdResult(true);
        }
    }

    @Override
    public void onAdVideoBarClick(ThridSdkFullScreenVideoAdBean ad) {
        DebugLog.w(tag, "onAdVideoBarClick");

    }

    @Override
    public void onAdClose(ThridSdkFullScreenVideoAdBean ad) {
        // A close reports false only when onVideoComplete has not already reported true.
        DebugLog.w(tag, "onAdClose");
        if (listener != null) {
            // Example: a skipped video only logs in onSkippedVideo, so the flag stays false and
            // close sends onRewardVerified(false) and then onAdClosed. A finished video already
            // sent true, so close sends only onAdClosed.
            if (!rewardVerified) {
                listener.onRewardVerified(false);
            }
            listener.onAdClosed();
        }
    }

    @Override
    public void onVideoComplete(ThridSdkFullScreenVideoAdBean ad) {
        DebugLog.w(tag, "onVideoComplete");
        rewardVerified = true;
        if (listener != null) {
            listener.onRewardVerified(true);
        }
    }

    @Override
    public void onSkippedVideo(ThridSdkFullScreenVideoAdBean ad) {
        DebugLog.w(tag, "onSkippedVideo");
    }

}
