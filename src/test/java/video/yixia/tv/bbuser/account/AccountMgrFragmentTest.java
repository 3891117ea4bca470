package video.yixia.tv.bbuser.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.kg.v1.mine.MineBaseActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.UserFragmentActivity;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserInfoParser;

/** Settings' account row opens the account page of a signed-in user, whose logout signs out and closes it. */
@RunWith(RobolectricTestRunner.class)
public class AccountMgrFragmentTest {

    private LocalServer server;

    @After
    public void tearDown() {
        KgUserInfo.getInstance().logout();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void theAccountPageLogsOut() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{}}")).serveAppNet();
        UserInfoParser.parseUserInfo(new JSONObject("{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"token\":\"t1\","
                + "\"user\":{\"basic\":{\"userId\":\"u1\",\"nickName\":\"nick\"}}}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineBaseActivity.class)
                .putExtra(MineBaseActivity.PARAMS_PAGE, 5);
        MineBaseActivity settings = Robolectric.buildActivity(MineBaseActivity.class, intent).setup().get();
        settings.findViewById(R.id.account_txt).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserFragmentActivity.class.getName(), started.getComponent().getClassName());
        UserFragmentActivity account = Robolectric.buildActivity(UserFragmentActivity.class, started).setup().get();

        account.findViewById(R.id.logout_txt).performClick();
        LocalServer.awaitMain(account::isFinishing);
        assertTrue("the account page closes", account.isFinishing());
        assertFalse(KgUserInfo.getInstance().isVerified());
    }
}
