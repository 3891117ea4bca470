/*
 * Checks that the plug-in side's broadcast receiver clears the shared KgUserInfo singleton when a
 * login-event broadcast carries logout, and leaves the user alone for any other action. The test
 * seeds a verified user with id 7, sends an unrelated intent and then a logout intent, and checks
 * the state after each.
 */
package tv.yixia.bobo.plugin.live.ipc;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.TextUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import video.yixia.tv.bbuser.extra.KgUserInfo;

/** The plug-in process hears the main process's logout and forgets the user there too. */
@RunWith(RobolectricTestRunner.class)
public class IPCBroadcastReceiverForPluginTest {

    @Test
    public void aLogoutBroadcastForgetsTheUserAndOtherActionsAreIgnored() {
        KgUserInfo.getInstance().setUserId("7");
        KgUserInfo.getInstance().setVerified(true);
        IPCBroadcastReceiverForPlugin receiver = new IPCBroadcastReceiverForPlugin();

        // An unrelated action must leave the verified flag set, so the receiver has to filter on
        // the action before it touches the user.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other.action"));
        assertTrue(KgUserInfo.getInstance().isVerified());

        // The login-or-logout extra set to false marks a logout, after which both the verified
        // flag and the user id are expected to be cleared.
        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent(IPCBroadcastReceiverForPlugin.ACTION_USER_LOGIN_EVENT)
                        .putExtra(IPCBroadcastReceiverForPlugin.EXTRA_LOGIN_OR_LOGOUT, false));

        assertFalse(KgUserInfo.getInstance().isVerified());
        assertTrue(TextUtils.isEmpty(KgUserInfo.getInstance().getUserId()));
    }
}
