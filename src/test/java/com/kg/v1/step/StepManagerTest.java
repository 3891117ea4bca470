package com.kg.v1.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcontext.AppContextHolder;
import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class StepManagerTest {

    @Test
    public void aResetKeepsTheNewCountAndTellsObserversWhetherStepsAreCounted() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        final Boolean[] supported = new Boolean[1];
        IStepObserver observer = new IStepObserver() {
            @Override
            public void onInitResultCall(boolean succ, String errInfo) {
                supported[0] = succ;
            }

            @Override
            public void onStepChange(long totalStep) {
            }
        };
        StepManager manager = StepManager.Companion.getInstance();
        manager.registerObserver(observer);
        manager.resetStepService(1200L);

        assertEquals(1200L, manager.getMTodayStep());
        assertEquals(1200L, PreferenceStore.getInstance().getLong("bb_step_record", 0L));
        assertFalse(supported[0]);
        assertFalse(manager.isSupportStep());
        manager.unregisterObserver(observer);
    }
}
