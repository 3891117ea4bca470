/*
 * Turns media-button broadcasts into play state changes on the shared PlayerManager: only
 * ACTION_MEDIA_BUTTON intents are handled, and of their key events only the release counts.
 */
package com.daldevik.audioplayer.remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.daldevik.player.playimpl.PlayerManager;

/**
 * Media buttons of the lock screen and headset: play, pause and play/pause act on the player that
 * plays now.
 */
@Deprecated
public class RemoteLockScreenIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_MEDIA_BUTTON.equals(intent.getAction())) {
            return;
        }
        KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
        // One press sends a down and an up event, so acting only on ACTION_UP changes the state
        // once per press.
        if (event == null || event.getAction() != KeyEvent.ACTION_UP) {
            return;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_MEDIA_PLAY:
                PlayerManager.getInstance().setPlaying(true);
                break;
            case KeyEvent.KEYCODE_MEDIA_PAUSE:
                PlayerManager.getInstance().setPlaying(false);
                break;
            case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
            // The toggle keys, including the headset button, flip the current state: playing
            // becomes paused and paused becomes playing.
            case KeyEvent.KEYCODE_HEADSETHOOK:
                PlayerManager.getInstance().setPlaying(!PlayerManager.getInstance().isPlaying());
                break;
            default:
                break;
        }
    }
}
