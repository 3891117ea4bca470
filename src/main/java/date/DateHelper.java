package date;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Calendar days and times of day, in the device's time zone.
 */
public final class DateHelper {

    private DateHelper() {
    }

    /** The given time of day (hour, minute, second, millisecond) on the day of millis. */
    public static long getTimeOfDay(long millis, int hour, int minute, int second, int milli) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        c.set(Calendar.HOUR_OF_DAY, hour);
        c.set(Calendar.MINUTE, minute);
        c.set(Calendar.SECOND, second);
        c.set(Calendar.MILLISECOND, milli);
        return c.getTimeInMillis();
    }

    /** Whether millis falls on today. */
    public static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(millis);
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR)
                && now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR);
    }

    /** Whether today is another day than the one of millis (always for a negative millis). */
    public static boolean isNewDay(long millis) {
        return millis < 0 || !isToday(millis);
    }

    /**
     * Whether the time of day of date lies between start and end, both written in pattern
     * (for example "HH:mm"); a range that ends before it starts runs over midnight. An empty or
     * unreadable bound gives false.
     */
    public static boolean isInTimeRange(Date date, String start, String end, String pattern) {
        if (date == null || start == null || end == null || pattern == null
                || start.isEmpty() || end.isEmpty() || pattern.isEmpty()) {
            return false;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
            long s = f.parse(start).getTime();
            long e = f.parse(end).getTime();
            long t = f.parse(f.format(date)).getTime();
            return s <= e ? t >= s && t <= e : t >= s || t <= e;
        } catch (ParseException ex) {
            return false;
        }
    }
}
