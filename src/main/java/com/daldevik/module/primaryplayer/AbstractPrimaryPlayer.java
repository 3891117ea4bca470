/*
 * Provides a base for PrimaryPlayer implementations that keeps the context, style, player index
 * and playback state given at construction. It supplies do-nothing defaults for command handling,
 * the busy check and view teardown. bindDesignProvider wraps the provider in an inner DesignPlayer
 * subclass. That subclass forwards provider-value queries and event messages back to this object's
 * overridable getProviderValue and onEventMessage, so a subclass receives design traffic by
 * overriding just those two methods.
 */
package com.daldevik.module.primaryplayer;

import android.content.Context;
import android.support.annotation.NonNull;

import com.kg.v1.player.design.DesignPlayer;
import com.kg.v1.player.design.DesignProvider;
import com.kg.v1.player.design.EventMessageType;
import com.kg.v1.player.design.PlayerEventData;
import com.kg.v1.player.design.ProviderType;

/**
 * 通用播放器实现
 */

public abstract class AbstractPrimaryPlayer implements PrimaryPlayer {

    protected Context context;
    protected PlayStyle style;
    protected int playerIndex;
    /**
     * Null until bindDesignProvider runs; each later call replaces it with a new bridge.
     */
    protected DesignPlayer designPlayer;
    protected PlaybackState playbackState;

    public AbstractPrimaryPlayer(Context context, PlayStyle style, int playerIndex, PlaybackState playbackState) {
        this.context = context;
        this.style = style;
        this.playerIndex = playerIndex;
        this.playbackState = playbackState;
    }

    @Override
    public int handleCommand(int cmd, Object... args) {
        // Returns 0 for every command until a subclass overrides it.
        return 0;
    }

    @Override
    public void bindDesignProvider(@NonNull DesignProvider designProvider) {
        designPlayer = new DesignBridge(designProvider);
    }

    protected void onEventMessage(EventMessageType event, PlayerEventData data) {

    }

    /**
     * Answers null for every type, so the bridge's queries also yield null unless a subclass
     * overrides this.
     */
    protected Object getProviderValue(ProviderType type) {
        return null;
    }

    @Override
    public boolean isPlayerBusy() {
        return false;
    }

    @Override
    public void onDestroyView() {

    }

    /**
     * Non-static inner class, so each bridge holds a reference to its enclosing player and
     * forwards to that instance.
     */
    private class DesignBridge extends DesignPlayer {

        DesignBridge(DesignProvider provider) {
            super(provider);
        }

        @Override
        protected Object getProviderValue(ProviderType type) {
            return AbstractPrimaryPlayer.this.getProviderValue(type);
        }

        @Override
        protected void onEventMessage(EventMessageType event, PlayerEventData data) {
            AbstractPrimaryPlayer.this.onEventMessage(event, data);
        }
    }

}
