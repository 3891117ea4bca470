/*
 * Runs a RecyclerView list whose row 0 is a fixed create-channel card and whose later rows show
 * the items of an internal card list, each shifted by one. A CardFactory builds each row's
 * CardView from the view type, and every view gets the same event listener. Binding passes the
 * matching item to the view and reapplies the skin. setCards copies a new list into the internal
 * list and redraws every row.
 */
package com.kg.v1.channel;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveto.player.R;
import com.pelteno.card.CardConfig;
import com.pelteno.card.CardFactory;
import com.pelteno.card.CardView;
import com.pelteno.layout.SwipeMenuItemLayout;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;

import java.util.ArrayList;
import java.util.List;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.lab.utils.CollectionUtil;

public class UserChannelAdapter extends RecyclerView.Adapter {
    /**
     * The adapter owns this list. setCards copies into it rather than keeping the caller's list,
     * so later changes to the caller's list do not show here.
     */
    List<CardDataItemForMain> cards = new ArrayList<>();
    protected CardFactory<CardDataItemForMain, CardEventParams> cardFactory;
    protected CardConfig<CardDataItemForMain, CardEventParams> eventListener;


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from createCardHolder, so the cast to ChannelViewHolder holds.
        bindCard((ChannelViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    public UserChannelAdapter(Context context,
                              CardConfig<CardDataItemForMain, CardEventParams> eventListener,
                              CardFactory<CardDataItemForMain, CardEventParams> cardFactory) {
        this.cardFactory = cardFactory;
        this.eventListener = eventListener;
    }

    public void setCards(List<CardDataItemForMain> cards) {
        // The list is cleared first, so a null or empty argument leaves only the header row.
        this.cards.clear();
        if (!CollectionUtil.empty(cards)) {
            this.cards.addAll(cards);
        }
        notifyDataSetChanged();
    }

    public List<CardDataItemForMain> getCards() {
        // Returns the live internal list, not a copy. Changing it without a notify call leaves the
        // shown rows out of date.
        return cards;
    }


    @NonNull
    public ChannelViewHolder createCardHolder(@NonNull ViewGroup parent, int viewType) {
        CardView<CardDataItemForMain, CardEventParams> cardView = cardFactory.createCardView(parent.getContext(), viewType);
        // Each new card view gets the listener given to the constructor. The factory does not set
        // it.
        cardView.setCardEventListener(this.eventListener);
        View v = cardView.getView();
        return new ChannelViewHolder(v);
    }

    public void bindCard(@NonNull ChannelViewHolder holder, int position) {
        // Row 0 is the header card and is never given data. Only rows after it read from cards.
        if (position != 0) {
            // Shifts the row back by one. For example, row 3 reads cards[2].
            CardDataItemForMain cardItem = cards.get(toCardIndex(position));
            // The item stores its adapter row, not its index in cards.
            cardItem.setPosition(position);
            CardView<CardDataItemForMain, CardEventParams> cardView =
                    (CardView<CardDataItemForMain, CardEventParams>) holder.itemView;
            cardView.setData(cardItem);
            SkinManager.getInstance().applySkin(holder.itemView, true);
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Only two view types occur: the create-channel card for row 0 and the channel card for
        // every other row.
        return position == 0 ? CardType.CreateChannelCard.ordinal() :
                CardType.MineChannelShinkCard.ordinal();
    }

    public boolean isCardListEmpty() {
        return CollectionUtil.empty(cards);
    }

    public int toCardIndex(int pos) {
        // The inverse of the header offset: pos 1 maps to index 0.
        return pos - 1;
    }

    @Override
    public int getItemCount() {
        // Counts one extra row for the header. For example, 4 cards give 5 rows.
        return cards == null ? 1 : cards.size() + 1;
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder {
        SwipeMenuItemLayout swipeLayout;
        TextView nameView;
        ImageView channelImage;
        TextView deleteButton;
        TextView boValueView;

        public ChannelViewHolder(View view) {
            super(view);
            // The five child views are looked up once, when the holder is created, so binding does
            // not search the view tree again.
            swipeLayout = (SwipeMenuItemLayout) view.findViewById(R.id.ly_group_mine_swipe_item);
            nameView = (TextView) view.findViewById(R.id.tv_group_name);
            channelImage = (ImageView) view.findViewById(R.id.iv_channel);
            deleteButton = (TextView) view.findViewById(R.id.tv_group_delete_btn);
            boValueView = (TextView) view.findViewById(R.id.bovalue_text_view);
        }
    }
}
