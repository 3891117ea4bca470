/*
 * Static card that invites the user to create their own channel. It inflates its fixed layout,
 * binds its views, skins its background and makes the whole card clickable. It shows no data, so
 * bindData is empty. A click only posts a create-mine-channel card event for the card event
 * handler.
 */
package com.kg.v1.card.channel;

import android.content.Context;
import android.view.View;

import butterknife.ButterKnife;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsCardItemViewForMain;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;

public class CreateMineChannelCardViewImpl extends AbsCardItemViewForMain{


    public CreateMineChannelCardViewImpl(Context context) {
        super(context);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        SkinManager.with(this)
                .setViewAttrs("background", R.drawable.v4_card_item_bg_selector_dmodel)
                .applySkin(false);
        SkinManager.getInstance().applySkin(this, true);
        this.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return com.lanveto.player.R.layout.channel_center_create_card_item_view;
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
    }

    @Override
    public void onClick2(View v) {
        CardEventParams eventParams = new CardEventParams(CardEvent.CardEvent_create_mine_channel);
        postEvent(eventParams);
    }

}
