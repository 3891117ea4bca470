/*
 * Replacement span that draws a range of text as a rounded tag. getSize reports the width to the
 * layout, and draw paints the background and the text. Both methods switch the shared Paint to the
 * tag's text size and then restore it, so text outside the span keeps its own style.
 */
package span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.style.ReplacementSpan;

/**
 * Draws the text it covers as a tag: a rounded background of its own colour, the text in its own
 * colour and size, and a gap after it.
 */
public class TagSpan extends ReplacementSpan {

    private final int backgroundColor;
    private final int textColor;
    private final int radius;
    private final int textSize;
    private final int rightMargin;

    public TagSpan(int backgroundColor, int textColor, int radius, int textSize, int rightMargin) {
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.radius = radius;
        this.textSize = textSize;
        this.rightMargin = rightMargin;
    }

    private int padding() {
        // Horizontal padding on each side: the larger of twice the corner radius and a quarter of
        // the text size. With radius 4 and textSize 40, this is max(8, 10) = 10.
        return Math.max(radius * 2, textSize / 4);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        float oldSize = paint.getTextSize();
        paint.setTextSize(textSize);
        int width = (int) Math.ceil(paint.measureText(text, start, end));
        paint.setTextSize(oldSize);
        // The measured text plus padding on both sides, plus the gap. With text 60 px wide,
        // padding 10 and rightMargin 8, the result is 88.
        return width + 2 * padding() + rightMargin;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
                     int bottom, Paint paint) {
        float oldSize = paint.getTextSize();
        int oldColor = paint.getColor();
        paint.setTextSize(textSize);
        float textWidth = paint.measureText(text, start, end);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float textHeight = fm.descent - fm.ascent;
        float centerY = (top + bottom) / 2f;
        // The background's height is the font height at the tag size, centred between top and
        // bottom. It ends before rightMargin, which stays empty.
        RectF bg = new RectF(x, centerY - textHeight / 2f, x + textWidth + 2 * padding(),
                centerY + textHeight / 2f);
        paint.setColor(backgroundColor);
        canvas.drawRoundRect(bg, radius, radius, paint);
        paint.setColor(textColor);
        // Shifting the baseline by half of ascent+descent centres the glyphs vertically on
        // centerY.
        canvas.drawText(text, start, end, x + padding(), centerY - (fm.ascent + fm.descent) / 2f, paint);
        paint.setTextSize(oldSize);
        paint.setColor(oldColor);
    }
}
