/*
 * Loads an ad SDK implementation from a downloaded dex plugin at run time and routes the ad
 * listener calls to it. ensureSdkLoaded installs the dex into this class's loader, but only when
 * the stored plugin version is at least 318. It then creates the implementation class by name and
 * keeps it in the volatile assistant field. While that field is null, most methods do nothing,
 * return null or false, or defer to the inherited implementation. initSdk triggers loading and the
 * one-time mobile-support query, and the show methods call it again themselves. Requests carry the
 * config string stored under bobo_ad_sdk_config and the shared AdRequestCallback.
 */
package ad.sdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import ad.callback.AdRequestCallback;
import ad.callback.EmptyThirdSdkAdListener;

import app.plugin.DynamicLoadManager;
import app.plugin.PluginConfig;
import app.config.GlobalConfig2;
import app.ads.AdConfigs;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.lanveto.ad.ThridSdkAdBean;
import com.kg.v1.ads.utils.ClassLoaderHelper;
import com.app.v1.deliver.StatisticsReporter;

import appcontext.AppContextHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import config.AppConstants;

import org.json.JSONObject;

import video.yixia.tv.lab.extra.AssistantTools;
import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonUtils;

public class DexAdSdkManager extends EmptyThirdSdkAdListener {

    private static final String TAG = "ThirdSdkManager";

    //广告dex
    private static final String DEX_FILE_NAME = "bbsdkAd.dex";
    /**
     * This is the class created reflectively from the installed dex. If the created object does
     * not implement ThirdSdkAdAssistant, the load is reported as failed.
     */
    private static final String IMPL_CLASS_NAME = "com.lanveto.ad.ThirdSdkAdAssistantImpl";

    /**
     * ensureSdkLoaded assigns this only while it is null and only under lock. It is volatile so
     * that the unlocked null checks in the other methods see the published instance.
     */
    private volatile ThirdSdkAdAssistant assistant;
    /**
     * Guards the one-time isSupportedMobile query in initSdk. It is set once an assistant exists,
     * even if that query throws.
     */
    private boolean initialized;
    private final Object lock = new Object();
    /**
     * The same callback is passed to every plugin request. Only dispatchRequest creates it, so
     * show calls made before the first dispatch with a non-empty config pass null.
     */
    private ThirdSdkAdAssistant.RequestCallBack callback;


    @Override
    public void onLifeCycleEvent(int type, String pageName, Activity activity, AdConfigs configs) {
        // Every lifecycle event becomes an ad prefetch for that page type. Nothing happens until
        // the plugin is loaded.
        dispatchRequest(type, pageName, activity);
    }

    @Override
    public ThridSdkAdBean findAdBean(int adCodePrimary, int showFrom) {
        // Returns null while no plugin is loaded. Otherwise it returns the plugin's data for this
        // code and page, with null as the middle argument.
        return assistant == null ? null : assistant.getAdSdkData(adCodePrimary, null, showFrom);
    }

    @Override
    public boolean showSplashAd(Activity activity, ViewGroup adsContainer, View splashholder, View tvSkip,
                                int adCode, long timeoutTime, ThirdSdkAdAssistant.SdkSplashADListener splashADListener, AdConfigs config) {
        // Loading on demand lets a splash be shown even when initSdk was never called with a
        // context.
        initSdk(null);
        if (assistant != null) {
            assistant.setDebug(DebugLog.isDebug());
            String dps = GlobalConfig2.getInstance().getString("bobo_ad_sdk_config", null);
            // Returns the plugin's own answer, or false when no plugin could be loaded.
            return assistant.fetchSplashAD(activity, adsContainer, splashholder, adCode, dps
                    , splashADListener, callback, tvSkip);
        }
        return false;
    }

