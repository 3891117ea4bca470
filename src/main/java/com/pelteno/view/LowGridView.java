package com.pelteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A grid that is as tall as all its rows and does not scroll itself (for grids inside
 * scrolling pages).
 */
public class LowGridView extends GridView {

    public LowGridView(Context context) {
        super(context);
    }

    public LowGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LowGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
