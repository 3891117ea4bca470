/*
 * Keeps a loading flag next to the spinner's visibility. isLoading reports the flag, which only
 * startLoading and stopLoading change, so show and hide alter visibility without touching it.
 */
package com.pelteno.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * An indeterminate spinner that is shown while loading: startLoading shows it, stopLoading hides
 * it, restartLoading does both. Center mode keeps it in the middle of a frame parent.
 */
public class CompatibleProgressBar extends ProgressBar {

    private boolean loading;

    public CompatibleProgressBar(Context context) {
        this(context, null);
    }

    public CompatibleProgressBar(Context context, AttributeSet attrs) {
        // Defaults to the platform's progress bar style, so a spinner appears when the bar is
        // built in code.
        this(context, attrs, android.R.attr.progressBarStyle);
    }

    public CompatibleProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setIndeterminate(true);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        // GONE, not INVISIBLE, so the bar frees its space in the layout.
        setVisibility(GONE);
    }

    public void startLoading() {
        loading = true;
        show();
    }

    public void stopLoading() {
        loading = false;
        hide();
    }

    public void restartLoading() {
        stopLoading();
        startLoading();
    }

    public boolean isLoading() {
        return loading;
    }

    public void setCenterMode(boolean center) {
        // Works only once the bar has FrameLayout params, that is after it has been added to a
        // frame; under any other parent it does nothing.
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = center ? Gravity.CENTER : Gravity.NO_GRAVITY;
            setLayoutParams(params);
        }
    }
}
