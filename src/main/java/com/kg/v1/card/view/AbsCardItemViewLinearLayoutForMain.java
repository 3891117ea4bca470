/*
 * LinearLayout-based counterpart of the main card base. It adds a list position the host can set
 * and a postEvent shortcut that wraps a CardEvent in CardEventParams.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.pelteno.card.AbsCardItemViewLinearLayout;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;

public abstract class AbsCardItemViewLinearLayoutForMain extends AbsCardItemViewLinearLayout<CardDataItemForMain, CardEventParams> implements MainCardView {

    public AbsCardItemViewLinearLayoutForMain(Context context) {
        this(context, null);
    }

    public AbsCardItemViewLinearLayoutForMain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCardItemViewLinearLayoutForMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Set only through setPosition; it stays 0 until the host calls it.
     */
    protected int position;

    @Override
    public void onClick2(View v) {

    }

    public final void postEvent(CardEvent event) {
        sendCardEvent(new CardEventParams(event));
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
