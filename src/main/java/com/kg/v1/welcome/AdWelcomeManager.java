/*
 * Decides when to show the full-screen startup ad again after the app is re-entered, and handles
 * the ads that come back from it. The constructor loads a sorted list of allowed enter types from
 * global config. setEnterType stores a qualifying type in pendingEnterType, and the next
 * onActivityResumed uses it up in showAdWelcome. That method starts AdWelcomeActivity for a result
 * when the top activity qualifies and enough time has passed since the last startup. The returned
 * ad, or one carried in MainActivity's creating intent, is dispatched by showAd. None of the
 * callbacks fire until register() adds this listener, which it does only when ads are not disabled
 * for the account.
 */
package com.kg.v1.welcome;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mirovex.ads.model.AdBean;
import com.mirovex.base.ActivityLifecycleDispatcher;
import com.mirovex.base.BaseFragmentActivity;
import com.mirovex.commponent.download.DownloadCallback;
import com.kg.v1.MainActivity;
import com.kg.v1.ads.utils.ApkDownLoadUtils;
import com.kg.v1.ads.view.AdClickHelper;
import com.app.v1.deliver.EnterTypeManager;

import app.config.GlobalConfig2;

import account.AccountManager;

import java.util.Arrays;

import config.ConfigManager;

import org.json.JSONArray;

import tv.yixia.component.third.net.callback.StringCallback;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.UIHandlerUtils;
import video.yixia.tv.lab.utils.StringUtils;

public class AdWelcomeManager implements ActivityLifecycleDispatcher.ActivityLifecycleListener {

    private static final String TAG = "AdWelcomeForeground";

    /**
     * Request code for launching AdWelcomeActivity; onActivityResult acts only on results that
     * carry it.
     */
    public static final int REQUEST_CODE_AD = 100;

    /**
     * Set after a successful launch of the ad activity and cleared by the next paused callback
     * from any activity.
     */
    private boolean adShowing;

    /**
     * Kept sorted ascending by loadOpenScreenAdvert so setEnterType can binary-search it; while it
     * is null every enter type is rejected.
     */
    private int[] openScreenAdvertTypes = null;
    /**
     * Enter type waiting for the next resume, or -1 when nothing is pending.
     */
    private int pendingEnterType = -1;

    private static class InstanceHolder {
        static AdWelcomeManager INSTANCE = new AdWelcomeManager();
    }

    /**
     * The holder field is already set once the holder class initializes, so the null check and
     * lock only matter if INSTANCE were later set to null.
     */
    public static AdWelcomeManager getInstance() {
        if (InstanceHolder.INSTANCE == null) {
            synchronized (AdWelcomeManager.class) {
                if (InstanceHolder.INSTANCE == null) {
                    InstanceHolder.INSTANCE = new AdWelcomeManager();
                }
            }
        }
        return InstanceHolder.INSTANCE;
    }

    /**
     * The allowed type list is parsed once here; later config changes are not seen unless
     * loadOpenScreenAdvert is called again.
     */
    private AdWelcomeManager() {
        loadOpenScreenAdvert();
    }

