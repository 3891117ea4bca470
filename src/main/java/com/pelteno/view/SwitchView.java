/*
 * A custom-drawn switch whose state changes only through setOpened, except when no listener is
 * set. A click either flips the state itself or asks the listener, which must call setOpened to
 * change it, for example after a confirmation. Drawing reads the opened flag: a green track when
 * open and light grey when closed, with a white thumb at the right or left end.
 */
package com.pelteno.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch. A tap does not flip it: it tells the listener what the user asks for
 * (onOpened when it is off, onClosed when it is on), and the listener sets the state with
 * setOpened. Without a listener a tap flips it.
 */
public class SwitchView extends View {

    public interface OnStateChangedListener {
        void onOpened(View v);

        void onClosed(View v);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean opened;
    /**
     * While this is null, a tap flips the state directly.
     */
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        this(context, null);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    // Flips without any notification, since there is no listener to tell.
                    setOpened(!opened);
                } else if (opened) {
                    // The state is not changed here; it stays on until the listener calls
                    // setOpened(false).
                    listener.onClosed(SwitchView.this);
                } else {
                    listener.onOpened(SwitchView.this);
                }
            }
        });
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        // Sets the state with no callback, so calling it from a listener does not loop.
        this.opened = opened;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 48 x 28 dp, e.g. 144 x 84 px at density 3, within what the parent's
        // specs allow.
        setMeasuredDimension(resolveSize((int) (48 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(opened ? 0xFF4CD964 : 0xFFD8D8D8);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        float radius = h / 2 - 2;
        // The thumb's centre sits half a height from the chosen end, so it lines up with the
        // track's rounded end cap; its radius is 2 px less than that.
        float cx = opened ? w - h / 2 : h / 2;
        canvas.drawCircle(cx, h / 2, radius, paint);
    }
}
