/*
 * A thin subclass of MainCardAdapter2 that adds no behaviour of its own; each constructor passes
 * its arguments straight to the matching superclass constructor, the second also supplying a card
 * factory.
 */
package com.kg.v1.channel.view;

import android.content.Context;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.MainCardAdapter2;
import com.pelteno.card.CardConfig;
import com.pelteno.card.CardFactory;

public class ChannelCardAdapter extends MainCardAdapter2 {

    public ChannelCardAdapter(Context context, CardConfig<CardDataItemForMain, CardEventParams> callback) {
        super(context, callback);
    }

    public ChannelCardAdapter(Context context, CardConfig<CardDataItemForMain, CardEventParams> mCallback, CardFactory<CardDataItemForMain, CardEventParams> factory) {
        super(context, mCallback, factory);
    }
}
