/*
 * Feed ad card with its own layout: after the parent binds, it hides the dislike icon, info layout
 * and action area, makes the user name white, and uses statistics source 74.
 */
package com.kg.v1.ads.view.screen_lock;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.kg.v1.ads.view.feed.KgFeedAdCardViewImpl;
import com.app.ui.card.CardDataItemForMain;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;

public class KgScreenAdCardViewImpl extends KgFeedAdCardViewImpl {


    public KgScreenAdCardViewImpl(Context context) {
        super(context);
    }

    public KgScreenAdCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgScreenAdCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void onBindItem(CardDataItemForMain cardItem) {
        // The parent binds first, so the hides below win over any visibility it sets.
        super.onBindItem(cardItem);
        movieDislikeImg.setVisibility(View.GONE);
        SkinManager.with(adUserNameTx).cleanAttrs(false);//新增属性之前,需要删除所有之前新增的属性
        adUserNameTx.setTextColor(Color.WHITE);
        squareAdInfoLayout.setVisibility(View.GONE);
        adActionLl.setVisibility(View.GONE);
    }


    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_screen_ad_card_view_impl;
    }


    @Override
    protected int getStatisticsFromSource() {
        return 74;
    }


}
