package com.pelteno.card;

import java.util.List;

/**
 * The list operations that the card adapters (CardContainer for list views, CardDataHolder for
 * recycler views) share.
 */
public interface CardAdapterInterface<D extends CardDataItem> {

    List<D> getDataList();

    int getDataCount();

    void setItems(List<D> items);

    void addItems(List<D> items);

    void addItem(D item, boolean atHead);

    void removeItem(D item);

    void clear();
}
