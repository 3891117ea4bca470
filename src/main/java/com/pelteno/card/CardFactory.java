package com.pelteno.card;

import android.content.Context;

/**
 * Creates the card view for a card type (the item type of the data items).
 */
public interface CardFactory<D extends CardDataItem, E extends CardItemHandler> {

    CardView<D, E> createCardView(Context context, int cardType);

    int getCardTypeCount();
}
