/*
 * Declares what a follow card offers its host: binding card data, reacting to red-dot, show-more
 * and banner-update bus events, setting title and show-more state, refreshing, pausing, and
 * exposing its root view and card event listener.
 */
package com.kg.v1.card.follow;

import android.view.View;

import com.pelteno.card.CardConfig;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.kg.v1.eventbus.ReddotEvent;
import com.kg.v1.eventbus.ShowMoreFollowEvent;
import com.kg.v1.eventbus.UpdateFollowBannerEvent;

public interface FollowCardView {

    void bindCardData(CardDataItemForMain item, boolean isUpdate);

    void onReddotEvent(ReddotEvent event);

    void onShowMoreEvent(ShowMoreFollowEvent event);

    void onBannerUpdate(UpdateFollowBannerEvent event);

    void setTitle(String title);

    void refresh();

    View getView();

    void onPause();

    void setCardEventListener(CardConfig<CardDataItemForMain, CardEventParams> listener);

    void setShowMore(boolean showMore);

}
