/*
 * Holds at most one pending countdown per APK download id, run before an ad's download starts.
 * startCountDown builds a timer whose ticks mark the stored bean as counting down and pass the
 * remaining milliseconds to every registered listener. Its finish removes the entry, resets the
 * bean and starts the download through ApkDownLoadUtils.onAdClickInternal. cancelCountDown stops a
 * countdown early and marks the bean deleted, while downloadNow forces the finish at once. Timers
 * and listeners sit in static maps shared through the singleton, and beans are matched by download
 * id rather than by instance.
 */
package com.kg.v1.ads.utils;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import app.config.GlobalConfig2;

import com.mirovex.ads.model.AdBean;
import com.mirovex.commponent.download.DownloadStatus;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.CountDownTimerUtils;

public class AdDownloadTimerManager {
    private static final String TAG = "AdDwonCountTimerTools";

    /**
     * Keyed by a caller-chosen string; adding with a key already present replaces the earlier
     * listener.
     */
    private static Map<String, StatusListener> listeners = new HashMap();
    /**
     * Keyed by the AdBean instance given to startCountDown; every lookup scans the keys and
     * compares getApkDownloadId.
     */
    private static ArrayMap<AdBean, CountDownTimerUtils.KgCountDownTimer> timers = new ArrayMap();

    private static class SingletonHolder {
        static AdDownloadTimerManager INSTANCE = new AdDownloadTimerManager();
    }

    public static AdDownloadTimerManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * TextUtils.equals also treats two null ids as equal, so a null id matches any stored bean
     * with a null id.
     */
    public boolean hasTimer(AdBean adBean) {
        if (timers != null) {
            Iterator it = timers.keySet().iterator();
            while (it.hasNext()) {
                if (TextUtils.equals(((AdBean) it.next()).getApkDownloadId(), adBean.getApkDownloadId())) {
                    return true;
                }
            }
        }
        return false;
    }

    public void cancelCountDown(AdBean adBean) {
        cancelTimer(adBean, true);
    }

    /**
     * The timer is found through the stored key, but the status and count are reset on the bean
     * passed in, which may be another instance with the same id; changeStatus decides whether
     * listeners hear of it.
     */
    private void cancelTimer(AdBean adBean, boolean changeStatus) {
        if (timers != null) {
            AdBean key = null;
            Iterator it = timers.keySet().iterator();
            while (it.hasNext()) {
                AdBean item = (AdBean) it.next();
                if (TextUtils.equals(item.getApkDownloadId(), adBean.getApkDownloadId())) {
                    key = item;
                    break;
                }
            }
            CountDownTimerUtils.KgCountDownTimer countTimer = null;
            if (key != null) {
                countTimer = timers.get(key);
            }
            // With no countdown for this id nothing is changed and no listener is notified.
            if (countTimer != null) {
                countTimer.cancel();
                timers.remove(key);
                adBean.setAppDownloadStatus(DownloadStatus.DELETE);
                adBean.setCountTimer(0L);
                if (changeStatus) {
                    notifyListeners(adBean, StatusListener.STATUS_UPDATE);
                }
            }
        }
    }

