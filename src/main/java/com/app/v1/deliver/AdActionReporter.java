package com.app.v1.deliver;

import android.text.TextUtils;

import com.mirovex.ads.model.AdBean;
import com.mirovex.ads.model.BbAdMonitorInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.AbsCallback;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

/**
 * Calls the tracking URLs of a server ad (its monitor info) when the ad is shown, clicked or
 * closed, when its deep link opens or fails, and at each step of its app's download and install.
 * Each URL gets its macros (device, time, click point, ad size) replaced and is requested through
 * the net layer's client for outside hosts; a failed call is reported as an ad monitor failure.
 * The download and install URLs of an ad are called once each.
 */
public final class AdActionReporter {

    /** The net layer's client for hosts that are not the app's own. */
    static final int REQUEST_TYPE_OUTSIDE = 1;

    private AdActionReporter() {
    }

    public static void reportShow(AdBean ad) {
        BbAdMonitorInfo info = monitor(ad);
        report(ad, info == null ? null : info.getImp_url(), false);
    }

    public static void reportClick(AdBean ad) {
        BbAdMonitorInfo info = monitor(ad);
        report(ad, info == null ? null : info.getClick_url(), false);
    }

    /** A click on the ad's card in the lock screen: reported as any click. */
    public static void reportAdClick(AdBean ad) {
        reportClick(ad);
    }

    /** A click on the ad's download button: reported as any click. */
    public static void reportDownloadClick(AdBean ad) {
        reportClick(ad);
    }

    public static void reportClose(AdBean ad) {
        BbAdMonitorInfo info = monitor(ad);
        report(ad, info == null ? null : info.getClose_url(), false);
    }

    public static void reportDeepLinkSuccess(AdBean ad) {
        BbAdMonitorInfo info = monitor(ad);
        report(ad, info == null ? null : info.getDeeplink_succ_url(), false);
    }

    public static void reportDeepLinkFail(AdBean ad) {
        BbAdMonitorInfo info = monitor(ad);
        report(ad, info == null ? null : info.getDeeplink_fail_url(), false);
    }

    public static void reportDownloadStart(AdBean ad) {
        BbAdMonitorInfo info = monitor(ad);
        report(ad, info == null ? null : info.getApp_start_download_url(), true);
    }

    public static void onDownloadFinished(AdBean ad) {
        BbAdMonitorInfo info = monitor(ad);
        report(ad, info == null ? null : info.getApp_download_url(), true);
    }

    /** The downloaded APK was handed to the installer. */
    public static void onInstallFinished(AdBean ad) {
        BbAdMonitorInfo info = monitor(ad);
        report(ad, info == null ? null : info.getApp_start_install_url(), true);
    }

    /** The ad's app is installed. */
    public static void onAppInstalled(AdBean ad) {
        BbAdMonitorInfo info = monitor(ad);
        report(ad, info == null ? null : info.getApp_install_url(), true);
    }

    public static void reportInstalled(AdBean ad) {
        onAppInstalled(ad);
    }

    /** The ad's app was removed. */
    public static void reportUninstall(AdBean ad) {
        BbAdMonitorInfo info = monitor(ad);
        report(ad, info == null ? null : info.getApp_uninstall_url(), false);
    }

    public static void reportAdUninstall(AdBean ad) {
        reportUninstall(ad);
    }

    /**
     * Sends an ad action kept for later (a statistics record of type 9: the ad's id, the action and
     * its value) as the event "event_ad_action".
     */
    public static void reportAdAction(String adId, String action, String value) {
        try {
            JSONObject parameters = new JSONObject();
            parameters.put("adId", adId);
            parameters.put("action", action);
            parameters.put("value", value);
            JSONObject event = new JSONObject();
            event.put("eventId", "event_ad_action");
            event.put("parameters", parameters);
            StatisticsDeliver.sendEvents(new JSONArray().put(event));
        } catch (JSONException e) {
            // the values are plain strings: nothing to report
        }
    }

    /** Asks the ad's landing URL (macros replaced) for the real download URL and click id. */
    public static <T> void requestLandingInfo(String landingUrl, AbsCallback<T> callback) {
        if (TextUtils.isEmpty(landingUrl)) {
            return;
        }
        NetGo.<T>get(landingUrl).requestType(REQUEST_TYPE_OUTSIDE).enqueue(callback);
    }

    private static BbAdMonitorInfo monitor(AdBean ad) {
        return ad == null ? null : ad.getMonitor_info();
    }

    /**
     * Calls each non-empty URL with its macros replaced; once only, when it is a download or
     * install URL already called.
     */
    static void report(final AdBean ad, String[] urls, boolean once) {
        if (ad == null || urls == null) {
            return;
        }
        for (int i = 0; i < urls.length; i++) {
            String url = urls[i];
            if (TextUtils.isEmpty(url)) {
                continue;
            }
            if (once) {
                if (AdTrackingHelper.getInstance().isRecorded(url)) {
                    continue;
                }
                AdTrackingHelper.getInstance().recordUrl(url);
            }
            final String trackUrl = AdTrackingHelper.replaceAdMacros(url, ad);
            final int index = i;
            NetGo.<String>get(trackUrl).requestType(REQUEST_TYPE_OUTSIDE).enqueue(new StringCallback() {
                @Override
                public void onSuccess(NetResponse<String> response) {
                }

                @Override
                public void onFailure(NetException e) {
                    StatisticsDeliver.sendAdMonitorFailEvent(trackUrl, String.valueOf(e == null ? -1 : e.getStatusCode()),
                            e == null ? "" : String.valueOf(e.getMessage()), ad.getCreative_id(), index);
                }
            });
        }
    }
}
