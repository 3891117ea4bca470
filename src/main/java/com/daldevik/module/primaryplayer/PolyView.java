/*
 * Holds the player in a FrameLayout. For the Square and Default styles inside an Activity, it
 * returns to full screen shortly after the system navigation bar reappears. setActiveStatus
 * registers this view as its own system UI visibility listener only while active. Two events
 * repost hideBarRunnable after 1500 ms: a visibility change that shows navigation, or the window
 * becoming visible while active. The runnable acts only in landscape or when landscapeOnly is set.
 * Call setPlayStyle before setActiveStatus, because the style decides whether activation takes
 * hold.
 */
package com.daldevik.module.primaryplayer;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.system.CommonTools;

/**
 * 播放器视图封装
 */

public class PolyView extends FrameLayout implements View.OnSystemUiVisibilityChangeListener {

    private PlayStyle playStyle;
    private boolean activeStatus = false;
    /**
     * A player that plays only in landscape (a local file): the bars hide again as in landscape.
     */
    private boolean landscapeOnly = false;
    /**
     * Last flags received, kept to find which bits changed; starts at 0.
     */
    private int systemUiVisibility;
    private final int hideDelayMillis = 1500;
    /**
     * Runs on this view's message queue and casts the context to Activity. Each post in this class
     * follows an Activity check, either directly or through setActiveStatus.
     */
    private Runnable hideBarRunnable = new Runnable() {
        @Override
        public void run() {
            // In portrait nothing happens and the bars stay shown. landscapeOnly forces the
            // landscape path whatever the orientation.
            if (landscapeOnly || CommonTools.isLandscape((Activity) getContext())) {
                if (DebugLog.isDebug()) {
                    DebugLog.d("playerControlLogic", "visibility change execute");
                }
                statusbar.PageStatistics.setFullScreen((Activity) getContext(), true);
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.d("playerControlLogic", "visibility change ignore because vertical");
                }
            }
        }
    };

    public PolyView(Context context) {
        this(context, null);
    }

    public PolyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PolyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setPlayStyle(PlayStyle playStyle, int playMode) {
        this.playStyle = playStyle;
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        if (DebugLog.isDebug()) {
            DebugLog.d("playerControlLogic", "system ui visibility change " + visibility + "; isActiveStatus = " + activeStatus);
        }
        // XOR keeps only the changed bits. Example: previous flags hold HIDE_NAVIGATION and new
        // flags lack it, so diff has that bit and the new value lacks it, and a hide is scheduled.
        // If both are 0, diff is 0 and the change is ignored.
        int diff = this.systemUiVisibility ^ visibility;
        this.systemUiVisibility = visibility;
        if (isAutoHideStyle(playStyle) && (diff & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0 && (visibility & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0) {
            if (DebugLog.isDebug()) {
                DebugLog.d("playerControlLogic", "system ui visibility execute change");
            }
            // Removing before posting keeps at most one pending run, so rapid changes restart the
            // 1500 ms wait instead of stacking.
            removeCallbacks(hideBarRunnable);
            postDelayed(hideBarRunnable, hideDelayMillis);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d("playerControlLogic", "system ui visibility change ignore");
            }
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (DebugLog.isDebug()) {
            DebugLog.d("playerControlLogic", "window visibility change " + visibility + "; isActiveStatus = " + activeStatus);
        }
        // Only logs; a Float player whose window becomes GONE gets no other handling here.
        if (playStyle == PlayStyle.Float && visibility == View.GONE) {
            Log.e("playerControlLogic", "no permission show float player !!!!");
        }
        if (getContext() instanceof Activity && isAutoHideStyle(playStyle)) {
            // Unlike the system UI path, this one also requires activeStatus, so an inactive view
            // never schedules the hide from window changes.
            if (visibility == View.VISIBLE && activeStatus) {
                if (DebugLog.isDebug()) {
                    DebugLog.d("playerControlLogic", "window visibility execute change");
                }
                removeCallbacks(hideBarRunnable);
                postDelayed(hideBarRunnable, hideDelayMillis);
            } else {
                if (DebugLog.isDebug()) {
                    DebugLog.d("playerControlLogic", "window visibility change ignore");
                }
            }
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.d("playerControlLogic", "window visibility change ignore for " + playStyle);
            }
        }
    }

    public void setLandscapeOnly(boolean landscapeOnly) {
        this.landscapeOnly = landscapeOnly;
    }

    /**
     * Outside an Activity, or for other styles, activeStatus is forced false and the listener is
     * left untouched. Deactivating removes the listener but not an already posted runnable, which
     * still runs.
     */
    public void setActiveStatus(boolean active) {
        if (getContext() instanceof Activity && isAutoHideStyle(playStyle)) {
            activeStatus = active;
            if (active) {
                setOnSystemUiVisibilityChangeListener(this);
            } else {
                setOnSystemUiVisibilityChangeListener(null);
            }
        } else {
            activeStatus = false;
        }
    }

    private boolean isAutoHideStyle(PlayStyle playStyle) {
        return this.playStyle == PlayStyle.Square || this.playStyle == PlayStyle.Default;
    }
}
