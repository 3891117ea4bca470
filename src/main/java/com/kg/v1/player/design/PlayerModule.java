package com.kg.v1.player.design;

/**
 * A data part of the page: it hears events and answers values.
 */
public abstract class PlayerModule extends Colleague {

    protected PlayerModule(DesignProvider provider) {
        super(provider);
    }

    protected abstract void handleEvent(EventMessageType type, PlayerEventData data);

    protected abstract Object provideData(ProviderType type);

    /** Asks the other parts of the page for a value. */
    protected Object requestData(ProviderType type) {
        return ask(type);
    }

    @Override
    final void receive(EventMessageType type, PlayerEventData data) {
        handleEvent(type, data);
    }

    @Override
    final Object answer(ProviderType type) {
        return provideData(type);
    }
}
