/*
 * Formats a date with a caller-given pattern in the default locale.
 */
package yixia.lib.core.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Dates as text.
 */
public final class DateUtil {

    private DateUtil() {
    }

    public static String format(Date date, String pattern) {
        // A new formatter on each call, so concurrent callers share no formatter state.
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
