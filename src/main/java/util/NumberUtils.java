/*
 * Parses decimal int and long values after trimming whitespace, returning the caller's default for
 * null or unparseable text.
 */
package util;

/**
 * Numbers from texts that may be empty or malformed: the default then.
 */
public final class NumberUtils {

    private NumberUtils() {
    }

    public static int parseInt(String text, int defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            // Out-of-range text also throws NumberFormatException, so "99999999999" yields
            // defValue rather than overflowing.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public static long parseLong(String text, long defValue) {
        if (text == null) {
            return defValue;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }
}
