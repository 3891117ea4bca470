package com.pelteno.view;

import android.os.SystemClock;
import android.view.View;

/**
 * A click listener that lets one click through per interval: clicks closer than the interval to
 * the last accepted one are dropped.
 */
public abstract class ThrottleClickListener implements View.OnClickListener {

    private final long intervalMs;
    private long lastClickTime;

    public ThrottleClickListener(long intervalMs) {
        this.intervalMs = intervalMs;
    }

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < intervalMs) {
            return;
        }
        lastClickTime = now;
        onThrottledClick(v);
    }

    public abstract void onThrottledClick(View v);
}
