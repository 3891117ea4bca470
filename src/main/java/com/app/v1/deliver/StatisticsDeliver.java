/*
 * Builds analytics event payloads and posts them asynchronously through NetGo: app start and exit,
 * playback, API and playback errors, and ad events such as show, click, dislike, SDK request and
 * response, web dwell time and monitor failures. Every sender first gets common parameters from
 * buildCommonParams, which returns null while AppConstants.get() is null; the senders that check
 * it then drop the event without sending or caching it. Events for the collect URL put one or more
 * event objects in params.event next to common, while ad events go through sendEventToServer,
 * which puts eventId and parameters straight under params and picks the SDK or third-party log URL
 * from paramsInit. When a start, exit, play or ad-event send fails, the whole JSON payload is
 * saved as an AdStatsRecord with a type code. The resend methods later post that stored content
 * and delete the row on success or when its content can't be used, and raise its failCount when
 * the post fails.
 */
package com.app.v1.deliver;

import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.lanveto.ad.ThirdSdkAdAssistant;
import com.mirovex.ads.model.AdBean;
import com.mirovex.v1.databases.model.AdStatsConditions;
import com.mirovex.v1.databases.model.AdStatsRecord;
import com.kg.v1.ads.utils.ApkDownLoadUtils;

import appcontext.AppContextHolder;
import config.AppConfig;
import config.AppConstants;
import app.api.UrlConfig;
import ad.callback.ThirdSdkAdManager;
import time.TimeUtils;
import idgen.UniqueIdGenerator;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.bb.BbNetPublicParams;
import tv.yixia.component.third.net.callback.StringCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.thread.ThreadPools;

/**
 * 事件上报接口请求
 */
public class StatisticsDeliver {

    private static final String TAG = "StatisticsDeliver";

    //-------------------------------------单例的模式,线程安全------------------------------------
    private static class SingletonHolder {
        /**
         * Created when SingletonHolder is first loaded, which happens on the first getInstance
         * call; the field is not final, which is why getInstance can still test it for null.
         */
        private static StatisticsDeliver INSTANCE = new StatisticsDeliver();
    }

    private StatisticsDeliver() {
    }

    /**
     * Class loading of SingletonHolder already fills INSTANCE, so the locked branch runs only if
     * the field was set back to null; every sender in this class is static, so the instance
     * carries no state.
     */
    public static StatisticsDeliver getInstance() {
        if (SingletonHolder.INSTANCE == null) {
            synchronized (StatisticsDeliver.class) {
                if (SingletonHolder.INSTANCE == null) {
                    SingletonHolder.INSTANCE = new StatisticsDeliver();
                }
            }
        }
        return SingletonHolder.INSTANCE;
    }

    //-------------------------------------start启动事件方法------------------------------------

