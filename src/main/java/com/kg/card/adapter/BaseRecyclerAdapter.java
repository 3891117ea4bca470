/*
 * RecyclerView adapter that turns a list of ListItem into card views. getItemViewType passes each
 * item's viewType to the CardViewFactory, which builds a CardView that is wrapped in a
 * CardViewHolder. onBindViewHolder then hands the item at that position to the card's bindData.
 * setViewFactory must be called before the first view is created, and setItems swaps the whole
 * list and rebinds everything. The nested header and footer holders serve subclasses, and
 * FooterViewHolder renders the load-more state.
 */
package com.kg.card.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.yixia.publish.R;

import java.util.ArrayList;
import java.util.List;

public class BaseRecyclerAdapter extends RecyclerView.Adapter implements CardContract.AdapterBinder {

    private CardContract.CardViewFactory viewFactory;
    protected List<ListItem> items = new ArrayList<>();

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewFactory is dereferenced directly, so creating a view before setViewFactory has been
        // called throws a NullPointerException here.
        CardContract.CardView cardView = viewFactory.createView(parent.getContext(), viewType);
        return new CardViewHolder(cardView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        CardViewHolder cardViewHolder = (CardViewHolder) holder;
        cardViewHolder.getCardView().bindData(items.get(position));
    }


    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setViewFactory(CardContract.CardViewFactory viewFactory) {
        this.viewFactory = viewFactory;
    }


    @Override
    public void setItems(List<ListItem> items) {
        // The caller's list is kept by reference, so later changes to it appear only after another
        // notify call.
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * Lets onBindViewHolder reach the CardView behind a row; the holder's itemView is the card's
     * getView().
     */
    public static class CardViewHolder extends RecyclerView.ViewHolder {

        private CardContract.CardView cardView;

        public CardViewHolder(CardContract.CardView cardView) {
            super(cardView.getView());
            this.cardView = cardView;
        }

        public CardContract.CardView getCardView() {
            return cardView;
        }

    }


    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }

    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {

        private View itemView;
        private TextView messageView;
        private View animView;

        /**
         * The footer layout is expected to contain text_msg and view_anim; a null itemView leaves
         * both unset.
         */
        public FooterViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            if (this.itemView != null) {
                this.messageView = (TextView) this.itemView.findViewById(R.id.text_msg);
                this.animView = this.itemView.findViewById(R.id.view_anim);
            }
        }

        /**
         * Does nothing unless the footer and both child views exist. READY and EMPTY hide the
         * animation with INVISIBLE, so it keeps its space, and LOADING shows it. GONE removes the
         * whole footer from layout.
         */
        public void setLoadState(RecyclerListAdapter.ELoadState state) {
            if (itemView != null && messageView != null && animView != null) {
                switch (state) {
                    case READY: {
                        messageView.setText("上拉加载");
                        animView.setVisibility(View.INVISIBLE);
                        itemView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case LOADING: {
                        messageView.setText("正在加载…");
                        animView.setVisibility(View.VISIBLE);
                        itemView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case EMPTY: {
                        messageView.setText("没有更多了~");
                        animView.setVisibility(View.INVISIBLE);
                        itemView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case GONE: {
                        itemView.setVisibility(View.GONE);
                        break;
                    }
                }
            }
        }
    }

}
