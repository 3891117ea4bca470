/*
 * Opens PlayerActivityV2 the way a feed card does, then checks three things: the mobile-data pause
 * and its Continue, the float button's mini player, and a turn to landscape. setUp starts a server
 * that answers .mp4 paths with 16 zero bytes and all other paths with a media list. Every
 * ShadowMediaPlayer gets a 60 s clip and is recorded in players. playing(from) then looks only at
 * players created after an index. tearDown closes the shared mini player, ends the page and stops
 * the server.
 */
package com.daldevik.simpleplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.WindowManager;

import com.app.ui.card.CardEventHandler;
import com.daldevik.miniplayer.MiniPlayerController;
import com.daldevik.miniplayer.MiniPlayerView;
import com.kg.v1.logic.PlayerLauncher;
import com.kg.v1.player.PlayDetailsPageTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.ArrayList;
import java.util.List;

import app.feed.FeedCardParser;
import testsupport.LocalServer;
import testsupport.Screen;
import video.yixia.tv.bbfeedplayer.R;

/** The play page's player: mobile data, the mini player and a turn of the screen. */
@RunWith(RobolectricTestRunner.class)
public class PlayerPageTest {

    private LocalServer server;
    private ActivityController<PlayerActivityV2> page;
    /**
     * Players in creation order; tests pass a start index to skip the earlier ones.
     */
    private final List<MediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Paths ending in .mp4 get 16 zero bytes; every other path gets a one-item list holding
        // r1, "Next one".
        server = LocalServer.start(request -> LocalServer.reply(200, request.path.endsWith(".mp4") ? new byte[16]
                : PlayDetailsPageTest.medias(PlayDetailsPageTest.media("r1", "Next one")).getBytes())).serveAppNet();
        // Any source gets a 60000 ms clip that prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
    }

    @After
    public void tearDown() {
        // getInstance returns a shared controller, so it is closed after every test.
        MiniPlayerController.getInstance().close();
        // page stays null if a test failed before open.
        if (page != null) {
            page.pause().stop().destroy();
        }
        server.stop();
    }

    /**
     * Makes a connected, available network of the given type the active one.
     */
    private static void onNetwork(int type) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Opens video v1, whose stream the server holds, from a feed card as the card does. */
    private PlayerActivityV2 open() {
        // Feed JSON for video v1, whose 640x360 play URL points at the server, posted by user u1.
        String v1 = "{\"videoId\":\"v1\",\"type\":\"video\",\"basic\":{\"videoId\":\"v1\",\"title\":\"First\"},"
                + "\"video\":{\"playUrl\":[{\"url\":\"" + server.url("/v1.mp4") + "\",\"width\":640,\"height\":360}]},"
                + "\"user\":{\"userId\":\"u1\",\"nickName\":\"Ann\"},\"relation\":{}}";
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        // The feed activity starts the player through PlayerLauncher. The intent it started is
        // then used to build the page.
        PlayerLauncher.startPlayer(feed, CardEventHandler.createVideoModel(feed, false,
                FeedCardParser.parseAvailableMediaList(PlayDetailsPageTest.medias(v1)).get(0)));
        page = Robolectric.buildActivity(PlayerActivityV2.class, shadowOf(feed).getNextStartedActivity()).setup();
        return page.get();
    }

    /**
     * True if any player from index from onward is in the STARTED state.
     */
    private boolean playing(int from) {
        for (MediaPlayer player : players.subList(from, players.size())) {
            if (Shadow.<ShadowMediaPlayer>extract(player).getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void continueOnMobileDataPlays() throws Exception {
        // On mobile data the page pauses and shows a Continue control; the assert's message lists
        // all the page's texts.
        onNetwork(ConnectivityManager.TYPE_MOBILE);
        PlayerActivityV2 activity = open();
        View root = activity.getWindow().getDecorView();
        LocalServer.awaitMain(() -> Screen.shownAs(root, "Continue") != null);
        assertTrue(PlayDetailsPageTest.texts(root), PlayDetailsPageTest.texts(root).contains("[Paused: on mobile data]"));

        Screen.shownAs(root, "Continue").performClick();
        LocalServer.awaitMain(() -> playing(0));
        assertTrue("Continue started no play", playing(0));
    }

    @Test
    public void theFloatButtonShowsTheMiniPlayerWhichPlaysOn() throws Exception {
        onNetwork(ConnectivityManager.TYPE_WIFI);
        ShadowSettings.setCanDrawOverlays(true); // the user lets the app show over others
        PlayerActivityV2 activity = open();
        LocalServer.awaitMain(() -> playing(0));
        // Only players created after this count are checked for the mini player.
        int before = players.size();

        activity.findViewById(R.id.player_float_play_img).performClick();
        LocalServer.awaitMain(() -> playing(before));

        WindowManager windows = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        // Views added through the window manager; a MiniPlayerView must be among them.
        List<View> shown = ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews();
        assertTrue(shown.toString(), shown.stream().anyMatch(view -> view instanceof MiniPlayerView));
        assertTrue(MiniPlayerController.getInstance().isShowing());
        assertTrue("the mini player plays nothing", playing(before));
        assertTrue("the play page stays open", activity.isFinishing());
    }

    @Test
    public void turningTheScreenKeepsThePageAndShowsLandscape() throws Exception {
        onNetwork(ConnectivityManager.TYPE_WIFI);
        PlayerActivityV2 activity = open();
        LocalServer.awaitMain(() -> playing(0));

        // The landscape button asks for SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
        activity.findViewById(R.id.player_to_landscape_img).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        // The system turns the screen as asked.
        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric's controller rebuilds an activity unless it declares it handles the change;
        // assertSame expects the same instance to stay.
        page.configurationChange(landscape);

        assertSame("the play page was rebuilt", activity, page.get());
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("PlayDetailsFragmentTag"));
        // In landscape the detail container is GONE, while the details fragment is still found by
        // its tag.
        assertEquals(View.GONE, activity.findViewById(R.id.player_detail_container).getVisibility());
        assertTrue("the play stopped", playing(0));
    }
}
