/*
 * Routes ad clicks, impressions, dislike and share actions to the right behaviour, chosen by the
 * ad's jump type and by whether a third-party SDK owns the ad source. The two click entry points,
 * handleAdClick and handleAdClickInternal, either hand the click to the SDK bean or pick one path:
 * open an installed app, install a finished download, start or delay an APK download, dial a phone
 * number, try a deep link or scheme, or fall back to a landing page. Resolving a download URL is
 * asynchronous, so a shared static map keyed by view id hash stops a second resolve for the same
 * ad while one is pending. Each path then sends its own statistics events.
 */
package com.kg.v1.ads.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.view.View;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadManager2;
import com.mirovex.commponent.download.DownloadStatus;
import com.mirovex.commponent.download.DownloadTask;
import com.kg.v1.ads.utils.AdDownloadTimerManager;
import com.kg.v1.ads.utils.ApkDownLoadUtils;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.ads.view.webview.KgAdActionButton;
import com.app.ui.card.CardEventHandler;
import com.app.v1.deliver.AdActionReporter;
import com.app.v1.deliver.AdTrackingHelper;
import com.app.v1.deliver.StatisticsDeliver;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.index.dislike.DislikeDialogHelper;
import com.kg.v1.share.ShareBean;
import com.kg.v1.share.ShareDialog;
import com.kg.v1.webview.WebViewLauncher;

import component.ComponentManager;
import debug.DebugConfig;

import java.io.Serializable;

import org.json.JSONObject;

import mine.MineServiceProxy;
import app.config.GlobalConfig2;
import ad.callback.ThirdSdkAdManager;

import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;
import video.yixia.tv.lab.system.AppUtils;
import video.yixia.tv.lab.utils.IntentUtils;
import video.yixia.tv.lab.utils.StringUtils;

/**
 * 点击广告助手类
 */
@SuppressWarnings("all")
public class AdClickHelper {
    /**
     * Holds view ids whose download URL is still being resolved, keyed by the id's hashCode; an
     * entry is added before the request and removed in both callbacks, so repeated taps during one
     * request start no second request.
     */
    private static SparseArrayCompat<String> mLastDownloadadViewIds = new SparseArrayCompat<>();

    public static void handleAdClick(View view, final Context context, AdBean adBean, int nFrom) {
        // The click counts as a sub-button click only when the view is the action button and nFrom
        // is 101; that flag is passed on to the download helpers.
        boolean isAdSub = (view instanceof KgAdActionButton) && (nFrom == 101);

        // jumpType stays -1 for jump type 3 and unknown types, so no final click event is sent for
        // them unless a later branch sets it; for example jump type 2 maps to 105.
        int jumpType = -1;
        if (adBean.getJump_type() == 1) {
            jumpType = 104;
        } else if (adBean.getJump_type() == 2) {
            jumpType = 105;
        } else if (adBean.getJump_type() == 5) {
            jumpType = 106;
        } else if (adBean.getJump_type() == 6) {
            jumpType = 111;
        } else if (adBean.getJump_type() == 4) {
            jumpType = 112;
        }

        // Sources in the third-party SDK range skip all local handling and go to
        // handleThirdSdkClick.
        if (!ThirdSdkAdManager.getInstance().isAdCodeInRange(adBean.getSource())) {
            switch (adBean.getJump_type()) {
                case 1:
                case 4:
                case 6:
                    handleJump(context, adBean);
                    break;
                case 2:
                    IntentUtils.callPhone(context, Uri.parse("tel:" + adBean.getPhone_number()));
                    AdActionReporter.reportClick(adBean);
                    break;
                case 3:
                    // With a download URL present, a pending countdown for this ad is cut short
                    // and the download starts now; otherwise the download starts directly.
                    if (!StringUtils.isEmpty(adBean.getDownload_url())) {
                        if (AdDownloadTimerManager.getInstance().hasTimer(adBean)) {
                            AdDownloadTimerManager.getInstance().downloadNow(adBean);
                            StatisticsDeliver.sendAdClickEvent(adBean, 3, 325, nFrom);
                        } else {
                            ApkDownLoadUtils.onAdClick(context, adBean, nFrom, isAdSub, null);
                        }
                    } else {
                        // No download URL yet, so the landing page must be resolved first; the map
                        // check makes this happen once per view id until the request finishes.
                        if (TextUtils.isEmpty(mLastDownloadadViewIds.get(adBean.getView_id().hashCode()))) {
                            mLastDownloadadViewIds.put(adBean.getView_id().hashCode(), adBean.getView_id());
                            ApkDownLoadUtils.resolveLandingAndDownload(context, adBean, nFrom, isAdSub, new StringCallback() {
                                @Override
                                public void onSuccess(NetResponse<String> response) {
                                    mLastDownloadadViewIds.remove(adBean.getView_id().hashCode());
                                }

                                @Override
                                public void onFailure(NetException ex) {
                                    mLastDownloadadViewIds.remove(adBean.getView_id().hashCode());
                                }
                            });
                        }
                    }
                    break;
                case 5:
                    int openStatus = openInstalledApp(context, adBean);
                    // Only a successful open (304) changes the reported jumpType, to 114; any
                    // other result falls back to handleJump, which keeps 106.
                    if (openStatus == 304) {
                        //跳转成功 需要上报
                        jumpType = 114;
                        AdActionReporter.reportClick(adBean);
                        StatisticsDeliver.sendAdClickEvent(adBean, 3, openStatus, nFrom);
                    } else {
                        //未安装 开始下载
                        handleJump(context, adBean);
                    }
                    break;
            }
        } else {
            // Third-party jump type 3 is reported as 106, the same code as jump type 5.
            if(adBean.getJump_type() == 3) {
                jumpType = 106;
            }
            handleThirdSdkClick(view, context, adBean);
        }

        //上报统计
        if (jumpType != -1) {
            StatisticsDeliver.sendAdClickEvent(adBean, 1, jumpType, nFrom);
        }
    }

