/*
 * Feeds a RecyclerView with main-feed card items. setCards replaces the held list and refreshes.
 * getItemViewType turns each item's card type into an int. createCardViewHolder asks the shared
 * card view factory for a view of that type and attaches the event listener. bindCardViewHolder
 * pushes the item into that view and reapplies the skin. Subclasses can override toDataPosition
 * and the create and bind methods to shift rows or add their own.
 */
package com.kg.v1.channel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.pelteno.card.CardConfig;
import com.pelteno.card.CardFactory;
import com.pelteno.card.CardView;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.CardViewFactory;

import java.util.ArrayList;
import java.util.List;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.lab.utils.CollectionUtil;

public class ChannelCardAdapter<VH extends ChannelCardAdapter.CardViewHolder> extends RecyclerView.Adapter<VH> {

    /**
     * The adapter owns this list. setCards copies into it rather than keeping the caller's list,
     * and getCards hands back this live list, so outside edits need a notifyDataSetChanged to
     * show.
     */
    List<CardDataItemForMain> cards = new ArrayList<>();

    protected CardFactory<CardDataItemForMain,CardEventParams> cardFactory;

    protected CardConfig<CardDataItemForMain,CardEventParams> eventListener;

    public ChannelCardAdapter(Context context, CardConfig<CardDataItemForMain, CardEventParams> eventListener) {
        this.cardFactory = CardViewFactory.getInstance();
        this.eventListener = eventListener;
    }

    /**
     * A null or empty argument leaves the adapter empty. The full refresh redraws every row rather
     * than animating changes.
     */
    public void setCards(List<CardDataItemForMain> cards) {
        this.cards.clear();
        if (!CollectionUtil.empty(cards))
            this.cards.addAll(cards);

        notifyDataSetChanged();
    }

    public List<CardDataItemForMain> getCards() {
        return cards;
    }

    @Override
    @NonNull
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCardViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        bindCardViewHolder(holder, position);
    }

    @NonNull
    public VH createCardViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType comes from getItemViewType, so reordering the card type enum changes which
        // card view a row gets.
        CardView<CardDataItemForMain, CardEventParams> cv = this.cardFactory.createCardView(parent.getContext(), viewType);

        cv.setCardEventListener(this.eventListener);

        View v = cv.getView();
        return (VH)new CardViewHolder(v);
    }

    public void bindCardViewHolder(@NonNull VH holder, int position) {
        // The adapter position is mapped through toDataPosition to find the item, but the item
        // stores the raw adapter position.
        CardDataItemForMain cardItem = this.cards.get(toDataPosition(position));
        cardItem.setPosition(position);

        ((CardView)holder.itemView).setData(cardItem);
        SkinManager.getInstance().applySkin(holder.itemView, true);
    }


    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);

    }

    @Override
    public int getItemViewType(int position) {
        // Returns the ordinal of the item's card type, which is the viewType that
        // createCardViewHolder receives.
        return this.cards.get(position).getCardType().ordinal();
    }

    public boolean isEmpty() {
        return getItemCount() == 0;
    }

    /**
     * Identity here, so adapter row 3 reads cards.get(3). A subclass that adds rows above the data
     * would subtract them.
     */
    public int toDataPosition(int position) {
        return position;
    }

    @Override
    public int getItemCount() {
        return cards.size();
    }

    public static class CardViewHolder extends RecyclerView.ViewHolder {
        public CardViewHolder(View itemView) {
            super(itemView);
        }

    }

}
