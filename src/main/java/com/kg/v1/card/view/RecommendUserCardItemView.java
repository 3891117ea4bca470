/*
 * Renders one recommended-user card: an avatar, a nickname and a follow button whose selected
 * state and label track the card item's selection. Taps become card events: the follow button
 * posts a follow request, and any other tap on the card asks to show the user. While attached, the
 * view listens on the default EventBus so that a PlaybackEvent at position 0 can replay a follow
 * left pending.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import common.model.PlaybackEvent;

import com.mirovex.v3.model.media.BbMediaUserDetails;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.index.follow.FollowHelper;
import com.kg.v1.view.CircleImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import tv.yixia.component.third.image.ImageLoader2;
import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.utils.StringUtils;

public class RecommendUserCardItemView extends AbsCardItemViewForMain {

    private CircleImageView userLogoView;

    private TextView titleView;

    private TextView followButton;
    /**
     * When true, the next PlaybackEvent with position 0 posts a follow. The flag is cleared before
     * posting, so one pending follow is replayed at most once.
     */
    private boolean pendingFollow=false;

    public RecommendUserCardItemView(Context context) {
        super(context);
    }

    @Override
    protected void bindViews() {
        userLogoView = (CircleImageView) findViewById(R.id.user_logo_img);
        titleView = (TextView) findViewById(R.id.title_txt);
        followButton = (TextView) findViewById(R.id.add_follow_btn);
        followButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_home_no_follow_recom_useritem_new;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The view can be attached more than once, and EventBus throws if the same subscriber
        // registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
    @Subscribe
    public void onUserLogin(PlaybackEvent event) {
        if (event.getPosition()==0) {
            if (pendingFollow) {
                pendingFollow=false;
                postEvent(CardEvent.CLICK_FOLLOW_USER, true);
            }
        }
    }

    @Override
    protected void bindData(CardDataItemForMain cardDataItem) {
        BbMediaUserDetails user = cardDataItem.getMediaUserDetails();
        ImageLoader2.getInstance().loadImage(getContext(), userLogoView, user.getUserIcon(),
                R.drawable.item_user_icon_placeholder_color);

        titleView.setText(StringUtils.maskNull(user.getNickName()));


        followButton.setVisibility(cardDataItem.isHidden() ? View.GONE : View.VISIBLE);
        String fromUserId = user.getUserId();
        // A follow known to the local store forces the item to selected. Nothing here clears the
        // selection, so an item that is already selected stays selected.
        if (FollowHelper.FollowStore.getInstance().isFollowed(fromUserId)) {
            cardDataItem.setSelected(true);
        }
        followButton.setSelected(cardDataItem.isSelected());
        followButton.setText(cardDataItem.isSelected() ?
                getContext().getString(R.string.play_list_subscribe_already)  :
                getContext().getString(R.string.play_list_subscribe));

    }

    @Override
    public void onClick2(View view) {
        if(view.getId()==R.id.add_follow_btn){
            postEvent(CardEvent.CLICK_FOLLOW_USER);
        } else {
            postEvent(CardEvent.ShowUserInfo);
        }

    }

    @Override
    public void reset() {
        super.reset();
        // Clearing both the drawable and the loader's request keeps a recycled card from showing
        // the previous user's avatar.
        userLogoView.setImageDrawable(null);
        ImageLoader2.getInstance().clearImage(userLogoView);
    }
}
