package com.kg.v1.player.design;

/**
 * The page host's part: it answers the page's values, hears the UI's events and dispatches the
 * host's own.
 */
public abstract class AbstractEventAdapter extends Colleague {

    protected AbstractEventAdapter(DesignProvider provider) {
        super(provider);
    }

    protected abstract Object provideValue(ProviderType type);

    protected abstract void handleUiEvent(EventMessageType event, PlayerEventData data);

    public void dispatch(EventMessageType event, PlayerEventData data) {
        post(event, data);
    }

    @Override
    final void receive(EventMessageType type, PlayerEventData data) {
        handleUiEvent(type, data);
    }

    @Override
    final Object answer(ProviderType type) {
        return provideValue(type);
    }
}
