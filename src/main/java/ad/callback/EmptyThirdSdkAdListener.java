/*
 * Gives every ThirdSdkAdProvider method except getSdkName an empty default, so a subclass
 * overrides only the calls it needs. The defaults suit ThirdSdkAdManager's loops: the show methods
 * return false and findAdBean returns null, so the manager goes on to the next provider.
 * canHandleAdCode answers false, and getAdInfoJson returns null, which the manager skips when
 * merging info.
 */
package ad.callback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AdConfigs;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;

import org.json.JSONObject;

/**
 * Abstract because getSdkName has no body here; a concrete subclass must supply it.
 */
public abstract class EmptyThirdSdkAdListener implements ThirdSdkAdProvider {

    @Override
    public void onAdBeanReady(ThridSdkAdBean bean) {
        //nothing
    }

    @Override
    public boolean showRewardAd(int from, int sdk, String id, ThirdSdkAdAssistant.SdkRewardADListener listener) {
        return false;
    }

    @Override
    public boolean showFullScreenAd(int from, int sdk, String id, ThirdSdkAdAssistant.SdkFullScreenADListener listener) {
        return false;
    }

    @Override
    public void showInteractionAd(Activity act,int from, String id, ThirdSdkAdAssistant.SdkInteractionAd ac){

    }

    @Override
    public boolean showSplashAd(Activity act, ViewGroup parentLayout, View adLogoContainer, View adContainer, int from, long from_flag, ThirdSdkAdAssistant.SdkSplashADListener listener, AdConfigs sdkConfig) {
        return false;
    }

    @Override
    public boolean canHandleAdCode(int sdk) {
        return false;
    }

    @Override
    public JSONObject getAdInfoJson(int id) {
        return null;
    }

    @Override
    public void onLifeCycleEvent(int lifeCycleEvent, String tag, Activity activity, AdConfigs config) {

    }

    @Override
    public void onPrepare() {

    }

    @Override
    public ThridSdkAdBean findAdBean(int id,int sdk) {
        return null;
    }

    @Override
    public void release() {

    }

    @Override
    public void initSdk(Context context) {

    }

    @Override
    public void initSdkWithConfig(Context context, AdConfigs config) {

    }

}