    public void setEnterType(int enterType) {
        // Only used for the debug log below.
        BaseFragmentActivity topActivity = ActivityLifecycleDispatcher.getInstance().getTopActivity();
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "checkEnterApp : " + enterType + " == " + topActivity);
        }
        // 广告开关
        if (null != openScreenAdvertTypes && Arrays.binarySearch(openScreenAdvertTypes, enterType) >= 0) {
            // Only types 2, 4, 5 and 7 from the allowed list are stored; for example, an allowed
            // type 3 is ignored and any earlier pending type stays in place.
            if (enterType == 2 ||
                    enterType == 4 ||
                    enterType == 5 ||
                    enterType == 7) {
                // 记录下来，等下一个页面resume时再展示
                pendingEnterType = enterType;
            }
        }
    }

    public boolean isAdShowing() {
        return adShowing;
    }

    private void showAdWelcome(BaseFragmentActivity topActivity) {
        if (DebugLog.isDebug()) {
            DebugLog.w(TAG, "showAdWelcome : " + pendingEnterType + " : " + topActivity);
        }
        // The pending type is cleared before any other check, so one setEnterType gives at most
        // one attempt; a rejected attempt is dropped, not retried.
        if (pendingEnterType != -1) {
            pendingEnterType = -1;
            // The parameter is replaced by the dispatcher's current top activity, which may differ
            // from the activity that was just resumed.
            topActivity = ActivityLifecycleDispatcher.getInstance().getTopActivity();
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "showAdWelcome topActivity : " + topActivity);
            }
            if (topActivity == null) {
                return;
            }
            // No ad over activities whose provideIdentity is 6, 7, 8 or 9, or over any
            // welcome-screen activity.
            if (9 == topActivity.provideIdentity() || 8 == topActivity.provideIdentity() || 7 == topActivity.provideIdentity() || 6 == topActivity.provideIdentity() || topActivity instanceof BaseWelcomeActivity) {
                if (DebugLog.isDebug()) {
                    DebugLog.w(TAG, "showAdWelcome :BaseWelcomeActivity " + (topActivity == null));
                }
                return;
            }
            // With no stored startup time the default of -1 makes the gap larger than any
            // interval, so the ad is allowed.
            long lastStartupTime = ConfigManager.getInstance().getLong("kg_last_startup_time", -1L);
            if (DebugLog.isDebug()) {
                DebugLog.w(TAG, "showAdWelcome time gap : " + (System.currentTimeMillis() - lastStartupTime));
            }
            // 距离上次启动超过配置的间隔(默认30秒)再弹出
            if (System.currentTimeMillis() - lastStartupTime > ConfigManager.getInstance().getInt("kg_startup_ad_display_interval",
                    30) * 1000) {
                // Example: with the default interval of 30 the limit is 30000 ms; a startup 20000
                // ms ago fails the check and no ad is shown.
                try {
                    topActivity.startActivityForResult(new Intent(topActivity, AdWelcomeActivity.class),
                            REQUEST_CODE_AD);
                    topActivity.overridePendingTransition(0, 0);
                    // Set only when startActivityForResult returned without throwing; an exception
                    // leaves the flag unchanged.
                    adShowing = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void register() {
        if (!AccountManager.getInstance().isAdDisabled()) {
            ActivityLifecycleDispatcher.getInstance().addListener(this);
        }
    }

    public void unregister() {
        if (!AccountManager.getInstance().isAdDisabled()) {
            ActivityLifecycleDispatcher.getInstance().removeListener(this);
        }
    }

    @Override
    public void onActivityCreated(final BaseFragmentActivity activity, Bundle savedInstanceState) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityCreated : " + activity);
        }
        // The ad is read for every created activity but only used when the activity is
        // MainActivity.
        final AdBean adBean = activity.getIntent() == null ? null
                : (AdBean) activity.getIntent().getSerializableExtra("paramsBoboAd");
        if (activity != null && activity instanceof MainActivity) {
            if (adBean != null) {
                // Posted to the UI handler so showAd runs after onCreate has returned.
                UIHandlerUtils.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        showAd(activity, adBean);
                    }
                });
            }
        }
    }

    @Override
    public void onActivityStarted(BaseFragmentActivity activity) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityStarted " + activity);
        }
    }

    @Override
    public void onActivityReStarted(BaseFragmentActivity activity) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityReStarted " + activity);
        }
    }

    @Override
    public void onActivityResumed(BaseFragmentActivity activity) {
        DebugLog.d(TAG, "onActivityResumed " + activity);
        // Runs on every resume of any activity; it does nothing unless setEnterType left a pending
        // type.
        showAdWelcome(activity);
    }

    @Override
    public void onActivityPaused(BaseFragmentActivity activity) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityPaused " + activity);
        }
        adShowing = false;
    }

    @Override
    public void onActivityStopped(BaseFragmentActivity activity) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityStopped " + activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(BaseFragmentActivity activity, Bundle outState) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivitySaveInstanceState " + activity);
        }
    }

    @Override
    public void onActivityDestroyed(BaseFragmentActivity activity) {
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "onActivityDestroyed " + activity);
        }
    }

    @Override
    public void onActivityResult(BaseFragmentActivity activity, int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_AD:
                // The ad bean is read from the same extra key that onActivityCreated uses.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    AdBean adBean = data == null ? null : (AdBean) data.getSerializableExtra("paramsBoboAd");
                    showAd(activity, adBean);
                }
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(BaseFragmentActivity activity, int id, Bundle args) {
        return null;
    }

    /**
     * Exactly one of the two branches can apply: direct-download ads pass a network check and then
     * either download from their URL or resolve a landing page first, while any other non-null ad
     * goes to the click helper with the current enter type and fixed codes 4, 401 and 100.
     */
    private void showAd(Activity currentActivity, final AdBean adBean) {
        if (AdClickHelper.isDirectDownloadAd(adBean)) {
            if (ApkDownLoadUtils.checkNetworkAvailable(currentActivity, 100)) {
                if (TextUtils.isEmpty(adBean.getApp_name())) {
                    // An empty app name is filled with a fixed display name only when the source
                    // is 5.
                    if (adBean.getSource() == 5) {
                        adBean.setApp_name("讯飞应用");
                    }
                }
                if (!StringUtils.isEmpty(adBean.getDownload_url())) {
                    ApkDownLoadUtils.onAdClick(currentActivity, adBean, 100, true, (DownloadCallback) null);
                } else {
                    ApkDownLoadUtils.resolveLandingAndDownload(currentActivity, adBean, 100, true, (StringCallback) null);
                }
            }
        }
        if (null != adBean && !AdClickHelper.isDirectDownloadAd(adBean)) {
            AdClickHelper.handleAdClickInternal(EnterTypeManager.getInstance().getEnterType(), null,
                    currentActivity, adBean, 4, 401, 100);
        }
    }

    /**
     * Parses a JSON array of enter types from global config and sorts it; the method returns false
     * on every path. Example: "[7,2,5]" becomes [2,5,7]. When ads are disabled, the config is
     * absent or parsing throws before the new array is assigned, the previous list is kept.
     */
    public boolean loadOpenScreenAdvert() {
        if (!AccountManager.getInstance().isAdDisabled()) {
            try {
                String typeStr = GlobalConfig2.getInstance().getString("bobo_open_screen_advert", null);
                if (typeStr != null) {
                    JSONArray jsonArray = new JSONArray(typeStr);
                    if (jsonArray != null) {
                        openScreenAdvertTypes = new int[jsonArray.length()];
                        for (int i = 0; i < jsonArray.length(); i++) {
                            Object obj = jsonArray.get(i);
                            // Non-integer entries stay 0, so "[2,\"4\"]" gives [0,2] after
                            // sorting.
                            if (obj instanceof Integer) {
                                openScreenAdvertTypes[i] = (Integer) obj;
                            }
                        }
                        Arrays.sort(openScreenAdvertTypes);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

}
