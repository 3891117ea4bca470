package com.kg.v1.player.design;

/**
 * One part of a player page joined to its DesignProvider: it joins when made, receives what the
 * others send and answers what they ask.
 */
public abstract class Colleague {

    protected final DesignProvider provider;

    protected Colleague(DesignProvider provider) {
        this.provider = provider;
        if (provider != null) {
            provider.register(this);
        }
    }

    abstract void receive(EventMessageType type, PlayerEventData data);

    abstract Object answer(ProviderType type);

    void post(EventMessageType type, PlayerEventData data) {
        if (provider != null) {
            provider.post(this, type, data);
        }
    }

    Object ask(ProviderType type) {
        return provider != null ? provider.query(this, type) : null;
    }

    void join() {
        if (provider != null) {
            provider.register(this);
        }
    }

    void leave() {
        if (provider != null) {
            provider.unregister(this);
        }
    }
}
