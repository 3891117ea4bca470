package com.kg.v1.player.design;

/**
 * The hub of one player page: the player, its data, its UI and its logic each join it as a
 * Colleague, send events to all the others through it and ask the others for values.
 */
public interface DesignProvider {

    /** Hands the event to every joined part but sender (which may be null). */
    void post(Object sender, EventMessageType type, PlayerEventData data);

    /** The first answer that a joined part other than sender gives, or null. */
    Object query(Object sender, ProviderType type);

    void register(Colleague colleague);

    void unregister(Colleague colleague);

    /** Drops every joined part. */
    void clear();
}
