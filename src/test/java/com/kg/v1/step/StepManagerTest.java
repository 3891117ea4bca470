/*
 * Runs the step counter end to end under Robolectric. A shadow step-counter sensor feeds the real
 * StepService, and the service is bound through the shadow application, so StepManager talks to
 * the instance the test holds. The observer records the init result and every total it is handed.
 * walk sends a sensor reading, moves the service's worker looper past its 3 s refresh, then drains
 * the main looper so the total reaches the observer. The test checks three things: the day goes on
 * from the starting count, the count is written to the preference store, and a reset restarts
 * counting from zero.
 */
package com.kg.v1.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;

import com.bravitro.good.step.StepService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.time.Duration;

import appcontext.AppContextHolder;
import prefs.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
// A plain Application: the program's own start (PlayerApplication) would already have set this part up.
@Config(application = Application.class)
public class StepManagerTest {

    /**
     * One-element arrays let the anonymous observer write results that the test method reads.
     * supported stays null until onInitResultCall runs, so assertTrue on it would throw a
     * NullPointerException on unboxing if init never reported.
     */
    private final Boolean[] supported = new Boolean[1];
    /**
     * -1 means that no step change has arrived yet, which keeps it apart from any real total, 0
     * included.
     */
    private final long[] lastStep = {-1L};
    /**
     * Kept as fields because walk needs both the shadow manager and the sensor it sends readings
     * from.
     */
    private ShadowSensorManager sensors;
    private Sensor counter;

    @Test
    public void theServiceCountsTheSensorsStepsAndAResetStartsTheDayOver() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        // The shadow device reports the step-counter feature, next to the sensor added below.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER, true);
        sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        counter = ShadowSensor.newInstance(Sensor.TYPE_STEP_COUNTER);
        sensors.addSensor(counter);
        // The service is created directly so the test holds the instance whose onStartCommand and
        // onDestroy it calls.
        StepService service = Robolectric.buildService(StepService.class).create().get();
        // Registering this binder makes any bindService for StepService connect to the instance
        // above, not to a fresh one.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, StepService.class), service.onBind(null));

        IStepObserver observer = new IStepObserver() {
            @Override
            public void onInitResultCall(boolean succ, String errInfo) {
                supported[0] = succ;
            }

            @Override
            public void onStepChange(long totalStep) {
                lastStep[0] = totalStep;
            }
        };
        StepManager manager = StepManager.Companion.getInstance();
        manager.registerObserver(observer);
        // 1200 is today's starting count; the observer is expected to receive it before any sensor
        // reading.
        manager.initialize(1200L);
        // Runs the work the manager posted to the main thread, including the bind and the service
        // start.
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric only records a started service, so the test hands the recorded intent to
        // onStartCommand itself.
        Intent started = shadowOf(app).getNextStartedService();
        service.onStartCommand(started, 0, 1);

        assertTrue(supported[0]);
        assertEquals(1200L, lastStep[0]);

        // The first reading fixes the offset so the day goes on from 1200; 80 more steps follow.
        walk(service, 5000f);
        // 5080 - 5000 = 80 steps on top of 1200, giving 1280.
        walk(service, 5080f);
        assertEquals(1280L, lastStep[0]);
        // The same total is expected under the bb_step_record key, where the day's count is kept.
        assertEquals(1280L, PreferenceStore.getInstance().getLong("bb_step_record", 0L));

        // A new user starts from 0: the counter's next reading is the new offset.
        manager.resetStepService(0L);
        // Lets the reset that was posted to the main thread reach the service before the next
        // readings.
        shadowOf(Looper.getMainLooper()).idle();
        walk(service, 5100f);
        // 5100 became the offset, so 5130 - 5100 = 30.
        walk(service, 5130f);
        assertEquals(30L, lastStep[0]);
        manager.unregisterObserver(observer);
        // Destroyed by hand, since the service was created outside any binding lifecycle.
        service.onDestroy();
    }

    /** A sensor reading, then the service's 3 s refresh that hands the count to its clients. */
    private void walk(StepService service, float counterValue) {
        sensors.sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(counter, new float[]{counterValue}).build());
        // Only the looper of the thread named cwstepThread is moved on; if no such thread exists,
        // the reading reaches no client and only the main looper is drained.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            if ("cwstepThread".equals(looper.getThread().getName())) {
                shadowOf(looper).idleFor(Duration.ofSeconds(3));
            }
        }
        // Delivers the totals the service posted to the main thread to the observer.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
