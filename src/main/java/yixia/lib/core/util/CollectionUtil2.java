/*
 * Null-tolerant emptiness checks for collections and maps, splitting a string into trimmed parts,
 * and building JSON from a map.
 */
package yixia.lib.core.util;

import android.text.TextUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Collection checks and turning maps into JSON.
 */
public final class CollectionUtil2 {

    private CollectionUtil2() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    /** The non-empty parts of text between the separators, trimmed; null or empty gives an empty list. */
    public static ArrayList<String> splitToList(String text, char separator) {
        ArrayList<String> parts = new ArrayList<>();
        if (TextUtils.isEmpty(text)) {
            return parts;
        }
        // The separator is quoted, so a regex character such as '.' or '|' splits literally; e.g.
        // " a,,b ," with ',' gives ["a", "b"], because blank parts are dropped.
        for (String part : text.split(java.util.regex.Pattern.quote(String.valueOf(separator)))) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }

    /**
     * A null map gives an empty object rather than failing, so toJsonString(null) gives "{}".
     */
    public static JSONObject toJsonObject(Map<String, ?> map) {
        return map == null ? new JSONObject() : new JSONObject(map);
    }

    public static String toJsonString(Map<String, ?> map) {
        return toJsonObject(map).toString();
    }
}
