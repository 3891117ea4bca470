/*
 * Shows one game ad card built from the layout kg_game_list_item_view. initViews caches the title,
 * brief and cover views, and bindData fills them from the item's BbGameItem. A click posts
 * CardEvent_Ad_Game_Item.
 */
package com.app.ui.card;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.v3.model.game.BbGameItem;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import db.ImageOptions;
import tv.yixia.component.third.image.ImageLoader2;

/**
 * 新的游戏封面
 *
 */
public class GameAdCardView extends AbsCardItemViewForMain {

    private TextView titleView;
    private TextView briefView;
    private ImageView coverView;

    public GameAdCardView(Context context) {
        super(context);
    }

    @Override
    protected void initViews() {
        // bindData writes to these fields, so it relies on initViews having run first.
        titleView = (TextView) findViewById(R.id.id_title_textView);
        briefView = (TextView) findViewById(R.id.id_brief_textView);
        coverView = (ImageView) findViewById(R.id.id_cover_imageView);

        setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_game_list_item_view;
    }

    @Override
    protected void bindData(CardDataItemForMain itemForMain) {
        BbGameItem bbGameItem = itemForMain.getGameItem();
        // With no game item, the views are left as they were; nothing is cleared.
        if (bbGameItem != null) {
            titleView.setText(bbGameItem.getTitle());
            briefView.setText(bbGameItem.getSub_text());

            ImageLoader2.getInstance().displayImage(getContext(), coverView, bbGameItem.getCover(), ImageOptions.getDefaultOptions());
        }
    }

    @Override
    public void onClick2(View v) {
        // Base click handling runs first, and then the ad event is posted.
        super.onClick2(v);

        postEvent(CardEvent.CardEvent_Ad_Game_Item);
    }
}
