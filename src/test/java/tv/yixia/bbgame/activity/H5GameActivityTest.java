/*
 * Robolectric tests for H5GameActivity, launched through GameJumper so the intent is the one the
 * game center builds. Each test drives the page from the app side. It calls the "GameFunction"
 * JavaScript interface directly, or posts EventBus2 events, then idles the main looper. Then it
 * reads the javascript: URL or the result intent that the activity produced. ShadowWebView only
 * records loads, so no page is fetched.
 */
package tv.yixia.bbgame.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.webkit.WebView;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import config.AppConstants;
import event.EventBus2;
import manager.UserManager;
import tv.yixia.bbgame.R;
import tv.yixia.bbgame.model.GameExtraData;
import tv.yixia.bbgame.model.UserData;
import tv.yixia.bbgame.widget.xwebview.WebViewInjectForGame;
import util.GameJumper;

@RunWith(RobolectricTestRunner.class)
public class H5GameActivityTest {

    /**
     * A loopback URL that the shadow WebView records as loaded but never requests.
     */
    private static final String GAME_URL = "http://127.0.0.1/game/index.html";

    /** The game page as GameJumper opens it for a game of the game center. */
    private static H5GameActivity openGame() {
        // The game meta must carry the same url as "webUrl". The first test then checks that this
        // url is the one loaded.
        GameExtraData game = new GameExtraData();
        game.setName("snake");
        game.setTitle("Snake");
        game.setUrl(GAME_URL);
        Bundle bundle = new Bundle();
        bundle.putParcelable("_intent_gameMeta", game);
        bundle.putString("webUrl", GAME_URL);
        // Request code 0. The activity is started from the application context, not from a test
        // activity.
        GameJumper.openGame(RuntimeEnvironment.application, bundle, 0);
        // getNextStartedActivity takes the intent off the application's queue, so each openGame
        // call consumes the one it made.
        Intent intent = shadowOf(RuntimeEnvironment.application).getNextStartedActivity();
        return Robolectric.buildActivity(H5GameActivity.class, intent).setup().get();
    }

    @Test
    public void aGameThatGivesUpEndsThePageWithItsTicket() {
        H5GameActivity activity = openGame();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));
        assertEquals(GAME_URL, webView.getLastLoadedUrl());

        // The bridge object that the activity registered under "GameFunction". Calling its methods
        // here does what the page's script would do.
        WebViewInjectForGame bridge = (WebViewInjectForGame) webView.getJavascriptInterface("GameFunction");
        // The ticket is set before exitGame, so the result intent can carry it back.
        bridge.setTicket("t-1");
        bridge.exitGame(1);
        // The bridge's effects show only after the main looper runs the work it posted.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("t-1", shadowOf(activity).getResultIntent().getStringExtra("ticket"));
    }

    @Test
    public void aRewardVideoThatFailedIsToldToTheGame() {
        H5GameActivity activity = openGame();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));

        // A status of 3 for the finished reward video is expected to reach the page as the fail
        // status.
        EventBus2.getInstance().postWithData("rewardAdVideoPlayFinish", 3);
        shadowOf(Looper.getMainLooper()).idle();

        // The whole javascript: URL is compared, including the single-quoted JSON argument.
        assertEquals("javascript:bbJsCommunicate('afterRewardAd','{\"status\":\"fail\"}')",
                webView.getLastLoadedUrl());
    }

    @Test
    public void aPlayerWhoseNameHasAnApostropheIsToldToTheGameAfterLoggingIn() {
        H5GameActivity activity = openGame();
        ShadowWebView webView = shadowOf((WebView) activity.findViewById(R.id.webView));
        WebViewInjectForGame bridge = (WebViewInjectForGame) webView.getJavascriptInterface("GameFunction");
        // Logging in through the bridge with the game's key comes first. The later userChange
        // event is then expected to be told to the page.
        bridge.login("snake-key");
        shadowOf(Looper.getMainLooper()).idle();
        try {
            // AppConstants.userId is a static global, so the finally block resets it for later
            // tests.
            AppConstants.userId = "u-1";
            UserManager.getInstance().setUserData(new Gson().fromJson("{\"open_id\":\"u-1\",\"nick_name\":\"Tom's\"}", UserData.class));
            EventBus2.getInstance().postWithData("userChange", UserManager.getInstance().getUserData());
            shadowOf(Looper.getMainLooper()).idle();

            // The Java literal expects the page to receive Tom\'s. The apostrophe is escaped with
            // a backslash so it can't end the single-quoted string in the javascript: URL.
            assertTrue(webView.getLastLoadedUrl(), webView.getLastLoadedUrl().contains("\"nickName\":\"Tom\\'s\""));
        } finally {
            AppConstants.userId = null;
            UserManager.getInstance().setUserData(null);
        }
    }
}
