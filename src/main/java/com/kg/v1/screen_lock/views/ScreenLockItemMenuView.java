/*
 * A fixed layout with no bound views or behaviour of its own. It keeps the base fade, so it is
 * fully transparent once the ratio reaches 1.
 */
package com.kg.v1.screen_lock.views;

import android.content.Context;
import android.util.AttributeSet;

import com.lanveto.player.R;

/**
 * The menu mark in the header's corner.
 */
public class ScreenLockItemMenuView extends ScreenLockBaseItemView {

    public ScreenLockItemMenuView(Context context) {
        super(context);
    }

    public ScreenLockItemMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScreenLockItemMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.screen_lock_item_menu;
    }

    /**
     * Nothing to look up, as no view of this layout is read.
     */
    @Override
    protected void initView() {
    }
}
