package com.mirovex.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelteno.view.SwipeBackLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * Activity that the user closes by dragging it to the right from the left edge (when its window
 * is translucent, so that the screen below shows). Messages sent to mWorkerHandler come to
 * handleMessageImpl on the main thread.
 */
public abstract class SwipeActivity extends BaseFragmentActivity implements SwipeBackLayout.OnScrollToCloseListener {

    protected Handler mWorkerHandler;
    private SwipeBackLayout swipeBackLayout;
    private boolean swipeEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWorkerHandler = new WorkerHandler(this);
        if (enableEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        ViewGroup decor = (ViewGroup) getWindow().getDecorView();
        if (decor.getChildCount() == 0) {
            return;
        }
        View content = decor.getChildAt(0);
        decor.removeView(content);
        swipeBackLayout = new SwipeBackLayout(this);
        swipeBackLayout.setSensitivity(getSensitivityValue());
        swipeBackLayout.addView(content);
        swipeBackLayout.setOnScrollToCloseListener(this);
        swipeBackLayout.setOnSwipeBackListener(new SwipeBackLayout.OnSwipeBackListener() {
            @Override
            public void onViewPositionChanged(float fractionAnchor, float fractionScreen) {
            }

            @Override
            public boolean forbiddenSwipeInSpecialStatus(MotionEvent event) {
                return SwipeActivity.this.forbiddenSwipeInSpecialStatus(event);
            }

            @Override
            public void swipeBackFinish() {
                // onScrollToClose, called right after, finishes the screen.
            }
        });
        swipeBackLayout.setSwipeEnabled(swipeEnabled && supportTranslucentStyle());
        decor.addView(swipeBackLayout);
    }

    /**
     * The layout that the screen is dragged in, or null before onPostCreate.
     */
    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /**
     * True to keep this touch from starting a swipe back (a player screen keeps its video area).
     */
    public boolean forbiddenSwipeInSpecialStatus(MotionEvent ev) {
        return false;
    }

    /** Whether this screen plays a video in its own view. */
    public boolean isInPlayView() {
        return false;
    }

    public void setSwipeEnabled(boolean enabled) {
        this.swipeEnabled = enabled;
        if (swipeBackLayout != null) {
            swipeBackLayout.setSwipeEnabled(enabled && supportTranslucentStyle());
        }
    }

    /**
     * Whether the theme's window is translucent; swiping back needs it.
     */
    protected boolean supportTranslucentStyle() {
        return true;
    }

    /**
     * How readily a drag from the edge starts; 1 is the platform's touch slop.
     */
    protected float getSensitivityValue() {
        return 1f;
    }

    /**
     * True to have the activity registered with EventBus while it lives.
     */
    protected boolean enableEventBus() {
        return false;
    }

    /**
     * True when back (or a swipe) may close this screen.
     */
    public boolean canExitOnBack() {
        return true;
    }

    /**
     * The content was dragged out: the screen closes.
     */
    @Override
    public void onScrollToClose() {
        if (canExitOnBack()) {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    protected void handleMessageImpl(Message msg) {
    }

    @Override
    protected void onDestroy() {
        if (enableEventBus()) {
            EventBus.getDefault().unregister(this);
        }
        if (mWorkerHandler != null) {
            mWorkerHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }

    private static class WorkerHandler extends Handler {
        private final java.lang.ref.WeakReference<SwipeActivity> ref;

        WorkerHandler(SwipeActivity activity) {
            super(Looper.getMainLooper());
            ref = new java.lang.ref.WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SwipeActivity activity = ref.get();
            if (activity != null) {
                activity.handleMessageImpl(msg);
            }
        }
    }
}
