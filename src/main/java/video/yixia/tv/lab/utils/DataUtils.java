package video.yixia.tv.lab.utils;

import java.util.Calendar;
import java.util.Locale;

/**
 * Time arithmetic for countdowns and daily windows.
 */
public final class DataUtils {

    private DataUtils() {
    }

    /**
     * Seconds as "mm:ss", or "hh:mm:ss" once there are hours or when withHour is set; negative
     * counts as 0.
     */
    public static String convertSecondsToTime(long seconds, boolean withHour) {
        long total = Math.max(0, seconds);
        long hours = total / 3600;
        long minutes = (total % 3600) / 60;
        long secs = total % 60;
        if (hours > 0 || withHour) {
            return String.format(Locale.US, "%02d:%02d:%02d", hours, minutes, secs);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, secs);
    }

    /** As below, with whole minutes. */
    public static boolean isCurrentInTimeScope(int startHour, int startMinute, int endHour, int endMinute, long timeMillis) {
        return isCurrentInTimeScope(startHour, startMinute, 0, endHour, endMinute, 0, timeMillis);
    }

    /**
     * Whether the time of day of timeMillis (now when it is 0) lies in [start, end]. A window whose
     * end is before its start runs over midnight, e.g. 22:00 to 06:00.
     */
    public static boolean isCurrentInTimeScope(int startHour, int startMinute, int startSecond,
                                               int endHour, int endMinute, int endSecond, long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis > 0 ? timeMillis : System.currentTimeMillis());
        int now = calendar.get(Calendar.HOUR_OF_DAY) * 3600 + calendar.get(Calendar.MINUTE) * 60
                + calendar.get(Calendar.SECOND);
        int start = startHour * 3600 + startMinute * 60 + startSecond;
        int end = endHour * 3600 + endMinute * 60 + endSecond;
        if (start <= end) {
            return now >= start && now <= end;
        }
        return now >= start || now <= end;
    }

    /** How many calendar days lie between the two times (local time), never negative. */
    public static int getDayGap(long fromMillis, long toMillis) {
        Calendar from = dayStart(Math.min(fromMillis, toMillis));
        Calendar to = dayStart(Math.max(fromMillis, toMillis));
        int days = 0;
        while (from.before(to)) {
            from.add(Calendar.DAY_OF_MONTH, 1);
            days++;
        }
        return days;
    }

    private static Calendar dayStart(long millis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar;
    }
}
