/*
 * A recycler-view adapter over a list of card data items: onCreateViewHolder gets a card for the
 * view type from the CardFactory, gives it the list's CardConfig and wraps it in CardViewHolder,
 * and onBindViewHolder hands the item at the position to the card's setData. The item's type is
 * the view type, so the factory receives that same type when a card is created. Adding and
 * removing single items or batches send position-exact notifications, while setItems and clear
 * redraw everything.
 */
package com.pelteno.card;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler-view adapter of cards: each item's card view comes from the factory for the item's
 * type and gets the list's CardConfig as its listener.
 */
public abstract class CardDataHolder<D extends CardDataItem, E extends CardItemHandler>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CardAdapterInterface<D> {

    protected final Context context;
    protected final CardConfig<D, E> cardConfig;
    protected final CardFactory<D, E> cardFactory;
    protected final List<D> dataList = new ArrayList<>();

    public CardDataHolder(Context context, CardConfig<D, E> cardConfig, CardFactory<D, E> cardFactory) {
        this.context = context;
        this.cardConfig = cardConfig;
        this.cardFactory = cardFactory;
    }

    static class CardViewHolder extends RecyclerView.ViewHolder {
        /**
         * The card is kept with no type arguments, so one holder class serves every card type and
         * setData on it is an unchecked call.
         */
        final CardView cardView;

        CardViewHolder(CardView cardView) {
            super(cardView.getView());
            this.cardView = cardView;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        CardView<D, E> cardView = cardFactory.createCardView(parent.getContext(), viewType);
        // The listener is set only here, because a holder's card is reused for later positions
        // with only setData called again.
        cardView.setCardEventListener(cardConfig);
        return new CardViewHolder(cardView);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((CardViewHolder) holder).cardView.setData(dataList.get(position));
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getItemViewType(int position) {
        return dataList.get(position).getItemType();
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

    public boolean isEmpty() {
        return dataList.isEmpty();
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
        // start is the old size, so with 3 items and 2 added the notification covers positions 3
        // and 4.
        int start = dataList.size();
        dataList.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    /**
     * Adds the items at the head of the list or at its end.
     */
    public void addItems(List<D> items, boolean atHead) {
        if (items == null || items.isEmpty()) {
            return;
        }
        int start = atHead ? 0 : dataList.size();
        dataList.addAll(start, items);
        notifyItemRangeInserted(start, items.size());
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
        notifyItemInserted(position);
    }

    @Override
    public void removeItem(D item) {
        // indexOf finds the first equal item; its position is taken before removal so the
        // notification names where the row was.
        int position = dataList.indexOf(item);
        if (position >= 0) {
            dataList.remove(position);
            notifyItemRemoved(position);
        }
    }

    @Override
    public void clear() {
        dataList.clear();
        notifyDataSetChanged();
    }
}
