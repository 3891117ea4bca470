/*
 * Shifts the whole drawing right so that the left drawable and the text, measured together, sit
 * centred in the space between the paddings.
 */
package com.pelteno.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A button-like text whose left drawable and text sit together in the middle of the view.
 */
public class LeftDrawableCenteredView extends TextView {

    public LeftDrawableCenteredView(Context context) {
        super(context);
    }

    public LeftDrawableCenteredView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LeftDrawableCenteredView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable left = getCompoundDrawables()[0];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            // The content is the text, the drawable and the padding between them: text 80, icon 24
            // and padding 8 in a 200 px inner width leave 88, a shift of 44.
            float contentWidth = textWidth + left.getIntrinsicWidth() + getCompoundDrawablePadding();
            float free = getWidth() - getPaddingLeft() - getPaddingRight() - contentWidth;
            // With no room to spare, or with no left drawable, the text is drawn where TextView
            // itself puts it.
            if (free > 0) {
                canvas.save();
                canvas.translate(free / 2, 0);
                super.onDraw(canvas);
                canvas.restore();
                return;
            }
        }
        super.onDraw(canvas);
    }
}
