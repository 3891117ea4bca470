/*
 * A list-view adapter over a list of card data items: getView reuses a recycled row when it is
 * already a card, otherwise asks the CardFactory for a card of the item's type and gives it the
 * list's CardConfig, then binds the item with setData. The list methods change dataList and then
 * call notifyDataSetChanged so the list redraws; addItem also calls the onItemInserted hook before
 * that notification. The item's type doubles as the view type, and the two lookups by card type
 * scan the whole list.
 */
package com.pelteno.card;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List-view adapter of cards: each row is the card view that the factory makes for the item's
 * type, bound to the item, with the list's CardConfig as its listener.
 */
public abstract class CardContainer<D extends CardDataItem, E extends CardItemHandler>
        extends BaseAdapter implements CardAdapterInterface<D> {

    protected final Context context;
    protected final CardConfig<D, E> cardConfig;
    protected final CardFactory<D, E> cardFactory;
    protected final List<D> dataList = new ArrayList<>();

    public CardContainer(Context context, CardConfig<D, E> cardConfig, CardFactory<D, E> cardFactory) {
        this.context = context;
        this.cardConfig = cardConfig;
        this.cardFactory = cardFactory;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public D getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // The list view needs at least one view type, so a factory reporting 0 still gives 1; item
        // types are used as view types and must lie from 0 to this count minus 1 for the list's
        // recycling.
        return Math.max(1, cardFactory.getCardTypeCount());
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getItemType();
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        CardView<D, E> cardView;
        // A recycled card already got its listener when it was made, so only a new card is given
        // one; setData then replaces whatever the row showed before.
        if (convertView instanceof CardView) {
            cardView = (CardView<D, E>) convertView;
        } else {
            cardView = cardFactory.createCardView(parent.getContext(), getItemViewType(position));
            cardView.setCardEventListener(cardConfig);
        }
        cardView.setData(getItem(position));
        return cardView.getView();
    }

    @Override
    public List<D> getDataList() {
        return dataList;
    }

    public List<D> getItems() {
        return dataList;
    }

    @Override
    public int getDataCount() {
        return dataList.size();
    }

    @Override
    public void setItems(List<D> items) {
        dataList.clear();
        if (items != null) {
            dataList.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addItems(List<D> items) {
        if (items == null || items.isEmpty()) {
            return;
        }
        dataList.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Adds the items at the head of the list or at its end.
     */
    public void addItems(List<D> items, boolean atHead) {
        if (items == null || items.isEmpty()) {
            return;
        }
        // Index 0 puts the whole batch before the old items in its own order; for example [a, b]
        // added at the head of [x] gives [a, b, x].
        dataList.addAll(atHead ? 0 : dataList.size(), items);
        notifyDataSetChanged();
    }

    /**
     * Adds the item at the head of the list or at its end.
     */
    @Override
    public void addItem(D item, boolean atHead) {
        if (item == null) {
            return;
        }
        int position = atHead ? 0 : dataList.size();
        dataList.add(position, item);
        // The hook runs after the item is in dataList and before the notification, so a subclass
        // sees the item at its final position.
        onItemInserted(item, position);
        notifyDataSetChanged();
    }

    protected void onItemInserted(D item, int position) {
    }

    @Override
    public void removeItem(D item) {
        // Removal matches the first equal item by equals; nothing is notified when none matched.
        if (dataList.remove(item)) {
            notifyDataSetChanged();
        }
    }

    @Override
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * The first item whose type is the given card type, or null.
     */
    public D findItemByCardTypeOrdinal(int cardType) {
        for (D item : dataList) {
            if (item.getItemType() == cardType) {
                return item;
            }
        }
        return null;
    }

    /**
     * Removes every item of the given card type.
     */
    public void removeItemByCardTypeOrdinal(int cardType) {
        boolean removed = false;
        // Walking from the end means a removal never shifts an index still to be visited; for
        // types [2, 5, 2] and card type 2, index 2 and then index 0 go, leaving [5].
        for (int i = dataList.size() - 1; i >= 0; i--) {
            if (dataList.get(i).getItemType() == cardType) {
                dataList.remove(i);
                removed = true;
            }
        }
        if (removed) {
            notifyDataSetChanged();
        }
    }
}
