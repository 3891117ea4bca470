package com.kg.v1.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The lock page's bottom bar: inflates its layout and hands it to initView. It fades as the page
 * is slid away, and does its closing work (onActivityFinished) when the page closes or goes away.
 */
public abstract class ScreenLockBaseLayout extends FrameLayout {

    public ScreenLockBaseLayout(Context context) {
        super(context);
        init();
    }

    public ScreenLockBaseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ScreenLockBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View root = LayoutInflater.from(getContext()).inflate(getLayoutId(), this, true);
        initView(root);
    }

    protected abstract void initView(View root);

    public abstract int getLayoutId();

    public abstract void fadeByProgress(float progress);

    public abstract void onActivityFinished();

    public void onSlide(float progress) {
        fadeByProgress(progress);
    }

    public void onClose() {
        onActivityFinished();
    }

    public void release() {
        onActivityFinished();
    }
}
