/*
 * Drives the feed player through play positions, then checks which ad positions are asked of a
 * local server and what becomes of each answer. setUp starts a server that answers
 * /ads/common.json with one ad, builds an activity holding a PolyView, plays a video, and reaches
 * the inner logic, progress checker and UI by reflection. playTo stands in for the progress timer.
 * adRequests reads each request's posId, in order. tearDown turns every ad switch off and clears
 * the watch counters. These values live in GlobalConfig2's shared instance, so tests would
 * otherwise affect each other.
 */
package com.daldevik.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.daldevik.module.ad.MiddleAdView;
import com.daldevik.module.ad.PasterAdView;
import com.daldevik.module.primaryplayer.PlayStyle;
import com.daldevik.module.primaryplayer.PlayerFactory;
import com.daldevik.module.primaryplayer.PolyView;
import com.kg.v1.logic.BufferChecker;
import com.kg.v1.player.model.VideoModel;
import com.mirovex.commponent.feedplayer.VideoType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import app.config.GlobalConfig2;
import video.yixia.tv.bbfeedplayer.R;
import testsupport.LocalServer;

/**
 * The player's ad requests as the program makes them: a player page plays a video, the play
 * progress reaches each ad's time, and the player UI asks the ad server (a LocalServer) for it;
 * the ad that comes back is kept on the video or shown.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerAdRequestTest {

    private LocalServer server;
    private FragmentActivity activity;
    private VideoModel video;
    private PlayerUiLogicManager logic;
    private BufferChecker progress;
    private PlayerUi ui;
    private PlayerFactory player;
    /**
     * Names of the player events passed to the listener, in the order they came.
     */
    private final List<String> playerEvents = new ArrayList<>();
    /**
     * JSON fragment spliced into every ad reply. The server lambda reads this field on each
     * request, so a change made before a request shapes that reply.
     */
    private String creative = "\"creative_id\":\"c7\",\"creative_type\":1,\"img_url\":\"http://127.0.0.1/a.jpg\",";

    @Before
    public void setUp() throws Exception {
        // end_time is an hour after now in milliseconds, so the ad has not expired when the player
        // checks it.
        final long future = System.currentTimeMillis() + 3600_000L;
        // Only paths ending in /ads/common.json get the ad; every other path gets 404 with an
        // empty body.
        server = LocalServer.start(request -> request.path.endsWith("/ads/common.json")
                ? LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"adList\":[{\"_id\":7,\"source\":0,"
                + creative
                + "\"end_time\":" + future + "}]}}")
                : LocalServer.reply(404, "")).serveAppNet();

        // setup() takes the activity through create, start and resume.
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PolyView polyView = new PolyView(activity);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(polyView);
        player = PlayerFactory.ofDefault(activity);
        player.setPolyView(polyView);
        // Each event name is recorded and the message is returned unchanged.
        player.setEventListener((event, statusCode, arg, message) -> {
            playerEvents.add(event);
            return message;
        });
        video = new VideoModel(VideoType.FriendVideo);
        video.setVideoId("v1");
        video.setTopicId("t1");
        video.setPlayContent(1);
        player.playVideo(video, 0, null);
        // Lets the play work posted by playVideo run before the reflection below reads the objects
        // it built.
        shadowOf(Looper.getMainLooper()).idle();

        // the progress timer hands each position of the playing video to the logic's checker
        Object nativePlayer = field(player, "playerImpl");
        logic = (PlayerUiLogicManager) field(nativePlayer, "playerController");
        progress = (BufferChecker) field(logic, "playProgress");
        // A 100_000 ms duration; playTo passes the same total to the UI.
        progress.setDuration(100_000);
        ui = (PlayerUi) field(logic, "playerView");
    }

    @After
    public void tearDown() {
        server.stop();
        for (String open : new String[]{"middle_ad_open", "paster_ad_open", "bobo_cornerad_open",
                "bobo_display_window_ad_open", "card_banner_ad_open"}) {
            GlobalConfig2.getInstance().putBoolean(open, false);
        }
        for (String ad : new String[]{"paster_ad", "middle_ad"}) {
            // Both ad kinds have their watch count and the time stored under "_24h_when" set back
            // to 0.
            GlobalConfig2.getInstance().putInt(ad + "_watchCount", 0);
            GlobalConfig2.getInstance().putLong(ad + "_24h_when", 0);
        }
    }

    /**
     * -1 means the view's visibility is not checked.
     */
    private <V> V shown(Class<V> viewClass) {
        return shown(viewClass, -1);
    }

    /**
     * Breadth-first walk from the decor view. The list grows as children are added while it is
     * read, and the first match in that order is returned, or null.
     */
    private <V> V shown(Class<V> viewClass, int visibility) {
        List<View> all = new ArrayList<>();
        all.add(activity.getWindow().getDecorView());
        for (int i = 0; i < all.size(); i++) {
            View v = all.get(i);
            if (viewClass.isInstance(v) && (visibility < 0 || v.getVisibility() == visibility)) {
                return viewClass.cast(v);
            }
            if (v instanceof ViewGroup) {
                for (int c = 0; c < ((ViewGroup) v).getChildCount(); c++) {
                    all.add(((ViewGroup) v).getChildAt(c));
                }
            }
        }
        return null;
    }

    /**
     * setAccessible lets private fields be read; fields inherited from a superclass are not found.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /**
     * Returns the posId of each ad request in arrival order. A body with no posId is added whole,
     * so a failed assert shows it.
     */
    private List<String> adRequests() {
        List<String> posIds = new ArrayList<>();
        for (LocalServer.Request r : server.requests()) {
            if (r.path.endsWith("/ads/common.json")) {
                java.util.regex.Matcher m = java.util.regex.Pattern.compile("\"posId\":(-?\\d+)").matcher(r.body);
                posIds.add(m.find() ? m.group(1) : r.body);
            }
        }
        return posIds;
    }

    /** What the logic's progress timer does at each position of the playing video. */
    private void playTo(int... positions) {
        for (int p : positions) {
            // A position the checker takes (returns true) never reaches the UI; all others go to
            // onProgressChanged with the 100_000 total.
            if (!progress.onPlayProgress(p)) {
                ui.onProgressChanged(p, 100_000);
            }
        }
    }

    @Test
    public void theMiddleAdIsAskedForInItsWindowThenCountedDownAndShown() throws Exception {
        GlobalConfig2.getInstance().putBoolean("middle_ad_open", true);
        // One request is expected, with posId 26. The ad's creative id c7 must then be stored on
        // the video.
        playTo(5_000, 15_000);
        LocalServer.awaitMain(() -> video.getMiddleAd() != null);
        assertEquals("[26]", adRequests().toString());
        assertEquals("c7", video.getMiddleAd().getCreative_id());
        // a volume key (the page's state call 11) while the ad waits for its time starts nothing
        player.getPlayerStateAt(11);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(PasterAdView.class, View.VISIBLE));

        // At 16_000 the countdown appears with 5 s to go. Positions 17_000 to 20_000 show no ad
        // yet, and at 21_000 (16_000 + 5_000) the countdown hides and the ad view plays.
        playTo(16_000);
        TextView countDown = (TextView) activity.findViewById(R.id.id_player_module_ad_middle_tip);
        assertEquals(View.VISIBLE, countDown.getVisibility());
        assertEquals("Ad in 5 s", countDown.getText().toString());
        playTo(17_000, 18_000, 19_000, 20_000);
        assertNull(shown(PasterAdView.class, View.VISIBLE));
        playTo(21_000);
        assertEquals(View.GONE, countDown.getVisibility());
        assertTrue(shown(PasterAdView.class, View.VISIBLE).isPlaying());
        // Showing the ad adds one to the middle-ad watch count.
        assertEquals(1, GlobalConfig2.getInstance().getInt("middle_ad_watchCount", 0));
    }

    @Test
    public void theSuffixAdIsAskedForHalfWayAndPlaysAtTheEnd() throws Exception {
        GlobalConfig2.getInstance().putBoolean("paster_ad_open", true);
        // The positions pass 50_000, half the 100_000 duration; one request with posId 11 is
        // expected.
        playTo(10_000, 49_000, 50_000, 60_000);
        LocalServer.awaitMain(() -> video.getSuffixAd() != null);
        assertEquals("[11]", adRequests().toString());
        assertEquals("c7", video.getSuffixAd().getCreative_id());
        // The suffix ad is kept on the video but not shown until the video ends.
        assertNull(shown(PasterAdView.class, View.VISIBLE));

        // the video's player tells the logic that the video ended
        ((com.daldevik.player.impl.IMediaPlayer.OnCompletionListener) field(logic, "completionListener")).onCompletion(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shown(PasterAdView.class, View.VISIBLE).isPlaying());
        // the watch counts against the server's daily limit for suffix ads
        assertEquals(1, GlobalConfig2.getInstance().getInt("paster_ad_watchCount", 0));
    }

    @Test
    public void theCornerAdIsAskedForAfterItsPlayTimeAndShown() throws Exception {
        GlobalConfig2.getInstance().putBoolean("bobo_cornerad_open", true);
        playTo(1_000, 29_000);
        // No corner ad request is made before 30_000.
        assertTrue(adRequests().isEmpty());
        playTo(30_000);
        LocalServer.awaitMain(() -> shown(com.daldevik.module.ad.CornerAdView.class) != null);
        // One request with posId 5 is expected, and its view is then in the tree.
        assertEquals("[5]", adRequests().toString());
        assertNotNull(shown(com.daldevik.module.ad.CornerAdView.class));
    }

    @Test
    public void theDisplayWindowAdsAreAskedForAfterTheirPlayTimeAndShown() throws Exception {
        GlobalConfig2.getInstance().putBoolean("bobo_display_window_ad_open", true);
        playTo(1_000, 30_000);
        LocalServer.awaitMain(() -> shown(com.daldevik.module.ad.DisplayWindowCornerAdview.class) != null);
        // The display-window ad is asked for with posId 31 after 30_000 and is then shown.
        assertEquals("[31]", adRequests().toString());
        assertNotNull(shown(com.daldevik.module.ad.DisplayWindowCornerAdview.class));
    }

    @Test
    public void thePlayerTakesItsUiBackAfterAStyleWithoutOne() throws Exception {
        PolyView polyView = (PolyView) field(player, "contentView");
        // RewardAd is a style with no player UI of its own; switching back to Default must put a
        // PlayerUiNativeImpl in the logic's playerView.
        player.initView(com.daldevik.module.primaryplayer.PlayStyle.RewardAd, polyView);
        player.initView(com.daldevik.module.primaryplayer.PlayStyle.Default, polyView);
        assertTrue(field(logic, "playerView") instanceof PlayerUiNativeImpl);
    }

    @Test
    public void theCardBannerIsAskedForOnceReadyAndToldToShowWhenItCame() throws Exception {
        GlobalConfig2.getInstance().putBoolean("card_banner_ad_open", true);
        // Ready is signalled by hand before progress is fed. One request with posId 28 is
        // expected, and "cardBannerCanDisplay" must appear only once 21_000 is reached.
        logic.onPlaybackReady();
        playTo(10_000, 20_000);
        LocalServer.awaitMain(() -> playerEvents.contains("cardBannerRequstFinish"));
        assertEquals("[28]", adRequests().toString());
        assertFalse(playerEvents.contains("cardBannerCanDisplay"));
        playTo(21_000);
        assertTrue(playerEvents.contains("cardBannerCanDisplay"));
    }

    @Test
    public void aMiddleVideoAdThatFailsAfterThePlayerLeftItsUiLetsGoOfItsPlayer() throws Exception {
        // the ad's video is still loading (a slow network) when the page moves on
        List<MediaPlayer> adPlayers = playThroughAMiddleVideoAd(-1);
        MiddleAdView adView = shown(MiddleAdView.class);
        // While the ad loads, the ad view holds one child.
        assertEquals(1, adView.getChildCount());

        // the page hands the player to another style, then the ad's video fails to load
        player.initView(PlayStyle.RewardAd, (PolyView) field(player, "contentView"));
        // The last player created belongs to the ad. Its error arrives after the style switch, and
        // the ad view must then be empty.
        shadowOf(adPlayers.get(adPlayers.size() - 1)).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN,
                MediaPlayer.MEDIA_ERROR_IO);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, adView.getChildCount());
    }

    @Test
    public void aMiddleVideoAdPlaysOnOnceItStarts() throws Exception {
        // 0: the ad's video prepares at once and must be playing after the looper idles.
        List<MediaPlayer> adPlayers = playThroughAMiddleVideoAd(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(adPlayers.get(adPlayers.size() - 1).isPlaying());
    }

    /**
     * Plays past the middle ad's point with a video ad whose video prepares after preparationDelay
     * ms (-1: never), and returns the players made once the ad was in.
     */
    private List<MediaPlayer> playThroughAMiddleVideoAd(int preparationDelay) throws Exception {
        String url = server.url("/ad.mp4");
        // The ad video is registered as a 10_000 ms clip that prepares after preparationDelay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(10_000, preparationDelay));
        List<MediaPlayer> adPlayers = new ArrayList<>();
        // Switched to a video creative (type 2) before the middle ad is requested.
        creative = "\"creative_id\":\"c8\",\"creative_type\":2,\"video_url\":\"" + url + "\",";
        GlobalConfig2.getInstance().putBoolean("middle_ad_open", true);
        playTo(5_000, 15_000);
        LocalServer.awaitMain(() -> video.getMiddleAd() != null);
        // Set only after the ad has arrived, so only players created from then on are collected.
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> adPlayers.add(mediaPlayer));
        // Same positions as the middle-ad test, so the countdown ends at 21_000 and the ad starts.
        playTo(16_000, 17_000, 18_000, 19_000, 20_000, 21_000);
        return adPlayers;
    }
}
