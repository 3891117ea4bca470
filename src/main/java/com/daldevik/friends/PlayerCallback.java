/*
 * Lets a page ask about, close or start the player.
 */
package com.daldevik.friends;

import com.mirovex.v3.model.media.BbMediaItem;

public interface PlayerCallback {
    boolean isPlayerActive();

    void onPlayerClosed();

    void onPlayItem(BbMediaItem video);
}
