package com.kg.v1.player.design;

/**
 * The play logic's part of the page: it hears events, answers values, sends events and asks the
 * others for values, until released.
 */
public abstract class AbsPlayerEventHandler extends Colleague {

    protected AbsPlayerEventHandler(DesignProvider provider) {
        super(provider);
    }

    protected abstract void onEvent(EventMessageType type, PlayerEventData data);

    protected abstract Object provide(ProviderType type);

    public void sendEvent(EventMessageType type, PlayerEventData data) {
        post(type, data);
    }

    public Object queryProvider(ProviderType type) {
        return ask(type);
    }

    public void release() {
        leave();
    }

    @Override
    final void receive(EventMessageType type, PlayerEventData data) {
        onEvent(type, data);
    }

    @Override
    final Object answer(ProviderType type) {
        return provide(type);
    }
}
