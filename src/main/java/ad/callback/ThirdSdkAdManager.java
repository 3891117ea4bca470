/*
 * Keeps a fixed, ordered list of ad SDK providers and routes each ad request through it. Show and
 * lookup calls walk the list in order and stop at the first provider that claims the request,
 * while init, prepare, release and lifecycle calls reach every provider. The parsed SDK config is
 * read lazily, cached, and passed into splash, config-based init and lifecycle calls. Lifecycle
 * events are posted to a thread pool, and every list walk locks on the list itself.
 */
package ad.callback;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;
import com.mirovex.ads.model.AdBean;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

import ad.sdk.DexAdSdkManager;
import ad.sdk.GdtAdProvider;
import ad.sdk.TtAdProvider;
import app.ads.AdConfigs;
import app.config.GlobalConfig2;
import video.yixia.tv.lab.thread.ThreadPools;

public class ThirdSdkAdManager {

    /**
     * Cached parse result; while it is null, each getSdkConfig call reads the stored string and
     * parses again.
     */
    private AdConfigs config;
    /**
     * Filled only in the constructor; its order is the priority order for every first-match loop
     * below.
     */
    private final ArrayList<ThirdSdkAdProvider> adapters = new ArrayList<ThirdSdkAdProvider>();

    public AdConfigs getSdkConfig() {
        if (config == null) {
            String configJson = GlobalConfig2.getInstance().getString("bobo_ad_sdk_config", null);
            config = AdConfigs.parseConfigs(configJson);
        }
        return config;
    }

    public ThirdSdkAdManager() {
        adapters.add(new DexAdSdkManager());
        adapters.add(new GdtAdProvider());
        adapters.add(new TtAdProvider());
    }

    public static ThirdSdkAdManager getInstance() {
        if (InstanceHolder.INSTANCE == null) {
            synchronized (InstanceHolder.class) {
                if (InstanceHolder.INSTANCE == null) {
                    InstanceHolder.INSTANCE = new ThirdSdkAdManager();
                }
            }
        }
        return InstanceHolder.INSTANCE;
    }

    public void postLifeCycleTask(int event, Activity act) {
        postLifeCycleTaskWithTag(event, "", act);
    }

    public void postLifeCycleTaskWithTag(int event, String tag, Activity act) {
        LifeCycleTask task = new LifeCycleTask();
        task.setCode(event);
        task.setTag(tag);
        task.setActivity(act);
        // The event is handled later on a pool thread, not before this method returns, and the
        // Activity reference is used from that thread.
        ThreadPools.getInstance().post(task);
    }

    public void notifyAdBean(ThridSdkAdBean sdkBean) {
        if (adapters.isEmpty()) return;
        synchronized (adapters) {
            for (ThirdSdkAdProvider p : adapters) {
                p.onAdBeanReady(sdkBean);
            }
        }
    }

    public void showRewardAd(int from, int sdk, String code, ThirdSdkAdAssistant.SdkRewardADListener listener) {
        if (adapters.isEmpty()) return;
        synchronized (adapters) {
            for (ThirdSdkAdProvider p : adapters) {
                // A provider returning true has taken the request, so later providers are not
                // asked; if none returns true, nothing is shown and the caller is not told.
                if (!p.showRewardAd(from, sdk, code, listener)) {
                    continue;
                } else {
                    break;
                }
            }
        }
    }

    public void showFullScreenAd(int from, int sdk, String code, ThirdSdkAdAssistant.SdkFullScreenADListener listener) {
        if (adapters.isEmpty()) return;
        synchronized (adapters) {
            for (ThirdSdkAdProvider p : adapters) {
                if (!p.showFullScreenAd(from, sdk, code, listener)) {
                    continue;
                } else {
                    break;
                }
            }
        }
    }

    public void showInteractionAd(Activity act,int from, String code, ThirdSdkAdAssistant.SdkInteractionAd listener) {
        if (adapters.isEmpty()) return;
        synchronized (adapters) {
            for (ThirdSdkAdProvider p : adapters) {
                // Only the TtAdProvider receives interaction requests; the other providers are
                // never asked.
                if (p instanceof TtAdProvider) {
                    p.showInteractionAd(act,from, code, listener);
                    break;
                }
            }
        }
    }

    public boolean showSplashAd(Activity act, ViewGroup parentLayout, View adLogoContainer,
                                View adContainer, int from, long from_flag,
                                ThirdSdkAdAssistant.SdkSplashADListener listener) {
        if (adapters.isEmpty() || getSdkConfig() == null) return false;

        synchronized (adapters) {
            for (ThirdSdkAdProvider p : adapters) {
                // The first provider that returns true owns the splash and ends the walk with
                // true; false means no provider showed one.
                if (p.showSplashAd(act, parentLayout, adLogoContainer, adContainer,
                        from, from_flag, listener, getSdkConfig())) {
                    return true;
                } else {
                    continue;
                }
            }
        }

        return false;
    }

