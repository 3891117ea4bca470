package com.pelteno.card;

import android.view.View;

/**
 * What a card sends to its CardConfig: an event code with two int arguments, an extra value,
 * the view that was used and the card that sent it.
 */
public class CardItemHandler<V extends CardView> {

    private int code;
    private int arg1;
    private int arg2;
    private Object extra;
    private View view;
    private V cardView;

    public CardItemHandler(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getArg1() {
        return arg1;
    }

    public void setArg1(int arg1) {
        this.arg1 = arg1;
    }

    public int getArg2() {
        return arg2;
    }

    public void setArg2(int arg2) {
        this.arg2 = arg2;
    }

    /**
     * A String (setCommandName) or an Integer (setExtraInt), else the event's payload
     * (CardEventParams.setPayload: the topic label's media id), or null.
     */
    public Object getExtra() {
        return extra != null ? extra : getPayload();
    }

    /** The payload a subclass carries (CardEventParams overrides this); none here. */
    public Object getPayload() {
        return null;
    }

    public void setCommandName(String commandName) {
        this.extra = commandName;
    }

    public void setExtraInt(int value) {
        this.extra = value;
    }

    /**
     * The view that was used, or else the card that sent the event (the players and the download
     * button read the sending card here).
     */
    public View getView() {
        return view != null || cardView == null ? view : cardView.getView();
    }

    public void setView(View view) {
        this.view = view;
    }

    public V getCardView() {
        return cardView;
    }

    public void setCardView(V cardView) {
        this.cardView = cardView;
    }
}
