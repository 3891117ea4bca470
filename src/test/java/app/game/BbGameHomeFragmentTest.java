package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;

import com.kg.v1.MainActivity;
import com.lanveto.player.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import testsupport.LocalServer;
import tv.yixia.bbgame.activity.H5GameActivity;

/** The game tab (tab 12) and its reward games, from a game list served on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class BbGameHomeFragmentTest {

    private static final String GAME_URL = "http://127.0.0.1:9/snake/index.html";

    private LocalServer server;

    @Before
    public void setUp() throws Exception {
        server = LocalServer.start(request -> {
            if (request.path.endsWith("v3/smallgame/bh/feed.json")) {
                return LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"list\":[{\"name\":\"snake\","
                        + "\"title\":\"Bar Snake\",\"cover\":\"http://127.0.0.1:9/snake.png\",\"sub_text\":\"play\","
                        + "\"url\":\"" + GAME_URL + "\",\"type\":\"1\",\"game_display_style\":\"1\","
                        + "\"game_ad_pid\":{\"csj\":\"c1\",\"csj_banner_id\":\"b1\",\"local_adFromSource\":3}}]}}");
            }
            return LocalServer.reply(200, "{\"code\":\"A0000\"}");
        }).serveAppNet();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static RecyclerView gameList(MainActivity main) {
        Fragment home = main.getSupportFragmentManager().findFragmentByTag(MainActivity.CM_GAME_FRAGMENT_TAG);
        Fragment games = home == null ? null
                : home.getChildFragmentManager().findFragmentByTag(BbGameHomeFragment.GAME_FRAGMENT_TAG);
        return games == null || games.getView() == null ? null
                : (RecyclerView) games.getView().findViewById(R.id.id_recyclerView);
    }

    @Test
    public void aTapOnARewardGameOpensTheGamePageAtTheGamesAddress() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.selectTab(12);
        LocalServer.awaitMain(() -> gameList(main) != null && gameList(main).getAdapter().getItemCount() == 1);
        RecyclerView list = gameList(main);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        while (app.getNextStartedActivity() != null) {
            // the screens the start opened
        }
        list.getChildAt(0).performClick();

        Intent game = null;
        for (Intent next = app.getNextStartedActivity(); next != null && game == null; next = app.getNextStartedActivity()) {
            if (H5GameActivity.class.getName().equals(next.getComponent().getClassName())) {
                game = next;
            }
        }
        assertNotNull(game);
        H5GameActivity page = Robolectric.buildActivity(H5GameActivity.class, game).setup().get();
        assertEquals(GAME_URL, shadowOf((WebView) page.findViewById(tv.yixia.bbgame.R.id.webView)).getLastLoadedUrl());
    }
}
