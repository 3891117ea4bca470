package util;

import java.util.Collection;

public final class ListUtils {

    private ListUtils() {
    }

    /** True for null or no elements. */
    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }
}
