/*
 * Requests one interaction ad for a given source and slot, shows it as soon as it loads, and
 * passes the results to a RewardAdCallback. loadAd must run before any callback, because it stores
 * the activity the ad is shown on and the callback that receives the results.
 */
package com.kg.v1.ads.sdk.outer;

import android.app.Activity;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkInteractionAdBean;
import com.pelteno.prompt.PromptManager;

import ad.callback.ThirdSdkAdManager;
import appcontext.AppContextHolder;

import video.yixia.tv.lab.logger.DebugLog;

public class InteractionAdManager implements ThirdSdkAdAssistant.SdkInteractionAd {

    private final String tag = "BbInteractionAdManager";
    private Activity activity;
    private RewardAdCallback listener;

    public void loadAd(Activity context, int fromSource, String slotId, String outOrderNo, RewardAdCallback rewardAdCallback) {
        this.activity = context;
        this.listener = rewardAdCallback;
        ThirdSdkAdManager.getInstance().showInteractionAd(activity, fromSource, slotId, this);

    }

    @Override
    public void onInteractionAdLoad(ThridSdkInteractionAdBean ad) {
        DebugLog.w(tag, "onInteractionAdLoad");
        try {
            // A throw while showing is caught and reported as onAdResult(false), the same as a
            // request error, so the caller hears of the failure.
            ad.showInteractionAd(activity);
        }catch (Exception e){
            e.printStackTrace();
            if (listener != null) {
                listener.onAdResult(false);
            }
        }

    }


    @Override
    public void onError(int code, String message) {
        DebugLog.w(tag, "onError : " + code + " message : " + message);
        // The user sees a toast with the code and message before the callback gets the failure.
        PromptManager.getInstance().showToast(AppContextHolder.getContext(), "请求失败了 稍后再试试code: " + code + " message: " + message);
        if (listener != null) {
            listener.onAdResult(false);
        }
    }

    @Override
    public void onAdShow(ThridSdkInteractionAdBean ad) {
        DebugLog.w(tag, "onAdShow");
        if (listener != null) {
            listener.onAdResult(true);
        }
    }

    @Override
    public void onAdClicked(ThridSdkInteractionAdBean ad) {
        DebugLog.w(tag, "onAdClicked");
    }

    @Override
    public void onAdDismiss(ThridSdkInteractionAdBean ad) {
        DebugLog.w(tag, "onAdDismiss");
        if (listener != null) {
            // Every dismissal counts as verified; this manager keeps no completion flag like the
            // full-screen one does.
            listener.onRewardVerified(true);
        }
    }

}
