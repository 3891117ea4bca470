package kd.yixia.reader.admodule;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads native ads for the book lists, to be placed among the books. Only a load that brings ads
 * reaches the listener; no SDK or no fill leaves the lists as they are.
 */
public class InteractionAdManager implements TTAdNative.FeedAdListener {

    public interface AdListener {
        void onAdsLoaded(List<TTNativeAd> ads);
    }

    private final Activity activity;
    private final AdListener listener;

    public InteractionAdManager(Activity activity, AdListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    public void loadAd(String codeId, int count) {
        TTAdManager manager = TTAdSdk.getAdManager();
        if (manager == null) {
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setAdCount(count).build();
        manager.createAdNative(activity).loadFeedAd(slot, this);
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        if (ads != null && !ads.isEmpty() && !activity.isFinishing()) {
            listener.onAdsLoaded(new ArrayList<TTNativeAd>(ads));
        }
    }

    @Override
    public void onError(int code, String message) {
    }
}
