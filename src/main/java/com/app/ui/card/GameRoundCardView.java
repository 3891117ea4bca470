/*
 * Shows a rounded game card built from the layout kg_game_round_list_item_view. initViews caches
 * the title, brief and cover views. bindData fills them from the item's CMBbGameItem, not from the
 * BbGameItem that GameAdCardView reads. A click posts CardEvent_Game_Item.
 */
package com.app.ui.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.v3.model.game.CMBbGameItem;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import db.ImageOptions;
import tv.yixia.component.third.image.ImageLoader2;

/**
 * 新的游戏封面
 * 圆角
 *
 */
public class GameRoundCardView extends AbsCardItemViewForMain {

    private TextView titleView;
    private TextView briefView;
    private ImageView coverView;

    public GameRoundCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.id_title_textView);
        briefView = (TextView) findViewById(R.id.id_brief_textView);
        coverView = (ImageView) findViewById(R.id.id_cover_imageView);

        setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_game_round_list_item_view;
    }

    @Override
    protected void bindData(CardDataItemForMain itemForMain) {
        CMBbGameItem bbGameItem = itemForMain.getCmGameItem();
        // A null CMBbGameItem leaves the previous text and image in place.
        if (bbGameItem != null) {
            titleView.setText(bbGameItem.getAdname());
            // The brief puts 赚 before the amount, so a showmoney of 5 displays as 赚5.
            briefView.setText("赚" + bbGameItem.getShowmoney());

            ImageLoader2.getInstance().displayImage(getContext(), coverView, bbGameItem.getImgurl(), ImageOptions.getDefaultOptions());
        }
    }

    @Override
    public void onClick2(View v) {
        // Runs the base click handling before posting the event.
        super.onClick2(v);

        postEvent(CardEvent.CardEvent_Game_Item);
    }
}
