/*
 * Common base for main-feed card views built on the generic card framework, using
 * CardDataItemForMain as data and CardEventParams as events. Binding runs from bindCardDataItem
 * through onBindItem to bindCardData. The postEvent family packs an event and its arguments into a
 * CardEventParams and passes it to sendCardEvent. buildImageOptions gives subclasses shared
 * image-loading options sized to the screen.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.bumptech.glide.request.RequestOptions;
import com.pelteno.card.AbsCardItemView;
import com.pelteno.card.CardDataItem;
import com.pelteno.card.CardItemViewContract;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import screen.ScreenUtils;
import db.ImageOptions;

public abstract class AbsCardItemViewForMain extends AbsCardItemView<CardDataItemForMain, CardEventParams> implements CardItemViewContract, MainCardView {
    /**
     * Both shorter constructors chain to the three-argument one, so the superclass setup runs once
     * whichever constructor is used.
     */
    public AbsCardItemViewForMain(Context context) {
        this(context, null);
    }

    public AbsCardItemViewForMain(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbsCardItemViewForMain(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindCardDataItem(CardDataItem cardDataItem) {
        // The cast throws ClassCastException if any CardDataItem other than CardDataItemForMain
        // arrives here.
        onBindItem((CardDataItemForMain) cardDataItem);
    }

    protected void onBindItem(CardDataItemForMain cardDataItem) {
        bindCardData(cardDataItem);
    }

    /**
     * The hook that most cards override to show their item (onBindItem hands the item on to it).
     */
    protected void bindCardData(CardDataItemForMain cardDataItem) {
    }

    /**
     * Builds new options on each call: resource-only disk caching, the shared defaults, the memory
     * cache left on, and a target size equal to the screen size rounded to tens, so a 1366 px side
     * becomes 1370 and 1080 stays 1080.
     */
    protected RequestOptions buildImageOptions() {
        // image size rounded to a multiple of 10
        int screenWidth = Math.round(1f * ScreenUtils.getScreenWidth() / 10) * 10;
        int screenHeight = Math.round(1f * ScreenUtils.getScreenHeight() / 10) * 10;
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .apply(ImageOptions.getDefault())
                .override(screenWidth, screenHeight)
                .skipMemoryCache(false);
    }

    /**
     * The default reset and click handlers do nothing; subclasses override the ones they need.
     */
    @Override
    public void reset() {

    }

    @Override
    public void onClick2(View v) {

    }

    public final void postEvent(CardEvent event) {
        sendCardEvent(new CardEventParams(event));
    }

    public final void postEvent(CardEventParams params) {
        sendCardEvent(params);
    }

    /**
     * The int overloads put the first value in arg1 and the second in arg2; the View overload also
     * attaches the view.
     */
    public final void postEvent(CardEvent event, int param1) {
        CardEventParams cardEventParams = new CardEventParams(event);
        cardEventParams.setArg1(param1);
        sendCardEvent(cardEventParams);
    }

    public final void postEvent(CardEvent event, int pos, int param) {
        CardEventParams cardEventParams = new CardEventParams(event);
        cardEventParams.setArg1(pos);
        cardEventParams.setArg2(param);
        sendCardEvent(cardEventParams);
    }

    public final void postEvent(CardEvent event, View v, int pos, int param) {
        CardEventParams cardEventParams = new CardEventParams(event);
        cardEventParams.setArg1(pos);
        cardEventParams.setArg2(param);
        cardEventParams.setView(v);
        sendCardEvent(cardEventParams);
    }

    /**
     * The flag travels as arg1, 1 for true and 0 for false.
     */
    public final void postEvent(CardEvent event, boolean isSelect) {
        CardEventParams cardEventParams = new CardEventParams(event);
        cardEventParams.setArg1(isSelect ? 1 : 0);
        sendCardEvent(cardEventParams);
    }

    /**
     * Unlike the other overloads, this one fills the code field and leaves arg1 and arg2 unset.
     */
    public final void postEventWithCode(CardEvent event, int code) {
        CardEventParams cardEventParams = new CardEventParams(event);
        cardEventParams.setCode(code);
        sendCardEvent(cardEventParams);
    }
}
