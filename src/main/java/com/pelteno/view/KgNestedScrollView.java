/*
 * Extends NestedScrollView only to pass each scroll change, after the base class has handled it,
 * to one optional listener as the new horizontal and vertical offsets.
 */
package com.pelteno.view;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;

/**
 * NestedScrollView that tells a listener its new scroll position.
 */
public class KgNestedScrollView extends NestedScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(int l, int t);
    }

    private OnScrollChangedListener listener;

    public KgNestedScrollView(Context context) {
        super(context);
    }

    public KgNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        // Holds only one listener: a later call replaces it, and null stops the calls.
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Base handling runs first, so the view's own state is current when the listener is told.
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onScrollChanged(l, t);
        }
    }
}
