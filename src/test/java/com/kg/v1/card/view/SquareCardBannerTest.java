/*
 * Two tests of the banner on a square play card. The first turns on the banner switch in
 * GlobalConfig2, binds the card to video v1, and plays v1 through a PlayerFactory whose events go
 * to the card. It then reaches into the player's private controller by reflection to mark playback
 * ready and to push progress to 10 and 20 seconds of a 100-second video. The ad from the
 * /ads/common.json reply must end up on the card's data and in its banner list. The second test
 * shows two banners on one card around a reset and expects a single child in the banner view.
 */
package com.kg.v1.card.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.LinearLayout;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.daldevik.facade.PlayerUi;
import com.daldevik.module.primaryplayer.PlayerFactory;
import com.daldevik.module.primaryplayer.PolyView;
import com.google.gson.Gson;
import com.kg.v1.logic.BufferChecker;
import com.kg.v1.player.model.VideoModel;
import com.mirovex.ads.model.BbAdBean;
import com.mirovex.commponent.feedplayer.VideoType;
import com.mirovex.v3.model.media.BbMediaItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import app.config.GlobalConfig2;
import testsupport.LocalServer;

/**
 * The card banner of a square play card: the player playing the card's video asks the ad server
 * for the banner in its request window, and the card that gets the player's events shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class SquareCardBannerTest {

    private LocalServer server;

    @After
    public void tearDown() {
        // Resetting the switch, the watch count and the 24-hour time keeps banner settings from
        // carrying into other tests.
        server.stop();
        GlobalConfig2.getInstance().putBoolean("card_banner_ad_open", false);
        GlobalConfig2.getInstance().putInt("card_banner_ad_watchcount", 0);
        GlobalConfig2.getInstance().putLong("card_banner_ad_24h_when", 0);
    }

    /**
     * getDeclaredField does not search superclasses, so the named field must be declared on the
     * owner's runtime class itself.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void theBannerThePlayerGetsShowsOnTheSquareCard() throws Exception {
        // The ad's end_time is set an hour past now, in epoch milliseconds, so it lies in the
        // future.
        final long future = System.currentTimeMillis() + 3600_000L;
        server = LocalServer.start(request -> request.path.endsWith("/ads/common.json")
                ? LocalServer.reply(200, "{\"code\":\"A0000\",\"data\":{\"adList\":[{\"_id\":7,\"source\":0,"
                + "\"creative_id\":\"c7\",\"creative_type\":1,\"title\":\"Banner seven\",\"img_url\":\"http://127.0.0.1/a.jpg\","
                + "\"end_time\":" + future + "}]}}")
                : LocalServer.reply(404, "")).serveAppNet();
        GlobalConfig2.getInstance().putBoolean("card_banner_ad_open", true);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        activity.setContentView(page);
        KgPlaySquareCardViewImpl card = new KgPlaySquareCardViewImpl(activity);
        page.addView(card);
        PolyView polyView = new PolyView(activity);
        page.addView(polyView);
        CardDataItemForMain data = new CardDataItemForMain(CardType.SimplifySquarePlay1);
        data.setMediaItem(new Gson().fromJson("{\"videoId\":\"v1\",\"type\":\"video\",\"basic\":{\"title\":\"v1\"}}", BbMediaItem.class));
        // Binds the card to data whose media is video v1, the same id the player plays below.
        card.handleEvent(7, data);

        // the square play page hands the player's events to the card it plays
        PlayerFactory player = PlayerFactory.ofDefault(activity);
        player.setPolyView(polyView);
        // Every player event goes to the card's onPlayerEventSimpleChannel; this is how the card
        // hears about playback.
        player.setEventListener(card::onPlayerEventSimpleChannel);
        VideoModel video = new VideoModel(VideoType.FriendVideo);
        video.setVideoId("v1");
        video.setPlayContent(1);
        player.playVideo(video, 0, null);
        shadowOf(Looper.getMainLooper()).idle();

        // The chain playerImpl then playerController is read by reflection, so renaming either
        // private field breaks this test.
        Object logic = field(field(player, "playerImpl"), "playerController");
        java.lang.reflect.Method ready = logic.getClass().getDeclaredMethod("onPlaybackReady");
        ready.setAccessible(true);
        ready.invoke(logic);
        BufferChecker progress = (BufferChecker) field(logic, "playProgress");
        PlayerUi ui = (PlayerUi) field(logic, "playerView");
        // With a duration of 100,000 ms, the progress values 10,000 and 20,000 are 10% and 20% of
        // the video; each value that onPlayProgress returns false for is passed on to the view's
        // onProgressChanged.
        progress.setDuration(100_000);
        for (int p : new int[]{10_000, 20_000}) {
            if (!progress.onPlayProgress(p)) {
                ui.onProgressChanged(p, 100_000);
            }
        }

        // The ad request is sent and answered asynchronously, so the test waits until the data
        // holds an ad item.
        LocalServer.awaitMain(() -> data.getAdItem() != null);
        assertEquals("c7", data.getAdItem().getCreative_id());
        assertNotEquals(android.view.View.GONE, card.bannerAdView.getVisibility());
        // The banner list is the last child of bannerAdView, and it must hold exactly the one ad
        // the server returned.
        assertEquals(1, ((android.support.v7.widget.RecyclerView) card.bannerAdView.getChildAt(card.bannerAdView.getChildCount() - 1)).getAdapter().getItemCount());
    }

    @Test
    public void aReusedCardShowsItsNextBannerInOneList() throws Exception {
        // Every request fails here, so only the two showAd calls put banners on the card.
        server = LocalServer.start(request -> LocalServer.reply(404, "")).serveAppNet();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout page = new LinearLayout(activity);
        activity.setContentView(page);
        KgPlaySquareCardViewImpl card = new KgPlaySquareCardViewImpl(activity);
        page.addView(card);
        CardDataItemForMain data = new CardDataItemForMain(CardType.SimplifySquarePlay1);
        data.setMediaItem(new Gson().fromJson("{\"videoId\":\"v1\",\"type\":\"video\",\"basic\":{\"title\":\"v1\"}}", BbMediaItem.class));
        card.handleEvent(7, data);
        card.bannerAdView.showAd(new Gson().fromJson("{\"creative_id\":\"c7\",\"creative_type\":1}", BbAdBean.class), false, "v1", "t1", card);
        shadowOf(Looper.getMainLooper()).idle();

        // the list reuses the card for the next video, whose player brings another banner
        card.reset();
        card.bannerAdView.showAd(new Gson().fromJson("{\"creative_id\":\"c8\",\"creative_type\":1}", BbAdBean.class), false, "v2", "t2", card);
        shadowOf(Looper.getMainLooper()).idle();
        // After the reset, the second banner must replace the first, leaving one child rather than
        // one per banner.
        assertEquals(1, card.bannerAdView.getChildCount());
    }
}
