/*
 * Converts between JSON text and objects with a new Gson instance per call. Every method is
 * synchronized on the class, so calls run one at a time. Both directions turn any Gson exception
 * into a default result instead of propagating it.
 */
package com.cmcm.cmgame.adconfig;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;

/**
 * json 读写工具类
 */
public class JsonUtil {

    /**
     * 使用{@link TypeToken} 反json对象，这里{@link TypeToken} 注意混淆；
     * 即Type object = new TypeToken<T>(){}.getType()
     */
    public static synchronized Object fromJson2(TypeToken<?> type, String json) {
        Type mType = type.getType();
        return fromJsonInternal(mType, json);
    }

    /**
     * 通过 Gson 反序列化 json
     */
    private static synchronized Object fromJsonInternal(Type type, String json) {
        Object rs = null;
        try {
            // Null or whitespace-only json returns null without calling Gson; a parse failure also
            // leaves null.
            if (json == null || "".equals(json.trim())) {
                return null;
            }
            Gson gson = new Gson();
            rs = gson.fromJson(json, type);
        } catch (Exception e) {
        }

        return rs;
    }

    /**
     * 把类转换成json字符串
     */
    public static synchronized String toJson2(Object object) {
        String json = "";
        try {
            if (object != null) {
                Gson gson = new Gson();
                json = gson.toJson(object);
            }
        } catch (Exception e) {
        }
        return json;
    }
}
