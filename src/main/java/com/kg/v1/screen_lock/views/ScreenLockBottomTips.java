package com.kg.v1.screen_lock.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lanveto.player.R;

/**
 * The "+N 金币" tip shown over the bottom bar after a treasure box is opened. It sits in the
 * window's content, just above its anchor, and removes itself after the given time; while it shows
 * its parent is set.
 */
public class ScreenLockBottomTips extends FrameLayout {

    public ScreenLockBottomTips(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.screen_lock_bottom_tips, this, true);
    }

    /**
     * @return the tip now showing, or null when the anchor is not in a window's content
     */
    public static ScreenLockBottomTips createTips(View anchor, int coinNum, long durationMs) {
        View root = anchor.getRootView().findViewById(android.R.id.content);
        if (!(root instanceof FrameLayout)) {
            return null;
        }
        final FrameLayout content = (FrameLayout) root;
        final ScreenLockBottomTips tip = new ScreenLockBottomTips(anchor.getContext());
        ((TextView) tip.findViewById(R.id.tv_tip)).setText(
                anchor.getResources().getString(R.string.screen_lock_coin_tip, coinNum));

        int[] anchorPos = new int[2];
        int[] contentPos = new int[2];
        anchor.getLocationInWindow(anchorPos);
        content.getLocationInWindow(contentPos);
        tip.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = Math.max(0, anchorPos[0] - contentPos[0]);
        lp.topMargin = Math.max(0, anchorPos[1] - contentPos[1] - tip.getMeasuredHeight());
        content.addView(tip, lp);
        tip.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.removeView(tip);
            }
        }, durationMs);
        return tip;
    }
}