    @Override
    public boolean showRewardAd(int adCodePrimary, int adCodeSecondary, String dCode, ThirdSdkAdAssistant.SdkRewardADListener listener) {
        initSdk(null);
        if (assistant != null) {
            assistant.setDebug(DebugLog.isDebug());
            String dps = GlobalConfig2.getInstance().getString("bobo_ad_sdk_config", null);
            // Calls the plugin's generic getSdkAdParams entry with the operation name first. Only
            // a Boolean result is taken as the answer; any other result falls through to the
            // inherited implementation.
            Object result = assistant.getSdkAdParams("requestRewardVideoAdSdkData", callback, AppContextHolder.getContext(), adCodePrimary, adCodeSecondary, dCode, listener, dps);
            if (result instanceof Boolean) {
                return ((Boolean) result).booleanValue();
            }
        }
        return super.showRewardAd(adCodePrimary, adCodeSecondary, dCode, listener);

    }

    @Override
    public boolean showFullScreenAd(int adCodePrimary, int adCodeSecondary, String dCode, ThirdSdkAdAssistant.SdkFullScreenADListener listener) {
        initSdk(null);
        if (assistant != null) {
            assistant.setDebug(DebugLog.isDebug());
            String dps = GlobalConfig2.getInstance().getString("bobo_ad_sdk_config", null);
            // Follows the same pattern as showRewardAd but uses the full-screen operation name. A
            // non-Boolean or missing result defers to the inherited implementation.
            Object result = assistant.getSdkAdParams("requestFullSceenVideoAdSdkData", callback, AppContextHolder.getContext(), adCodePrimary, adCodeSecondary, dCode, listener, dps);
            if (result instanceof Boolean) {
                return ((Boolean) result).booleanValue();
            }
        }
        return super.showFullScreenAd(adCodePrimary, adCodeSecondary, dCode, listener);
    }

    @Override
    public void release() {
        if (assistant != null) {
            // Only the plugin's cache is cleared. The assistant, callback and initialized flag
            // stay, so later calls reuse the loaded plugin.
            assistant.clearCache();
        }
    }

