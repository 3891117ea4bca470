/*
 * Draws a battery icon by hand: setFillPercent clamps the level and redraws, and each onDraw sizes
 * the outline, the cap on the right and the fill from the view's current width and height.
 */
package com.kg.v1.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A battery outline filled to the battery level (0 to 100); low levels show in red.
 */
public class BatteryLevelView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float percent = 100f;

    public BatteryLevelView(Context context) {
        this(context, null);
    }

    public BatteryLevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BatteryLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setFillPercent(float percent) {
        // Clamped so the fill never leaves the outline: 130 becomes 100, and -5 becomes 0.
        this.percent = Math.max(0f, Math.min(100f, percent));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // The cap takes the right tenth of the width, and the stroke a tenth of the height but at
        // least one pixel.
        float cap = w / 10;
        float stroke = Math.max(1f, h / 10);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFFFFFFF);
        // Inset by half a stroke, because a stroke is centred on the edge and would otherwise be
        // cut at the view's border.
        canvas.drawRect(stroke / 2, stroke / 2, w - cap - stroke / 2, h - stroke / 2, paint);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect(w - cap, h / 3, w, h * 2 / 3, paint);
        // 20 and below turns red; the outline and cap stay white.
        paint.setColor(percent <= 20 ? 0xFFFF4C4C : 0xFFFFFFFF);
        // With w=100 and h=40: cap=10, stroke=4, and at 50% inner=(100-10-12)/2=39, so the fill
        // runs from 6 to 45, leaving half a stroke of gap inside the outline.
        float inner = (w - cap - 3 * stroke) * percent / 100f;
        canvas.drawRect(stroke * 1.5f, stroke * 1.5f, stroke * 1.5f + inner, h - stroke * 1.5f, paint);
    }
}