    public boolean isAdCodeInRange(int adCode) {
        // Both ends are inclusive: 900000 and 999999 pass, 899999 and 1000000 do not.
        if (adCode >= 900000 && adCode <= 999999) return true;

        return false;
    }

    public boolean canHandleAdCode(int sdk) {
        if (adapters.isEmpty()) return false;

        synchronized (adapters) {
            for (ThirdSdkAdProvider p : adapters) {
                if (p.canHandleAdCode(sdk)) return true;
            }
        }

        return false;
    }

    public String getAdInfoJson(int videoId) {
        // With no providers the result is an empty string rather than an empty JSON object.
        if (adapters.isEmpty()) return "";

        JSONObject json = new JSONObject();
        Iterator<String> allKeys = null;
        synchronized (adapters) {
            try {
                for (ThirdSdkAdProvider p : adapters) {
                    // Keys from all providers go into one object with int values, optInt giving 0
                    // for a non-int value; when two providers share a key the later one wins, e.g.
                    // {"a":1} then {"a":2} gives {"a":2}.
                    JSONObject provider = p.getAdInfoJson(videoId);
                    if (provider != null)
                        allKeys = provider.keys();
                    while (allKeys != null && allKeys.hasNext()) {
                        String key = allKeys.next();
                        json.put(key, provider.optInt(key));
                    }
                }
            } catch (Exception ex) {
                // An exception stops the merge, but whatever was merged so far is still returned.
                ex.printStackTrace();
            }
        }
        return json.toString();
    }

    public void startAdSdks() {
        if (adapters.isEmpty()) return;

        synchronized (adapters) {
            for (ThirdSdkAdProvider p : adapters) {
                p.onPrepare();
            }
        }
    }

    public AdBean attachAdBean(AdBean adBean, int from) {
        // adBean must not be null. Its own source is tried first; only when no provider has a bean
        // for it are the sdk_candidate codes tried in array order, stopping at the first code some
        // provider knows.
        ThridSdkAdBean tsBean = findAdBean(adBean.getSource(), from);
        if (tsBean != null) {
            adBean.setThridSdkAdBean(tsBean);
            adBean.updataThirdSdkAdBean();
        } else {
            int[] candidate = adBean.getSdk_candidate();
            if (candidate != null) {
                for (int i = 0; i < candidate.length; i++) {
                    int key = candidate[i];
                    tsBean = findAdBean(key, from);
                    if (tsBean != null) {
                        adBean.setThridSdkAdBean(tsBean);
                        adBean.updataThirdSdkAdBean();
                        break;
                    }
                }
            }
        }
        return adBean;
    }

    public ThridSdkAdBean findAdBean(int id, int from) {
        if (adapters.isEmpty()) return null;

        synchronized (adapters) {
            for (ThirdSdkAdProvider p : adapters) {
                ThridSdkAdBean adBean = p.findAdBean(id, from);
                if (adBean != null) {
                    // The found bean is stamped with the code it was found under, so a bean
                    // reached through a candidate carries that candidate code, not the AdBean's
                    // source.
                    adBean.setAdSource(id);
                    return adBean;
                }
            }
        }

        return null;
    }

    public void destroyAdSdks() {
        if (adapters.isEmpty()) return;

        synchronized (adapters) {
            for (ThirdSdkAdProvider p : adapters) {
                p.release();
            }
        }
    }

    public String getSdkNames() {
        // Returns the literal text "null" when there are no providers; otherwise names are joined
        // with no separator.
        String names = "null";
        if (adapters.isEmpty()) return names;

        synchronized (adapters) {
            names = "";
            for (ThirdSdkAdProvider p : adapters) {
                names += p.getSdkName();
            }
        }
        return names;
    }

    public void initAdSdks(Context context) {
        if (adapters.isEmpty()) return;

        synchronized (adapters) {
            for (ThirdSdkAdProvider p : adapters) {
                p.initSdk(context);
            }
        }
    }

    public void initAdSdksWithConfig(Context context) {
        if (adapters.isEmpty()) return;

        synchronized (adapters) {
            for (ThirdSdkAdProvider p : adapters) {
                p.initSdkWithConfig(context, getSdkConfig());
            }
        }
    }

    private class LifeCycleTask implements Runnable {

        private Activity activity;
        private int code;
        private String tag;

        public void setCode(int code) {
            this.code = code;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            // Providers are initialised with a null context before every event, so initSdk runs
            // once per posted task; the event itself is skipped while no config is available.
            initAdSdks(null);
            if (!adapters.isEmpty() && getSdkConfig() != null) {

                synchronized (adapters) {
                    for (ThirdSdkAdProvider p : adapters) {
                        p.onLifeCycleEvent(code, tag, activity, getSdkConfig());
                    }
                }
            }
        }
    }

    private static class InstanceHolder {
        /**
         * Created when the holder class is first used, which is the first getInstance call.
         */
        static ThirdSdkAdManager INSTANCE = new ThirdSdkAdManager();
    }
}
