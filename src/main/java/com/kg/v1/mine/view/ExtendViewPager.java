/*
 * Replaces the parent's height spec with an exact height taken from the given width, so callers
 * only set the ratio. setRatio asks for a new layout, and onMeasure then applies the ratio.
 */
package com.kg.v1.mine.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * A ViewPager whose height follows its width: width / ratio, once a ratio above 0 is set.
 */
public class ExtendViewPager extends ViewPager {

    private float ratio;

    public ExtendViewPager(Context context) {
        super(context);
    }

    public ExtendViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (ratio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // With ratio 2 and a 1080 px width, the height is 540 px; the cast drops any fraction.
            // At ratio 0 or below, the parent's height spec passes through unchanged.
            int height = (int) (width / ratio);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
