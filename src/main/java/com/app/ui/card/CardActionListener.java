/*
 * Lets a card expose its data item and dispatch numbered events.
 */
package com.app.ui.card;

public interface CardActionListener {
    int EVENT_ID = 1;

    CardDataItemForMain getCardItem();

    void dispatchEvent(int what, Object... params);
}
