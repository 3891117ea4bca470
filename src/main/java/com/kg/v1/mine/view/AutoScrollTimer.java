package com.kg.v1.mine.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The auto-scroll clock of an ExtraViewPager: each tick tells the listener to scroll and queues
 * the next tick after the interval, until it is stopped.
 */
public class AutoScrollTimer extends Handler {

    public interface AutoScrollListener {
        void onAutoScroll();
    }

    private final int interval;
    private AutoScrollListener listener;
    private boolean stopped = true;

    public AutoScrollTimer(int interval) {
        super(Looper.getMainLooper());
        this.interval = interval;
    }

    public int getInterval() {
        return interval;
    }

    public void setListener(AutoScrollListener listener) {
        this.listener = listener;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    @Override
    public void handleMessage(Message msg) {
        if (stopped || listener == null) {
            return;
        }
        listener.onAutoScroll();
        sendEmptyMessageDelayed(msg.what, interval);
    }
}
