package utils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to objects with Gson. Bad or empty input gives null (one object) or an empty list.
 */
public class JsonUtils {

    private static final Gson GSON = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static <T> T parseObject(String json, Class<T> clazz) {
        return fromJson(json, clazz);
    }

    /** The elements of a JSON array; elements that don't parse are left out. */
    public static <T> List<T> parseList(String json, Class<T> clazz) {
        List<T> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JsonElement root = new JsonParser().parse(json);
            if (!root.isJsonArray()) {
                return list;
            }
            JsonArray array = root.getAsJsonArray();
            for (JsonElement element : array) {
                try {
                    T item = GSON.fromJson(element, clazz);
                    if (item != null) {
                        list.add(item);
                    }
                } catch (RuntimeException ignored) {
                    // this element is skipped
                }
            }
        } catch (RuntimeException e) {
            list.clear();
        }
        return list;
    }
}
