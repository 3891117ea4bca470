package com.pelteno.card;

import android.view.View;

/**
 * A card in a list: it shows one data item and reports what the user does with it to the list's
 * CardConfig.
 */
public interface CardView<D extends CardDataItem, E extends CardItemHandler> {

    /**
     * Shows the item; the card keeps it as its data item.
     */
    void setData(D data);

    D getCardDataItem();

    View getView();

    void setCardEventListener(CardConfig<D, E> listener);

    /**
     * A command from the list to the card (a refresh of one part, new data in args[0], ...).
     * Returns what the command asks for, or null.
     */
    Object handleEvent(int eventId, Object... args);

    Object dispatchEvent(int eventId, Object... args);
}
