/*
 * Checks that the media-button receiver pauses and resumes whichever VideoView is playing. The
 * receiver gets only the context, so it must find the player itself. The player's URL is
 * registered with ShadowMediaPlayer as a 5000 ms clip, so it prepares with no network. A second
 * test runs RemoteMediaService through create, start and destroy with a bare intent.
 */
package com.daldevik.audioplayer.remote;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.daldevik.player.impl.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class RemoteLockScreenIntentReceiverTest {

    /**
     * Builds the intent as the system delivers a key release: ACTION_MEDIA_BUTTON with an
     * ACTION_UP KeyEvent of the given code.
     */
    private static Intent button(int keyCode) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_BUTTON);
        intent.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        return intent;
    }

    @Test
    public void thePlayPauseButtonTogglesThePlayerThatPlays() {
        Context context = RuntimeEnvironment.getApplication();
        String url = "http://127.0.0.1:1/a.mp4";
        // MediaInfo(5000, 0): a 5000 ms clip that prepares with no delay. The shadow player serves
        // this instead of fetching the URL.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(context, Uri.parse(url), null),
                new ShadowMediaPlayer.MediaInfo(5000, 0));
        VideoView player = new VideoView(context);
        player.setVideoPath(url, null, null);
        player.start();
        // Runs the queued prepare and start on the main looper before isPlaying is checked.
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());

        RemoteLockScreenIntentReceiver receiver = new RemoteLockScreenIntentReceiver();
        // The receiver is handed only the context, not the player.
        receiver.onReceive(context, button(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(player.isPlaying());
        receiver.onReceive(context, button(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertTrue(player.isPlaying());

        player.release(true);
        // After release(true), a press must leave the player stopped.
        receiver.onReceive(context, button(KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE));
        assertFalse(player.isPlaying());
    }

    /** The audio player starts the lock-screen service with no bean; the service runs and stops. */
    @Test
    public void theServiceStartedWithoutABeanRuns() {
        Context context = RuntimeEnvironment.getApplication();
        // The intent has no extras; startCommand uses flags 0 and start id 1.
        Robolectric.buildService(RemoteMediaService.class, new Intent(context, RemoteMediaService.class))
                .create().startCommand(0, 1).destroy();
    }
}
