/*
 * Makes the frame's height follow its width. When rectRate is above zero, the height spec is
 * replaced by an exact size of width times rectRate; otherwise FrameLayout measures as usual.
 */
package com.pelteno.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.kuaigeng.commonview.R;

/**
 * A frame whose height is its width times the rate (attribute rectRate); with no rate above 0 it
 * measures as a plain FrameLayout.
 */
public class RectFrameLayout extends FrameLayout {

    private float rectRate;

    public RectFrameLayout(Context context) {
        this(context, null);
    }

    public RectFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RectFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RectFrameLayout);
        // A missing attribute leaves 0, which turns the ratio off.
        rectRate = a.getFloat(R.styleable.RectFrameLayout_rectRate, 0f);
        a.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (rectRate > 0) {
            // Takes the width spec's size whatever its mode. With a width of 400 px and a rate of
            // 0.5625 the height is 225 px, and any fraction is cut off by the cast.
            int height = (int) (MeasureSpec.getSize(widthMeasureSpec) * rectRate);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
