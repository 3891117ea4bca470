/*
 * Drives a signed-in user's account page through Robolectric, with the app's network answered by a
 * local server. openAccountPage seeds the user by parsing a login answer, opens the settings page,
 * clicks its account row and builds the activity that row starts. Each test then clicks through a
 * flow, passes results between activities by hand with receiveResult, waits on the main thread for
 * changes driven by the network, and checks both the screen and the requests the server recorded.
 * tearDown logs out and stops the server, so the shared KgUserInfo state does not carry into the
 * next test.
 */
package video.yixia.tv.bbuser.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.TextView;

import com.kg.v1.mine.MineBaseActivity;
import com.pelteno.prompt.ConfirmDialog;
import com.pelteno.view.ErrorTipEdittext;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.UserFragmentActivity;
import video.yixia.tv.bbuser.crop.CropImageActivity;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserInfoParser;

/** The account page of a signed-in user, from settings: its logout and its nickname edit. */
@RunWith(RobolectricTestRunner.class)
public class AccountMgrFragmentTest {

    /**
     * Set by each test; it stays null if a test fails before starting its server, hence the null
     * check in tearDown.
     */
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
        // Every request gets success code A0000 with empty data, which is all the logout needs.
        server = LocalServer.start(request -> LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{}}")).serveAppNet();
        UserFragmentActivity account = openAccountPage();

