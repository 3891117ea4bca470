/*
 * Checks that the step-counter detector keeps today's count when the hardware counter starts again
 * from a lower value. A listener stores each reported count in lastStep. The test feeds a first
 * detector two readings and destroys it. It then builds a second detector on the same application
 * and feeds it two lower readings. The count must go on from where the first detector stopped.
 */
package com.bravitro.good.step.detector;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.hardware.Sensor;

import com.bravitro.good.step.BraviTroStepSDK;
import com.bravitro.good.step.OnStepCounterListener;
import com.bravitro.good.step.bean.InitStepCfg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import appcontext.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class StepCounterDetectorTest {

    /**
     * A one-element array lets the anonymous listener write the latest count; -1 means no step has
     * been reported yet.
     */
    private final long[] lastStep = {-1L};
    /**
     * Robolectric shadow sensor of the step-counter type; every fake event that read builds comes
     * from it.
     */
    private final Sensor counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);

    @Test
    public void aCounterThatStartedOverKeepsTodaysCount() {
        Application app = RuntimeEnvironment.getApplication();
        // The context holder and the SDK both receive the application before any detector is
        // built.
        AppContextHolder.init(app);
        BraviTroStepSDK.INSTANCE.initContext(app);
        OnStepCounterListener listener = new OnStepCounterListener() {
            @Override
            public void onStepChange(long step) {
                lastStep[0] = step;
            }

            @Override
            public void onDateChange() {
            }

            @Override
            public void onReboot() {
            }

            @Override
            public void onResetStep() {
            }
        };
        StepCounterDetector before = new StepCounterDetector(app, false, false, listener, new InitStepCfg());
        // After the reset, the first reading of 5000 is the base, so 5400 reports 5400 - 5000 =
        // 400.
        before.resetStep(new InitStepCfg());
        read(before, 5000f);
        read(before, 5400f);
        assertEquals(400L, lastStep[0]);
        // The first detector is destroyed before the second one exists, which mirrors a restart.
        before.onDestroy();

        // After a restart the sensor reads lower than its last saved reading: the count goes on.
        StepCounterDetector after = new StepCounterDetector(app, false, false, listener, new InitStepCfg());
        read(after, 30f);
        read(after, 50f);
        // 420 is the earlier 400 plus the rise from 30 to 50 seen by the new detector.
        assertEquals(420L, lastStep[0]);
        after.onDestroy();
    }

    /**
     * Builds a one-value SensorEvent and hands it straight to onSensorChanged, with no
     * SensorManager registration.
     */
    private void read(StepCounterDetector detector, float counterValue) {
        detector.onSensorChanged(SensorEventBuilder.newBuilder(counter, new float[]{counterValue}).build());
    }
}
