/*
 * Wraps the shared Gson from GsonWrapper, so every call here uses the instance that leaves HTML
 * characters unescaped.
 */
package tv.yixia.component.third.net.utils;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * JSON to and from beans. fromJson gives null for an empty or malformed text instead of throwing.
 */
public final class GsonUtils {

    private GsonUtils() {
    }

    public static Gson gson() {
        return GsonWrapper.buildGson();
    }

    public static String toJson(Object object) {
        return gson().toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson().fromJson(json, type);
        } catch (Exception e) {
            // Any exception, whether malformed text or a type mismatch, yields null, the same as
            // empty text, so callers cannot tell a failed parse from no data.
            return null;
        }
    }

    public static <T> T fromJson(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson().fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }
}
