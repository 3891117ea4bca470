/*
 * Switches a frame between its own children and a centred progress spinner. showLoading hides
 * every child except the spinner, which it creates and adds on first use. showContent shows all
 * the children again and hides the spinner.
 */
package com.kg.v1.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A frame that shows either its content (its children) or a loading spinner in their place.
 */
public class StatefulLayout extends FrameLayout {

    /**
     * Created by the first showLoading and kept as a child after that. It is null until then, so a
     * showContent before any showLoading only makes the children visible.
     */
    private ProgressBar loading;

    public StatefulLayout(Context context) {
        super(context);
    }

    public StatefulLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatefulLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showLoading() {
        if (loading == null) {
            loading = new ProgressBar(getContext());
            addView(loading, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        setChildrenVisible(false);
        loading.setVisibility(VISIBLE);
    }

    public void showContent() {
        setChildrenVisible(true);
        if (loading != null) {
            loading.setVisibility(GONE);
        }
    }

    private void setChildrenVisible(boolean visible) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // The spinner is itself a child, so it is skipped here and the callers set its
            // visibility after this loop.
            if (child != loading) {
                // Hidden children are GONE, so they take no space. showContent makes every other
                // child VISIBLE, even one that was hidden before showLoading.
                child.setVisibility(visible ? VISIBLE : GONE);
            }
        }
    }
}
