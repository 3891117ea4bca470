package video.yixia.tv.lab.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * String helpers shared by the whole app: null masking, number parsing and formatting, sizes,
 * counts, MD5, URL coding and highlighting.
 */
public final class StringUtils {

    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
    private static final Pattern SEARCH_TAG = Pattern.compile("</?em>|</?font[^>]*>|</?b>");

    private StringUtils() {
    }

    /** Returns "" for null, the value itself otherwise. */
    public static String maskNull(String value) {
        return value == null ? "" : value;
    }

    public static boolean isEmpty(CharSequence value) {
        return value == null || value.length() == 0;
    }

    /** Parses a decimal int; a null, blank or malformed value gives the default. */
    public static int toInt(String value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int getInt(String value, int defaultValue) {
        return toInt(value, defaultValue);
    }

    /** True for an optional minus sign, digits and an optional decimal part. */
    public static boolean isNumber(String value) {
        return value != null && NUMBER.matcher(value.trim()).matches();
    }

    /** Lower-case hex MD5 of the UTF-8 bytes; null or empty input gives "". */
    public static String calcMd5(String value) {
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(value.getBytes("UTF-8"));
            StringBuilder builder = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                builder.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** A byte count as B, KB, MB or GB with up to two decimals, e.g. 1536 gives "1.5KB". */
    public static String byte2XB(long size) {
        if (size < 0) {
            size = 0;
        }
        DecimalFormat format = new DecimalFormat("0.##");
        if (size < 1024L) {
            return size + "B";
        } else if (size < 1024L * 1024) {
            return format.format(size / 1024.0) + "KB";
        } else if (size < 1024L * 1024 * 1024) {
            return format.format(size / (1024.0 * 1024)) + "MB";
        }
        return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
    }

    /** A size in MB for cellular prompts, e.g. 5 * 1024 * 1024 gives "5.0M". */
    public static String formatCellular(long size) {
        return new DecimalFormat("0.0").format(Math.max(0, size) / (1024.0 * 1024)) + "M";
    }

    /**
     * The id of a URL: the last path segment without its extension, e.g.
     * "http://h/a/b/pic_12.png?x=1" gives "pic_12". Null or empty gives null.
     */
    public static String getUrlId(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String path = url;
        int query = path.indexOf('?');
        if (query >= 0) {
            path = path.substring(0, query);
        }
        int slash = path.lastIndexOf('/');
        String name = slash >= 0 ? path.substring(slash + 1) : path;
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** URL-encodes in UTF-8; null gives "". */
    public static String encoding(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** URL-decodes in UTF-8; null gives "", a malformed value comes back as it was. */
    public static String decoding(String value) {
        if (value == null) {
            return "";
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** A count for display: below 10000 as is, else in units of 10000 with one decimal ("1.2万"). */
    public static String convert2Readable(long count) {
        return convert2Readable(count, true);
    }

    public static String convert2Readable(long count, boolean keepDecimal) {
        if (count < 10000) {
            return String.valueOf(Math.max(0, count));
        }
        if (count < 100000000L) {
            return formatUnit(count / 10000.0, keepDecimal) + "万";
        }
        return formatUnit(count / 100000000.0, keepDecimal) + "亿";
    }

    public static String convert2Readable(String count) {
        if (!isNumber(count)) {
            return maskNull(count);
        }
        return convert2Readable((long) Double.parseDouble(count.trim()), true);
    }

    private static String formatUnit(double value, boolean keepDecimal) {
        if (!keepDecimal) {
            return String.valueOf((long) value);
        }
        BigDecimal decimal = BigDecimal.valueOf(value).setScale(1, RoundingMode.DOWN);
        String text = decimal.toPlainString();
        return text.endsWith(".0") ? text.substring(0, text.length() - 2) : text;
    }

    /** Drops the highlight markup that search results wrap around matched words. */
    public static String cleanSearchTag(String title) {
        if (title == null) {
            return null;
        }
        return SEARCH_TAG.matcher(title).replaceAll("");
    }

    /** Rounds half up to the given number of decimals, e.g. (2, 3.14159) gives "3.14". */
    public static String decimalFormat(int scale, double value) {
        return new BigDecimal(String.valueOf(value)).setScale(scale, RoundingMode.HALF_UP).toPlainString();
    }

    public static String decimalFormat(int scale, String value) {
        if (!isNumber(value)) {
            return decimalFormat(scale, 0d);
        }
        return decimalFormat(scale, Double.parseDouble(value.trim()));
    }

    public static String formatDecimal(double value, int scale) {
        return decimalFormat(scale, value);
    }

    /** Cuts the text to maxLength characters and marks the cut with "..." */
    public static String limitMaxLength(Context context, String text, int maxLength) {
        if (text == null) {
            return "";
        }
        if (text.length() <= maxLength) {
            return text;
        }
        return text.substring(0, maxLength) + "...";
    }

    /**
     * Colours every occurrence of highlight inside text with the colour resource, in bold when a
     * typeface style is given.
     */
    public static CharSequence highlightFormat(Context context, String text, String highlight, int colorRes, Typeface typeface) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(highlight) || context == null) {
            return spannable;
        }
        int color = ContextCompat.getColor(context, colorRes);
        int from = 0;
        int index;
        while ((index = text.indexOf(highlight, from)) >= 0) {
            int end = index + highlight.length();
            spannable.setSpan(new ForegroundColorSpan(color), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (typeface != null) {
                spannable.setSpan(new StyleSpan(typeface.getStyle()), index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            from = end;
        }
        return spannable;
    }

    /** Masks the middle four digits of an 11-digit phone number: "13812345678" gives "138****5678". */
    public static String formatSecurePhoneNumber(String phone) {
        if (phone == null || phone.length() != 11) {
            return maskNull(phone);
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    /** The top-level members of a JSON object as strings; bad JSON gives an empty map. */
    public static Map<String, String> getMapForJson(String json) {
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(json)) {
            return map;
        }
        try {
            JSONObject object = new JSONObject(json);
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, object.optString(key));
            }
        } catch (Exception e) {
            // an empty map
        }
        return map;
    }

    /** The text of one Unicode code point, e.g. 0x1F600 gives the grinning face. */
    public static String getEmoticon(int codePoint) {
        return new String(Character.toChars(codePoint));
    }

}
