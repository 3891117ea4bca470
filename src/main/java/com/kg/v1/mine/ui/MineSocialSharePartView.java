package com.kg.v1.mine.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mirovex.v3.model.media.BbMediaUserDetails;

/**
 * The mine page's social share row. Mode 1 shows it (adolescent mode off); any other mode hides it.
 */
public class MineSocialSharePartView extends LinearLayout implements MineSection {

    /** 1: the row may show; other values keep it hidden. */
    private int mode = 1;

    public MineSocialSharePartView(Context context) {
        this(context, null);
    }

    public MineSocialSharePartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMode(int mode) {
        this.mode = mode;
        updateVisibility();
    }

    private void updateVisibility() {
        setVisibility(mode == 1 ? VISIBLE : GONE);
    }

    @Override
    public void setUserDetails(BbMediaUserDetails userDetails) {
    }

    @Override
    public void updateUserInfo(boolean logined, BbMediaUserDetails userDetails) {
    }

    @Override
    public void clearUserInfo() {
    }

    @Override
    public void onAction(int action) {
    }
}
