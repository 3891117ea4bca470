package com.kg.v1.welcome;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.mirovex.ads.model.BbAdBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import testsupport.LocalServer;

/** The welcome page's video ad player (AdWelcomePlayManager). */
@RunWith(RobolectricTestRunner.class)
public class AdWelcomePlayManagerTest {

    private final List<MediaPlayer> players = new ArrayList<>();
    private AdWelcomePlayManager ad;

    @After
    public void tearDown() {
        if (ad != null) {
            ad.destroy();
        }
    }

    private boolean playing() {
        for (MediaPlayer player : players) {
            if (Shadow.<ShadowMediaPlayer>extract(player).getState() == ShadowMediaPlayer.State.STARTED) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void theAdPausesWithItsPageAndPlaysOnWhenItComesBack() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "welcome_ad.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        Activity welcome = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout area = new FrameLayout(welcome);
        View cover = new View(welcome);
        ((ViewGroup) welcome.findViewById(android.R.id.content)).addView(area);
        ad = new AdWelcomePlayManager(welcome, cover, area, null);
        ad.initPlayer(0);
        ad.playAd(video.getAbsolutePath(), new BbAdBean());
        LocalServer.awaitMain(this::playing);
        assertTrue("the ad never played", playing());

        ad.pausePlayback();
        ShadowLooper.idleMainLooper();
        assertFalse("the ad plays on behind the paused page", playing());

        ad.resumePlayback();
        LocalServer.awaitMain(this::playing);
        assertTrue("the ad stays paused on return", playing());
    }
}
