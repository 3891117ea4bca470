/*
 * Robolectric tests that drive the login pages against a LocalServer that picks its JSON reply by
 * request path. Pages are built from the intents the previous page started, since Robolectric
 * records starts but does not launch them. Each test starts its own server; tearDown logs the
 * shared KgUserInfo singleton out and stops the server so no login carries into the next test. The
 * tests cover the phone-code login reached from the popup, field order for the login button, the
 * account-and-password login, and a recreation of the account page.
 */
package video.yixia.tv.bbuser.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import com.kg.v1.redpacket.RedPacketLoginActivity;
import com.pelteno.view.ErrorTipEdittext;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserHelper;

/** Logging in on the login page: by phone code from the login popup, and by account and password. */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

    /**
     * Success code A0000 with a token and the basic user u1 / nick; the tests expect u1 to be
     * signed in after login.
     */
    private static final String LOGIN_ANSWER = "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"token\":\"t1\","
            + "\"user\":{\"basic\":{\"userId\":\"u1\",\"nickName\":\"nick\"}}}}";

    /**
     * Stays null in the recreation test, which starts no server, hence the check in tearDown.
     */
    private LocalServer server;

    @After
    public void tearDown() {
        // Logout runs first because KgUserInfo is one instance for every test in the process.
        KgUserInfo.getInstance().logout();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aPhoneLoginSignsInAndClosesTheLoginPages() throws Exception {
        // Always status 200; the captcha path gets data.ret 1, register.json gets LOGIN_ANSWER,
        // and any other path gets empty success data.
        server = LocalServer.start(request -> LocalServer.reply(200,
                request.path.endsWith("v3/user/captcha.json") ? "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"ret\":1}}"
                        : request.path.endsWith("v3/user/register.json") ? LOGIN_ANSWER : "{\"code\":\"A0000\",\"data\":{}}"))
                .serveAppNet();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // The popup is only requested here; it is built from the caller's next started intent
        // below.
        RedPacketLoginActivity.start(caller, true, 4, null);
        RedPacketLoginActivity popup = Robolectric.buildActivity(RedPacketLoginActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ((CheckBox) popup.findViewById(R.id.user_sure)).setChecked(true);
        // The phone-login button on the popup starts UserMainActivity, whose intent is picked up
        // next.
        popup.findViewById(R.id.mine_login_phone).performClick();
        Intent started = shadowOf(popup).getNextStartedActivity();
        UserMainActivity login = Robolectric.buildActivity(UserMainActivity.class, started).setup().get();

        ((ErrorTipEdittext) login.findViewById(R.id.phone_num_input_et)).setText("13800138000");
        login.findViewById(R.id.phone_send_verify).performClick();
        // Waits for the captcha reply: the send button turns selected once the code is sent.
        LocalServer.awaitMain(() -> login.findViewById(R.id.phone_send_verify).isSelected());
        assertTrue("the code was sent", login.findViewById(R.id.phone_send_verify).isSelected());
        ((ErrorTipEdittext) login.findViewById(R.id.phone_verify_input_et)).setText("1234");
        ((CheckBox) login.findViewById(R.id.user_sure)).setChecked(true);
        // The login tap posts register.json carrying the number and the code.
        login.findViewById(R.id.user_phone_login_tx).performClick();

        // Waits until the login page starts finishing after the register answer.
        LocalServer.awaitMain(() -> login.isFinishing());
        assertTrue(KgUserInfo.getInstance().isVerified());
        assertEquals("u1", KgUserInfo.getInstance().getUserId());
        assertTrue("the login page closes", login.isFinishing());
        // A successful login closes the popup as well as the login page.
        assertTrue("the popup closes", popup.isFinishing());
        // The recorded register request must carry both the typed number and the code.
        LocalServer.Request sent = server.requests().stream().filter(r -> r.path.endsWith("v3/user/register.json"))
                .findFirst().get();
        assertTrue(sent.body, sent.body.contains("13800138000") && sent.body.contains("1234"));
    }

    @Test
    public void theLoginButtonTurnsOnWhenTheCodeIsTypedBeforeTheNumber() throws Exception {
        // Every reply is empty success; only the button state is checked.
        server = LocalServer.start(request -> LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{}}")).serveAppNet();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the phone-login view directly, without the popup.
        UserHelper.getInstance().openUserMain(caller, UserMainActivity.VIEW_PHONE_LOGIN, 1);
        UserMainActivity login = Robolectric.buildActivity(UserMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ((ErrorTipEdittext) login.findViewById(R.id.phone_verify_input_et)).setText("1234");
        ((ErrorTipEdittext) login.findViewById(R.id.phone_num_input_et)).setText("13800138000");
        // The code went in before the number, so the button must still turn on when the number
        // arrives second.
        assertTrue(login.findViewById(R.id.user_phone_login_tx).isEnabled());
    }

    @Test
    public void anAccountLoginSendsTheHashedPasswordAndSignsIn() throws Exception {
        // Only login.json gets LOGIN_ANSWER; every other path gets empty success.
        server = LocalServer.start(request -> LocalServer.reply(200,
                request.path.endsWith("v3/user/login.json") ? LOGIN_ANSWER : "{\"code\":\"A0000\",\"data\":{}}"))
                .serveAppNet();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserHelper.getInstance().openUserMain(caller, UserMainActivity.VIEW_PHONE_LOGIN, 1);
        UserMainActivity login = Robolectric.buildActivity(UserMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ((CheckBox) login.findViewById(R.id.user_sure)).setChecked(true);
        // Switches the page to account login; the idle below lets that switch run before its
        // fields are looked up.
        login.findViewById(R.id.user_phone_account_login_tip).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ((ErrorTipEdittext) login.findViewById(R.id.account_num_input_et)).setText("13800138000");
        ((ErrorTipEdittext) login.findViewById(R.id.account_password_input_et)).setText("secret1");
        // The same button submits the account login.
        login.findViewById(R.id.user_phone_login_tx).performClick();

        LocalServer.awaitMain(login::isFinishing);
        assertTrue("the login page closes", login.isFinishing());
        assertEquals("u1", KgUserInfo.getInstance().getUserId());
        LocalServer.Request sent = server.requests().stream().filter(r -> r.path.endsWith("v3/user/login.json"))
                .findFirst().get();
        // The number is sent, but the password never appears as plain text in the body.
        assertTrue(sent.body, sent.body.contains("13800138000") && !sent.body.contains("secret1"));
    }

    /** A recreation (a turn of the screen) on the account-login page keeps that page. */
    @Test
    public void theAccountLoginPageOutlivesARecreation() throws Exception {
        // No server: nothing is submitted here, only the page layout is checked.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        UserHelper.getInstance().openUserMain(caller, UserMainActivity.VIEW_PHONE_LOGIN, 1);
        ActivityController<UserMainActivity> controller = Robolectric.buildActivity(UserMainActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        ((CheckBox) controller.get().findViewById(R.id.user_sure)).setChecked(true);
        controller.get().findViewById(R.id.user_phone_account_login_tip).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // recreate destroys and rebuilds the activity from its saved state; the account field must
        // still be there afterwards.
        UserMainActivity login = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(login.findViewById(R.id.account_num_input_et));
    }
}