    /**
     * 从哪个位置点击的广告
     */
    public static void handleAdClickWithPosition(final View view, final Context context, AdBean adBean, int clickPosition, int vch) {
        // Always passes 1 as the click type.
        handleAdClickWithType(view, context, adBean, 1, clickPosition, vch);
    }
    /**
     * 从哪个位置点击的广告
     */
    public static void handleAdClickWithType(final View view, final Context context, AdBean adBean, int clickType, int clickPosition, int vch) {
        // Forwards -1 as the first argument, so clickType and clickPosition land in the
        // clickPosition and savedClickAreaId parameters; the detailed event is then sent only when
        // this clickPosition is not -1.
        handleAdClickInternal(-1, view, context, adBean, clickType, clickPosition, vch);
    }

    /**
     * 点击广告
     */
    public static void handleAdClickInternal(int clickType, View view, Context context, AdBean adBean, int clickPosition, int savedClickAreaId, int vch) {
        // Local handling first tries to open or install the app; openInstalledApp returns -1 when
        // neither happened.
        if (!ThirdSdkAdManager.getInstance().isAdCodeInRange(adBean.getSource())) {//不在adCode范围内
            int openStatus = openInstalledApp(context, adBean);
            if (openStatus != -1) {//已打开或已开始安装
                //跳转成功 需要上报
                AdActionReporter.reportClick(adBean);
                StatisticsDeliver.sendAdClickEvent(adBean, 3, openStatus, vch);
            } else {//未安装 开始下载
                if (isDirectDownloadAd(adBean)) {
                    if (!StringUtils.isEmpty(adBean.getDownload_url())) {
                        // The download preview runs in the foreground only in debug mode.
                        boolean isForeground = DebugConfig.isDebugMode();
                        int result = ApkDownLoadUtils.previewApkClickResult(context, adBean, vch, null, isForeground);
                        // The delayed-download timer is used only when the remote flag is on,
                        // previewApkClickResult returned 106, and vch is 1, 51 or 74. In every other
                        // case the download starts immediately.
                        if (GlobalConfig2.getInstance().getBoolean("bobo_ad_download_experience_two",false) && result == 106 && (vch == 1 || vch == 51 || vch == 74)){
                            // The countdown replaces the immediate download, so the click is
                            // reported here instead of by onAdClick.
                            AdDownloadTimerManager.getInstance().startCountDown(context, adBean);
                            AdActionReporter.reportClick(adBean);
                        }else{
                            ApkDownLoadUtils.onAdClick(context, adBean, vch, true, null);
                        }
                    } else {
                        // Same once-per-view-id guard as in handleAdClick, here always with the
                        // sub-button flag set to true.
                        if (TextUtils.isEmpty(mLastDownloadadViewIds.get(adBean.getView_id().hashCode()))) {
                            mLastDownloadadViewIds.put(adBean.getView_id().hashCode(), adBean.getView_id());
                            ApkDownLoadUtils.resolveLandingAndDownload(context, adBean, vch, true, new StringCallback() {
                                @Override
                                public void onSuccess(NetResponse<String> response) {
                                    mLastDownloadadViewIds.remove(adBean.getView_id().hashCode());
                                }

                                @Override
                                public void onFailure(NetException ex) {
                                    mLastDownloadadViewIds.remove(adBean.getView_id().hashCode());
                                }
                            });
                        }
                    }
                } else if (adBean.getSource() == 0
                        && adBean.getCreative_type() == 4) {
                    // Source 0 ads with creative type 4 open a video model instead of a landing
                    // page.
                    CardEventHandler.createAdVideoModel(context, true, adBean);
                } else {
                    handleJump(context, adBean);
                }
            } // end 已安装 未安装
        } else {
            handleThirdSdkClick(view, context, adBean);
        }


        //上报统计
        if (savedClickAreaId != -1) {
            // Sent only when a click area id was supplied; -1 suppresses the detailed click event.
            StatisticsDeliver.sendAdClickEventDetailed(clickType, adBean, null, clickPosition, savedClickAreaId, vch);
        }
    }