    @Override
    public void onPrepare() {
        //欢迎页销毁
        try {
            if (assistant != null) {
                // Any throwable from the plugin is caught here, so the caller carries on.
                assistant.getSdkAdParams("onWelcomeDestory");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getAdInfoJson(int configType) {
        try {
            // The result is used only when the plugin answers with a JSONObject. It is null when
            // no plugin is loaded, when the answer has another type, or when the call throws.
            Object result = assistant == null ? null : assistant.getSdkAdParams("getSdkAdCacheNumParams", configType);
            return (result != null && result instanceof JSONObject) ? (JSONObject) result : null;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getSdkName() {
        // Returns the literal text null, not a null reference, when no plugin is loaded.
        return assistant != null ? assistant.getVersionName() : "null";
    }

    /************************************************SDK开发包下载使用实现方法***********************************************************/

    @Override
    public void initSdk(Context context) {
        // With a context, this stores it globally, initialises constants, and loads the plugin
        // only in the main process. With a null context, as passed by the show methods, it loads
        // in the calling process using the context stored earlier.
        if (context != null) {
            AppContextHolder.setContext(context);
            AppConstants.init(context);//增加全局常量init
            if (AssistantTools.isMainProcess(context, AssistantTools.getCurrentProcessName(context))) {
                ensureSdkLoaded();
            }
        } else {
            ensureSdkLoaded();
        }
        if (assistant != null) {// 插件SDK初始化
            // The plugin's init runs on every call once a plugin exists, not only on the first
            // call.
            assistant.init(AppContextHolder.getContext());
            if (!initialized) {
                //支持移动广告
                try {
                    // This query runs once per manager. A Boolean answer updates the global
                    // mobile-support flag; any other answer leaves the flag unchanged.
                    Object result = assistant.getSdkAdParams("isSupportedMobile");
                    if (result != null && result instanceof Boolean) {
                        AppConstants.setMobileSupported((Boolean) result);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                initialized = true;
            }
        }
    }

    /**
     * Sends a prefetch request for a page type. It is skipped when no plugin is loaded or when the
     * bobo_ad_sdk_config string is null or empty.
     */
    public void dispatchRequest(int configType, String pageName, Activity activity) {
        if (assistant != null) {
            assistant.setDebug(DebugLog.isDebug());
            String dps = GlobalConfig2.getInstance().getString("bobo_ad_sdk_config", null);
            if (!TextUtils.isEmpty(dps)) {
                if (callback == null) {
                    callback = new AdRequestCallback();
                }
                // True only when both the phone-state and the external-storage write permissions
                // are granted.
                boolean permissionOk = (CommonUtils.checkPermission(AppContextHolder.getContext(), Manifest.permission.READ_PHONE_STATE)
                        && CommonUtils.checkPermission(AppContextHolder.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE));//传ad权限
                assistant.requestAdSdkData(callback, AppContextHolder.getContext(), dps, configType, true, permissionOk, pageName, activity);

            }
        }
    }

    /**
     * Double-checked locking: the outer null test avoids the lock once loading has succeeded, and
     * the inner test stops two threads from installing the dex twice.
     */
    private void ensureSdkLoaded() {
        if (assistant == null) {
            synchronized (lock) {
                if (assistant == null) {
                    try {
                        // Plugin versions below 318 are not loaded. In that case, or on any
                        // throwable, assistant stays null and the next call tries again.
                        if (DynamicLoadManager.getInstance().getStoredVersion("BBAdSdk") >= 318) {
                            String pluginPath = DynamicLoadManager.getInstance().getBBAdSdkPath();
                            assistant = loadSdk(AppContextHolder.getContext(), pluginPath);
                        }
                    } catch (Throwable throwable) {
                    }
                }
            }
        }
    }

    private ThirdSdkAdAssistant loadSdk(Context context, String dexPath) {
        String errorMsg = "";
        try {
            // An empty path or a missing dex file returns null without sending a load report.
            if (TextUtils.isEmpty(dexPath)) return null;
            File dexFile = new File(dexPath + File.separator + DEX_FILE_NAME);
            if (dexFile == null || !(dexFile.exists())) {
                DebugLog.e(TAG, " dexPath No exists: " + (dexFile == null ? " null " : dexFile.getAbsolutePath()));
                return null;
            }
            File dir = context.getDir("opt", Context.MODE_PRIVATE);
            List<File> fileList = new ArrayList<File>();
            fileList.add(dexFile);
            // Installs the dex into this class's own loader. The one-argument Class.forName then
            // resolves IMPL_CLASS_NAME through that same loader.
            ClassLoaderHelper.installDex(getClass().getClassLoader(), dir, fileList, true);
            Class<?> ThirdSdkAdAssistantImplCls = Class.forName(IMPL_CLASS_NAME);
            Object ThirdSdkAdAssistantImpl = ThirdSdkAdAssistantImplCls.newInstance();
            // Reports 200 only when the new object implements the interface. Any other object, or
            // an exception during install or instantiation, ends in a 201 report carrying the
            // exception message.
            if (ThirdSdkAdAssistantImpl instanceof ThirdSdkAdAssistant) {
                reportLoad(200, null);
                return (ThirdSdkAdAssistant) ThirdSdkAdAssistantImpl;
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorMsg = e.getMessage();
        }
        reportLoad(201, errorMsg);
        return null;
    }

    /**
     * Sends one ad_sdk_plugin_load event with the code, the message (or an empty string) and the
     * version from PluginConfig. That version is read separately from the stored version checked
     * in ensureSdkLoaded.
     */
    public void reportLoad(int errorCode, String errorMsg) {
        int latestVersion = PluginConfig.getInstance().getPluginVersion("BBAdSdk");
        Map<String, String> eventMap = new HashMap<>();
        eventMap.put("errorCode", String.valueOf(errorCode));
        eventMap.put("errorMsg", TextUtils.isEmpty(errorMsg) ? "" : errorMsg);
        eventMap.put("version", String.valueOf(latestVersion));
        StatisticsReporter.reportEventWithMap("ad_sdk_plugin_load", eventMap);
    }
}