    /**
     * 发送start事件
     *
     * @param startType 启动类型
     * @param startAt   启动时间 单位ms
     * @param map       附加参数
     */
    static void sendStartEvent(final int startType, final long startAt, Map map) {
        // Order of puts matters: startType and startAt go in first so that entries in the extra
        // map can replace them, while _uniqueId and eventId go in after the merge so that the map
        // can never replace them.
        Map params = new HashMap();
        params.put("startType", startType);
        params.put("startAt", startAt);
        if (map != null && map.size() > 0) {
            params.putAll(map);
        }
        // The id is generated from the two values joined as text, for example startType 2 and
        // startAt 5000 give the input "25000".
        params.put("_uniqueId", UniqueIdGenerator.generate(startType + "" + startAt));
        params.put("", TimeUtils.getClientTimestamp());
        params.put("eventId", "start");
        // A null result means AppConstants is not ready; the event is then neither sent nor saved
        // for a later resend.
        final JSONObject request = buildCommonParams(null);
        if (request != null) {
            final JSONObject paramsobj = new JSONObject();
            try {
                JSONArray eventArray = new JSONArray();
                // Builds {"params":{"event":[event]},"common":common}; the resend methods later
                // require this "params" object, so a failed start event stays resendable.
                eventArray.put(0, new JSONObject(params));
                JSONObject eventParams = new JSONObject();
                eventParams.put("event", eventArray);
                paramsobj.put("params", eventParams);
                paramsobj.put("common", request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PostRequest netRequest = NetGo.post(UrlConfig.CollectEventUrl)
                    .setParams(paramsobj)
                    .requestType(4);
            // A successful response is ignored; only a failure leaves a trace, in the local table.
            netRequest.enqueue(new StringCallback() {
                @Override
                public void onSuccess(NetResponse<String> response) {
                }

                @Override
                public void onFailure(NetException netException) {
                    // The serialized payload is saved with type 3 so that it can be posted again
                    // unchanged, including the common parameters captured at the time it was first
                    // built.
                    AdStatsRecord record = new AdStatsRecord();
                    record.setContent(paramsobj.toString());
                    record.setType(3);
                    try {
                        record.save();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 重新发送本地缓存的start事件
     *
     * @param eventRecord 缓存的数据
     */
    public static void resendCachedEvent(final AdStatsRecord eventRecord) {
        // Empty content makes the method return without touching the row, so such a record is
        // neither sent nor deleted here.
        if (!TextUtils.isEmpty(eventRecord.getContent())) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(eventRecord.getContent());
                // Content without a "params" object can never form a valid collect request, so the
                // row is deleted instead of being retried.
                if (jsonObject.optJSONObject("params") == null) {
                    deleteCachedEventById(eventRecord.getId());
                    return;
                }
            } catch (Exception e) {
                // Content that is not valid JSON is also deleted at once, because retrying it
                // could never succeed.
                deleteCachedEventById(eventRecord.getId());
                return;
            }
            PostRequest request = NetGo.post(UrlConfig.CollectEventUrl)
                    .setParams(jsonObject)
                    .requestType(4);
            request.enqueue(new StringCallback() {
                @Override
                public void onSuccess(NetResponse<String> response) {
                    // The row is removed only after the server accepted the repost, so a crash
                    // before this point just leaves it for another attempt.
                    deleteCachedEventById(eventRecord.getId());
                }

                @Override
                public void onFailure(NetException netException) {
                    // On failure the row is kept and only its failCount is raised by one.
                    deleteCachedEventByIdSafely(eventRecord.getId());
                }
            });
        }
    }


    //-------------------------------------exit退出事件记录------------------------------------

    /**
     * 发送exit事件
     *
     * @param exitType 退出类型
     * @param exitTime 退出时间
     * @param tab      当前tab
     * @param duration 时长
     */
    public static void sendExitEvent(int exitType, long exitTime, String tab, String duration) {
        // Builds an exit event in the same collect-event shape as sendStartEvent, but with no
        // extra map merged in.
        Map params = new HashMap();
        params.put("exitType", exitType);
        // exitAt is the time this method runs, while exitTime is whatever the caller passed; both
        // are sent.
        params.put("exitAt", System.currentTimeMillis());
        params.put("exitTime", exitTime);
        // The unique id is generated from exitType and exitTime joined as text, for example 1 and
        // 300 give "1300".
        params.put("_uniqueId", UniqueIdGenerator.generate(exitType + "" + exitTime));
        params.put("", TimeUtils.getClientTimestamp());
        params.put("eventId", "exit");
        // A null tab or duration is left out entirely; an empty string is still sent, because only
        // null is checked.
        if (tab != null) {
            params.put("tab", tab);
        }
        if (null != duration) {
            params.put("duration", duration);
        }
        final JSONObject request = buildCommonParams(null);
        if (request != null) {
            final JSONObject paramsobj = new JSONObject();
            try {
                JSONArray eventArray = new JSONArray();
                eventArray.put(0, new JSONObject(params));
                JSONObject eventParams = new JSONObject();
                eventParams.put("event", eventArray);
                paramsobj.put("params", eventParams);
                paramsobj.put("common", request);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PostRequest netRequest = NetGo.post(UrlConfig.CollectEventUrl)
                    .setParams(paramsobj)
                    .requestType(4);
            netRequest.enqueue(new StringCallback() {
                @Override
                public void onSuccess(NetResponse<String> response) {
                }

                @Override
                public void onFailure(NetException netException) {
                    // Failed exit events are saved with type 4, which keeps them apart from start
                    // events (type 3) in the local table.
                    AdStatsRecord record = new AdStatsRecord();
                    record.setContent(paramsobj.toString());
                    record.setType(4);
                    try {
                        record.save();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //-------------------------------------广告相关的事件发送相关------------------------------------

    /**
     * 发送广告内容落空的事件
     *
     * @param position 广告位置
     * @param json     错误信息
     */
    public static void sendAdShowEmptyEvent(int position, String json) {
        // Values are turned into strings before being handed to StatisticsReporter, unlike the ad
        // events below, which keep numeric types.
        HashMap params = new HashMap();
        params.put("position", position + "");
        // A null or empty error text becomes an empty string, so the "error" key is always
        // present.
        json = TextUtils.isEmpty(json) ? "" : json;
        params.put("error", json);
        StatisticsReporter.reportEventWithMap("event_ad_client_showempty", params);
    }


    /**
     * 发送广告请求出错
     *
     * @param code    类型
     * @param timeout 超时时间  单位ms
     * @param error   错误描述
     */
    public static void sendAdRequestErrorEvent(int code, long timeout, String error) {
        HashMap params = new HashMap();
        // Code and timeout are sent as strings, for example code 3 and timeout 5000 become "3" and
        // "5000"; error is passed through as given, even when it is null.
        params.put("type", code + "");
        params.put("timeout", timeout + "");
        params.put("error", error);
        StatisticsReporter.reportEventWithMap("event_ad_client_request_error", params);
    }

    /**
     * 发送广告请求
     *
     * @param timeout 超时时间
     * @param num     请求广告条数
     */
    public static void sendAdRequestEvent(int num, long timeout) {
        // Builds the ad-request event with the timeout and the number of requested ads, both as
        // strings.
        HashMap params = new HashMap();
        //超时时间
        params.put("timeout", timeout + "");
        //请求广告条数
        params.put("num", num + "");
        StatisticsReporter.reportEventWithMap("event_ad_client_request", params);
    }


    /**
     * 发送开屏展示的上报统计
     *
     * @param source    来源
     * @param type      开屏展示类型
     */
    public static void sendSplashStartShowEventDefault(int source, int type) {
        // Passing null makes sendSplashStartShowEvent leave out the errorInfo key.
        sendSplashStartShowEvent(source, type, null);
    }

    /**
     * 发送开屏展示的上报统计
     *
     * @param source    来源
     * @param type      开屏展示类型
     * @param errorInfo 失败的原因
     */
    public static void sendSplashStartShowEvent(int source, int type, String errorInfo) {
        HashMap params = new HashMap();
        params.put("source", source + "");
        params.put("type", type + "");
        // errorInfo is added only when it is non-empty, so successful shows carry just source and
        // type.
        if (!TextUtils.isEmpty(errorInfo)) {
            params.put("errorInfo", errorInfo);
        }
        StatisticsReporter.reportEventWithMap("event_splash_start_show", params);
    }

    /**
     * 发送展示上报
     *
     * @param ad ad对象
     */
    public static void sendAdClientShowEvent(AdBean ad) {
        // The -1 values act as "not set": startType -1 is left out, watchType -1 is still sent,
        // and duration -1 selects the plain show event.
        recordAdClientShow(-1, -1, -1L, ad);
    }

    /**
     * 发送展示上报
     *
     * @param startType 启动类型
     * @param ad        ad对象
     */
    public static void sendAdClientShowEventWithType(int startType, AdBean ad) {
        // Passes watchType -1, which ends up in the payload as "watchType": -1.
        sendAdClientShowEventWithWatchType(startType, -1, ad);
    }

    /**
     * 发送展示上报
     *
     * @param startType 启动类型
     * @param watchType 进入类型
     * @param ad        ad对象
     */
    public static void sendAdClientShowEventWithWatchType(int startType, int watchType, AdBean ad) {
        // duration -1 makes sendAdClientShowStatistics send event_ad_client_show rather than the
        // duration event.
        recordAdClientShow(startType, watchType, -1, ad);
    }

    /**
     * 发送展示上报，每个广告只上报一次
     *
     * @param startType 启动类型
     * @param watchType 进入类型
     * @param duration  时长，小于0时不上报
     * @param ad        ad对象
     */
    public static void recordAdClientShow(int startType, int watchType, long duration, AdBean ad) {
        // viewTime is refreshed on every call, even when the show was already reported, so later
        // click and dislike events carry the most recent view time.
        ad.setViewTime(TimeUtils.getCurrentTime());
        // The flag on the AdBean makes the show report happen at most once per AdBean; later calls
        // only refresh viewTime.
        if (!ad.isClientShowDeliver()) {
            ad.setClientShowDeliver(true);
            // Both the action report and the statistics event go out under the same one-time
            // guard.
            AdActionReporter.reportShow(ad);
            sendAdClientShowStatistics(startType, watchType, duration, ad);
        }
    }

    /**
     * 发送广告展示的事件
     *
     * @param startType 启动类型
     * @param watchType 进入类型
     * @param duration  时长，为-1时上报展示事件，否则上报展示时长事件
     * @param ad        ad对象
     */
    public static void sendAdClientShowStatistics(int startType, int watchType, long duration, AdBean ad) {
        //参数使用map封装
        Map params = new HashMap();
        // viewId is sent only when the ad has one; an empty id leaves the key out.
        if (!TextUtils.isEmpty(ad.getView_id())) {
            params.put("viewId", ad.getView_id());
        }
        //展示时间
        params.put("viewTime", ad.getViewTime());
        //广告位置
        params.put("position", ad.getPosition());
        //刷新次数
        if (ad.getRefreshTimes() >= 0) {
            // A negative refresh count is treated as unknown and left out.
            params.put("refreshTimes", ad.getRefreshTimes());
        }
        // startType is sent only when zero or more, so the -1 passed by the shorter overloads
        // drops the key.
        if (startType >= 0) {
            params.put("startType", startType);
        }
        // Logo, creative title and sponsor name are added only for ads whose source code
        // isAdCodeInRange reports as true; the same check sets the sdkAd flag below.
        if (ThirdSdkAdManager.getInstance().isAdCodeInRange(ad.getSource())) {
            params.put("imageUrl", ad.getLogo());
            params.put("creativeTitle", ad.getCreative_title());
            params.put("sponsorName", ad.getSponsor_name());
        }
        //是哪个渠道广告
        params.put("source", ad.getStatisticFromSource());
        //如果有波单
        if (ad.getShowBoDanPlayList()) {
            params.put("bodanShow", 1);
        }
        // impIndex is left out when it is zero or negative.
        if (ad.getImp_index() > 0) {
            //展示index
            params.put("impIndex", ad.getImp_index());
        }
        //云控id
        params.put("topicId", ad.getChannelId());
        //原始渠道码
        params.put("", ad.getSource());
        //是否为SDK广告
        params.put("sdkAd", ThirdSdkAdManager.getInstance().isAdCodeInRange(ad.getSource()) ? 1 : 0);
        params.put("creativeType", ad.getCreative_type());
        // watchType is always sent, including -1.
        params.put("watchType", watchType);
        // duration is added only when zero or more; the event id below is chosen separately, by
        // equality with -1.
        if (duration >= 0) {
            params.put("duration", duration);
        }
        //初始化发送请求的参数,Json类型
        JSONObject parameters = new JSONObject(params);
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "sendAdClientShowStatistics parameters = " + parameters.toString());
        }
        //初始化请求发送的参数,map类型
        ArrayMap<String, Object> map = new ArrayMap<>();
        // For example, duration -1 gives event_ad_client_show, and 1500 gives
        // event_ad_client_show_duration with "duration": 1500; a value such as -2 also selects the
        // duration event but carries no duration key.
        map.put("eventId", duration == -1 ? "event_ad_client_show" : "event_ad_client_show_duration");
        map.put("parameters", parameters);
        // The ad's source code is passed as paramsInit, so source 0 goes to the SDK log URL and
        // any other value goes to the third-party one.
        sendEventToServer(map, ad.getSource());
    }

    /**
     * 发送广告点击的事件
     *
     * @param ad        ad对象
     * @param clickType 点击方式
     * @param clickInfo 点击信息
     * @param source    广告来源
     */
    public static void sendAdClickEvent(AdBean ad, int clickType, int clickInfo, int source) {
        // Delegates with no extra text; sendAdClickEventDetailed leaves out text that is null or
        // empty.
        sendAdClickEventWithText(ad, null, clickType, clickInfo, source);
    }

    /**
     * 发送广告点击的事件
     *
     * @param ad        ad对象
     * @param paramText 可选参数添加到parameters中
     */
    public static void sendAdClickEventWithText(AdBean ad, String paramText, int clickType, int clickInfo, int source) {
        // startType -1 means the click event will not carry a startType key.
        sendAdClickEventDetailed(-1, ad, paramText, clickType, clickInfo, source);
    }

    /**
     * Builds and sends event_ad_client_click. It reads the ad's play progress and then clears it,
     * adds touch and size details, and adds download or install-permission details for particular
     * clickInfo values. Note that source is the caller's value, while the URL is chosen from
     * ad.getSource().
     */
    public static void sendAdClickEventDetailed(int startType, AdBean ad, String paramText, int clickType, int clickInfo, int source) {
        //播放时间,总时长
        long playDuration = ad.getPlayDuration();
        long totalDuration = ad.getTotalDuration();
        //播放时间,总时长,清空
        ad.setPlayDuration(0);
        // Clearing after reading means a second click on the same AdBean reports 0 progress unless
        // playback updates the values again.
        ad.setTotalDuration(0);
        //参数使用map封装
        Map params = new HashMap();
        if (!TextUtils.isEmpty(ad.getView_id())) {
            params.put("viewId", ad.getView_id());
        }
        //展示时间
        params.put("viewTime", ad.getViewTime());
        //点击时间
        params.put("clickTime", TimeUtils.getCurrentTime());
        //点击类型
        params.put("clickType", clickType);
        //点击信息
        params.put("clickInfo", clickInfo);
        //广告位置
        params.put("position", ad.getPosition());
        //按压时长
        params.put("clickDuraiton", ad.getClickDuration());
        //按下坐标
        params.put("downPosX", ad.getDownPosX());
        params.put("downPosY", ad.getDownPosY());
        //抬起坐标
        params.put("", ad.getUpPosX());
        params.put("", ad.getUpPosY());
        //当前播放进度
        params.put("playDuration", playDuration);
        //视频总时长
        params.put("totalDuration", totalDuration);
        //云控id
        params.put("topicId", ad.getChannelId());
        if (!TextUtils.isEmpty(paramText)) {
            params.put("", paramText);
        }
        if (!TextUtils.isEmpty(ad.getApp_package_name())) {
            params.put("packageName", ad.getApp_package_name());
        }
        if (!TextUtils.isEmpty(ad.getInstallError())) {
            params.put("installError", ad.getInstallError());
        }
        if (ad.getGoldCoin() > 0) {
            params.put("goldCoin", ad.getGoldCoin());
        }
        if (ad.getImp_index() > 0) {
            //展示index
            params.put("impIndex", ad.getImp_index());
        }
        //显示框宽
        params.put("displayWidth", ad.getAdWidth());
        //显示框高
        params.put("displayHeight", ad.getAdHeight());
        //广告来源
        params.put("source", source);
        //原始渠道码
        params.put("", ad.getSource());
        //是否为SDK广告
        params.put("sdkAd", ThirdSdkAdManager.getInstance().isAdCodeInRange(ad.getSource()) ? 1 : 0);
        params.put("creativeType", ad.getCreative_type());
        //带有下载进度的点击
        if (clickInfo == 301 || clickInfo == 302) {
            // Only clickInfo 301 or 302 adds the downloaded size taken from ApkDownLoadUtils for
            // this ad.
            params.put("downCompleteSize", ApkDownLoadUtils.getDownloadedSize(ad));
        }
        if (startType >= 0) {
            params.put("startType", startType);
        }
        // canRequestPackageInstalls exists only from Android 8.0 (API 26), hence the SDK_INT
        // check; on older devices the key is left out even for clickInfo 303, 318 or 319.
        if ((clickInfo == 303 ||
                clickInfo == 318 ||
                clickInfo == 319)
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            params.put("canPackageInstalls", AppContextHolder.getContext().getPackageManager().canRequestPackageInstalls());
        }
        //初始化发送请求的参数,Json类型
        JSONObject parameters = new JSONObject(params);
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "sendAdClickEventStatistics parameters = " + parameters.toString());
        }
        //初始化请求发送的参数,map类型
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("eventId", "event_ad_client_click");
        map.put("parameters", parameters);
        // The URL and the failure type come from ad.getSource(), not from the source argument that
        // was written into the payload.
        sendEventToServer(map, ad.getSource());
    }

    /**
     * 发送广告平台SDK请求事件
     */
    public static void sendAdSdkRequestEvent(ThirdSdkAdAssistant.AdSdkConfig sdkAdConfig, int source, int adCode, String topicId) {
        //参数使用map封装
        Map params = new HashMap();
        //广告平台appId
        params.put("appId", sdkAdConfig.getAppid());
        //广告平台pid
        params.put("pid", sdkAdConfig.getPid());
        //广告平台token
        params.put("token", sdkAdConfig.getToken());
        //广告来源
        params.put("source", source);
        //原始渠道码
        params.put("", adCode);
        //topicId
        params.put("topicId", topicId);
        //是否为SDK广告
        params.put("sdkAd", ThirdSdkAdManager.getInstance().isAdCodeInRange(adCode) ? 1 : 0);

        //初始化发送请求的参数,Json类型
        JSONObject parameters = new JSONObject(params);
        //初始化请求发送的参数,map类型
        ArrayMap<String, Object> map = new ArrayMap<>();
        // adCode drives both the sdkAd flag and the choice of log URL, while source is only
        // written into the payload.
        map.put("eventId", "event_ad_sdk_request");
        map.put("parameters", parameters);
        sendEventToServer(map, adCode);
    }

    /**
     * 发送广告平台SDK响应事件
     */
    public static void sendAdSdkResponseEvent(ThirdSdkAdAssistant.AdSdkConfig sdkAdConfig, int source, int adCode, int code, String errorInfo, String topicId) {
        //参数使用map封装
        Map params = new HashMap();
        //广告平台appId
        params.put("appId", sdkAdConfig.getAppid());
        //广告平台pid
        params.put("pid", sdkAdConfig.getPid());
        //广告平台token
        params.put("token", sdkAdConfig.getToken());
        //广告来源
        params.put("source", source);
        //原始渠道码
        params.put("", adCode);
        //是否为SDK广告
        params.put("sdkAd", ThirdSdkAdManager.getInstance().isAdCodeInRange(adCode) ? 1 : 0);
        // The SDK response code, topicId and errorInfo are always put, even when null;
        // JSONObject(Map) leaves out entries whose value is null.
        params.put("code", code);
        params.put("topicId", topicId);
        params.put("errorInfo", errorInfo);

        //初始化发送请求的参数,Json类型
        JSONObject parameters = new JSONObject(params);
        //初始化请求发送的参数,map类型
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("eventId", "event_ad_sdk_response");
        map.put("parameters", parameters);
        sendEventToServer(map, adCode);
    }


    /**
     * 发送广告网页访问的时长
     *
     * @param ad       ad对象
     * @param showTime 停留时长
     */
    public static void sendAdWebShowTimeEvent(AdBean ad, long showTime) {
        //参数使用map封装
        Map params = new HashMap();
        //原始渠道码
        params.put("", ad.getSource());
        // Unlike the show event, impIndex is sent here even when it is zero or negative.
        if (!TextUtils.isEmpty(ad.getView_id())) {
            params.put("viewId", ad.getView_id());
        }
        //是哪个渠道广告
        params.put("source", ad.getStatisticFromSource());
        //展示index
        params.put("impIndex", ad.getImp_index());
        //云控id
        params.put("topicId", ad.getChannelId());
        //广告位置
        params.put("position", ad.getPosition());
        //停留时间
        params.put("duration", showTime);
        //初始化发送请求的参数,Json类型
        JSONObject parameters = new JSONObject(params);
        //初始化请求发送的参数,map类型
        ArrayMap<String, Object> map = new ArrayMap<>();
        // Sent through sendEventToServer, so a failed send is saved with type 7 or 8 depending on
        // the ad source.
        map.put("eventId", "event_ad_web_show_time");
        map.put("parameters", parameters);
        sendEventToServer(map, ad.getSource());
    }

    public static void sendAdMonitorFailEvent(String http_url, String code, String msg, String referer, int position) {
        // The 2 is only an initial capacity; the map grows to hold all five entries.
        Map params = new HashMap(2);
        params.put("errorCode", http_url);
        params.put("errorInfo", msg);
        params.put("statusCode", code);
        params.put("link", referer);
        params.put("index", position);
        JSONObject parameters = new JSONObject(params);
        Map<String, Object> map = new HashMap<>();
        map.put("eventId", "event_ad_monitorinfo_fail");
        map.put("parameters", parameters);
        // The fixed value 1 always sends this event to the third-party log URL and saves a failed
        // send with type 8.
        sendEventToServer(map, 1);
    }

    /**
     * 发送广告播放事件
     *
     * @param recorder   播放参数
     * @param paramsInit sdk ---0 非sdk--1
     */
    public static void sendAdClientPlayEvent(ArrayMap<String, Object> recorder, final int paramsInit) {
        //初始化发送请求的参数,Json类型
        JSONObject parameters = new JSONObject(recorder);
        // The debug tag reuses the show-statistics label, although this logs play parameters.
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "sendAdClientShowStatistics parameters = " + parameters.toString());
        }
        //初始化请求发送的参数,map类型
        ArrayMap<String, Object> map = new ArrayMap<>();
        // The recorder map from the caller becomes the parameters object as it is, with no fields
        // added here.
        map.put("eventId", "event_ad_client_play");
        map.put("parameters", parameters);
        // paramsInit comes straight from the caller: 0 selects the SDK log URL, and any other
        // value the third-party URL.
        sendEventToServer(map, paramsInit);
    }

    /**
     * 发送广告不喜欢点击的事件
     *
     * @param ad              ad对象
     * @param clickType       点击方式
     * @param clickInfo       点击信息
     * @param feedbackContent 不喜欢回调内容
     */
    public static void sendAdDislikeClickEvent(AdBean ad, int clickType, int clickInfo, String feedbackContent) {
        //参数使用map封装
        Map params = new HashMap();
        // Builds event_ad_client_dislike_click with the same view and source fields as the click
        // event, but without touch, playback or download details.
        if (!TextUtils.isEmpty(ad.getView_id())) {
            params.put("viewId", ad.getView_id());
        }
        //展示时间
        params.put("viewTime", ad.getViewTime());
        //点击类型
        params.put("clickType", clickType);
        //点击信息
        params.put("clickInfo", clickInfo);
        //广告位置
        params.put("position", ad.getPosition());
        //不喜欢回调内容
        if (clickInfo == 203) {
            // feedbackContent is sent only for clickInfo 203; for other values it is dropped even
            // when given.
            params.put("feedbackContent", feedbackContent);
        }
        params.put("clickTime", TimeUtils.getCurrentTime());
        params.put("", ad.getSource());
        params.put("source", ad.getStatisticFromSource());
        //是否为SDK广告
        params.put("sdkAd", ThirdSdkAdManager.getInstance().isAdCodeInRange(ad.getSource()) ? 1 : 0);

        //初始化发送请求的参数,Json类型
        JSONObject parameters = new JSONObject(params);
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "sendAdClickEventStatistics parameters = " + parameters.toString());
        }
        //初始化请求发送的参数,map类型
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("eventId", "event_ad_client_dislike_click");
        map.put("parameters", parameters);
        sendEventToServer(map, ad.getSource());
    }

    /**
     * 重新发送本地缓存的事件
     *
     * @param eventRecord 缓存的数据
     */
    public static void resendCachedEventRecord(final AdStatsRecord eventRecord) {
        // Same flow as resendCachedEvent: empty content leaves the row, bad or params-less content
        // deletes it, and after the repost the row is deleted on success or its failCount raised
        // on failure.
        if (TextUtils.isEmpty(eventRecord.getContent())) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(eventRecord.getContent());
            if (jsonObject.optJSONObject("params") == null) {
                deleteCachedEventById(eventRecord.getId());
                return;
            }
        } catch (Exception e) {
            deleteCachedEventById(eventRecord.getId());
            return;
        }
        PostRequest request = NetGo.post(UrlConfig.CollectEventUrl)
                .setParams(jsonObject)
                .requestType(4);
        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                deleteCachedEventById(eventRecord.getId());
            }

            @Override
            public void onFailure(NetException netException) {
                deleteCachedEventByIdSafely(eventRecord.getId());
            }
        });
    }

    /**
     * 发送api报错日志
     *
     * @param requestUrl 请求的url
     * @param realIp     域名
     * @param codeError  code错误码
     * @param orignUrl   错误信息
     */
    public static void sendApiErrorEvent(String requestUrl, String realIp, int codeError, String orignUrl) {
        // 过滤自身打点的接口
        if (TextUtils.equals(requestUrl, UrlConfig.CollectEventUrl)) {
            // The skip applies only when requestUrl matches the collect URL exactly as text; any
            // other form of that URL is still reported.
            if (DebugLog.isDebug()) {
                DebugLog.i(TAG, "ignore this dns error, because if self !!!");
            }
            return;
        }
        Map params = new HashMap();
        params.put("url", requestUrl);
        params.put("domain", realIp);
        params.put("errorCode", codeError);
        params.put("error", orignUrl);
        // The id input mixes the error code with the current time, for example code 404 at 1000 ms
        // gives "4041000", so repeated errors get different inputs.
        params.put("_uniqueId", UniqueIdGenerator.generate(codeError + "" + System.currentTimeMillis()));
        params.put("", TimeUtils.getClientTimestamp());
        params.put("eventId", "api_error");
        JSONObject headerParam = buildCommonParams(null);
        if (headerParam != null) {
            JSONObject paramsobj = new JSONObject();
            try {
                JSONArray eventArray = new JSONArray();
                eventArray.put(0, new JSONObject(params));
                JSONObject eventParams = new JSONObject();
                eventParams.put("event", eventArray);
                // 这里的params 放入了 url、domain、errorCode等
                paramsobj.put("params", eventParams);
                // 这里的common 才是真正的公共参数
                paramsobj.put("common", headerParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            PostRequest request = NetGo.post(UrlConfig.CollectEventUrl)
                    .setParams(paramsobj)
                    .requestType(4);
            // No callback is given, so a failed API-error report is not saved for a resend.
            request.enqueue(null);
        }
    }

    /**
     * 发送播放错误日志打点
     *
     * @param id        视频id
     * @param url       地址
     * @param errCode   错误码
     * @param serverip  serverip
     */
    public static void sendPlayErrorEvent(String id, String url, int errCode, String serverip) {
        // Events with an empty id or url, or with an id that AppConfig.shouldIgnore accepts, are
        // dropped before anything is built.
        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(url) || AppConfig.shouldIgnore(id)) {
            return;
        }
        Map params = new HashMap();
        params.put("videoId", id);
        params.put("url", url);
        params.put("errorCode", errCode);
        params.put("serverip", serverip);
        // The unique id input is the video id alone, unlike the other events, which mix in a type
        // or a time.
        params.put("_uniqueId", UniqueIdGenerator.generate(id));
        params.put("", TimeUtils.getClientTimestamp());
        params.put("eventId", "play_error");
        JSONObject headerParam = buildCommonParams(null);
        if (headerParam != null) {
            JSONObject paramsobj = new JSONObject();
            try {
                JSONArray eventArray = new JSONArray();
                eventArray.put(0, new JSONObject(params));
                JSONObject eventParams = new JSONObject();
                eventParams.put("event", eventArray);
                paramsobj.put("params", eventParams);
                // 这里的common 才是真正的公共参数
                paramsobj.put("common", headerParam);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // As with API errors, no callback is given, so a failed send is not saved.
            NetGo.post(UrlConfig.CollectEventUrl)
                    .requestType(4)
                    .setParams(paramsobj)
                    .enqueue(null);
        }
    }

    /**
     * 删除本地缓存的事件
     *
     * @param id id
     */
    public static void deleteCachedEventById(int id) {
        // Runs a DBFlow delete of the AdStatsRecord row with this id; it is not inside a try
        // block, so a database exception reaches whoever called it, which is usually a network
        // callback.
        com.raizlabs.android.dbflow.sql.language.SQLite.delete().from(AdStatsRecord.class)
                .where(AdStatsConditions.id.eq(id))
                .execute();
    }

    /**
     * 更新本地缓存事件的失败次数
     *
     * @param id id
     */
    public static void deleteCachedEventByIdSafely(int id) {
        try {
            // Runs an SQL update that sets failCount to failCount plus 1 for this id; the row
            // itself is never removed here.
            com.raizlabs.android.dbflow.sql.language.SQLite.update(AdStatsRecord.class)
                    .set(AdStatsConditions.failCount.eq(AdStatsConditions.failCount.plus(1)))
                    .where(AdStatsConditions.id.eq(id))
                    .execute();
        } catch (Throwable e) {
            // Any Throwable is caught, so a failed count update never breaks the network callback
            // that called this.
            e.printStackTrace();
        }
    }

    /**
     * 重新发送本地缓存的广告事件
     *
     * @param eventRecord 缓存的数据
     * @param paramsInit  sdk ---0 非sdk--1
     */
    public static void sendCachedAdStatistics(final AdStatsRecord eventRecord, final int paramsInit) {
        // Content is logged only in debug builds.
        if (DebugLog.isDebug()) {
            DebugLog.i(TAG, "sendAdStatisticsFromDB = " + eventRecord.getContent());
        }
        JSONObject jsonObject;
        try {
            // There is no empty-content or "params" check here: content that doesn't parse,
            // including an empty string, deletes the row straight away.
            jsonObject = new JSONObject(eventRecord.getContent());
        } catch (Exception e) {
            deleteCachedEventById(eventRecord.getId());
            return;
        }
        // paramsInit chooses the URL as in sendEventToServer: 0 for the SDK log URL, anything else
        // for the third-party URL.
        PostRequest request = NetGo.post(paramsInit == 0 ? UrlConfig.LogEventUrls.SdkLogEventUrl : UrlConfig.LogEventUrls.ThirdLogEventUrl)
                .setParams(jsonObject)
                .requestType(4);
        request.enqueue(new StringCallback() {
            @Override
            public void onSuccess(NetResponse<String> response) {
                deleteCachedEventById(eventRecord.getId());
            }

            @Override
            public void onFailure(NetException netException) {
                deleteCachedEventByIdSafely(eventRecord.getId());
            }
        });
    }

    /**
     * 发送事件至服务器，失败时缓存到本地
     *
     * @param map        参数信息
     * @param paramsInit sdk ---0 非sdk--1
     */
    static void sendEventToServer(final Map<String, Object> map, final int paramsInit) {
        //请求公共参数
        JSONObject request = buildCommonParams(null);
        // Without common parameters the event is dropped, and nothing is saved for a resend.
        if (request != null) {
            // The map is converted into the "params" object directly, giving
            // {"params":{"eventId":...,"parameters":{...}},"common":...} with no event array.
            JSONObject paramsobj = new JSONObject(map);
            //组装一层
            final JSONObject params = new JSONObject();
            try {
                params.put("params", paramsobj);
                params.put("common", request);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            PostRequest netRequest = NetGo.post(paramsInit == 0 ? UrlConfig.LogEventUrls.SdkLogEventUrl : UrlConfig.LogEventUrls.ThirdLogEventUrl)
                    .setParams(params)
                    .requestType(4);
            netRequest.enqueue(new StringCallback() {
                @Override
                public void onSuccess(NetResponse<String> response) {
                    if (DebugLog.isDebug()) {
                        DebugLog.i("netResponse", response.getBody());
                    }
                }

                @Override
                public void onFailure(NetException netException) {
                    // Failed ad events are saved with type 7 for paramsInit 0 and type 8
                    // otherwise, so sendCachedAdStatistics can later be given the matching
                    // paramsInit.
                    AdStatsRecord record = new AdStatsRecord();
                    record.setContent(params.toString());
                    if (paramsInit == 0) {
                        record.setType(7);
                    } else {
                        record.setType(8);
                    }
                    try {
                        record.save();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    //-------------------------------------play事件上报------------------------------------

    /**
     * 发送play事件
     *
     * @param map 播放参数
     */
    public static void sendPlayEvent(final Map<String, Object> map) {
        // All building and sending happens in a Runnable handed to ThreadPools, so the caller
        // returns at once; the caller's map is read and changed later on that worker thread.
        final Runnable sendEventRunable = new Runnable() {
            @Override
            public void run() {
                final JSONObject request = buildCommonParams(null);
                if (request != null) {
                    final JSONObject paramsobj = new JSONObject();
                    try {
                        //事件类型
                        map.put("eventId", "play");
                        JSONObject parmas = new JSONObject(map);
                        JSONArray eventArray = new JSONArray();
                        eventArray.put(0, parmas);
                        JSONObject eventParams = new JSONObject();
                        eventParams.put("event", eventArray);
                        paramsobj.put("params", eventParams);
                        paramsobj.put("common", request);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    NetGo.post(UrlConfig.CollectEventUrl)
                            .requestType(4)
                            .setParams(paramsobj)
                            .enqueue(new StringCallback() {
                                @Override
                                public void onSuccess(NetResponse<String> response) {
                                    if (DebugLog.isDebug()) {
                                        DebugLog.i("netResponse", response.getBody());
                                    }
                                }

                                @Override
                                public void onFailure(NetException netException) {
                                    AdStatsRecord record = new AdStatsRecord();
                                    record.setContent(paramsobj.toString());
                                    // Failed play events are saved with type 2.
                                    record.setType(2);
                                    try {
                                        record.save();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            });
                }
            }
        };
        // 子线程post
        ThreadPools.getInstance().post(sendEventRunable);
    }

    /**
     * 重新发送本地缓存的事件
     *
     * @param eventRecord 缓存的数据
     */
    public static void resendCachedEventQuick(final AdStatsRecord eventRecord) {
        // Same flow as resendCachedEvent: empty content returns without deleting, and unusable
        // content is deleted.
        if (TextUtils.isEmpty(eventRecord.getContent())) {
            return;
        }
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(eventRecord.getContent());
            if (jsonObject.optJSONObject("params") == null) {
                deleteCachedEventById(eventRecord.getId());
                return;
            }
        } catch (Exception e) {
            deleteCachedEventById(eventRecord.getId());
            return;
        }
        NetGo.post(UrlConfig.CollectEventUrl)
                .requestType(4)
                .setParams(jsonObject)
                .enqueue(new StringCallback() {
                    @Override
                    public void onSuccess(NetResponse<String> response) {
                        // A successful repost removes the cached row.
                        deleteCachedEventById(eventRecord.getId());
                    }

                    @Override
                    public void onFailure(NetException netException) {
                        // A failed repost keeps the row and raises its failCount by one.
                        deleteCachedEventByIdSafely(eventRecord.getId());
                    }
                });
    }
    //-------------------------------------end------------------------------------

    public static void sendEvents(JSONArray eventArray) {
        // Sends a batch of events to the collect URL with no callback.
        sendEventsWithCallback(eventArray, null);
    }

    public static void sendEventsWithCallback(JSONArray eventArray, StringCallback callback) {
        // Same as sendEvents, but the caller's callback sees the result.
        sendEventsTo(UrlConfig.CollectEventUrl, eventArray, callback);
    }

    public static void sendEventsTo(String url, JSONArray eventArray, StringCallback callback) {
        // 打点数据为空时直接返回
        if (eventArray == null || eventArray.length() == 0) {
            // Callbacks must accept a null NetException, because early failures here call
            // onFailure(null).
            if (callback != null) {
                callback.onFailure(null);
            }
            return;
        }
        // Checked here so that the callback hears of the failure; buildCommonParams would
        // otherwise just return null.
        if (AppConstants.get() == null) {
            if (callback != null) {
                callback.onFailure(null);
            }
            return;
        }
        // After the check above, this is non-null unless AppConstants changes between the two
        // calls.
        final JSONObject request = buildCommonParams(null);
        JSONObject paramsobj = new JSONObject();
        try {
            JSONObject params = new JSONObject();
            params.put("event", eventArray);
            paramsobj.put("params", params);
            // 这里的common 才是真正的公共参数
            paramsobj.put("common", request);
        } catch (Exception e) {
            e.printStackTrace();
            if (callback != null) {
                callback.onFailure(null);
            }
            return;
        }
        // The array goes under params.event as it is, so each element must already be a complete
        // event object; nothing is saved locally when this post fails.
        PostRequest netRequest = NetGo.post(url).setParams(paramsobj).requestType(4);
        netRequest.enqueue(callback);
    }

    /**
     * 构建公共参数
     */
    private static JSONObject buildCommonParams(@Nullable Map<String, Object> paramsMap) {
        // Returns null until AppConstants is available, and every caller in this class treats null
        // as "don't send".
        if (AppConstants.get() == null) {
            return null;
        }
        // 公共参数
        Map<String, Object> commonParams = BbNetPublicParams.initPublicRequestParamsForStatistic();
        JSONObject result;
        // Merging writes the common parameters into the caller's map, so on the same key the
        // common value replaces the caller's.
        if (paramsMap != null) {
            // 合并公共参数和传入的参数
            paramsMap.putAll(commonParams);
            // 转Json
            result = new JSONObject(paramsMap);
        } else {
            result = new JSONObject(commonParams);
        }
        // logParams gets the map passed in, not the common parameters; with a null map it prints
        // nothing.
        if (DebugLog.isDebug()) {
            logParams(paramsMap);
        }
        if (DebugLog.isDebug()) {
            DebugLog.d(TAG, "result = " + result);
        }
        return result;
    }

    /**
     * 输出Debug级别的Log
     */
    private static void logParams(Map<String, Object> paramMap) {
        // A null or empty map prints nothing; otherwise each entry is logged as "key = value".
        if (paramMap == null || paramMap.isEmpty()) {
            return;
        }
        for (Map.Entry<String, Object> entry : paramMap.entrySet()) {
            DebugLog.d(TAG, entry.getKey() + " = " + entry.getValue());
        }
    }

}
