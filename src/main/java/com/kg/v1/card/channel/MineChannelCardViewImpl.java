/*
 * Shows one row in the user's channel list. The row has a logo, a name, a weekly value, a mark for
 * channels the logged-in user created and an unread badge, all inside a swipe layout whose swipe
 * is turned off. Clicks on the main part and on the delete button both reach onClick2. onClick2
 * posts a card event carrying the media id, a subscribe-channel event for delete and an enter-page
 * event otherwise, and then clears the badge. ButterKnife binds the views in initView, which also
 * creates the badge that onFinishInflate and onBindItem then use.
 */
package com.kg.v1.card.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanveto.player.R;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.badge.BadgeTextView;
import com.pelteno.layout.SwipeMenuItemLayout;
import com.pelteno.ripple.RippleHelper;
import com.pelteno.view.ClickUtils;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsCardItemViewForMain;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbuser.extra.KgUserInfo;
import video.yixia.tv.lab.utils.StringUtils;

public class MineChannelCardViewImpl extends AbsCardItemViewForMain {
    @BindView(R.id.ly_group_mine_swipe_item)
    SwipeMenuItemLayout swipeMenuItemLayout;
    @BindView(R.id.tv_group_name)
    TextView tvGroupName;
    @BindView(R.id.ly_group_mine_main_part)
    ViewGroup groupMainPartView;
    @BindView(R.id.iv_channel)
    ImageView ivChannel;

    @BindView(R.id.bovalue_text_view)
    TextView boValueTxt;
    @BindView(R.id.mine_create_channel_view)
    ImageView mineCreateChannelSymbolView;
    @BindView(R.id.badge_place_hold_view)
    View badgePlaceHoldView;
    @BindView(R.id.bovalue_layout)
    View boValueLy;
    @BindView(R.id.ly_mine_channel_info)
    View mineChannelInfoView;

    /**
     * Created in code rather than bound, and attached to the placeholder view in initView.
     */
    BadgeTextView badgeView;

    public MineChannelCardViewImpl(Context context) {
        super(context);
    }

    public MineChannelCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineChannelCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        RippleHelper.apply(this);
        SkinManager.getInstance().applySkin(this, true);
        // The badge must exist before onFinishInflate and onBindItem call it.
        badgeView = new BadgeTextView(getContext());
        badgeView.setTargetView(badgePlaceHoldView);
        swipeMenuItemLayout.setSwipeEnable(false);
        SkinManager.with(groupMainPartView).setViewAttrs("background", video.yixia.tv.bbfeedplayer.R.drawable.v4_card_item_bg_selector_dmodel).applySkin(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        badgeView.setTargetWidth(badgePlaceHoldView.getMeasuredWidth());
    }

    @OnClick(R.id.tv_group_delete_btn)
    public void onExitGroup(View view) {
        // Both click handlers pass the view to onClick2, which tells them apart by view id.
        onClick2(view);
    }

    @OnClick(R.id.ly_group_mine_main_part)
    public void onClickGroupPart(View view) {
        onClick2(view);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.channel_center_mine_card_item_view;
    }

    @Override
    protected void onBindItem(CardDataItemForMain cardDataItem) {
        BbMediaItem item = cardDataItem.getEffectiveMediaItem();
        // Without media nothing is rebound, and the row keeps what it showed before.
        if (item != null) {
            ImageLoader2.getInstance().loadImage(getContext(), ivChannel, item.getLogo(), R.mipmap.feed_hash_tag);
            // The name is set only when basic info exists.
            if (item.getBbMediaBasic() != null) {
                tvGroupName.setText(item.getBbMediaBasic().getTitle());
            }
            if (item.getBbMediaStat() != null) {
                // The weekly value block is hidden when the value is 0 or less, though its text is
                // still set.
                boValueLy.setVisibility(item.getBbMediaStat().getBoValueWeek() > 0 ? View.VISIBLE : View.GONE);
                boValueTxt.setText(StringUtils.decimalFormat(2, item.getBbMediaStat().getBoValueWeek()));
            }
            // Shows the mark when the channel's user id equals the logged-in user's id;
            // TextUtils.equals also treats two null ids as equal.
            mineCreateChannelSymbolView.setVisibility(TextUtils.equals(item.getUserId(), KgUserInfo.getInstance().getUserId())
                    ? View.VISIBLE : View.GONE);
            // An unread count of 3 is passed as 3; a count of 0 or missing ext data is passed as
            // -1.
            badgeView.setBadgeCount(item.getBbMediaExt() != null && item.getBbMediaExt().getUnReadNum() > 0 ? item.getBbMediaExt().getUnReadNum() : -1);

        }
    }

    @Override
    public void onClick2(View v) {
        // A fast repeated click returns here, before the badge is cleared.
        if (ClickUtils.FastClick.isFastClick()) {
            return;
        }
        int id = v.getId();
        // Without an item or media no event is posted, but the badge is still cleared below.
        if (null != cardDataItem && null != cardDataItem.getEffectiveMediaItem()) {
            // The delete button posts the subscribe event with position 0 and the media id, then
            // closes the swipe menu.
            if (id == R.id.tv_group_delete_btn) {
                CardEventParams eventParams = new CardEventParams(CardEvent.CardEvent_subscribe_user_channel);
                eventParams.setPosition(0);
                eventParams.setPayload(getCardDataItem().getEffectiveMediaItem().getMediaId());
                postEvent(eventParams);
                swipeMenuItemLayout.closeMenu();
            } else {
                // Any other clicked view, in practice the main part, opens the channel page.
                CardEventParams eventParams = new CardEventParams(CardEvent.CardEvent_enter_user_channel_Page);
                eventParams.setPayload(getCardDataItem().getEffectiveMediaItem().getMediaId());
                postEvent(eventParams);
            }
        }
        // The badge is cleared after any click that gets past the fast-click check.
        if (badgeView != null) {
            badgeView.setBadgeCount(-1);
        }
    }
}
