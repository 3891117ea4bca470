/*
 * Adds a spinner header to the pull-to-refresh layout and shows or hides it from the
 * onOffsetChanged hook, which the base class calls on each move, release and completion.
 */
package com.kg.v1.view.pull_refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ProgressBar;

/**
 * PtrFrameLayout with a spinner above the content that shows while it is pulled and refreshing.
 */
public class PtrClassicFrameLayout extends PtrFrameLayout {

    private final ProgressBar header;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        header = new ProgressBar(context);
        // As tall as the refresh height and at the top, so it fills the gap above the content
        // while that is held down by that height.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, getRefreshHeight(),
                Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        // Added at index 0 so it is not the last child, which the base class takes as the content.
        addView(header, 0, params);
        header.setVisibility(GONE);
    }

    @Override
    protected void onOffsetChanged(float offset, boolean refreshing) {
        // Hidden only when the content is back at 0 and no refresh runs.
        header.setVisibility(offset > 0 || refreshing ? VISIBLE : GONE);
    }
}
