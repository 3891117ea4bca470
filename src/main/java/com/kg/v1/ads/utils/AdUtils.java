package com.kg.v1.ads.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.app.v1.deliver.AdActionReporter;
import com.app.v1.deliver.AdTrackingHelper;
import com.mirovex.ads.model.AdBean;
import com.mirovex.ads.model.BbAdMonitorInfo;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Ad download helpers. In the debug batch test an ad's download click downloads nothing: its
 * download monitor URLs (start download, download, start install) are called at once and its
 * package is remembered as installed that quick way, so that the app's later install of it is
 * not reported again. The remembered packages are kept in preferences and read at start.
 */
public final class AdUtils {

    private static final String PREFS = "ad_utils";
    private static final String KEY_FAST_INSTALL = "fast_install_packages";

    private static final Set<String> fastInstallPackages = Collections.synchronizedSet(new HashSet<String>());
    private static volatile Context appContext;

    private AdUtils() {
    }

    public static void init(Context context) {
        if (context == null) {
            return;
        }
        appContext = context.getApplicationContext();
        fastInstallPackages.addAll(prefs(appContext).getStringSet(KEY_FAST_INSTALL, Collections.<String>emptySet()));
    }

    /**
     * Answers an ad's download click in the batch test: true when the ad has download monitor
     * URLs, which are then called, and its package is remembered.
     */
    public static boolean isBatchDownloadHandled(Context context, AdBean ad) {
        BbAdMonitorInfo info = ad == null ? null : ad.getMonitor_info();
        if (info == null || (isEmpty(info.getApp_start_download_url()) && isEmpty(info.getApp_download_url())
                && isEmpty(info.getApp_start_install_url()))) {
            return false;
        }
        AdActionReporter.reportDownloadStart(ad);
        AdActionReporter.onDownloadFinished(ad);
        AdActionReporter.onInstallFinished(ad);
        String pkg = ad.getApp_package_name();
        if (!TextUtils.isEmpty(pkg)) {
            fastInstallPackages.add(pkg);
            Context ctx = context != null ? context.getApplicationContext() : appContext;
            if (ctx != null) {
                synchronized (fastInstallPackages) {
                    prefs(ctx).edit().putStringSet(KEY_FAST_INSTALL, new HashSet<>(fastInstallPackages)).apply();
                }
            }
        }
        return true;
    }

    /** Whether the package's ad download was answered by the batch test. */
    public static boolean isFastInstallDownload(String packageName) {
        return !TextUtils.isEmpty(packageName) && fastInstallPackages.contains(packageName);
    }

    /** Forgets the tracking URLs already called in this run. */
    public static void clearCache() {
        AdTrackingHelper.getInstance().clearRecorded();
    }

    private static boolean isEmpty(String[] urls) {
        return urls == null || urls.length == 0;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
