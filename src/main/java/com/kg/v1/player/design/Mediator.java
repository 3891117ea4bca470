package com.kg.v1.player.design;

/**
 * A player UI's part of the page: it hears events while started and sends the user's actions.
 */
public abstract class Mediator extends Colleague {

    protected Mediator(DesignProvider provider) {
        super(provider);
    }

    protected abstract void onEvent(EventMessageType type, PlayerEventData data);

    public void sendEvent(EventMessageType type, PlayerEventData data) {
        post(type, data);
    }

    public void dispatchEvent(EventMessageType type, PlayerEventData data) {
        post(type, data);
    }

    /** Hears events again after stop. */
    public void start() {
        join();
    }

    /** Hears no more events until start. */
    public void stop() {
        leave();
    }

    @Override
    final void receive(EventMessageType type, PlayerEventData data) {
        onEvent(type, data);
    }

    @Override
    final Object answer(ProviderType type) {
        return null;
    }
}
