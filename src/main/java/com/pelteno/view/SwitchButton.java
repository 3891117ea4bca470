/*
 * Draws a checkable switch itself rather than using a drawable: a pill-shaped track, red when
 * checked and grey when not, with a white thumb at the matching end. It installs its own
 * checked-change listener on the superclass to redraw, and keeps the caller's listener separately.
 * That listener is called only when the silent flag is off.
 */
package com.pelteno.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * An on/off switch drawn as a track with a thumb; setCheckedImmediately changes it without
 * telling the OnCheckedChangeListener.
 */
public class SwitchButton extends CompoundButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * True only during setCheckedImmediately.
     */
    private boolean silent;
    /**
     * The listener set by callers; the superclass holds the internal one.
     */
    private OnCheckedChangeListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
        // Registered through super, because this class's override only stores the caller's
        // listener.
        super.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                invalidate();
                // Silent changes still redraw; only the callback is skipped.
                if (!silent && listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
            }
        });
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    public void setCheckedImmediately(boolean checked) {
        // setChecked notifies synchronously, so the flag covers the callback. If the state does
        // not change, no callback happens at all.
        silent = true;
        setChecked(checked);
        silent = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        // Default size is 44 x 24 dp, e.g. 88 x 48 px at density 2. An exact parent size wins, and
        // an at-most limit shrinks it.
        setMeasuredDimension(resolveSize((int) (44 * density), widthMeasureSpec),
                resolveSize((int) (24 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        rect.set(0, 0, w, h);
        paint.setColor(isChecked() ? 0xFFFF4C4C : 0xFF888888);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(0xFFFFFFFF);
        // The thumb's radius is half the height minus 2 px, and its centre is half a height in
        // from the end it sits at.
        canvas.drawCircle(isChecked() ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
