/*
 * Serves native feed, reward and splash ads through GdtNativeAdLoader and keeps prefetched native
 * ads in four lists. There is one list for each page type (242 or 54) and each slot, primary code
 * 900012 or secondary code 900014. onLifeCycleEvent hands these lists to the loader, findAdBean
 * later takes the oldest entry from the matching list, and getAdInfoJson reports their sizes.
 * ensureInitialized must run before the loader is used. It lazily creates the loader, the shared
 * AdRequestCallback and any list that release has nulled.
 */
package ad.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import ad.callback.AdRequestCallback;
import ad.callback.EmptyThirdSdkAdListener;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;

import ads.gdt.GdtNativeAdBean;
import gdt.GdtNativeAdLoader;

import app.ads.AdConfigs;
import app.feed.ui.FeedUiConfig;

import appcontext.AppContextHolder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import video.yixia.tv.lab.utils.CollectionUtil;

/**
 * GDT广告分发器
 */
public class GdtAdProvider extends EmptyThirdSdkAdListener {

    /**
     * Created by ensureInitialized; only the load and show methods use it.
     */
    private GdtNativeAdLoader loader;
    private ThirdSdkAdAssistant.RequestCallBack callback;
    private List<GdtNativeAdBean> ads242Primary;
    private List<GdtNativeAdBean> ads242Secondary;
    private List<GdtNativeAdBean> ads54Primary;
    private List<GdtNativeAdBean> ads54Secondary;

    @Override
    public void onLifeCycleEvent(int type, String pageName, Activity activity, AdConfigs configs) {
        // Recreates any list dropped by release before the lists are handed to the loader.
        ensureInitialized();
        Context context = AppContextHolder.getContext();
        // Only page types 242 and 54 prefetch, and any other type is ignored. Each of the two gets
        // a primary load tagged 900012 with the primary config and a secondary load tagged 900014
        // with the secondary config.
        if (type == 242) {
            loader.loadNativeAds(context, FeedUiConfig.getGdtAutoPlayPolicy(),
                            configs.getGdtRedFinishFeed()
                    , ads242Primary, type, 900012, pageName, callback);
            loader.loadNativeAds(context, FeedUiConfig.getGdtAutoPlayPolicy(),
                            configs.getDGdtRedFinishFeed()
                    , ads242Secondary, type, 900014, pageName, callback);
        } else if (type == 54) {
            loader.loadNativeAds(context, FeedUiConfig.getGdtAutoPlayPolicy(),
                            configs.getGdtDrawHomeFeed()
                    , ads54Primary, type, 900012, pageName, callback);
            loader.loadNativeAds(context, FeedUiConfig.getGdtAutoPlayPolicy(),
                            configs.getDGdtDrawHomeFeed()
                    , ads54Secondary, type, 900014, pageName, callback);
        }
    }

    @Override
    public boolean showRewardAd(int adCodePrimary, int adCodeSecondary, String dCode, ThirdSdkAdAssistant.SdkRewardADListener listener) {
        // Only secondary codes 900019 and 900046 are handled here, and only on API 19 (KITKAT) or
        // newer. Anything else returns false before any initialisation.
        if ((adCodeSecondary != 900019 && adCodeSecondary != 900046) || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return false;
        }
        ensureInitialized();
        // The reward config combines the loader's app id with the caller's dCode as placement id
        // and is marked open.
        ThirdSdkAdAssistant.AdSdkConfig sdkConfig = new ThirdSdkAdAssistant.AdSdkConfig();
        sdkConfig.setAppid(GdtNativeAdLoader.getAppId());
        sdkConfig.setOpen(true);
        sdkConfig.setPid(dCode);
        return loader.loadRewardAd(AppContextHolder.getContext(), sdkConfig, adCodePrimary, adCodeSecondary, listener, callback);
    }

    @Override
    public boolean showSplashAd(Activity activity, ViewGroup adsContainer, View splashholder, View tvSkip, int adCode, long timeoutTime, ThirdSdkAdAssistant.SdkSplashADListener splashADListener, AdConfigs mAdConfigs) {
        ensureInitialized();
        ThirdSdkAdAssistant.AdSdkConfig adSdkConfig = null;
        // Code 900003 uses the primary splash config and 900007 the secondary one. Any other code
        // returns false without calling the loader.
        if (adCode == 900003 || adCode == 900007) {
            if (adCode == 900003) {
                adSdkConfig = mAdConfigs.getGdtSplash();
            } else if (adCode == 900007) {
                adSdkConfig = mAdConfigs.getDGdtSplash();
            }
            // Returns true only when the loader does. The caller's timeout and skip view are not
            // passed on; the fixed value 100 is passed instead.
            if (loader.loadSplashAd(activity, adsContainer, splashholder, adSdkConfig, adCode, 100, splashADListener, callback)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean canHandleAdCode(int adCode) {
        // Only codes 900015 and 900016 are claimed by this provider.
        return adCode == 900015 || adCode == 900016;
    }

    @Override
    public JSONObject getAdInfoJson(int configType) {
        try {
            JSONObject obj = new JSONObject();
            // Counts are keyed by code as strings, for example {"900012":3,"900014":0} for page
            // 242. A list nulled by release counts as 0, and any other page type gives null.
            if (configType == 242) {
                obj.put(String.valueOf(900012), ads242Primary == null ? 0 : ads242Primary.size());
                obj.put(String.valueOf(900014), ads242Secondary == null ? 0 : ads242Secondary.size());
                return obj;
            } else if (configType == 54) {
                obj.put(String.valueOf(900012), ads54Primary == null ? 0 : ads54Primary.size());
                obj.put(String.valueOf(900014), ads54Secondary == null ? 0 : ads54Secondary.size());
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
    public String getSdkName() {
        return "; \ngdt : 4.132.1002";
    }

    @Override
    public void release() {
        // Clears and nulls all four lists, which drops every prefetched ad. The next load or show
        // call recreates them empty.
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

    /**
     * Removes and returns the oldest cached ad for the page type and code, so each bean is handed
     * out once. For example, page 54 with code 900014 pops the head of ads54Secondary. An unknown
     * page, any other code or an empty list gives null.
     */
    protected ThridSdkAdBean takeCachedAd(int adCodePrimary, int configType) {
        if (configType == 242) {
            if (adCodePrimary == 900012 && !CollectionUtil.empty(ads242Primary)) {
                GdtNativeAdBean gtd = ads242Primary.get(0);
                ads242Primary.remove(0);
                return gtd;
            } else if (adCodePrimary == 900014 && !CollectionUtil.empty(ads242Secondary)) {
                GdtNativeAdBean gtd = ads242Secondary.get(0);
                ads242Secondary.remove(0);
                return gtd;
            }

        } else if (configType == 54) {
            if (adCodePrimary == 900012 && !CollectionUtil.empty(ads54Primary)) {
                GdtNativeAdBean gtd = ads54Primary.get(0);
                ads54Primary.remove(0);
                return gtd;
            } else if (adCodePrimary == 900014 && !CollectionUtil.empty(ads54Secondary)) {
                GdtNativeAdBean gtd = ads54Secondary.get(0);
                ads54Secondary.remove(0);
                return gtd;
            }
        }

        return null;
    }

    /**
     * Creates only what is missing, so repeated calls keep the existing lists and their cached
     * ads.
     */
    private void ensureInitialized() {
        if (loader == null) {
            loader = new GdtNativeAdLoader();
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
