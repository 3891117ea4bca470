/*
 * Callback through which CardGroupManager delivers a group's add and remove events.
 */
package app.cards;

public interface MessageEventListener {
    void onMessageEvent(CardGroup event);
}
