/*
 * Checks that StepRewardView shows StepManager's count for today, updates on each step change
 * between start and stop, and keeps the last value once stopped.
 */
package com.kg.v1.step_reward;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcontext.AppContextHolder;
import com.kg.v1.step.StepManager;

@RunWith(RobolectricTestRunner.class)
public class StepRewardViewTest {

    /** The page shows today's steps, follows them while started, and keeps the last count after stop. */
    @Test
    public void theCountFollowsTheStepsOnlyWhileStarted() {
        // The context holder is set up first, because the manager and the view are built from it.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        StepManager manager = StepManager.Companion.getInstance();
        // Seeds today's count straight into the manager, with no sensor or service involved.
        manager.setMTodayStep(300L);
        StepRewardView view = new StepRewardView(RuntimeEnvironment.getApplication());

        view.start();
        assertEquals("300", view.getText().toString());
        // Feeds a change as the service would, and the started view is expected to show it at
        // once.
        manager.onStepChange(450L);
        assertEquals("450", view.getText().toString());

        view.stop();
        // After stop the view no longer follows the manager, so 600 leaves 450 on screen.
        manager.onStepChange(600L);
        assertEquals("450", view.getText().toString());
    }
}
