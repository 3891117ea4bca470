/*
 * Uses the singleton red packet manager to check both login routes and its pending flag. A
 * box-sourced login starts the red packet login page carrying the source, the jump URL and an
 * isAuto extra, and marks a login as pending. A config update posted on the default EventBus
 * clears that flag. A login from an unlisted source then opens the user page with that code as
 * login_from and sets the flag again. The manager is a singleton, so its pending state carries
 * across these steps in the order shown.
 */
package com.kg.v1.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.kg.v1.eventbus.RedPacketConfigUpdateEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import prefs.PreferenceStore;
import video.yixia.tv.bbuser.account.UserMainActivity;

/** A logged-out user's red packet login: pop, box and other open the red packet login page, any other source the user page. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketManagerTest {

    @Test
    public void routesTheLoginBySourceAndAConfigUpdateEndsThePendingLogin() {
        PreferenceStore.getInstance().putBoolean("user_protocol_agree", true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketManager manager = RedPacketManager.getInstance();

        // The last argument chooses the route; the box source goes to the red packet login page.
        manager.startLogin(activity, "http://127.0.0.1:9/box?needLogin=1", "1", RedPacketManager.LOGIN_FROM_BOX);
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(RedPacketLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(RedPacketManager.LOGIN_FROM_BOX, login.getIntExtra("from", 0));
        assertEquals("http://127.0.0.1:9/box?needLogin=1", login.getStringExtra("jump_url"));
        // The third argument reaches the started page inside the extra_data bundle, under isAuto.
        assertEquals("1", login.getBundleExtra("extra_data").getString("isAuto"));
        assertTrue(manager.isLoginPending());

        // The program registers the manager on the bus at start; a configuration update ends the wait.
        EventBus.getDefault().post(new RedPacketConfigUpdateEvent(2));
        // The flag is checked straight after posting, so the manager's handler has to run on the
        // posting thread before post returns.
        assertFalse(manager.isLoginPending());

        // The code 50 is none of pop, box or other, so the user page opens and receives 50 as
        // login_from.
        manager.startLoginFrom(activity, 50);
        Intent userPage = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserMainActivity.class.getName(), userPage.getComponent().getClassName());
        assertEquals(50, userPage.getIntExtra("login_from", 0));
        assertTrue(manager.isLoginPending());
    }
}