    public void startCountDown(final Context context, AdBean adBean) {
        if (!hasTimer(adBean)) {
            // The config value is in seconds: the default 3 gives 3000 ms, which at a 1000 ms
            // interval gives roughly three ticks before finish.
            long millisInFuture = (long) (GlobalConfig2.getInstance().getInt("bobo_ad_download_waitingtime", 3) * 1000);
            CountDownTimerUtils.KgCountDownTimer timer = new CountDownTimerUtils().setKey(adBean.getApkDownloadId()).setMillisInFuture(millisInFuture).setCountDownInterval(1000L).setTickDelegate(new CountDownTimerUtils.TickDelegate() {
                @Override
                public void onTick(String key, long millisUntilFinished) {
                    // Each stored bean whose id equals the timer key gets the remaining time, so
                    // listeners can show a countdown such as 2000 ms left.
                    Iterator it = AdDownloadTimerManager.timers.keySet().iterator();
                    while (it.hasNext()) {
                        AdBean adBean = (AdBean) it.next();
                        if (TextUtils.equals(adBean.getApkDownloadId(), key)) {
                            adBean.setAppDownloadStatus(DownloadStatus.COUNTTIMER);
                            adBean.setCountTimer(millisUntilFinished);
                            AdDownloadTimerManager.this.notifyListeners(adBean, StatusListener.STATUS_UPDATE);
                        }
                    }
                }
            }).setFinishDelegate(new CountDownTimerUtils.FinishDelegate() {
                @Override
                public void onFinish(String key) {
                    DebugLog.i(AdDownloadTimerManager.TAG, key + " onFinish : ");
                    AdBean adBean = null;
                    Iterator it = AdDownloadTimerManager.timers.keySet().iterator();
                    while (it.hasNext()) {
                        AdBean item = (AdBean) it.next();
                        if (TextUtils.equals(item.getApkDownloadId(), key)) {
                            adBean = item;
                            break;
                        }
                    }
                    // The entry is removed before listeners are notified, so a listener calling
                    // hasTimer already sees false.
                    AdDownloadTimerManager.timers.remove(adBean);
                    adBean.setAppDownloadStatus(DownloadStatus.DEFAULT);
                    adBean.setCountTimer(0L);
                    AdDownloadTimerManager.this.notifyListeners(adBean, StatusListener.STATUS_UPDATE);
                    // Starts the download with the context captured when the countdown was
                    // started, not a current one.
                    ApkDownLoadUtils.onAdClickInternal(context, adBean, adBean.getStatisticFromSource(), true, null, true);
                }
            }).create();
            timer.start();
            // The tick and finish handlers reach the bean only through this map, so it must hold
            // the bean for them to act.
            timers.put(adBean, timer);
        }
    }

    /**
     * Ends the pending countdown of this download id at once and starts the download by running
     * the countdown's own finish, with the context it was started with.
     */
    public void downloadNow(AdBean adBean) {
        AdBean key = null;
        Iterator it = timers.keySet().iterator();
        while (it.hasNext()) {
            AdBean item = (AdBean) it.next();
            if (TextUtils.equals(item.getApkDownloadId(), adBean.getApkDownloadId())) {
                key = item;
                break;
            }
        }
        if (key == null) {
            return;
        }
        timers.get(key).finishNow();
    }

    /**
     * Every listener receives the same bean and code; HashMap iteration gives no fixed order.
     */
    private void notifyListeners(AdBean bean, int status) {
        for (Map.Entry<String, StatusListener> entry : listeners.entrySet()) {
            entry.getValue().onStatusChanged(bean, status);
        }
    }

    public void addListener(String key, StatusListener listener) {
        if (listeners != null) {
            listeners.put(key, listener);
        }
    }

    public void removeListener(String key) {
        if (listeners != null) {
            listeners.remove(key);
        }
    }

    public StatusListener getListener(String key) {
        return listeners != null ? listeners.get(key) : null;
    }

    /**
     * Leaves the singleton empty but usable; later calls can add timers and listeners again.
     */
    public void releaseAll() {
        if (timers != null) {
            for (CountDownTimerUtils.KgCountDownTimer countDownTimer : timers.values()) {
                countDownTimer.cancel();
            }
            timers.clear();
        }
        if (listeners != null) {
            listeners.clear();
        }
    }

    /**
     * The only code sent is STATUS_UPDATE; detail travels in the bean: COUNTTIMER with remaining
     * ms on tick, DEFAULT with 0 on finish, DELETE with 0 on cancel.
     */
    public interface StatusListener {
        public static final int STATUS_UPDATE = 20509;

        void onStatusChanged(AdBean adBean, int status);
    }
}
