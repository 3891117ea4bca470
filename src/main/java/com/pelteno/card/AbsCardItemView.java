package com.pelteno.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Base of the card views: it inflates getLayoutResourceId() into itself, lets the subclass find
 * its views, passes clicks of those views to onClick2, and sends card events to the list's
 * CardConfig with itself as the card that sent them.
 */
public abstract class AbsCardItemView<D extends CardDataItem, E extends CardItemHandler>
        extends RelativeLayout implements CardView<D, E>, View.OnClickListener {

    protected D cardDataItem;
    protected CardConfig<D, E> cardEventListener;

    public AbsCardItemView(Context context) {
        this(context, null);
    }

    public AbsCardItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCardItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int layoutId = getLayoutResourceId();
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
        initViews();
        initView();
        bindViews();
    }

    /**
     * The card's layout, or 0 for a card that builds its views itself.
     */
    protected abstract int getLayoutResourceId();

    /**
     * Called once the layout is inflated, to find the card's views.
     */
    protected void initViews() {
    }

    protected void initView() {
    }

    protected void bindViews() {
    }

    @Override
    public void setData(D data) {
        cardDataItem = data;
        bindCardDataItem(data);
        bindData(data);
    }

    /**
     * Hooks that show the new data item; a subclass overrides the one it uses.
     */
    protected void bindCardDataItem(CardDataItem item) {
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

    /**
     * Sends the event to the list, with this card and its data item. Nothing happens without a
     * listener.
     */
    @SuppressWarnings("unchecked")
    public void sendCardEvent(E params) {
        if (cardEventListener == null || params == null) {
            return;
        }
        params.setCardView(this);
        cardEventListener.onItemClick(cardDataItem, params);
    }

    /**
     * The base takes new data from args[0] when it is a data item and shows it again; it returns
     * null.
     */
    @Override
    @SuppressWarnings("unchecked")
    public Object handleEvent(int eventId, Object... args) {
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
