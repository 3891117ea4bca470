/*
 * Singleton factory the card adapter asks for item views: view type 1 yields a TopicItemViewImpl
 * bound to the given context, and any other type yields null.
 */
package com.kg.v1.cards;

import android.content.Context;

import com.kg.card.adapter.CardContract;
import com.kg.card.adapter.ListItem;

public class TopicItemViewFactory implements CardContract.CardViewFactory<ListItem, CardContract.CardView> {

    private static TopicItemViewFactory instance;

    /**
     * Creates the shared instance lazily on the first call and returns that same instance on later
     * calls.
     */
    public static CardContract.CardViewFactory getInstance() {
        if (instance == null)
            instance = new TopicItemViewFactory();
        return instance;
    }

    @Override
    public CardContract.CardView createView(Context context, int viewType) {
        switch (viewType) {
            case 1:
                return new TopicItemViewImpl(context);
        }
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 0;
    }
}
