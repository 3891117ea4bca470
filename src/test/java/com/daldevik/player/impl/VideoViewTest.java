/*
 * Tests VideoView on Robolectric's ShadowMediaPlayer. open registers a 5000 ms clip for a fixed
 * URL and starts a view with the loop option set or not. The local shadowOf reads the view's
 * private mediaPlayer, so tests can fire completion and error callbacks as the platform would. A
 * third test checks the static sizing in AbsVideoView.measure.
 */
package com.daldevik.player.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoViewTest {

    /**
     * The URL is used only as the key of the shadow's media info.
     */
    private static final String URL = "http://127.0.0.1:1/v.mp4";

    private VideoView open(boolean loop) {
        Context context = RuntimeEnvironment.getApplication();
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(URL), null),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        VideoView view = new VideoView(context);
        Bundle options = new Bundle();
        // "isLoop" reaches the player through the options Bundle given to setVideoPath.
        options.putBoolean("isLoop", loop);
        view.setVideoPath(URL, null, options);
        // start is called before preparing ends; idling the main looper later lets both finish.
        view.start();
        return view;
    }

    /**
     * Reads the private "mediaPlayer" field of VideoView and extracts its Robolectric shadow.
     */
    private static ShadowMediaPlayer shadowOf(VideoView view) throws Exception {
        Field field = VideoView.class.getDeclaredField("mediaPlayer");
        field.setAccessible(true);
        return Shadow.extract((MediaPlayer) field.get(view));
    }

    @Test
    public void aLoopedPlayRestartsAtTheEndAndReportsTheRound() throws Exception {
        VideoView view = open(true);
        final List<Integer> infos = new ArrayList<>();
        view.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int what, int extra) {
                infos.add(what);
                return true;
            }
        });
        // After idling, the clip is prepared and playing, and its duration is the 5000 ms
        // registered.
        ShadowLooper.idleMainLooper();
        assertTrue(view.isPlaying());
        assertEquals(5000, view.getDuration());

        shadowOf(view).invokeCompletionListener();

        // In loop mode, the end of the clip sends MEDIA_INFO_LOOP_ROUND_END and play goes on.
        assertTrue(infos.contains(IMediaPlayer.MEDIA_INFO_LOOP_ROUND_END));
        assertTrue(view.isPlaying());
    }

    @Test
    public void anErrorReachesBothListenersAndLeavesThePlayerUnprepared() throws Exception {
        VideoView view = open(false);
        // Idles before the listeners are set, so the error hits a prepared player.
        ShadowLooper.idleMainLooper();
        // Slot 0 is filled by the PlayerErrorListener, slot 1 by the OnErrorListener.
        final int[] told = new int[2];
        view.setPlayerErrorListener(new VideoView.PlayerErrorListener() {
            @Override
            public boolean onError(VideoView v, int what, int extra) {
                told[0] = what;
                return true;
            }
        });
        view.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                told[1] = what;
                return true;
            }
        });

        shadowOf(view).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);

        assertEquals(MediaPlayer.MEDIA_ERROR_SERVER_DIED, told[0]);
        assertEquals(MediaPlayer.MEDIA_ERROR_SERVER_DIED, told[1]);
        // After the error, the view counts as not prepared and reports a duration of -1.
        assertFalse(view.isPrepared());
        assertEquals(-1, view.getDuration());
    }

    @Test
    public void fitKeepsThePictureInsideTheBoxAndFillCoversIt() {
        // Fit: 1080 / 1280 = 0.84375, and 720 * 0.84375 = 607.5, cut to 607. Fill: 1920 / 720 =
        // 2.667, and 1280 * 2.667 = 3413.3, cut to 3413.
        assertArrayEquals(new int[]{1080, 607}, AbsVideoView.measure(1280, 720, 1080, 1920, AbsVideoView.SCALE_FIT));
        assertArrayEquals(new int[]{3413, 1920}, AbsVideoView.measure(1280, 720, 1080, 1920, AbsVideoView.SCALE_FILL));
        // With a zero video size, the box size itself is returned.
        assertArrayEquals(new int[]{1080, 1920}, AbsVideoView.measure(0, 0, 1080, 1920, AbsVideoView.SCALE_FIT));
    }
}
