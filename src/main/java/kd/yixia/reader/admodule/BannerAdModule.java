package kd.yixia.reader.admodule;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;

import java.util.Collections;
import java.util.List;

/**
 * A banner at the foot of a reader or game page: a feed ad of the SDK, shown in the container
 * with its title. With no ad SDK set up, or no fill, the container stays empty and the page is
 * asked to try again later.
 */
public class BannerAdModule extends AdModule implements TTAdNative.FeedAdListener {

    private final Activity activity;
    private final ViewGroup container;

    public BannerAdModule(Activity activity, ViewGroup container) {
        this.activity = activity;
        this.container = container;
    }

    @Override
    public void loadAd(String codeId) {
        TTAdManager manager = TTAdSdk.getAdManager();
        if (manager == null) {
            onError(TTAdNative.NO_AD, "ad SDK not initialised");
            return;
        }
        AdSlot slot = new AdSlot.Builder().setCodeId(codeId).setAdCount(1).build();
        manager.createAdNative(activity).loadFeedAd(slot, this);
    }

    @Override
    public void hideAd() {
        container.removeAllViews();
    }

    @Override
    public void onFeedAdLoad(List<TTFeedAd> ads) {
        if (ads == null || ads.isEmpty() || activity.isFinishing()) {
            onError(TTAdNative.NO_AD, "no ad");
            return;
        }
        TTFeedAd ad = ads.get(0);
        android.widget.TextView titleView = new android.widget.TextView(activity);
        titleView.setText(ad.getTitle());
        container.removeAllViews();
        container.addView(titleView);
        ad.registerViewForInteraction(container, Collections.<View>singletonList(titleView),
                Collections.<View>singletonList(titleView), new TTNativeAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, TTNativeAd ad) {
                        notifyEvent("onAdClick");
                    }

                    @Override
                    public void onAdCreativeClick(View view, TTNativeAd ad) {
                        notifyEvent("onAdClick");
                    }

                    @Override
                    public void onAdShow(TTNativeAd ad) {
                        notifyEvent("onAdShow");
                    }
                });
        if (callback != null) {
            callback.scheduleAdRefresh(false);
        }
    }

    @Override
    public void onError(int code, String message) {
        notifyEvent("onAdError");
        if (callback != null) {
            callback.scheduleAdRefresh(false);
        }
    }
}
