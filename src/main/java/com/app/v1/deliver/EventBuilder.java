/*
 * Builds an event name and string parameters through chained calls and hands them to
 * StatisticsReporter when send is called. Parameters go into one lazily created map, so a builder
 * that never got a parameter passes null params. A later put with the same key overwrites the
 * earlier value.
 */
package com.app.v1.deliver;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import video.yixia.tv.lab.logger.DebugLog;

/**
 * Description : 事件构造器
 */
public class EventBuilder {

    private String eventName;

    private Map<String, String> params;

    public EventBuilder setEventName(String name) {
        this.eventName = name;
        return this;
    }

    public EventBuilder addParam(String key, String value) {
        // Pairs with an empty key or value are dropped without notice; use addZeroParam to record
        // a 0.
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(key)) {
            return this;
        }
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, value);
        return this;
    }

    /**
     * 添加值为 0 的参数
     *
     * @param key 参数 key
     * @return EventBuilder
     */
    public EventBuilder addZeroParam(String key) {
        if (TextUtils.isEmpty(key)) {
            return this;
        }
        if (params == null) {
            params = new HashMap<String, String>();
        }
        params.put(key, String.valueOf(0));
        return this;
    }

    public EventBuilder addParams(Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return this;
        }
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // putAll copies the entries and overwrites existing keys; an empty or null map is ignored
        // and creates no map.
        params.putAll(map);
        return this;
    }

    public EventBuilder send() {
        // Only debug builds throw on a missing name; other builds report it anyway. The builder is
        // returned unchanged, so calling send again reports the same event again.
        if (TextUtils.isEmpty(eventName) && DebugLog.isDebug()) {
            throw new IllegalArgumentException("事件埋点事件名这里不能为空吧？");
        }
        StatisticsReporter.reportEventWithMap(eventName, params);
        return this;
    }

}
