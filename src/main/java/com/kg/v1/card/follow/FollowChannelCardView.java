package com.kg.v1.card.follow;

import android.content.Context;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.kg.v1.eventbus.ReddotEvent;
import com.kg.v1.eventbus.ShowMoreFollowEvent;
import com.kg.v1.eventbus.UpdateFollowBannerEvent;

/**
 * The follow page's header in user mode (HomeHasFollowFeed shows it for banner events that carry
 * user details): the row of followed users of FollowUserListCardView, fed from the card data or
 * from the banner event's user list. The row has no update marks and no "more" panel, so red-dot,
 * show-more and title calls leave it as it is.
 */
public class FollowChannelCardView extends FollowUserListCardView implements FollowCardView {

    public FollowChannelCardView(Context context) {
        super(context);
    }

    @Override
    public void bindCardData(CardDataItemForMain item, boolean isUpdate) {
        setData(item);
    }

    @Override
    public void onReddotEvent(ReddotEvent event) {
    }

    @Override
    public void onShowMoreEvent(ShowMoreFollowEvent event) {
    }

    @Override
    public void onBannerUpdate(UpdateFollowBannerEvent event) {
        if (event.mUserDetails != null) {
            CardDataItemForMain item = new CardDataItemForMain(CardType.KgFollowUserList);
            item.setUserDetailsList(event.mUserDetails);
            setData(item);
        } else if (event.justRefreshView) {
            refresh();
        }
    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void refresh() {
        if (cardDataItem != null) {
            setData(cardDataItem);
        }
    }

    @Override
    public void onPause() {
    }

    @Override
    public void setShowMore(boolean showMore) {
    }
}
