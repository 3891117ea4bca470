/*
 * Shows a text label normally and, while loading, replaces it with a white arc that turns a little
 * on every frame. The subject field keeps the label so that stopLoading can put it back, and
 * setSubject writes it to the view only while not loading. onDraw keeps the spin going by asking
 * for the next frame after each drawing while the loading flag is set, so the animation ends on
 * its own once stopLoading clears the flag.
 */
package com.pelteno.progressbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button with a text (its subject) that turns into a spinning arc while loading; resetState
 * shows the text again.
 */
public class CircularProgressButton extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private CharSequence subject;
    private boolean loading;
    private float angle;

    public CircularProgressButton(Context context) {
        this(context, null);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 2dp in pixels; for example, a density of 3 gives a 6px line.
        paint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        paint.setColor(0xFFFFFFFF);
    }

    public void setSubject(CharSequence subject) {
        this.subject = subject;
        if (!loading) {
            setText(subject);
        }
    }

    /** Refuses (false) while it is loading already, so one tap starts one job. */
    public boolean startLoading() {
        if (loading) {
            return false;
        }
        loading = true;
        // The text is cleared so the arc is drawn over an empty button.
        setText(null);
        invalidate();
        return true;
    }

    public void stopLoading() {
        loading = false;
        setText(subject);
        invalidate();
    }

    public void resetState() {
        stopLoading();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!loading) {
            return;
        }
        // The arc's box is half the smaller side, centred; for example, a 200x100 view gives a
        // 50x50 box from (75,25) to (125,75).
        float size = Math.min(getWidth(), getHeight()) / 2f;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        // The arc sweeps 270 degrees, leaving a quarter gap that shows the turning.
        canvas.drawArc(oval, angle, 270, false, paint);
        // The start moves 8 degrees per frame and wraps, so it stays in [0,360).
        angle = (angle + 8) % 360;
        // This asks for the next frame; it is reached only while loading, because of the early
        // return above.
        postInvalidateOnAnimation();
    }
}
