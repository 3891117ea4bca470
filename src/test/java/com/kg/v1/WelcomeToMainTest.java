/*
 * Walks the app's start paths under Robolectric on a fixed 360 by 640 dp screen. These cover the
 * welcome page waiting out its splash and starting MainActivity, app links and server-named deep
 * links reaching a detail page, remote config changing the splash wait, and the what's-new page
 * after an update. They also cover MainActivity's back press, resume and mine tab. Each test
 * builds the next activity from the intent the previous page recorded, and advances the main
 * looper's clock to fire delayed hand-offs. Tests that need specific answers start their own
 * LocalServer and stop it in a finally block. Singletons such as ConfigManager, GlobalConfig and
 * KgUserInfo carry state from test to test, so several tests set or reset them first.
 */
package com.kg.v1;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kg.v1.friends.BbFriendDetailsActivity;
import com.kg.v1.logic.GlobalConfig;
import com.kg.v1.welcome.WelcomeActivity;
import com.lanveto.player.R;
import com.mirovex.statistic.StatisticManager;

import video.yixia.tv.bbuser.account.UserMainActivity;
import video.yixia.tv.bbuser.extra.KgUserInfo;

import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Collections;

import app.config.GlobalConfig2;
import app.feed2.HomePagePopupDialogChecker;
import config.ConfigManager;
import prefs.PreferenceStore;
import video.yixia.tv.lab.system.CommonUtils;
import testsupport.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start path: the welcome page waits out its splash time, hands on to MainActivity, which shows its tabs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class WelcomeToMainTest {

    /** Whatever the pages ask of the app's servers goes here, not out of this machine. */
    private LocalServer servers;

    @Before
    public void serveTheAppsRequestsHere() throws Exception {
        // Answers every path with an empty JSON object, so pages that get no dedicated reply still
        // receive something parseable.
        servers = LocalServer.start(request -> LocalServer.reply(200, "{}")).serveAppNet();
    }

    @After
    public void stopServing() {
        servers.stop();
    }

    @Test
    public void welcomeHandsOnToMainWhichShowsTheHomeTab() {
        Application app = RuntimeEnvironment.getApplication();
        // Using the manifest's launcher intent gives the welcome page the same action and category
        // as a real start.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
        // Three seconds of looper time covers the splash delay before the hand-off; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        Intent next = shadowOf(welcome).getNextStartedActivity();
        assertNotNull("the welcome page started nothing", next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The welcome page finishes itself, so back from MainActivity does not return to the
        // splash.
        assertTrue("the welcome page stays after handing on", welcome.isFinishing());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // Each tab id names a container whose first child is the title TextView, which the cast in
        // the check relies on.
        for (int tab : new int[]{R.id.main_tab_item_index_tx, R.id.main_tab_item_follow_tx, R.id.main_tab_item_mine_tx}) {
            View view = main.findViewById(tab);
            // A tab that is visible but has zero width would not be seen, so width, visibility and
            // non-empty text are all required.
            assertTrue("a tab shows no title", view.getVisibility() == View.VISIBLE && view.getWidth() > 0
                    && !TextUtils.isEmpty(((TextView) ((ViewGroup) view).getChildAt(0)).getText()));
        }
        // On a plain start the home tab is the activated one.
        assertTrue(main.findViewById(R.id.main_tab_item_index_tx).isActivated());
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_FRAGMENT_TAG);
        assertNotNull("the home tab was not added", home);
        // The home fragment must sit in mainContainer, not merely be added to the manager.
        assertTrue("the home tab shows nothing", home.isVisible() && home.getView().getParent() == main.findViewById(R.id.mainContainer));
    }

    @Test
    public void anAppLinkFromABrowserOpensItsPageOnceTheWelcomeHandsOn() {
        Application app = RuntimeEnvironment.getApplication();
        // With the BROWSABLE category this is the intent a browser sends. Resolving it to
        // WelcomeActivity shows that the manifest routes this scheme to the app.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bobo://bb.web/bfa?vid=42")).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo taker = app.getPackageManager().resolveActivity(link, 0);
        assertNotNull("no page of the app takes its links", taker);
        assertEquals(WelcomeActivity.class.getName(), taker.activityInfo.name);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, link).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // MainActivity gets only the intent the welcome page started, and from it must go on to
        // the detail page for vid 42.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(BbFriendDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theDeepLinkTheServerNamesOnAFirstStartOpensItsPage() throws Exception {
        // Only firstInit.json carries a deep link; every other path gets an empty object. The
        // server is stopped in the finally below, whatever the assertions do.
        LocalServer server = LocalServer.start(request -> LocalServer.reply(200, request.path.endsWith("/v1/basic/firstInit.json")
                ? "{\"code\":\"A0000\",\"data\":{\"deeplink\":\"bobo://bb.web/bfa?vid=7\"}}" : "{}")).serveAppNet();
        try {
            ConfigManager.getInstance().putBoolean("kg_deep_link_request", true); // as on a first start
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
            LocalServer.awaitMain(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("/v1/basic/firstInit.json")));
            // The reply is handled off the test's view with no signal to wait on, so the test
            // waits a further second of wall time after the request is seen.
            long answered = System.currentTimeMillis() + 1000;
            LocalServer.awaitMain(() -> System.currentTimeMillis() > answered); // its answer reaches the main thread
            // The splash delay runs out only after the reply is in, so the hand-off can see the
            // deep link.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(BbFriendDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
            // The read uses true as its default, so this passes only if the flag was written
            // false, not if it was just removed.
            assertFalse("the deep link is asked for once", ConfigManager.getInstance().getBoolean("kg_deep_link_request", true));
        } finally {
            server.stop();
        }
    }

    @Test
    public void theRemoteConfigTheWelcomePageFetchesSetsHowLongTheNextStartWaits() throws Exception {
        // A request_waiting of 500 under bobo.welcome.config is the value this test expects to end
        // up as bb_splash_request_wait_time.
        LocalServer server = LocalServer.start(request -> LocalServer.reply(200, request.path.endsWith("/v1/config/global")
                ? "{\"code\":\"0\",\"data\":{\"bobo.welcome.config\":{\"request_waiting\":500}}}" : "{}")).serveAppNet();
        try {
            GlobalConfig.getInstance().resetStatus();
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            Robolectric.buildActivity(WelcomeActivity.class, launch).setup();
            // 2000 is the value the read falls back to; the wait ends once the fetched 500 is
            // stored.
            LocalServer.awaitMain(() -> GlobalConfig2.getInstance().getLong("bb_splash_request_wait_time", 2000) == 500);
            assertEquals(500, GlobalConfig2.getInstance().getLong("bb_splash_request_wait_time", 2000));

            WelcomeActivity next = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
            // 700 ms is past the new 500 ms wait but short of the 2000 ms default, so the hand-off
            // shows that the stored value is used.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
            assertEquals(MainActivity.class.getName(), shadowOf(next).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void theFirstStartAfterAnUpdateShowsWhatIsNewInsteadOfTheHomePage() throws Exception {
        byte[] png = introPng();
        // A one-element array lets the handler read a URL that is known only once the server has
        // started and has a port.
        final String[] introUrl = new String[1];
        LocalServer server = LocalServer.start(request -> request.path.endsWith("/intro.png") ? LocalServer.reply(200, png)
                : LocalServer.reply(200, request.path.endsWith("/v1/basic/upgradeBoot.json")
                ? "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"imageUrls\":[\"" + introUrl[0] + "\"]}}" : "{}")).serveAppNet();
        // This is set before any page is built, so no request can see the empty slot.
        introUrl[0] = server.url("/intro.png");
        try {
            Application app = RuntimeEnvironment.getApplication();
            // The strategy value begins with the installed version code; together with
            // manual_new_app_version_show it makes this start count as the first after an update.
            ConfigManager.getInstance().putString("show_update_tip_strategy", CommonUtils.getAppVersionCode(app) + "_0_0");
            ConfigManager.getInstance().putBoolean("manual_new_app_version_show", true);
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
            ShadowActivity shadow = shadowOf(welcome);
            // The test waits for whatever page the welcome page starts first, with no looper time
            // run, and that page must be the intro, not MainActivity.
            LocalServer.awaitMain(() -> shadow.peekNextStartedActivity() != null);

            Intent intro = shadow.getNextStartedActivity();
            assertEquals(AppUpdateIntroActivity.class.getName(), intro.getComponent().getClassName());
            // The intro page receives exactly the image URL list from the upgradeBoot reply.
            assertEquals(Collections.singletonList(introUrl[0]), intro.getStringArrayListExtra("versionUpdateIntroData"));
            // The read uses false as its default, so this checks that the flag was cleared after
            // one showing and a later start skips the intro.
            assertFalse("the tip shows once", ConfigManager.getInstance().getBoolean("manual_new_app_version_show", false));

            AppUpdateIntroActivity page = Robolectric.buildActivity(AppUpdateIntroActivity.class, intro).setup().get();
            // The enter button leaves the intro for the home page.
            page.findViewById(R.id.app_update_intro_enter).performClick();
            assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    @Test
    public void afterTheUsersUpdateDownloadOnlyTheStartAtItsVersionShowsWhatIsNew() throws Exception {
        byte[] png = introPng();
        final String[] url = new String[1];
        // url[0] is read on each request, so by the time any page asks it holds the server's
        // address. The custom config offers version 999999 at that URL, and upgradeBoot names it
        // as the intro image.
        LocalServer server = LocalServer.start(request -> request.path.endsWith("/intro.png") ? LocalServer.reply(200, png)
                : LocalServer.reply(200, request.path.endsWith("v1/config/custom")
                ? "{\"code\":\"0\",\"data\":{\"version\":{\"versionCode\":999999,\"downloadUrl\":\"" + url[0] + "\"}}}"
                : request.path.endsWith("/v1/basic/upgradeBoot.json")
                ? "{\"code\":\"A0000\",\"msg\":\"ok\",\"data\":{\"imageUrls\":[\"" + url[0] + "\"]}}" : "{}")).serveAppNet();
        url[0] = server.url("/intro.png");
        try {
            HomePagePopupDialogChecker.getInstance().reset(); // as a closed home page leaves it; earlier tests leave theirs open
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Robolectric.buildActivity(MainActivity.class, shadowOf(welcome).getNextStartedActivity()).setup();
            // The home page shows the update offer as a dialog; its positive button starts the
            // download through DownloadManager.
            LocalServer.awaitMain(() -> ShadowDialog.getLatestDialog() != null);
            ShadowDialog.getLatestDialog().findViewById(video.yixia.tv.bbfeedplayer.R.id.core_confirm_positive).performClick();
            // The app keeps the enqueued download's id as a string under this key, which is how
            // the test finds the request.
            long id = Long.parseLong(ConfigManager.getInstance().getString(ConfigManager.MANUAL_DOWNLOAD_ID_KEY, "-1"));
            DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
            // The shadow DownloadManager never completes anything itself, so the request is marked
            // successful and the completion broadcast is sent by hand.
            shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();

            // There are two later starts: one still at the installed version and one at the
            // downloaded 999999, and only the second should count as the update.
            for (int versionCode : new int[]{CommonUtils.getAppVersionCode(app), 999999}) {
                // Writing versionCode on the package info changes the version the app reads for
                // itself on the next start.
                shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = versionCode;
                ShadowActivity next = shadowOf(Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get());
                // The home page follows in 2 s; the what's new page holds it off to 3 s and shows once its images are in.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
                // After the clock has run, the test waits on real time for the first started page,
                // since the intro also needs its image from the server.
                LocalServer.awaitMain(() -> next.peekNextStartedActivity() != null);
                Intent started = next.getNextStartedActivity();
                boolean updated = versionCode == 999999;
                // The request log is never cleared, so on the first pass this proves upgradeBoot
                // was not asked for, and on the second pass that it was.
                assertEquals("what's new is asked for at the downloaded version only", updated,
                        server.requests().stream().anyMatch(r -> r.path.endsWith("/v1/basic/upgradeBoot.json")));
                assertEquals((updated ? AppUpdateIntroActivity.class : MainActivity.class).getName(), started.getComponent().getClassName());
                // getStringArrayListExtra returns null for a missing extra, as it must be on the
                // intent for MainActivity.
                assertEquals(updated ? Collections.singletonList(url[0]) : null, started.getStringArrayListExtra("versionUpdateIntroData"));
            }
        } finally {
            server.stop();
        }
    }

    /** The server's what's-new image: a small PNG. */
    private static byte[] introPng() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 4 ARGB bitmap compressed as PNG gives valid image bytes that the app can decode.
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        return png.toByteArray();
    }

    @Test
    public void backLeavesTheAppOnlyOnASecondPressSoonAfterTheFirst() {
        PreferenceStore.getInstance().putBoolean("bb_back_key_refresh", false);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The first press only shows the exit tip as a toast and keeps the page open.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.exit_app_tip), ShadowToast.getTextOfLatestToast());
        // Pressed straight after the first, the second press finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /** Each statistics upload ends with a flush; the home page stays open when the user comes back to it after one. */
    @Test
    public void theHomePageStaysOpenWhenTheUserComesBackAfterTheStatisticsWentUp() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();

        // This flush is the one that ends an upload, done before the page goes through a full stop
        // and restart.
        StatisticManager.flush();
        main.pause().stop().restart().start().resume(); // back from another page
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the home page closed the app", main.get().isFinishing());
    }

    @Test
    public void theMineTabSendsAGuestToLogInAndShowsASignedInUserHisPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(MainActivity.MAIN_FRAGMENT_TAG);

        main.findViewById(R.id.main_tab_item_mine_tx).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // A guest's tap starts the login page and adds no mine fragment.
        assertEquals(UserMainActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.MINE_HOME_FRAGMENT_TAG));

        // Marks the user as signed in for the second tap.
        KgUserInfo.getInstance().setVerified(true);
        try {
            Thread.sleep(250); // the tab bar ignores a second tap within 200 ms
            main.findViewById(R.id.main_tab_item_mine_tx).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            KgUserInfo.getInstance().setVerified(false); // the user stays in this JVM's later tests
        }
        // The mine fragment goes into its own container, mainContainer2, while the home fragment
        // is hidden rather than removed.
        Fragment mine = main.getSupportFragmentManager().findFragmentByTag(MainActivity.MINE_HOME_FRAGMENT_TAG);
        assertNotNull("the mine tab was not added", mine);
        assertTrue(mine.isVisible() && mine.getView().getParent() == main.findViewById(R.id.mainContainer2));
        assertTrue("the home tab stays shown under the mine tab", home.isHidden());
        assertTrue("the tab bar marks the wrong tab", main.findViewById(R.id.main_tab_item_mine_tx).isActivated()
                && !main.findViewById(R.id.main_tab_item_index_tx).isActivated());
    }
}