    /**
     * Returns 304 when an app was opened, 303 when an install was started, and -1 otherwise. Jump
     * type 5 only checks whether the package is installed; jump type 3 also checks the download
     * component.
     */
    public static int openInstalledApp(Context context, AdBean adBean) {
        int openStatus = -1;
        if (adBean.getJump_type() == 5 && AppUtils.isInstalled(context, adBean.getApp_package_name())) {
            ApkDownLoadUtils.openAppOrDeepLink(context, adBean);//直接打开应用
            openStatus = 304;//打开成功
        } else if (adBean.getJump_type() == 3) {
            if (AppUtils.isInstalled(context, adBean.getApp_package_name())) {
                ApkDownLoadUtils.openAppOrDeepLink(context, adBean);//直接打开应用
                return 304;
            }
            // The download component may be absent, in which case -1 is returned.
            DownloadManager2 downloadManager = (DownloadManager2) ComponentManager.getInstance().getComponent("component.bobo.download");
            if (downloadManager != null) {
                // The task is looked up by package name first and by download id only if that
                // finds nothing.
                DownloadTask task = downloadManager.getTaskByPackageName(adBean.getApp_package_name());
                if (task == null) {
                    task = downloadManager.getTaskById(adBean.getApkDownloadId());
                }
                if (task != null && task.status == DownloadStatus.INSTALL && !TextUtils.isEmpty(task.packageName)) {
                    // The task's package name replaces the ad's, so openAppOrDeepLink launches the package
                    // that was actually installed.
                    adBean.setApp_package_name(task.packageName);
                    ApkDownLoadUtils.openAppOrDeepLink(context, adBean);//直接打开应用
                    return 304;
                } else if (task != null && (task.status == DownloadStatus.FINISHED || adBean.getAppDownloadStatus() == DownloadStatus.FINISHED)) {
                    //已下载完成，执行安装
                    if (AppUtils.install(context, task.getFilePath())) {
                        return 303;
                    }
                }
            }
        }
        return openStatus;
    }

    /**
     * 不喜欢
     */
    public static void showDislikeDialog(Activity activity, AdBean adBean, View adRoot) {
        // Shows the dialog, then sends the dislike event and a simple action with value 1.
        DislikeDialogHelper.DislikeDialogBuilder.getInstance().show(activity, adBean, null, adRoot);
        StatisticsDeliver.sendAdDislikeClickEvent(adBean, 1, 101, null);
        StatisticsReporter.getInstance().reportSimpleAction(1);
    }

