package video.yixia.tv.lab.system;

import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/**
 * Breaking text into lines that fit a width.
 */
public final class TextStringUtils {

    private TextStringUtils() {
    }

    /**
     * The lines the text breaks into at maxWidth with the paint: at spaces where it can, inside
     * a word when one word alone is wider than the line.
     */
    public static List<String> splitWordsIntoStringsThatFit(String text, float maxWidth, Paint paint) {
        List<String> lines = new ArrayList<>();
        if (text == null || text.isEmpty()) {
            return lines;
        }
        int start = 0;
        while (start < text.length()) {
            int count = paint.breakText(text, start, text.length(), true, maxWidth, null);
            if (count <= 0) {
                count = 1;
            }
            int end = start + count;
            if (end < text.length()) {
                int space = text.lastIndexOf(' ', end - 1);
                if (space > start) {
                    end = space + 1;
                }
            }
            lines.add(text.substring(start, end).trim());
            start = end;
        }
        return lines;
    }
}
