/*
 * Routes statistics calls from the app to one StatisticsTracker held in a static field. Every
 * record and lifecycle method checks that field and does nothing while it is null, so events
 * raised before setCallback are dropped, not queued. isReady and isStatisticAvailable let callers
 * test whether the tracker exists and is enabled. flush ends the session through the tracker's
 * onFinish, and StatisticDelivery.flush also arrives here.
 */
package com.mirovex.statistic;

import android.app.Activity;
import android.os.Build;

import com.kg.v1.share.ShareBean;

import java.util.Map;

import org.json.JSONObject;

import config.DeviceInfo;
import idgen.UniqueIdGenerator;
import time.TimeUtils;

public class StatisticManager {

    public static boolean enabled = true;

    /**
     * A plain static field shared by every method; setCallback replaces it, and passing null turns
     * all the record methods back into no-ops.
     */
    private static StatisticsTracker callback;

    public static void setCallback(StatisticsTracker callback) {
        //设置接口
        StatisticManager.callback = callback;
    }

    public static void onActivityStart(Activity activity) {
        //统计
        if (callback != null) {
            callback.onActivityStart(activity);
        }
    }


    public static void onActivityPause(Activity activity) {
        if (callback != null) {
            callback.onActivityStop(activity);
        }
    }

    public static void onActivityResume(Activity activity) {
        if (callback != null) {
            callback.onActivityResume(activity);
        }
    }

    /**
     * The page was shown for duration ms before this pause.
     */
    public static void onActivityPause(Activity activity, long duration) {
        // Unlike the one-argument overload, this one only records the duration, through
        // recordDuration.
        recordDuration(activity, duration);
    }

    public static void onActivityStop(Activity activity) {
        if (callback != null) {
            callback.onActivityStop(activity);
        }
    }

    public static void recordDuration(Activity activity, long duration) {
        //统计页面停留时间
        if (callback != null) {
            callback.onActivityDuration(activity, duration);
        }
    }

    public static void recordEvent(String event) {
        if (callback != null) {
            callback.onPageName(event);
        }
    }

    public static void recordScreen(String page) {
        //输出页面字符串
        if (callback != null) {
            callback.onPageLeave(page);
        }
    }

    public static void recordLog(String eventId) {
        if (callback != null) {
            callback.onEvent(eventId);
        }
    }

    /**
     * The params map goes to the tracker as given, including when it is null.
     */
    public static void recordEventWithParams(String eventId, Map<String, String> params) {
        if (callback != null) {
            callback.onEventParams(eventId, params);
        }
    }

    public static void recordJsonEvent(JSONObject jsonObject) {
        if (callback != null) {
            callback.onJsonEvent(jsonObject);
        }
    }

    public static void recordEventDetail(String event, String trunkId, String infoId, String section) {
        if (callback != null) {
            callback.onEventDetail(event, trunkId, infoId, section);
        }
    }

    public static void recordShare(Activity activity, ShareBean shareBean) {
        //分享
        if (callback != null) {
            callback.onShare(activity, shareBean);
        }
    }

    public static void recordCode(int code) {
        if (callback != null) {
            callback.onResult(code);
        }
    }

    /**
     * Same text as DeliverConstant.netCheckEvent, written out here.
     */
    private static final String EVENT_NET_CHECK = "net_check_event";
    public static void recordNetCheckEvent(JSONObject jsonObject) {
        // A null object or an absent tracker skips the event silently.
        if (jsonObject != null) {
            if (callback != null) {
                // Any exception from the puts or from the tracker is swallowed, so this method
                // never throws.
                try {
                    // These puts change the caller's object: afterwards it carries eventId, _t and
                    // _uniqueId, replacing any earlier values under those keys.
                    jsonObject.put("eventId", EVENT_NET_CHECK);
                    jsonObject.put("_t", TimeUtils.currentTime());
                    jsonObject.put("_uniqueId", UniqueIdGenerator.generate(EVENT_NET_CHECK));
                    callback.onJsonEvent(jsonObject);
                } catch (Exception e) {
                    // ignore
                }
            }
        }
    }

    public static void recordIntEvent(int code) {
        //记录错误code
        if (callback != null) {
            callback.onErrorCode(code);
        }
    }

    //初始化完成
    public static void onAppInitFinish() {
        if (callback != null) {
            callback.onStart();
        }
    }

    public static boolean isSupportedCode(int code) {
        // Only 1, 238 and 240 give true; 239, for example, gives false.
        boolean isSupportCode =
                (1 == code)
                        || (238 == code)
                        || (240 == code)
                ;
        return isSupportCode;
    }

    /**
     * 监测是否当前可以进行统计
     * 需要系统版本不低于API 21、设备年份不低于2013，且统计回调可用
     */
    public static boolean isStatisticAvailable() {
        // The checks short-circuit from left to right, so on older devices the tracker is never
        // consulted; isReady makes the same tracker check without the device limits.
        boolean versionAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                && DeviceInfo.getYearClass() >= 2013
                && callback != null
                && callback.isEnabled();
        return versionAvailable;

    }

    /**
     * Whether flv streams are preferred when picking a video's play URL. Nothing in the app turns
     * flv on, so streams are picked by codec (H265, then H264).
     */
    public static boolean useFlvVideoUrl() {
        return false;
    }

    public static boolean isReady() {
        //能对外统计了
        return callback != null && callback.isEnabled();
    }

    public static void flush() {
        //结束
        if(callback != null){
            callback.onFinish();
        }
    }
}
