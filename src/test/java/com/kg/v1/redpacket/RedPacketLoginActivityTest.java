/*
 * Starts the red packet login popup through its static start helper, using a local server that
 * returns one offer. The popup is then built from the intent that helper recorded, so it runs with
 * the real extras. After the offer's title and button text show, the test checks that a phone
 * login starts nothing while the policy box is unticked, and that it opens the user page once the
 * policy button has been tapped.
 */
package com.kg.v1.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.account.UserMainActivity;

/** The login popup shows the server's offer and hands a phone login on to the user page once the policy is ticked. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketLoginActivityTest {

    /**
     * Created inside the test and stopped in tearDown, whether the test passed or failed.
     */
    private LocalServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void thePopupShowsTheOfferAndPhoneLoginNeedsThePolicyTicked() throws Exception {
        // Every request gets the same success body with code A0000, so whichever call the popup
        // makes, it receives this offer.
        server = LocalServer.start(request -> LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"info\":"
                + "{\"title\":\"offer\",\"buttonText\":\"go\",\"todayCount\":5,\"amount\":12.5}}}")).serveAppNet();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The helper only records an intent on the caller; the popup itself is built from that
        // intent on the next lines.
        RedPacketLoginActivity.start(caller, true, 4, null);
        Intent started = shadowOf(caller).getNextStartedActivity();
        RedPacketLoginActivity popup = Robolectric.buildActivity(RedPacketLoginActivity.class, started).setup().get();

        TextView title = popup.findViewById(R.id.title);
        // The offer arrives asynchronously, so the test waits on the main looper until the title
        // shows it before making any assertions.
        LocalServer.awaitMain(() -> "offer".contentEquals(title.getText()));
        assertEquals("offer", title.getText().toString());
        assertEquals("go", ((TextView) popup.findViewById(R.id.tv_btn)).getText().toString());

        ((CheckBox) popup.findViewById(R.id.user_sure)).setChecked(false);
        // With the box unticked this tap must start no activity, which the next assert checks.
        popup.findViewById(R.id.mine_login_phone).performClick();
        assertNull("no login before the policy is ticked", shadowOf(popup).getNextStartedActivity());
        // Tapping the policy button is what lets the following phone tap go through to the user
        // page.
        popup.findViewById(R.id.policy_btn).performClick();
        popup.findViewById(R.id.mine_login_phone).performClick();
        assertEquals(UserMainActivity.class.getName(), shadowOf(popup).getNextStartedActivity().getComponent().getClassName());
    }
}
