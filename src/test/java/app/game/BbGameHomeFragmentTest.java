/*
 * Runs MainActivity's game tab against a local server and follows what taps, JavaScript calls and
 * scheme links start. setUp serves a one-game reward list, a one-game top list and a bare success
 * reply for every other path. Started activities are read from the application's queue:
 * skipStarted empties it before an action, and nextStarted pops intents until one for the wanted
 * class, so each test sees only what its own action started. Tests that sign in sign out again in
 * finally.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.kg.v1.MainActivity;
import com.lanveto.player.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

import java.time.Duration;

import com.kg.v1.ad.BbRewardVideoAdActivity;
import com.kg.v1.ads.utils.SchemeJumpHelper;
import com.kg.v1.ads.sdk.outer.BbAdParamsObj;
import com.kg.v1.webview.BbWebViewActivityV3;

import testsupport.LocalServer;
import tv.yixia.bb.cyvatro.webview.WebViewInjectV2;
import tv.yixia.bbgame.activity.H5GameActivity;
import tv.yixia.bbgame.activity.InviteTipActivity;
import tv.yixia.bbgame.model.SchemeResult;
import tv.yixia.bbgame.widget.xwebview.WebViewInjectForGame;
import video.yixia.tv.bbuser.UserEventDispatcher;
import video.yixia.tv.bbuser.account.UserCommonDialogActivity;
import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.bbuser.extra.UserInfoParser;

/** The game tab (tab 12) and its reward games, from a game list served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BbGameHomeFragmentTest {

    /**
     * Both addresses are compared only as strings: the reward game's from the URL its WebView
     * shadow last loaded, and the top game's from an intent extra.
     */
    private static final String GAME_URL = "http://127.0.0.1:9/snake/index.html";
    private static final String TOP_GAME_URL = "http://127.0.0.1:9/frog/index.html";

    private LocalServer server;
    /**
     * A JSON fragment spliced into the reward game's entry. The server lambda reads this field on
     * each request, so a test that sets it before the tab loads changes what is served. JUnit's
     * fresh instance per test restores the default.
     */
    private String adIds = ",\"game_ad_pid\":{\"csj\":\"c1\",\"csj_banner_id\":\"b1\"}";

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> {
            if (request.path.endsWith("v3/smallgame/bh/feed.json")) {
                // One reward game, so the tab's list settles at exactly one item.
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"list\":[{\"name\":\"snake\","
                        + "\"title\":\"Bar Snake\",\"cover\":\"http://127.0.0.1:9/snake.png\",\"sub_text\":\"play\","
                        + "\"url\":\"" + GAME_URL + "\",\"type\":\"1\",\"game_display_style\":\"1\"" + adIds + "}]}}");
            }
            if (request.path.endsWith("api/open/xiqu/gamelist")) {
                // gamelist is itself a JSON string holding an array, hence the doubled escaping.
                // Its one game is frog, linking to TOP_GAME_URL.
                return LocalServer.reply(200, "{\"code\":0,\"data\":{\"gamelist\":\"[{\\\"name\\\":\\\"frog\\\","
                        + "\\\"adname\\\":\\\"Frog\\\",\\\"adlink\\\":\\\"" + TOP_GAME_URL + "\\\"}]\"}}");
            }
            // Any other path gets a success reply with no data.
            return LocalServer.reply(200, "{\"code\":\"A0000\"}");
        }).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns null until the game tab, its inner game fragment and that fragment's view all exist,
     * so waits can poll it while the tab is still being built.
     */
    private static RecyclerView gameList(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(MainActivity.CM_GAME_FRAGMENT_TAG);
        Fragment games = home == null ? null
                : home.getChildFragmentManager().findFragmentByTag(BbGameHomeFragment.GAME_FRAGMENT_TAG);
        return games == null || games.getView() == null ? null
                : (RecyclerView) games.getView().findViewById(R.id.id_recyclerView);
    }

    /**
     * The same lookup for the top-list fragment, returning the fragment itself so a test can call
     * setGameFilter on it.
     */
    private static BbGameFragment topList(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(MainActivity.CM_GAME_FRAGMENT_TAG);
        Fragment top = home == null ? null
                : home.getChildFragmentManager().findFragmentByTag(BbGameHomeFragment.TOP_FRAGMENT_TAG);
        return top == null || top.getView() == null ? null : (BbGameFragment) top;
    }

    /** The game tab as a user reaches it, its one reward game tapped: the game page that opens. */
    private static H5GameActivity tapTheRewardGame() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(12);
        // Selecting tab 12 builds the game fragments, which then load their list from the server.
        LocalServer.awaitMain(() -> gameList(main) != null && gameList(main).getAdapter().getItemCount() == 1);
        RecyclerView list = gameList(main);
        // Laying the list out at a fixed size creates child 0 for the click.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        // Clears activities started while the main screen came up, so the search below sees only
        // what the click started.
        skipStarted();
        list.getChildAt(0).performClick();
        Intent game = nextStarted(H5GameActivity.class);
        assertNotNull(game);
        return Robolectric.buildActivity(H5GameActivity.class, game).setup().get();
    }

    private static void skipStarted() {
        // Each call removes one intent, so the loop stops once the queue is empty.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // screens opened before
        }
    }

    private static Intent nextStarted(Class<?> page) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Intents before the match are consumed and lost. A null result means none was for the
        // class.
        for (Intent next = app.getNextStartedActivity(); next != null; next = app.getNextStartedActivity()) {
            if (page.getName().equals(next.getComponent().getClassName())) {
                return next;
            }
        }
        return null;
    }

    @Test
    public void aTapOnARewardGameOpensTheGamePageAtTheGamesAddress() throws Exception {
        H5GameActivity page = tapTheRewardGame();
        assertEquals(GAME_URL, shadowOf((WebView) page.findViewById(tv.yixia.bbgame.R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void aRewardGameWithoutAdIdsOpensTheGamePageToo() throws Exception {
        adIds = "";
        H5GameActivity page = tapTheRewardGame();
        assertEquals(GAME_URL, shadowOf((WebView) page.findViewById(tv.yixia.bbgame.R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void theGamesRewardVideoRequestPlaysTheHostsRewardAdAndItsEndIsToldToTheGame() throws Exception {
        H5GameActivity page = tapTheRewardGame();
        // The game page registers its script interfaces on this WebView, and the test calls them
        // directly as the game's script would.
        ShadowWebView webView = shadowOf((WebView) page.findViewById(tv.yixia.bbgame.R.id.webView));
        skipStarted();
        ((WebViewInjectV2) webView.getJavascriptInterface("BbGameFunction"))
                .communicate("showRewardAd", "{\"gameName\":\"Bar Snake\",\"source\":\"1\"}");
        // peek leaves the intent queued for nextStarted to take.
        LocalServer.awaitMain(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent ad = nextStarted(BbRewardVideoAdActivity.class);
        assertNotNull(ad);
        // The expected source 126 is read from the ad parameters that the game's request passed
        // on.
        assertEquals(126, ((BbAdParamsObj) ad.getSerializableExtra("BbAdParamsObj")).getFromSource());

        // the ad SDKs (stand-ins) have no video: the game hears that the reward failed
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Robolectric.buildActivity(BbRewardVideoAdActivity.class, ad).setup();
        // Each poll advances the main looper by 100 ms so delayed tasks in the ad page run.
        // String.valueOf turns a not-yet-loaded null URL into "null" instead of throwing.
        LocalServer.awaitMain(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return String.valueOf(webView.getLastLoadedUrl()).contains("afterRewardAd");
        });
        // The exact script call the game receives when the reward fails.
        assertEquals("javascript:bbJsCommunicate('afterRewardAd','{\"status\":\"fail\"}')", webView.getLastLoadedUrl());
    }

    @Test
    public void aLoginTheGameAsksForOpensTheLoginAndTheGameHearsTheUser() throws Exception {
        H5GameActivity page = tapTheRewardGame();
        ShadowWebView webView = shadowOf((WebView) page.findViewById(tv.yixia.bbgame.R.id.webView));
        skipStarted();
        ((WebViewInjectForGame) webView.getJavascriptInterface("GameFunction")).login("k1");
        // The login call above, with key k1, must start the login dialog page. peek waits for it
        // without taking the intent.
        LocalServer.awaitMain(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertNotNull(nextStarted(UserCommonDialogActivity.class));
        try {
            // the login page's success
            UserInfoParser.parseUserInfo(new JSONObject("{\"code\":\"A0000\",\"data\":{\"token\":\"t1\","
                    + "\"user\":{\"basic\":{\"userId\":\"u1\",\"nickName\":\"nick\"}}}}"));
            // Reports the login result through the dispatcher after signing in. The game must then
            // get a bbLoginSuccess script call carrying the user's id.
            UserEventDispatcher.dispatchResult(0, 43);
            LocalServer.awaitMain(() -> String.valueOf(webView.getLastLoadedUrl()).startsWith("javascript:bbLoginSuccess("));
            assertTrue(webView.getLastLoadedUrl(), webView.getLastLoadedUrl().contains("\"userId\":\"u1\""));
        } finally {
            KgUserInfo.getInstance().logout();
        }
    }

    @Test
    public void aGameTheHostPicksOnTheTopListOpensItsPage() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(12);
        // The top list comes from the gamelist reply and settles at its one game.
        LocalServer.awaitMain(() -> topList(main) != null
                && ((RecyclerView) topList(main).getView().findViewById(R.id.id_recyclerView)).getAdapter().getItemCount() == 1);
        BbGameFragment top = topList(main);
        try {
            // The user is signed in before the filter is applied. Filtering on "frog" must open
            // that game's web page, with its link as the "webUrl" extra.
            UserInfoParser.parseUserInfo(new JSONObject("{\"code\":\"A0000\",\"data\":{\"token\":\"t1\","
                    + "\"user\":{\"basic\":{\"userId\":\"u1\",\"nickName\":\"nick\"}}}}"));
            skipStarted();
            top.setGameFilter("frog");
            Intent page = nextStarted(BbWebViewActivityV3.class);
            assertNotNull(page);
            assertEquals(TOP_GAME_URL, page.getStringExtra("webUrl"));
        } finally {
            KgUserInfo.getInstance().logout();
        }
    }

    @Test
    public void aGameTaskLinkBringsTheHostBackOnItsGameTab() throws Exception {
        // The controller is kept so the intent the link starts can be delivered back to this same
        // activity with newIntent.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        skipStarted();
        // The task link returns true and starts MainActivity. Handing that intent to the running
        // activity must switch it to tab 12 and load its game list.
        assertTrue(SchemeJumpHelper.jump(main, "bobo://bb.web/game?taskId=7", 1));
        Intent host = nextStarted(MainActivity.class);
        assertNotNull(host);
        controller.newIntent(host);
        LocalServer.awaitMain(() -> gameList(main) != null && gameList(main).getAdapter().getItemCount() == 1);
        // selectedTabIndex is static, so it holds the tab the activity last chose.
        assertEquals(12, MainActivity.selectedTabIndex);
    }

    @Test
    public void aGameCenterInviteLinkOpensTheInvitePageWithTheLinksGameAndInviter() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        skipStarted();
        // The link's page, gameId and userId query values must arrive unchanged in the
        // SchemeResult passed as "_data".
        assertTrue(SchemeJumpHelper.jump(main, "bobo://bb.web/game?page=invite&gameId=snake&userId=u7", 1));
        Intent invite = nextStarted(InviteTipActivity.class);
        assertNotNull(invite);
        SchemeResult link = invite.getParcelableExtra("_data");
        assertEquals("invite", link.page);
        assertEquals("snake", link.gameId);
        assertEquals("u7", link.userId);
        // Setting the invite page up with that intent must not throw.
        Robolectric.buildActivity(InviteTipActivity.class, invite).setup();
    }
}
