package com.kg.v1.step_reward;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.kg.v1.SimpleFragmentActivity;
import com.kg.v1.step.StepManager;
import com.lanveto.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import video.yixia.tv.bbfeedplayer.FeedPlayerManager;

/** The step reward page, opened as the app's tab page: it shows today's steps. */
@RunWith(RobolectricTestRunner.class)
public class StepRewardFragmentTest {

    @Test
    public void theStepPageOpensAndShowsTodaysSteps() {
        StepManager.Companion.getInstance().setMTodayStep(1200L);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        FeedPlayerManager.getInstance().openTabPage(19, caller);
        Intent intent = shadowOf(caller).getNextStartedActivity();

        SimpleFragmentActivity page = Robolectric.buildActivity(SimpleFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        StepRewardView steps = page.findViewById(R.id.step_view);
        assertEquals("1200", steps.getText().toString());
    }
}
