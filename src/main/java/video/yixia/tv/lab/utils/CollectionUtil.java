package video.yixia.tv.lab.utils;

import android.text.TextUtils;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe collection helpers, and lookups that match elements by an id a Merger reads off them.
 */
public final class CollectionUtil {

    private CollectionUtil() {
    }

    /** Reads the id that two elements are matched by. */
    public interface Merger<T, K> {
        K getId(T element);
    }

    public static boolean empty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean empty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static boolean isValidIndex(List<?> list, int index) {
        return list != null && index >= 0 && index < list.size();
    }

    /** The index of the first element whose id equals the id of target, or -1. */
    public static <T, K> int find(List<T> list, T target, Merger<T, K> merger) {
        if (list == null || target == null || merger == null) {
            return -1;
        }
        K id = merger.getId(target);
        for (int i = 0; i < list.size(); i++) {
            T element = list.get(i);
            if (element != null && sameId(id, merger.getId(element))) {
                return i;
            }
        }
        return -1;
    }

    /** The first element whose id equals the id of target, or null. */
    public static <T, K> T search(List<T> list, T target, Merger<T, K> merger) {
        int index = find(list, target, merger);
        return index >= 0 ? list.get(index) : null;
    }

    private static boolean sameId(Object a, Object b) {
        if (a instanceof CharSequence && b instanceof CharSequence) {
            return TextUtils.equals((CharSequence) a, (CharSequence) b);
        }
        return a == null ? b == null : a.equals(b);
    }
}
