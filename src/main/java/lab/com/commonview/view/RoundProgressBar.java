package lab.com.commonview.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress: a ring (style 0) or a filled pie (style 1) of progress out of max over a
 * circle, with the percent in the middle when the text is shown.
 */
public class RoundProgressBar extends View {

    public static final int STROKE = 0;
    public static final int FILL = 1;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int circleColor = 0xFFDDDDDD;
    private int circleProgressColor = 0xFFFF4C4C;
    private float roundWidth = 4f;
    private int max = 100;
    private int progress;
    private int style = STROKE;
    private boolean textIsDisplayable = true;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCircleColor(int color) {
        this.circleColor = color;
        invalidate();
    }

    public void setCircleProgressColor(int color) {
        this.circleProgressColor = color;
        invalidate();
    }

    public void setRoundWidth(float width) {
        this.roundWidth = width;
        invalidate();
    }

    public void setMax(int max) {
        this.max = Math.max(1, max);
        this.progress = Math.min(this.max, this.progress);
        invalidate();
    }

    /**
     * Kept between 0 and max.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(max, progress));
        postInvalidate();
    }

    public void setStyle(int style) {
        this.style = style;
        invalidate();
    }

    public void setTextIsDisplayable(boolean displayable) {
        this.textIsDisplayable = displayable;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = Math.min(getWidth(), getHeight()) / 2f;
        float radius = center - roundWidth / 2;
        paint.setStrokeWidth(roundWidth);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(circleColor);
        canvas.drawCircle(center, center, radius, paint);
        oval.set(center - radius, center - radius, center + radius, center + radius);
        paint.setColor(circleProgressColor);
        float sweep = 360f * progress / max;
        if (style == FILL) {
            paint.setStyle(Paint.Style.FILL);
            canvas.drawArc(oval, -90, sweep, true, paint);
        } else {
            canvas.drawArc(oval, -90, sweep, false, paint);
        }
        if (textIsDisplayable) {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
            paint.setTextSize(center / 2);
            String text = (100 * progress / max) + "%";
            canvas.drawText(text, center - paint.measureText(text) / 2, center + paint.getTextSize() / 3, paint);
        }
    }
}
