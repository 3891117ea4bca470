/*
 * Base of the card views laid out as a vertical LinearLayout: the constructor inflates
 * getLayoutResourceId() into the view and then calls initViews, setData keeps the item and passes
 * it to bindData, and sendCardEvent forwards events to the list's CardConfig with this card set as
 * the sender. A list adapter sets the listener once and calls setData for each item it shows.
 * handleEvent and dispatchEvent reuse setData when a command carries a new data item in args[0].
 */
package com.pelteno.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

/**
 * AbsCardItemView for cards that lay out their views in a line: the same inflation, binding and
 * event sending, on a vertical LinearLayout.
 */
public abstract class AbsCardItemViewLinearLayout<D extends CardDataItem, E extends CardItemHandler>
        extends LinearLayout implements CardView<D, E>, View.OnClickListener {

    protected D cardDataItem;
    protected CardConfig<D, E> cardEventListener;

    public AbsCardItemViewLinearLayout(Context context) {
        this(context, null);
    }

    public AbsCardItemViewLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCardItemViewLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children inflated below are stacked top to bottom.
        setOrientation(VERTICAL);
        int layoutId = getLayoutResourceId();
        // A layout id of 0 skips inflation, for a card that adds its views in code; initViews runs
        // either way.
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        initViews();
    }

    protected abstract int getLayoutResourceId();

    protected void initViews() {
    }

    @Override
    public void setData(D data) {
        cardDataItem = data;
        bindData(data);
    }

    protected void bindData(D data) {
    }

    @Override
    public D getCardDataItem() {
        return cardDataItem;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setCardEventListener(CardConfig<D, E> listener) {
        this.cardEventListener = listener;
    }

    @SuppressWarnings("unchecked")
    public void sendCardEvent(E params) {
        // Without a listener or params the event is dropped; otherwise the params carry this card,
        // so the receiver's getCardView and getView can find it.
        if (cardEventListener == null || params == null) {
            return;
        }
        params.setCardView(this);
        cardEventListener.onItemClick(cardDataItem, params);
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object handleEvent(int eventId, Object... args) {
        // Only a data item in args[0] rebinds the card; every eventId is treated alike and the
        // result is always null.
        if (args != null && args.length > 0 && args[0] instanceof CardDataItem) {
            setData((D) args[0]);
        }
        return null;
    }

    @Override
    public Object dispatchEvent(int eventId, Object... args) {
        return handleEvent(eventId, args);
    }

    @Override
    public void onClick(View v) {
        onClick2(v);
    }

    public void onClick2(View v) {
    }

    public void reset() {
    }
}
