/*
 * Checks two step-counter broadcasts. demonStart leads to StepService being started. Sending the
 * content intent of the step notification opens WelcomeActivity. Each test clears what the shadow
 * application has already recorded as started, so only what its own action causes is examined.
 */
package com.bravitro.good.step;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.kg.v1.step.StepManager;
import com.kg.v1.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import step.notify.StepNotificationHelp;

/** The step counter's broadcasts, as the manifest routes them in the program's own start. */
@RunWith(RobolectricTestRunner.class)
public class StepBroadcastsTest {

    @Test
    public void theRetryBroadcastStartsTheStepServiceAgain() {
        Application app = RuntimeEnvironment.getApplication();
        StepManager.Companion.getInstance().initialize(0L); // as the program's delayed start does
        // Idles the main looper so anything initialize queued runs before the started-service list
        // is cleared.
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(app).clearStartedServices();

        StepSensorManager.instance.demonStart(app, app.getPackageName());
        // demonStart's effect reaches the service through a broadcast, so the looper is idled
        // before looking.
        shadowOf(Looper.getMainLooper()).idle();

        // Other parts of the program may start services of their own meanwhile: look for the step one.
        Intent started;
        do {
            // Takes started services in order until one targets StepService; running out fails
            // with the message.
            started = shadowOf(app).getNextStartedService();
            assertNotNull("the retry broadcast reached no receiver", started);
        } while (started.getComponent() == null
                || !StepService.class.getName().equals(started.getComponent().getClassName()));
    }

    @Test
    public void aTapOnTheStepNotificationOpensTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        StepNotificationHelp notification = new StepNotificationHelp();
        notification.init(app);
        // With 1200L and true, the notification is posted under id 1000 and read back from the
        // shadow NotificationManager.
        notification.updateNotification(1200L, true);
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotification(1000);
        assertNotNull("no step notification", posted);
        // Clears earlier started activities so the next one recorded is the result of the tap.
        shadowOf(app).clearNextStartedActivities();

        // Sends the content PendingIntent as a tap would, and the looper is then idled so the
        // receiving side runs.
        posted.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the tap reached no receiver", opened);
        assertEquals(WelcomeActivity.class.getName(), opened.getComponent().getClassName());
    }
}