    /**
     * 分享
     */
    public static void shareAd(Activity activity, AdBean adBean, View adRoot, int vch) {
        // Share type 3 and showDisLike true, so the ad and anchor view are always attached when a
        // dialog is created.
        ShareBean shareBean = new ShareBean()
                .setChannelId(adBean.getChannelId())
                .setShareTitle(adBean.getCreative_title())
                .setShareImageUrl(adBean.getImg_url())
                .setShareWebUrl(adBean.getLanding_url())
                .setStatisticFromSource(adBean.getStatisticFromSource())
                .setShareType(3)
                .setFrom(vch).setShowDisLike(true);

        try {
            ShareDialog dialog = MineServiceProxy.getInstance().createShareHelper(activity, 0, shareBean);
            if (null != dialog && shareBean.isShowDisLike()) {
                dialog.setAdItem(adBean);
                dialog.setAnchorView(adRoot);
            }
            // Both share events are sent even when no dialog was created; any exception from
            // creating the dialog is printed and the events are then skipped.
            StatisticsDeliver.sendAdClickEvent(adBean, 3, 314, vch);
            StatisticsDeliver.sendAdClickEvent(adBean, 1, 117, vch);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleThirdSdkClick(View view, Context context, AdBean adBean) {
        // The click is reported before the SDK bean handles it, and is reported even when there is
        // no SDK bean.
        AdActionReporter.reportClick(adBean);
        try {
            if (adBean != null && adBean.getThridSdkAdBean() != null) {
                // Passes the recorded touch-down and touch-up coordinates so the SDK receives the
                // original gesture.
                adBean.getThridSdkAdBean().handleClick(view, adBean.getDownPosX(), adBean.getDownPosY(), adBean.getUpPosX(), adBean.getUpPosY());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Source 0 ads count as direct downloads only when jump type is 3 and the landing URL is
     * non-empty and equal to the download URL; other sources only need jump type 3. A null ad
     * returns false.
     */
    public static boolean isDirectDownloadAd(AdBean adBean) {
        if (adBean != null) {
            if (adBean.getSource() == 0) {
                return adBean.getJump_type() == 3
                        && !TextUtils.isEmpty(adBean.getLanding_url())
                        && TextUtils.equals(adBean.getLanding_url(), adBean.getDownload_url());
            } else {
                return adBean.getJump_type() == 3;
            }
        }
        return false;
    }

    /**
     * 在uri-scheme开关 和 cpu广告json格式的特定情况，才直接下载apk
     */
    public static boolean shouldDirectDownload(AdBean adBean) {
        // Same rule as isDirectDownloadAd for source 0, but also requires the remote flag, which
        // defaults to false, and rejects every other source.
        return GlobalConfig2.getInstance().getBoolean("bobo_ad_download_experience_one",false) && adBean != null
                && adBean.getSource() == 0
                && adBean.getJump_type() == 3
                && !TextUtils.isEmpty(adBean.getLanding_url())
                && TextUtils.equals(adBean.getLanding_url(), adBean.getDownload_url());
    }

    /**
     * Mutates the ad: for jump type 5 with a download URL, that URL becomes both the landing and
     * the schema URL before macros are replaced.
     */
    public static void handleJump(Context context, AdBean adBean) {
        if (adBean.getJump_type() == 5 && !TextUtils.isEmpty(adBean.getDownload_url())) {
            adBean.setLanding_url(adBean.getDownload_url());
            adBean.setSchema_url(adBean.getDownload_url());
        }
        adBean.setLanding_url(AdTrackingHelper.replaceAdMacros(adBean.getLanding_url(), adBean));
        AdActionReporter.reportClick(adBean);
        // Deep link first for jump types 4 and 5; if it does not open, the landing page is used.
        if (adBean.getJump_type() == 4 || adBean.getJump_type() == 5) {
            if (ApkDownLoadUtils.openDeepLink(context, adBean)) {
                return;
            }
        }
        if (adBean.getJump_type() == 6) {
            // The context must be an Activity for jump type 6, because of the cast; a scheme jump
            // whose flag is false falls back to the landing page.
            if (SchemeJumpHelper.doSchemeJump((Activity)context, adBean.getSchema_url(), 2).flag) {
                return;
            }
        }
        openLanding(context, adBean);
    }

    private static void openLanding(Context context, AdBean adBean) {
        // Always takes the web view launcher branch, with business type 2.
        openLandingPage(context,adBean,0,false,false);
    }

    protected static void openLandingPage(Context context,AdBean ad,int vch,boolean isMinVideoAd,boolean isToBbWebview) {
        // Does nothing when the ad is null or has no landing URL.
        if (ad != null && !TextUtils.isEmpty(ad.getLanding_url())) {
            String url = ad.getLanding_url();
            if (isToBbWebview) {
                android.os.Bundle bundle = new android.os.Bundle();
                bundle.putBoolean("is_to_bbWebview", true);
                bundle.putSerializable("paramsBoboAd", (Serializable) ad);
                bundle.putString("webUrl",url);
                bundle.putInt("businessType", isMinVideoAd ? 1 : 2);
                // Instead of opening a page, the URL, ad and business type are stored through the
                // feed player manager under the keys shown.
                FeedPlayerManager.getInstance().saveInstanceState(context,bundle);
            } else {
                // In this branch isToBbWebview is false, so the share button is always shown.
                new WebViewLauncher.Builder(context).setUrl(url)
                        .setAdData(ad).setBusinessType(isMinVideoAd ? 1 : 2)
                        .setShowShare(!isToBbWebview).build().start();
            }
        }
    }

    public static void reportImpression(View cpvContainer, AdBean adBean) {
        // Type -1 is passed as the watch type.
        reportImpressionWithType(cpvContainer, adBean, -1);
    }

    public static void reportImpressionWithType(View cpvContainer, AdBean adBean, int type) {
        // The client show event is always sent; the SDK impression is recorded only when there is
        // a third-party bean and a container view.
        StatisticsDeliver.sendAdClientShowEventWithWatchType(-1, type, adBean);
        if (adBean.getThridSdkAdBean() != null && cpvContainer != null){
            // The view time is passed twice, in both time parameters.
            adBean.getThridSdkAdBean().recordImpression(cpvContainer, adBean.getAdWidth(), adBean.getAdHeight(), adBean.getViewTime(), adBean.getViewTime());
        }
    }

    /**
     * 开始下载
     *
     * @param context     Context
     * @param mAdBean     AdBean
     */
    public static synchronized void startDownloadTask(Context context, AdBean mAdBean) {
        // Passes false, so a started download also sends the 202 event and a download-click
        // report.
        handleDownload(context, mAdBean, false);

    }

    /**
     * Synchronized on the class together with startDownloadTask. Returns early unless the ad has
     * both a download id and a download URL.
     */
    public static synchronized void handleDownload(Context context, AdBean mAdBean, boolean reportDownloadClick) {
        if (mAdBean == null || TextUtils.isEmpty(mAdBean.getApkDownloadId()) || TextUtils.isEmpty(mAdBean.getDownload_url())) {
            return;
        }

        // The result picks the event: 304 sends 206, 303 sends 207, 106 sends 321 and, when
        // reportDownloadClick is false, also 202; any other value sends nothing.
        int status = ApkDownLoadUtils.onApkAdClick(context, mAdBean, 101, null);
        if (status == 304) {
            StatisticsDeliver.sendAdClickEvent(mAdBean, 2, 206, 101);
        } else if (status == 303) {
            StatisticsDeliver.sendAdClickEvent(mAdBean, 2, 207, 101);
        } else if (status == 106) {
            if (!reportDownloadClick) {
            StatisticsDeliver.sendAdClickEvent(mAdBean, 2, 202, 101);
                AdActionReporter.reportDownloadClick(mAdBean);
            }
            StatisticsDeliver.sendAdClickEvent(mAdBean, 3, 321, 101);
        }

    }

    /**
     * 解析deep link的json：用App打开成功返回2，打开网页返回1，否则返回-1
     */
    public static int openDeepLink(Context context, String schemeUrl) {
        try {
            // A scheme URL that is not valid JSON throws, and the catch returns -1.
            JSONObject jsonObject = new JSONObject(schemeUrl);

            String appUrl = jsonObject.optString("app");//使用App打开 deep link

            String headH5Url = jsonObject.optString("h5");//网页地址

            if (!TextUtils.isEmpty(appUrl)) {
                // The app link is started through the application context; if starting fails, the
                // h5 address is tried next.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl));
                boolean useApp = IntentUtils.safeStartActivity(context.getApplicationContext(), intent);
                if (useApp) {
                    return 2;
                }
            }

            // For example, with an empty app value and a non-empty h5 value, the page opens in a
            // web view marked as a deep link and 1 is returned.
            if (!TextUtils.isEmpty(headH5Url)) {
                WebViewLauncher.Builder builder = new WebViewLauncher.Builder(context);
                        builder.setUrl(headH5Url)
                        .setBusinessType(0)
                        .setDeepLink(true)
                        .build().start();
                return 1;
            }
            return -1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
