package com.kg.v1.player;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.app.ui.card.CardEventHandler;
import com.daldevik.simpleplayer.PlayerActivityV2;
import com.kg.v1.logic.PlayerLauncher;

import app.feed.FeedCardParser;
import app.feed.ui.FeedUiConfig;
import prefs.PreferenceStore;
import testsupport.LocalServer;
import testsupport.Screen;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.bbuser.UserStatisticTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The share row of the play page's details header (the details page the server's bobo.new.details turns off). */
@RunWith(RobolectricTestRunner.class)
public class DetailsShareRowTest {

    private LocalServer server;
    private ActivityController<PlayerActivityV2> opened;

    @After
    public void tearDown() {
        // A closed page leaves the player page stack, as it does when the user goes back.
        opened.pause().stop().destroy();
        PreferenceStore.getInstance().putBoolean("bobo.new.details", true);
        FeedUiConfig.resetNewDetails();
        server.stop();
    }

    private static View details(PlayerActivityV2 page) {
        Fragment details = page.getSupportFragmentManager().findFragmentByTag("PlayDetailsFragmentTag");
        return details == null ? null : details.getView();
    }

    @Test
    public void theWeChatButtonSharesToAWeChatFriend() throws Exception {
        String v1 = PlayDetailsPageTest.medias(PlayDetailsPageTest.media("v1", "First"));
        server = LocalServer.start(request -> LocalServer.reply(200, v1)).serveAppNet();
        PreferenceStore.getInstance().putBoolean("bobo.new.details", false);
        FeedUiConfig.resetNewDetails();
        Activity feed = Robolectric.buildActivity(Activity.class).setup().get();
        PlayerLauncher.startPlayer(feed, CardEventHandler.createVideoModel(feed, false,
                FeedCardParser.parseAvailableMediaList(v1).get(0)));
        Intent started = shadowOf(feed).getNextStartedActivity();
        opened = Robolectric.buildActivity(PlayerActivityV2.class, started).setup();
        PlayerActivityV2 page = opened.get();
        // The details page's own row (the player's end layer has a WeChat button of its own).
        String weChat = page.getString(R.string.details_share_weixin);
        View[] button = new View[1];
        LocalServer.awaitMain(() -> details(page) != null && (button[0] = Screen.shownAs(details(page), weChat)) != null);

        button[0].performClick();
        LocalServer.awaitMain(() -> ShadowToast.shownToastCount() > 0);
        // 1: a WeChat friend, 2: moments (ShareHelper.shareToWeixin); WeChat is not installed here.
        assertEquals(1, UserStatisticTracker.getCurrentSourceType());
        assertEquals(page.getString(R.string.weixin_dialog_msg_no_weixin_app), ShadowToast.getTextOfLatestToast());
    }
}
