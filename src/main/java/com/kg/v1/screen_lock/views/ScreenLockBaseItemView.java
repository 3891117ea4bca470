package com.kg.v1.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

/**
 * An item of the lock page's header. ScreenLockScrollingBehavior hands each item the header's
 * collapse ratio (0 expanded, 1 collapsed); by default an item fades out as the header collapses.
 */
public abstract class ScreenLockBaseItemView extends FrameLayout {

    public ScreenLockBaseItemView(Context context) {
        super(context);
        init();
    }

    public ScreenLockBaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenLockBaseItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        initView();
    }

    protected abstract int getLayoutId();

    protected abstract void initView();

    public void onOffsetChanged(float ratio) {
        setAlpha(Math.max(0f, 1f - ratio));
    }
}
