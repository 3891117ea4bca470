/*
 * Draws a filled disc with a progress arc sweeping clockwise from twelve o'clock, sized from the
 * view height. Callers set the fraction through setPercent or reset, and each call invalidates so
 * draw repaints with the new sweep.
 */
package tv.yixia.bobo.coins;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import video.yixia.tv.bbfeedplayer.R;

public class PercentRingView extends View {

    private Paint bgPaint, progressPaint, trackPaint;
    private float percent;

    private int width, height, radius;
    private int padding = 15;
    private int innerStrokeWidth = 5;
    private int outerStrokeWidth = 15;

    private RectF arcBounds;

    // 是否绘制圆环区域
    private boolean drawTrack = false;

    public PercentRingView(Context context) {
        this(context, null);
    }

    public PercentRingView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PercentRingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        // Padding is set to the outer stroke width from resources, replacing both field defaults,
        // so the arc inset equals the stroke thickness.
        padding = outerStrokeWidth = (int) getResources().getDimension(R.dimen.storage_percent_ring_outer);
        innerStrokeWidth = (int) getResources().getDimension(R.dimen.storage_percent_ring_inner);
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setColor(getResources().getColor(R.color.black_10));
        trackPaint.setStrokeWidth(outerStrokeWidth);
        trackPaint.setStyle(Paint.Style.STROKE);

        // Copies trackPaint's anti-aliasing and stroke style, then changes the color and adds
        // round caps to the arc ends.
        progressPaint = new Paint(trackPaint);
        progressPaint.setColor(getResources().getColor(R.color.color_FD415F));
        progressPaint.setStrokeWidth(outerStrokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);

        bgPaint = new Paint();
        bgPaint.setAntiAlias(true);
        bgPaint.setColor(getResources().getColor(R.color.black_50));
        arcBounds = new RectF();
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // The arc box is a square of side height minus twice the padding, centered horizontally.
        // With w and h at 100 and padding 10 it spans 10 to 90 on both axes.
        arcBounds.left = (width - height) / 2 + padding;
        arcBounds.right = width - arcBounds.left;
        arcBounds.top = padding;
        arcBounds.bottom = height - padding;
        int base = h <= w ? h : w;
        radius = (base / 2 - padding - outerStrokeWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the height spec for both dimensions, so the width is measured like the height.
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        canvas.drawArc(arcBounds, 0, 360, true, bgPaint);
        if (drawTrack) {
            canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        }
        canvas.drawArc(arcBounds, -90, 360 * percent, false, progressPaint);
    }

    public void reset() {
        percent = 0f;
        invalidate();
    }

    /**
     * Treated as a fraction where 1 is a full circle; values are not clamped, so anything above 1
     * still sweeps at least one full circle.
     */
    public void setPercent(float percent) {
        this.percent = percent;
        invalidate();
    }

    public void refresh() {
        invalidate();
    }

    public void hideRing() {
    }

    public float getPercent() {
        return percent;
    }
}
