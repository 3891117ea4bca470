/*
 * Robolectric tests of adolescent mode. They cover the password chain across three
 * UserFragmentActivity pages, with results handed back by hand; the forget page's code request;
 * the daily usage count; and leaving from the curfew notice. Pages are built from the intents the
 * previous page started. Each test that needs a server starts its own, and tearDown resets the
 * AdolescentModeHelper singleton so a mode or password set here doesn't leak into another test.
 */
package video.yixia.tv.bbuser.adolescent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.adolescent.AdolescentModeHelper;
import com.kg.v1.MainActivity;
import config.ConfigManager;
import testsupport.LocalServer;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.UserFragmentActivity;
import video.yixia.tv.bbuser.adolescent.service.AdolescentModeMonitorService;
import video.yixia.tv.bbuser.adolescent.service.AdolescentModeTransferPage;

/** Turning adolescent mode on: the guardian sets a password, repeats it, and the settings page shows the mode on. */
@RunWith(RobolectricTestRunner.class)
public class AdolescentModeSettingTest {

    /**
     * Stays null in the usage test, which needs no server.
     */
    private LocalServer server;

    @After
    public void tearDown() {
        AdolescentModeHelper.getInstance().reset();
        if (server != null) {
            server.stop();
        }
    }

    @Test
    public void aRepeatedPasswordTurnsTheModeOn() throws Exception {
        // Every request gets empty success.
        server = LocalServer.start(request -> LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{}}")).serveAppNet();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AdolescentModeHelper.getInstance().openModeSettings(caller);
        UserFragmentActivity settings = Robolectric.buildActivity(UserFragmentActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        TextView title = settings.findViewById(R.id.user_adolescent_mode_setting_title);
        // The title starts by saying the mode is not on.
        assertEquals("青少年模式未开启", title.getText().toString());

        // Next on the settings page starts the password page for a result; its request code is
        // kept for delivery later.
        settings.findViewById(R.id.user_adolescent_mode_manage_setting_next_text).performClick();
        ShadowActivity.IntentForResult setRequest = shadowOf(settings).getNextStartedActivityForResult();
        UserFragmentActivity set = Robolectric.buildActivity(UserFragmentActivity.class, setRequest.intent).setup().get();
        ((EditText) set.findViewById(R.id.user_adolescent_mode_manage_password_input_text)).setText("1234");
        // Next on the set page starts the confirm page for a result.
        set.findViewById(R.id.user_adolescent_mode_manage_password_next_text).performClick();

        ShadowActivity.IntentForResult confirmRequest = shadowOf(set).getNextStartedActivityForResult();
        UserFragmentActivity confirm = Robolectric.buildActivity(UserFragmentActivity.class, confirmRequest.intent).setup().get();
        ((EditText) confirm.findViewById(R.id.user_adolescent_mode_manage_password_input_text)).setText("1234");
        // The repeated 1234 matches, so the confirm page sets RESULT_OK.
        confirm.findViewById(R.id.user_adolescent_mode_manage_password_next_text).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());

        // Both requests name the same page, which ShadowActivity.receiveResult can't tell apart: each
        // result goes back under its own request code.
        deliver(set, confirmRequest.requestCode, confirm);
        // Once the confirm page's OK reaches it, the set page sets its own OK.
        assertEquals(Activity.RESULT_OK, shadowOf(set).getResultCode());
        // The settings page gets the set page's result, and the same title view now reads that the
        // mode is on.
        deliver(settings, setRequest.requestCode, set);

        assertEquals("青少年模式已开启", title.getText().toString());
        // The helper keeps the password typed on both pages.
        assertEquals("1234", AdolescentModeHelper.getInstance().getPassword());
    }

    /** The forget page asks for a code as the app's other posts do: its phone beside the common params. */
    @Test
    public void theForgetPageSendsTheCodeRequestWithTheCommonParams() throws Exception {
        // ret 1 in the data is the reply a sent code gets.
        server = LocalServer.start(request -> LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"ret\":1}}")).serveAppNet();
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the forget page directly by its type.
        UserFragmentActivity.startWithType(caller, UserFragmentActivity.typeAdolescentForget);
        UserFragmentActivity forget = Robolectric.buildActivity(UserFragmentActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
        ((EditText) forget.findViewById(R.id.edit_phone)).setText("13800138000");
        forget.findViewById(R.id.send_view).performClick();

        // Waits until the captcha request has reached the server.
        LocalServer.awaitMain(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("v3/user/captcha.json")));
        // The body is JSON with the phone under params and a separate common object.
        JSONObject sent = new JSONObject(server.requests().stream().filter(r -> r.path.endsWith("v3/user/captcha.json")).findFirst().get().body);
        assertEquals("13800138000", sent.getJSONObject("params").getString("phone"));
        assertTrue(sent.has("common"));
    }

    /** The first count of a new day starts from zero, so yesterday's use does not lock the child out. */
    @Test
    public void aNewDaysFirstCountLeavesTheChildTimeToUse() {
        // 24 × 3600 × 1000 = 86,400,000 ms, one day before now.
        long yesterday = System.currentTimeMillis() - 24 * 3600 * 1000L;
        ConfigManager.getInstance().putLong("bb_current_timestamp", yesterday);
        ConfigManager.getInstance().putLong("bb_use_app_last_timestamp", yesterday);
        // 30 × 60 × 1000 = 1,800,000 ms of use stored against yesterday's timestamps.
        ConfigManager.getInstance().putLong("bb_use_app_time", 30 * 60 * 1000L);

        AdolescentModeHelper.getInstance().accumulateUsage();

        // The test checks the stored total against MAX_USE_MILLIS rather than zero, so today's own
        // count may be above zero.
        assertTrue(ConfigManager.getInstance().getLong("bb_use_app_time", 0L) < AdolescentModeHelper.MAX_USE_MILLIS);
    }

    /** With no main page running, leaving from the curfew notice opens the main page, which closes at once. */
    @Test
    public void theCurfewNoticesExitLeavesTheAppWhenNoMainPageRan() throws Exception {
        // Every request gets an empty JSON object.
        server = LocalServer.start(request -> LocalServer.reply(200, "{}")).serveAppNet();
        Application app = RuntimeEnvironment.getApplication();
        // Opens the transfer page as a curfew alarm.
        Intent notice = new Intent(app, AdolescentModeTransferPage.class)
                .putExtra(AdolescentModeMonitorService.ALARM_TYPE_KEY, AdolescentModeMonitorService.ALARM_TYPE_CURFEW);
        Robolectric.buildActivity(AdolescentModeTransferPage.class, notice).setup();
        // Idling lets the protection dialog appear.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.user_adolescent_protection_dialog_cancal_button).performClick();

        // The tap started MainActivity through the application, so it is built from the
        // application's next started intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // With no main page run before, the main page finishes itself at once.
        assertTrue("the main page stayed open", main.isFinishing());
    }

    /**
     * onActivityResult is protected, so it is called by reflection; the result code and intent
     * come from the finished page's shadow.
     */
    private static void deliver(Activity to, int requestCode, Activity from) {
        ReflectionHelpers.callInstanceMethod(Activity.class, to, "onActivityResult",
                ReflectionHelpers.ClassParameter.from(int.class, requestCode),
                ReflectionHelpers.ClassParameter.from(int.class, shadowOf(from).getResultCode()),
                ReflectionHelpers.ClassParameter.from(Intent.class, shadowOf(from).getResultIntent()));
    }
}
