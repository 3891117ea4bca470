package time;

/**
 * The clock of the app. Millisecond and second forms of the current time; the server time is the
 * device's own, as nothing sets another.
 */
public class TimeUtils {

    /** 2020-01-01 00:00 UTC: a clock before this has been reset and is not trusted. */
    private static final long EARLIEST_TRUSTED_MILLIS = 1577836800000L;

    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }

    public static long now() {
        return System.currentTimeMillis();
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    public static long getTime() {
        return System.currentTimeMillis();
    }

    public static long getClientTimestamp() {
        return System.currentTimeMillis();
    }

    /** Seconds since the epoch. */
    public static long currentTimeSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    public static long currentSeconds() {
        return currentTimeSeconds();
    }

    public static long currentTime() {
        return currentTimeSeconds();
    }

    public static long getCurrentTime() {
        return currentTimeSeconds();
    }

    /** Server time in seconds. */
    public static long getServerTime() {
        return currentTimeSeconds();
    }

    public static long getServerTimeSeconds() {
        return currentTimeSeconds();
    }

    /** True when the device clock is set before 2020, so time limits can't be judged by it. */
    public static boolean isTimeUnreliable() {
        return System.currentTimeMillis() < EARLIEST_TRUSTED_MILLIS;
    }
}
