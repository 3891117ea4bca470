/*
 * startRefresh and stopRefresh switch the turning of the icon, which initView finds once. The
 * loading state lives with the caller, which must call stopRefresh to end the endless rotation.
 */
package com.kg.v1.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.lanveto.player.R;

/**
 * The refresh button of the header: its icon turns while the feed loads. It stays shown when the
 * header collapses.
 */
public class ScreenLockItemRefreshView extends ScreenLockBaseItemView {

    private View icon;

    public ScreenLockItemRefreshView(Context context) {
        super(context);
    }

    public ScreenLockItemRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_lock_item_refresh;
    }

    @Override
    protected void initView() {
        icon = findViewById(R.id.iv_refresh);
    }

    public void startRefresh() {
        // Pivots on the icon's own centre (0.5 of its width and height), so it spins in place.
        RotateAnimation rotate = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        // One turn every 800 ms at a linear, steady speed.
        rotate.setDuration(800);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setInterpolator(new LinearInterpolator());
        icon.startAnimation(rotate);
    }

    public void stopRefresh() {
        // The rotation only transforms the drawing, so clearing it puts the icon back upright.
        icon.clearAnimation();
    }

    /**
     * Empty, so the scroll never changes this view's alpha.
     */
    @Override
    public void onOffsetChanged(float ratio) {
    }
}
