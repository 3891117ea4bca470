/*
 * Shows one recommended user in the horizontal strip, with avatar, nickname, signature and a
 * follow button that reflects the follow state. Clicks become card events for the container's
 * handler: the follow button posts CLICK_FOLLOW_USER, and any other click posts ShowUserInfo and
 * reports a tab click. When the follow state changes, the container sends message 6 with the
 * updated item, which replaces cardDataItem and redraws the button.
 */
package com.kg.v1.card.follow;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.mirovex.v1.model.UserFriendRelation;
import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.pelteno.view.LeftDrawableCenteredView;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.view.CircleImageView;

import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;

/**
 * 推荐定制用户卡片
 */

public class FollowRecommendUserCardItemView extends AbsCardItemViewForMain {

    private static final String TAG = "RecommendFollowUserCardViewItemImpl";
    protected LeftDrawableCenteredView followButton;
    protected CircleImageView avatarView;
    protected TextView nameView;
    protected TextView describeView;

    public FollowRecommendUserCardItemView(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }
    
    @Override
    protected void initView() {     
        setBackgroundResource(R.drawable.kg_v1_follow_recommend_card_bg_dmodel);

        avatarView = (CircleImageView) findViewById(R.id.recommend_follow_portrait_img);
        nameView = (TextView) findViewById(R.id.recommend_follow_name_txt);
        describeView = (TextView) findViewById(R.id.recommend_follow_describe_txt);
        followButton = (LeftDrawableCenteredView) findViewById(R.id.recommend_follow_add_follow_btn);
        
        // The whole card and the button's wrapper share this listener; onClick2 tells them apart
        // by view id.
        setOnClickListener(this);
        findViewById(R.id.recommend_follow_add_follow_btn_ly).setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_recommend_follow_user_feed_item;
    }

    @Override
    protected void bindData(CardDataItemForMain carData) {
        // User data is read from the stat info's user info. When it is missing, the avatar and
        // texts keep whatever they showed before, but the button is still refreshed.
        UserFriendRelation userFriendRelation = carData.getStatInfo();
        BbMediaUserDetails mediaUserDetails = userFriendRelation == null ? null : userFriendRelation.getUserInfo();
        if (mediaUserDetails != null) {
            ImageLoader2.getInstance().loadImage(getContext(), avatarView, mediaUserDetails.getUserIcon(),
                    R.drawable.item_user_icon_placeholder_color);
            nameView.setText(mediaUserDetails.getNickName());
            describeView.setText(mediaUserDetails.getSignature());
        }
        updateFollowState();
    }
    
    private void updateFollowState() {
        // The user counts as followed if the selected flag or the relation's follow flag is true.
        // A followed user gets no left icon and the "already" text; otherwise the add icon and the
        // subscribe text are shown.
        boolean isFollow = cardDataItem.isSelected()
                || (cardDataItem.getStatInfo() != null
                && cardDataItem.getStatInfo().getRelation() != null
                && cardDataItem.getStatInfo().getRelation().getFollow());
        followButton.setSelected(isFollow);
        followButton.setCompoundDrawablesWithIntrinsicBounds(
                isFollow ? null : ContextCompat.getDrawable(getContext(), R.mipmap.kg_add_user_follow), null, null, null);
        followButton.setText(isFollow ? getContext().getString(R.string.play_list_subscribe_already)
                : getContext().getString(R.string.play_list_subscribe));
    }

    @Override
    public Object handleEvent(int msgType, Object... params) {
        // Only message 6 whose first parameter is a CardDataItemForMain replaces the bound item
        // and redraws the button; every call returns null.
        if (msgType == 6 && applyCardData(params)) {
            updateFollowState();
        }
        return null;
    }

    private boolean applyCardData(Object... params) {
        if (params != null && params.length > 0 && params[0] instanceof CardDataItemForMain) {
            cardDataItem = (CardDataItemForMain) params[0];
            return true;
        }
        return false;
    }

    @Override
    public void onClick2(View v) {
        // The button or its wrapper posts a follow event; any other click, normally on the card
        // itself, opens user info and reports click code "1" with the user id when one exists.
        if (v.getId() == R.id.recommend_follow_add_follow_btn
                || v.getId() == R.id.recommend_follow_add_follow_btn_ly) {
            postEvent(CardEvent.CLICK_FOLLOW_USER);
        } else {
            postEvent(CardEvent.ShowUserInfo);
            UserFriendRelation userFriendRelation = cardDataItem.getStatInfo();
            BbMediaUserDetails mediaUserDetails = userFriendRelation == null ? null : userFriendRelation.getUserInfo();
            if (mediaUserDetails != null) {
                StatisticsReporter.getInstance().reportFollowTabClick("7", null,
                        mediaUserDetails.getUserId(), "1");
            }
        }
    }


}
