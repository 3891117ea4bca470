package format;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.util.TypedValue;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import span.TagSpan;

/**
 * Texts of the cards: counts (1.2万, 3.4亿), times relative to now (刚刚, 5分钟前, 3小时前,
 * 2天前, then the date) and titles that start with a coloured tag.
 */
public class CommentCountFormatter {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** A count: up to 9999 as it is, then in 万 and 亿 with one decimal (dropped when .0). */
    public static String format(Context context, long count) {
        if (count < 0) {
            count = 0;
        }
        if (count < 10000) {
            return String.valueOf(count);
        }
        if (count < 100000000L) {
            return oneDecimal(count / 1000L) + "万";
        }
        return oneDecimal(count / 10000000L) + "亿";
    }

    /** A count as the server sends it, as text; text that is not a whole number shows as it is. */
    public static String format(Context context, String count) {
        try {
            return format(context, Long.parseLong(count.trim()));
        } catch (NumberFormatException e) {
            return count;
        }
    }

    private static String oneDecimal(long tenths) {
        long whole = tenths / 10;
        long decimal = tenths % 10;
        return decimal == 0 ? String.valueOf(whole) : whole + "." + decimal;
    }

    /**
     * The time since then, as now sees it: under a minute 刚刚, then minutes, hours, days up to
     * 7 days; older ones as the date (month-day this year, else year-month-day).
     */
    public static String formatRelativeTime(Context context, long now, long then) {
        long diff = now - then;
        if (diff < MINUTE) {
            return "刚刚";
        }
        if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        }
        if (diff < DAY) {
            return diff / HOUR + "小时前";
        }
        if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        Calendar n = Calendar.getInstance();
        n.setTimeInMillis(now);
        Calendar t = Calendar.getInstance();
        t.setTimeInMillis(then);
        String pattern = n.get(Calendar.YEAR) == t.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(then));
    }

    public static String formatTime(Context context, long now, long then) {
        return formatRelativeTime(context, now, then);
    }

    /**
     * Shows the title after a tag drawn in the tag colours.
     *
     * @param bgColorRes      colour resource of the tag's background
     * @param textColorRes    colour resource of the tag's text
     * @param tagTextSizeSp   tag text size
     * @param titleTextSizeSp title text size
     * @param maxTitleLength  the title is cut to this many characters
     */
    public static void setTagTitle(Context context, TextView view, String tag, String title,
                                   int bgColorRes, int textColorRes, int tagTextSizeSp,
                                   int titleTextSizeSp, int maxTitleLength) {
        if (view == null) {
            return;
        }
        String body = title == null ? "" : title;
        if (body.length() > maxTitleLength) {
            body = body.substring(0, maxTitleLength);
        }
        if (tag == null || tag.isEmpty()) {
            view.setText(body);
            return;
        }
        int tagSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, tagTextSizeSp,
                context.getResources().getDisplayMetrics());
        int gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                context.getResources().getDisplayMetrics());
        int radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                context.getResources().getDisplayMetrics());
        int textColor = ContextCompat.getColor(context, textColorRes);
        int bgColor = ContextCompat.getColor(context, bgColorRes);
        if (bgColor == textColor) {
            textColor = 0xFFFFFFFF;
        }
        SpannableStringBuilder sb = new SpannableStringBuilder(tag).append(body);
        sb.setSpan(new TagSpan(bgColor, textColor, radius, tagSize, gap), 0, tag.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, titleTextSizeSp);
        view.setText(sb);
    }

    public static void applyHighlight(Context context, TextView view, String tag, String title,
                                      int bgColorRes, int textColorRes, int tagTextSizeSp,
                                      int titleTextSizeSp, int maxTitleLength) {
        setTagTitle(context, view, tag, title, bgColorRes, textColorRes, tagTextSizeSp,
                titleTextSizeSp, maxTitleLength);
    }
}
