/*
 * Shows a short-lived text banner pinned to the bottom of an activity's content frame and removes
 * it after SHOW_MS. Each call to show() builds a new TextView and adds it to android.R.id.content
 * with bottom gravity. It then posts a delayed removal on that same view. When a tap handler is
 * installed, a tap runs the caller's listener first and then removes the banner at once,
 * cancelling the pending removal.
 */
package com.pelteno.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A short message at the bottom of an activity (above a bar of bottomHeight pixels) that goes
 * away after a few seconds. With a click listener the message is a link: a tap runs it and
 * closes the message; closeOnTap closes it on a tap without a listener too.
 */
public class TipsView {

    /**
     * Milliseconds the banner stays before the posted removal takes it away.
     */
    static final long SHOW_MS = 3000;

    private final Activity activity;
    private final int textRes;
    private final View.OnClickListener clickListener;
    private final boolean closeOnTap;
    private final int bottomHeight;

    public TipsView(Activity activity, int textRes, View.OnClickListener clickListener, boolean closeOnTap) {
        // A bottomHeight of 0 puts the banner flush with the bottom edge of the content frame.
        this(activity, textRes, clickListener, closeOnTap, 0);
    }

    public TipsView(Activity activity, int textRes, View.OnClickListener clickListener, boolean closeOnTap, int bottomHeight) {
        this.activity = activity;
        this.textRes = textRes;
        this.clickListener = clickListener;
        this.closeOnTap = closeOnTap;
        this.bottomHeight = bottomHeight;
    }

    public void show() {
        // A finishing activity gets no banner, and each call that gets past these checks adds its
        // own separate banner.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null) {
            return;
        }
        // 12 dp of padding converted to pixels: at density 2.0 this is 24 px, and the int cast
        // drops any fraction.
        int padding = (int) (12 * activity.getResources().getDisplayMetrics().density);
        final TextView tip = new TextView(activity);
        tip.setText(textRes);
        tip.setTextColor(0xFFFFFFFF);
        tip.setBackgroundColor(0xCC000000);
        tip.setPadding(padding, padding, padding, padding);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        params.bottomMargin = bottomHeight;
        final Runnable remove = new Runnable() {
            @Override
            public void run() {
                content.removeView(tip);
            }
        };
        // With no listener and closeOnTap false, the banner takes no clicks and only the timer
        // removes it.
        if (clickListener != null || closeOnTap) {
            tip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    // The posted removal is cancelled before it is run here, so the timer does not
                    // run it a second time after the tap.
                    tip.removeCallbacks(remove);
                    remove.run();
                }
            });
        }
        content.addView(tip, params);
        // The timer is posted on the banner itself because the tap handler cancels it through
        // removeCallbacks on that same view.
        tip.postDelayed(remove, SHOW_MS);
    }
}
