/*
 * Implements DeliverHandler: it stamps each event with a time and a unique id, posts batches of
 * events to the collect-event URL, and passes flush on to StatisticManager.
 */
package com.mirovex.statistic;

import android.support.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.api.UrlConfig;
import config.AppConstants;
import idgen.UniqueIdGenerator;
import time.TimeUtils;
import tracking.DeliverHandler;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.bb.BbNetPublicParams;
import tv.yixia.component.third.net.model.RawResponse;

import video.yixia.tv.lab.io.IoUtil;

public class StatisticDelivery implements DeliverHandler {

    @Override
    public @NonNull Map<String, String> buildCommonParams(String eventId) {
        Map<String, String> bloastparam = new HashMap<>();
        // _t is the current time as a string; StatisticManager.recordNetCheckEvent writes the same
        // two keys, with _t as a number.
        bloastparam.put("_t", TimeUtils.currentTime() + "");
        bloastparam.put("_uniqueId", UniqueIdGenerator.generate(eventId));
        return bloastparam;
    }

    @Override
    public boolean uploadEvents(JSONArray events) {
        if (events == null || events.length() == 0) {
            // 没什么可上传的数据时就不传了
            return false;
        }

        // Without an app context nothing is sent and false is returned, the same result as for an
        // empty batch.
        if(AppConstants.getContext() == null) {
            return false;
        }

        Map<String, Object> publicRequest = BbNetPublicParams.initPublicRequestParamsForStatistic();
        JSONObject common = new JSONObject(publicRequest);
        JSONObject data = new JSONObject();
        RawResponse ret = null;
        try {
            // The body takes the form {"params":{"event":[...]},"common":{...}}, with common built
            // from the shared public request parameters.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("event", events);
            data.put("params", jsonObject);

            data.put("common", common);
        } catch (Exception e) {
            e.printStackTrace();
            // 参数组装失败时直接返回true
            return true;
        }
        // Any exception while sending is printed and ends in false; the finally block closes the
        // response whether or not it was read.
        try {
            ret = NetGo.post(UrlConfig.CollectEventUrl).requestType(4)
                    .setParams(data)
                    .execute();
            return ret.isSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeSilently(ret);
        }

        return false;
    }

    @Override
    public void flush() {
        StatisticManager.flush();
    }
}
