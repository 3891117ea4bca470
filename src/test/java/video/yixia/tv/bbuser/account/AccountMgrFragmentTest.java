package video.yixia.tv.bbuser.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.kg.v1.mine.MineBaseActivity;
import com.pelteno.view.ErrorTipEdittext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.UserFragmentActivity;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserInfoParser;

/** The account page of a signed-in user, from settings: its logout and its nickname edit. */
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
        UserFragmentActivity account = openAccountPage();

        account.findViewById(R.id.logout_txt).performClick();
        LocalServer.awaitMain(account::isFinishing);
        assertTrue("the account page closes", account.isFinishing());
        assertFalse(KgUserInfo.getInstance().isVerified());
    }

    @Test
    public void aNewNicknameIsSentAndShown() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200, request.path.endsWith("v1/user/update.json")
                ? "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"ret\":1,\"info\":{\"userId\":\"u1\",\"nickName\":\"newnick\"}}}"
                : "{\"code\":\"A0000\",\"data\":{}}")).serveAppNet();
        UserFragmentActivity account = openAccountPage();

        account.findViewById(R.id.nickname_ly).performClick();
        ShadowActivity.IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
        UserFragmentActivity edit = Robolectric.buildActivity(UserFragmentActivity.class, request.intent).setup().get();
        ((ErrorTipEdittext) edit.findViewById(R.id.nickname_input_et)).setText("newnick");
        edit.findViewById(R.id.title_more_txt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        shadowOf(account).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        TextView shown = account.findViewById(R.id.nickname_right_txt);
        LocalServer.awaitMain(() -> "newnick".contentEquals(shown.getText()));
        assertEquals("newnick", shown.getText().toString());
        assertEquals("newnick", KgUserInfo.getInstance().getNickName());
        assertTrue(server.last().body, server.last().body.contains("newnick"));
    }

    @Test
    public void aBoundPhoneIsShownMasked() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200, "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{}}"))
                .serveAppNet();
        UserFragmentActivity account = openAccountPage();

        account.findViewById(R.id.phone_ly).performClick();
        ShadowActivity.IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
        UserBindPhoneDialogActivity bind = Robolectric.buildActivity(UserBindPhoneDialogActivity.class, request.intent)
                .setup().get();
        ((ErrorTipEdittext) bind.findViewById(R.id.phone_num_input_et)).setText("13800138000");
        bind.findViewById(R.id.phone_send_verify).performClick();
        ((ErrorTipEdittext) bind.findViewById(R.id.phone_verify_input_et)).setText("1234");
        bind.findViewById(R.id.user_phone_commit_tx).performClick();
        LocalServer.awaitMain(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        shadowOf(account).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());

        assertEquals("138****8000", ((TextView) account.findViewById(R.id.phone_txt)).getText().toString());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("v3/user/captcha.json")));
    }

    /** A signed-in user's account page, opened from settings' account row. */
    private static UserFragmentActivity openAccountPage() throws Exception {
        UserInfoParser.parseUserInfo(new JSONObject("{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"token\":\"t1\","
                + "\"user\":{\"basic\":{\"userId\":\"u1\",\"nickName\":\"nick\"}}}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineBaseActivity.class)
                .putExtra(MineBaseActivity.PARAMS_PAGE, 5);
        MineBaseActivity settings = Robolectric.buildActivity(MineBaseActivity.class, intent).setup().get();
        settings.findViewById(R.id.account_txt).performClick();
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserFragmentActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(UserFragmentActivity.class, started).setup().get();
    }
}
