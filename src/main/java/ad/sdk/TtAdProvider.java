/*
 * Serves feed, draw-feed, reward, full-screen, interaction and splash ads through
 * TtSdkAdRequester. Page type 242 prefetches feed ads and page 54 prefetches draw-feed ads. Each
 * goes into a primary list (code 900025) and a secondary list (code 900027). findAdBean takes the
 * oldest entry from the matching list, and getAdInfoJson reports the list sizes. ensureInitialized
 * lazily creates the requester, the shared AdRequestCallback and any list nulled by release. It
 * runs before every requester call except the one in getSdkName.
 */
package ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import ad.callback.AdRequestCallback;
import ad.callback.EmptyThirdSdkAdListener;

import app.ads.AdConfigs;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;

import ads.toutiao.TtDrawFeedAdBean;
import ads.toutiao.TtFeedAdBean;
import ads.toutiao.TtSdkAdRequester;

import appcontext.AppContextHolder;
import screen.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import video.yixia.tv.lab.utils.CollectionUtil;

/**
 *TT广告分发器
 */
public class TtAdProvider extends EmptyThirdSdkAdListener {

    private TtSdkAdRequester requester;
    private ThirdSdkAdAssistant.RequestCallBack callback;
    /**
     * The 242 lists hold feed beans and the 54 lists hold draw-feed beans, so the two page types
     * are filled by different requester calls.
     */
    private List<TtFeedAdBean> ads242Primary;
    private List<TtFeedAdBean> ads242Secondary;
    private List<TtDrawFeedAdBean> ads54Primary;
    private List<TtDrawFeedAdBean> ads54Secondary;

    @Override
    public void onLifeCycleEvent(int type, String pageName, Activity activity, AdConfigs configs) {
        ensureInitialized();
        Context context = AppContextHolder.getContext();
        // Any page type other than 242 or 54 is ignored. Each handled page requests a primary
        // batch tagged 900025 and a secondary batch tagged 900027.
        if (type == 242) {
           requester.requestFeedAd(context, configs.getTtRedFinishFeed(), ads242Primary, type, 900025, pageName, callback);
            requester.requestFeedAd(context, configs.getDTtRedFinishFeed(), ads242Secondary, type, 900027, pageName, callback);
        } else if (type == 54) {
            requester.requestDrawFeedAd(context, configs.getTtDrawHomeFeed(), ads54Primary, type, 900025, pageName, callback);
            requester.requestDrawFeedAd(context, configs.getDTtDrawHomeFeed(), ads54Secondary, type, 900027, pageName, callback);
        }
    }

    @Override
    public boolean showRewardAd(int adCodePrimary, int adCodeSecondary, String dCode, ThirdSdkAdAssistant.SdkRewardADListener listener) {
        // Only secondary codes 900020 and 900047 are handled. Any other code returns false before
        // any initialisation.
        if (adCodeSecondary != 900020 && adCodeSecondary != 900047) {
            return false;
        }
        ensureInitialized();
        // The config combines the requester's app id with the caller's dCode as placement id and
        // is marked open.
        ThirdSdkAdAssistant.AdSdkConfig sdkConfig = new ThirdSdkAdAssistant.AdSdkConfig();
        sdkConfig.setOpen(true);
        sdkConfig.setAppid(TtSdkAdRequester.getAppId());
        sdkConfig.setPid(dCode);
       return requester.requestRewardVideoAd(AppContextHolder.getContext(), sdkConfig, adCodePrimary, adCodeSecondary, listener, callback);
    }

    @Override
    public boolean showFullScreenAd(int adCodePrimary, int adCodeSecondary, String dCode, ThirdSdkAdAssistant.SdkFullScreenADListener listener) {
        // Only secondary codes 900056 and 900058 are handled. Any other code returns false before
        // any initialisation.
        if (adCodeSecondary != 900056 && adCodeSecondary != 900058) {
            return false;
        }
        ensureInitialized();
        ThirdSdkAdAssistant.AdSdkConfig sdkConfig = new ThirdSdkAdAssistant.AdSdkConfig();
        sdkConfig.setOpen(true);
        sdkConfig.setAppid(TtSdkAdRequester.getAppId());
        sdkConfig.setPid(dCode);
        return requester.requestFullScreenVideoAd(AppContextHolder.getContext(), sdkConfig, adCodePrimary, adCodeSecondary, listener, callback);
    }

    @Override
    public void showInteractionAd(Activity activity, int configType, String dCode, ThirdSdkAdAssistant.SdkInteractionAd sdkInteractionAd) {
        // Initialisation happens before the dCode check. An empty dCode therefore still creates
        // the requester and lists, but nothing is requested and the listener is never called.
        ensureInitialized();
        if (TextUtils.isEmpty(dCode)) {
            return;
        }
        ThirdSdkAdAssistant.AdSdkConfig sdkConfig = new ThirdSdkAdAssistant.AdSdkConfig();
        sdkConfig.setOpen(true);
        sdkConfig.setAppid(TtSdkAdRequester.getAppId());
        sdkConfig.setPid(dCode);
        // Passes the fixed code 910002 together with the caller's page type.
        requester.requestInteractionAd(activity, sdkConfig, configType, 910002, sdkInteractionAd, callback);
    }

