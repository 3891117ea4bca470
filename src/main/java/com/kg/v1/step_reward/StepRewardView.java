package com.kg.v1.step_reward;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.kg.v1.step.IStepObserver;
import com.kg.v1.step.StepManager;

/**
 * The step reward page's count of today's steps: from start() on it shows StepManager's count and
 * follows each change of it, until stop() or release().
 */
public class StepRewardView extends TextView implements IStepObserver {

    private boolean started;

    public StepRewardView(Context context) {
        this(context, null);
    }

    public StepRewardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** Shows today's steps now and follows them. */
    public void start() {
        StepManager manager = StepManager.Companion.getInstance();
        if (!started) {
            started = true;
            manager.registerObserver(this);
        }
        showSteps(manager.getMTodayStep());
    }

    /** Stops following the steps; the last count stays shown. */
    public void stop() {
        if (started) {
            started = false;
            StepManager.Companion.getInstance().unregisterObserver(this);
        }
    }

    /** The page is gone. */
    public void release() {
        stop();
    }

    @Override
    public void onInitResultCall(boolean succ, String errInfo) {
    }

    @Override
    public void onStepChange(long totalStep) {
        if (started) {
            showSteps(totalStep);
        }
    }

    private void showSteps(long steps) {
        setText(String.valueOf(Math.max(0, steps)));
    }
}
