package gdt;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.ad.ThirdSdkAdAssistant;

import java.util.List;

import ads.gdt.GdtNativeAdBean;

/**
 * Stand-in for the loader of the GDT ad SDK (native feed ads, reward videos, splash ads), which
 * this build can't have: no app id, no ad is loaded (the lists stay as they are) and no reward
 * video or splash is shown, so the callers fall back as they do when the SDK has no fill.
 */
public class GdtNativeAdLoader {

    /** The app's id at the ad SDK: none here. */
    public static String getAppId() {
        return "";
    }

    public void loadNativeAds(Context context, int autoPlayPolicy, ThirdSdkAdAssistant.AdSdkConfig config,
                              List<GdtNativeAdBean> ads, int configType, int adCode, String pageName,
                              ThirdSdkAdAssistant.RequestCallBack callback) {
    }

    public boolean loadRewardAd(Context context, ThirdSdkAdAssistant.AdSdkConfig config, int adCodePrimary,
                                int adCodeSecondary, ThirdSdkAdAssistant.SdkRewardADListener listener,
                                ThirdSdkAdAssistant.RequestCallBack callback) {
        return false;
    }

    public boolean loadSplashAd(Activity activity, ViewGroup container, View splashHolder,
                                ThirdSdkAdAssistant.AdSdkConfig config, int adCode, int timeoutPercent,
                                ThirdSdkAdAssistant.SdkSplashADListener listener,
                                ThirdSdkAdAssistant.RequestCallBack callback) {
        return false;
    }
}
