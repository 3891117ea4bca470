package com.kg.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.kg.v1.welcome.WelcomeActivity;
import com.lanveto.player.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start path: the welcome page waits out its splash time, hands on to MainActivity, which shows its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WelcomeToMainTest {

    @Test
    public void welcomeHandsOnToMainWhichShowsTheHomeTab() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("the welcome page started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue("the welcome page stays after handing on", welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        for (int tab : new int[]{R.id.main_tab_item_index_tx, R.id.main_tab_item_follow_tx, R.id.main_tab_item_mine_tx}) {
            assertEquals(View.VISIBLE, main.findViewById(tab).getVisibility());
        }
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_FRAGMENT_TAG);
        assertNotNull("the home tab was not added", home);
        assertTrue("the home tab shows nothing", home.isVisible() && home.getView().getParent() == main.findViewById(R.id.mainContainer));
    }
}
