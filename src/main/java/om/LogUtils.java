package om;

import utils.Logger2;

/**
 * Log output of the game center's pages (Logger2: only while debugging is on).
 */
public final class LogUtils {

    private LogUtils() {
    }

    public static void log(String tag, String msg) {
        Logger2.log(tag, msg);
    }
}