        account.findViewById(R.id.logout_txt).performClick();
        // The logout completes after a network reply, so the test waits for the page to finish.
        LocalServer.awaitMain(account::isFinishing);
        assertTrue("the account page closes", account.isFinishing());
        assertFalse(KgUserInfo.getInstance().isVerified());
    }

    @Test
    public void aNewNicknameIsSentAndShown() throws Exception {
        // Only the update endpoint returns the new user info; any other path gets a bare success.
        server = LocalServer.start(request -> LocalServer.reply(200, request.path.endsWith("v1/user/update.json")
                ? "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"ret\":1,\"info\":{\"userId\":\"u1\",\"nickName\":\"newnick\"}}}"
                : "{\"code\":\"A0000\",\"data\":{}}")).serveAppNet();
        UserFragmentActivity account = openAccountPage();

        account.findViewById(R.id.nickname_ly).performClick();
        // The nickname row starts the edit page for a result; Robolectric records the intent
        // without launching it, so the test builds that activity itself.
        ShadowActivity.IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
        UserFragmentActivity edit = Robolectric.buildActivity(UserFragmentActivity.class, request.intent).setup().get();
        ((ErrorTipEdittext) edit.findViewById(R.id.nickname_input_et)).setText("newnick");
        // The title's more button saves the nickname, and the edit page is expected to set
        // RESULT_OK.
        edit.findViewById(R.id.title_more_txt).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // Handing the edit page's result back to the account page is what leads to the update
        // request and the new text.
        shadowOf(account).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(edit).getResultIntent());

        TextView shown = account.findViewById(R.id.nickname_right_txt);
        // Waits for the nickname text, which changes only after the server's reply has been
        // handled.
        LocalServer.awaitMain(() -> "newnick".contentEquals(shown.getText()));
        assertEquals("newnick", shown.getText().toString());
        assertEquals("newnick", KgUserInfo.getInstance().getNickName());
        // The recorded request body must carry the new nickname.
        assertTrue(server.last().body, server.last().body.contains("newnick"));
    }

    @Test
    public void aBoundPhoneIsShownMasked() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200, "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{}}"))
                .serveAppNet();
        UserFragmentActivity account = openAccountPage();

        // The phone row starts the bind dialog for a result.
        account.findViewById(R.id.phone_ly).performClick();
        ShadowActivity.IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
        UserBindPhoneDialogActivity bind = Robolectric.buildActivity(UserBindPhoneDialogActivity.class, request.intent)
                .setup().get();
        ((ErrorTipEdittext) bind.findViewById(R.id.phone_num_input_et)).setText("13800138000");
        // Asking for a verification code is expected to hit v3/user/captcha.json, which the last
        // assertion checks.
        bind.findViewById(R.id.phone_send_verify).performClick();
        ((ErrorTipEdittext) bind.findViewById(R.id.phone_verify_input_et)).setText("1234");
        bind.findViewById(R.id.user_phone_commit_tx).performClick();
        LocalServer.awaitMain(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        shadowOf(account).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());

        // The bound number is shown with its middle four digits masked: 13800138000 becomes
        // 138****8000.
        assertEquals("138****8000", ((TextView) account.findViewById(R.id.phone_txt)).getText().toString());
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("v3/user/captcha.json")));
    }

    @Test
    public void aNewlyBoundPhoneOpensThePasswordPageThatSendsItTheCode() throws Exception {
        server = LocalServer.start(request -> LocalServer.reply(200, "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{}}"))
                .serveAppNet();
        UserFragmentActivity account = openAccountPage();
        account.findViewById(R.id.phone_ly).performClick();
        ShadowActivity.IntentForResult bindRequest = shadowOf(account).getNextStartedActivityForResult();
        UserBindPhoneDialogActivity bind = Robolectric.buildActivity(UserBindPhoneDialogActivity.class, bindRequest.intent)
                .setup().get();
        ((ErrorTipEdittext) bind.findViewById(R.id.phone_num_input_et)).setText("13800138000");
        ((ErrorTipEdittext) bind.findViewById(R.id.phone_verify_input_et)).setText("1234");
        // No code is requested before the commit here, so the captcha request checked at the end
        // can only come from the password page.
        bind.findViewById(R.id.user_phone_commit_tx).performClick();
        LocalServer.awaitMain(bind::isFinishing);
        shadowOf(account).receiveResult(bindRequest.intent, Activity.RESULT_OK, shadowOf(bind).getResultIntent());
        // The success toast is checked by its literal text.
        assertEquals("绑定手机成功", ShadowToast.getTextOfLatestToast());

        // The password row asks to confirm with the new number, then the password page sends it a code.
        account.findViewById(R.id.modify_pwd_tx).performClick();
        // The password row shows a ConfirmDialog whose message holds the masked new number.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm instanceof ConfirmDialog && confirm.isShowing());
        assertTrue(((TextView) confirm.findViewById(R.id.core_confirm_message)).getText().toString().contains("138****8000"));
        confirm.findViewById(R.id.core_confirm_positive).performClick();
        // Confirming starts the change-password page for a result.
        ShadowActivity.IntentForResult passwordRequest = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(UserChangePasswordDialogActivity.class.getName(), passwordRequest.intent.getComponent().getClassName());
        // Setting up the password page is enough to send the code; no click is made on it.
        Robolectric.buildActivity(UserChangePasswordDialogActivity.class, passwordRequest.intent).setup();
        LocalServer.awaitMain(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("v3/user/captcha.json")));
        String captcha = server.requests().stream().filter(r -> r.path.endsWith("v3/user/captcha.json")).findFirst().get().body;
        // The captcha request carries the full, unmasked number that was just bound.
        assertTrue(captcha, captcha.contains("13800138000"));
    }

    @Test
    public void aPictureFromTheGalleryIsCroppedSquareUploadedAndSetAsThePortrait() throws Exception {
        // The upload endpoint returns an icon URL; every other path, the profile update included,
        // returns user info.
        server = LocalServer.start(request -> LocalServer.reply(200, request.path.endsWith("v1/upload")
                ? "{\"code\":\"A0000\",\"data\":{\"url\":\"http://127.0.0.1:9/icon.jpg\"}}"
                : "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"ret\":1,\"info\":{\"userId\":\"u1\"}}}"))
                .serveAppNet();
        // Grants write-storage permission in advance, so the portrait flow runs with it already
        // held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = File.createTempFile("picture", ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 400 by 300 picture is not square, so the crop has to change its shape.
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UserFragmentActivity account = openAccountPage();

        account.findViewById(R.id.portrait_ly).performClick();
        // The portrait row opens a menu dialog, whose second choice is the gallery.
        ShadowDialog.getLatestDialog().findViewById(R.id.popup_menu_choice_two).performClick();
        ShadowActivity.IntentForResult gallery = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // Returns the temp file as the picked picture, after which the page starts the crop
        // activity.
        shadowOf(account).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(account).getNextStartedActivityForResult();
        CropImageActivity cropping = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // The crop activity finishes during setup with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(cropping).getResultCode());
        Bitmap cropped = BitmapFactory.decodeStream(account.getContentResolver().openInputStream(shadowOf(cropping).getResultIntent().getData()));
        // The cropped picture is 200 by 200: square, although the source was 400 by 300.
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        shadowOf(account).receiveResult(crop.intent, Activity.RESULT_OK, shadowOf(cropping).getResultIntent());

        // The picture goes out on the app's net layer, then the profile names its address.
        LocalServer.awaitMain(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("v1/user/update.json")));
        assertTrue(server.requests().stream().anyMatch(r -> r.path.endsWith("v1/upload")));
        String update = server.requests().stream().filter(r -> r.path.endsWith("v1/user/update.json")).findFirst().get().body;
        // The update body names the uploaded icon's address.
        assertTrue(update, update.contains("icon.jpg"));
    }

    /** A signed-in user's account page, opened from settings' account row. */
    private static UserFragmentActivity openAccountPage() throws Exception {
        // Seeds KgUserInfo as signed in, as u1 with nickname nick and token t1, by parsing a login
        // answer.
        UserInfoParser.parseUserInfo(new JSONObject("{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"token\":\"t1\","
                + "\"user\":{\"basic\":{\"userId\":\"u1\",\"nickName\":\"nick\"}}}}"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineBaseActivity.class)
                .putExtra(MineBaseActivity.PARAMS_PAGE, 5);
        MineBaseActivity settings = Robolectric.buildActivity(MineBaseActivity.class, intent).setup().get();
        settings.findViewById(R.id.account_txt).performClick();
        // The account row starts UserFragmentActivity without asking for a result, so
        // getNextStartedActivity reads its intent.
        Intent started = shadowOf(settings).getNextStartedActivity();
        assertEquals(UserFragmentActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(UserFragmentActivity.class, started).setup().get();
    }
}
