package com.kg.v1.player.design;

/**
 * The player's part of the page: it answers the player's values and hears the page's events, and
 * hands its DesignProvider on to the UI and logic it creates.
 */
public abstract class DesignPlayer extends Colleague {

    protected DesignPlayer(DesignProvider provider) {
        super(provider);
    }

    protected abstract Object getProviderValue(ProviderType type);

    protected abstract void onEventMessage(EventMessageType event, PlayerEventData data);

    public DesignProvider getMediator() {
        return provider;
    }

    @Override
    final void receive(EventMessageType type, PlayerEventData data) {
        onEventMessage(type, data);
    }

    @Override
    final Object answer(ProviderType type) {
        return getProviderValue(type);
    }
}