    @Override
    public boolean showSplashAd(Activity activity, ViewGroup adsContainer, View splashholder, View tvSkip,int adCode,
                                long timeoutTime, ThirdSdkAdAssistant.SdkSplashADListener splashADListener, AdConfigs mAdConfigs) {
        ensureInitialized();
        ThirdSdkAdAssistant.AdSdkConfig adSdkConfig = null;
        // Code 900021 picks the primary splash config and 900045 the secondary one. Any other code
        // leaves the config null, yet the request is still made and its result returned.
        if (adCode == 900021) {
            adSdkConfig = mAdConfigs.getTtSplash();
        } else if (adCode == 900045) {
            adSdkConfig = mAdConfigs.getDTtSplash();
        }
        // Screen width and height from ScreenUtils go to the requester along with the caller's
        // timeout and the fixed value 100.
        int resolutionWith = ScreenUtils.getScreenWidth();
        int resolutionHeight = ScreenUtils.getScreenHeight();
        return requester.fetchSplashAd(activity,adsContainer,splashholder,timeoutTime,adSdkConfig,adCode,100,splashADListener,resolutionWith,resolutionHeight,callback);
    }

    @Override
    public JSONObject getAdInfoJson(int configPage) {
        try {
            JSONObject obj = new JSONObject();
            // Counts are keyed by code as strings, for example {"900025":2,"900027":0} for page
            // 242. A list nulled by release counts as 0, and any other page gives null.
            if (configPage == 242) {
                obj.put(String.valueOf(900025), ads242Primary == null ? 0 : ads242Primary.size());
                obj.put(String.valueOf(900027), ads242Secondary == null ? 0 : ads242Secondary.size());
                return obj;
            } else if (configPage == 54) {
                obj.put(String.valueOf(900025), ads54Primary == null ? 0 : ads54Primary.size());
                obj.put(String.valueOf(900027), ads54Secondary == null ? 0 : ads54Secondary.size());
                return obj;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ThridSdkAdBean findAdBean(int adCodePrimary, int showFrom) {
        // The showFrom value serves as the page type in takeCachedAd.
        return takeCachedAd(adCodePrimary, showFrom);
    }

    @Override
    public void release() {
        // Clears and nulls the four lists, which drops every cached bean. ensureInitialized
        // recreates them on the next load or show call.
        if (ads242Primary != null) {
            ads242Primary.clear();
            ads242Primary = null;
        }
        if (ads242Secondary != null) {
            ads242Secondary.clear();
            ads242Secondary = null;
        }
        if (ads54Primary != null) {
            ads54Primary.clear();
            ads54Primary = null;
        }
        if (ads54Secondary != null) {
            ads54Secondary.clear();
            ads54Secondary = null;
        }
    }

    @Override
    public String getSdkName() {
        // Creates only the requester, so the version can be read before any ad call without
        // creating the lists or the callback.
        if (requester == null) {
            requester = new TtSdkAdRequester();
        }
        return "; \n tt: " + requester.getSdkVersion();
    }

    /**
     * Pops the oldest ad from the list that matches the page and code, so each bean is returned
     * once. For example, page 242 with code 900027 removes and returns the head of
     * ads242Secondary. Other pages, other codes or empty lists give null.
     */
    protected ThridSdkAdBean takeCachedAd(int adCodePrimary, int configType) {
        if (configType == 242) {
            if (adCodePrimary == 900025 && !CollectionUtil.empty(ads242Primary)) {
                TtFeedAdBean gtd = ads242Primary.get(0);
                ads242Primary.remove(0);
                return gtd;
            } else if (adCodePrimary == 900027 && !CollectionUtil.empty(ads242Secondary)) {
                TtFeedAdBean gtd = ads242Secondary.get(0);
                ads242Secondary.remove(0);
                return gtd;
            }

        } else if (configType == 54) {
            if (adCodePrimary == 900025 && !CollectionUtil.empty(ads54Primary)) {
                TtDrawFeedAdBean gtd = ads54Primary.get(0);
                ads54Primary.remove(0);
                return gtd;
            } else if (adCodePrimary == 900027 && !CollectionUtil.empty(ads54Secondary)) {
                TtDrawFeedAdBean gtd = ads54Secondary.get(0);
                ads54Secondary.remove(0);
                return gtd;
            }
        }
        return null;
    }

    /**
     * Only missing members are created, so the cached ads survive repeated calls.
     */
    private void ensureInitialized() {
        if (requester == null) {
            requester = new TtSdkAdRequester();
        }
        if (callback == null) {
            callback = new AdRequestCallback();
        }
        if (ads242Primary == null) {
            ads242Primary = new ArrayList<>();
        }
        if (ads242Secondary == null) {
            ads242Secondary = new ArrayList<>();
        }
        if (ads54Primary == null) {
            ads54Primary = new ArrayList<>();
        }
        if (ads54Secondary == null) {
            ads54Secondary = new ArrayList<>();
        }
    }
}
