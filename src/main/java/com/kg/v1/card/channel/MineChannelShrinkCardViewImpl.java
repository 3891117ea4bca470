package com.kg.v1.card.channel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanveto.player.R;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.badge.BadgeTextView;
import com.pelteno.view.ClickUtils;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.lab.system.CommonUtils;

/**
 * Compact "mine channel" card that shows a channel logo, a title and an unread badge. A click on
 * the content area opens the channel, and any click clears the badge.
 */
public class MineChannelShrinkCardViewImpl extends AbsCardItemViewForMain{

    @BindView(R.id.ll_item_content)
    ViewGroup llItemContent;

    @BindView(R.id.ly_group_mine_main_part)
    ViewGroup groupMainPartView;

    @BindView(R.id.tv_group_name)
    TextView tvGroupName;

    @BindView(R.id.iv_channel)
    ImageView ivChannel;

    @BindView(R.id.badge_place_hold_view)
    View badgePlaceHoldView;

    BadgeTextView badgeView;

    private int badgeMargin = 1;

    private BbMediaItem mediaItem;

    public MineChannelShrinkCardViewImpl(Context context) {
        super(context);
    }

    public MineChannelShrinkCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MineChannelShrinkCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initView() {
        // Binding must come first, because the skin call below and the badge setup read the bound
        // views.
        ButterKnife.bind(this);
        SkinManager.with(llItemContent)
                .setViewAttrs("background", video.yixia.tv.bbfeedplayer.R.drawable.v4_card_item_bg_selector_dmodel)
                .applySkin(false);
        SkinManager.getInstance().applySkin(this, true);

        // 1dp is converted to pixels for the badge margin. For example, at density 3 this gives
        // 3px.
        badgeMargin = CommonUtils.dipToPx(getContext(),1);

        // The badge is created here, not bound from the layout, and attached to the placeholder
        // view. onFinishInflate relies on it already existing.
        badgeView = new BadgeTextView(getContext());
        badgeView.setTargetView(badgePlaceHoldView);
        badgeView.setBadgeColor(Color.WHITE);
        badgeView.setBadgeMargin(badgeMargin);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        badgeView.setTargetWidth(badgePlaceHoldView.getMeasuredWidth());
    }

    /**
     * Goes through onClick2 so that the fast-click guard and the badge clearing also apply to this
     * view.
     */
    @OnClick(R.id.ll_item_content)
    public void onClickGroupPart(View view){
        onClick2(view);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.channel_center_mine_shrink_card_item_view;
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        mediaItem = data.getEffectiveMediaItem();
        if (mediaItem != null) {
            ImageLoader2.getInstance().loadImage(getContext(),ivChannel, mediaItem.getLogo(), R.mipmap.feed_hash_tag);
            if (mediaItem.getBbMediaBasic() != null) {
                tvGroupName.setText(mediaItem.getBbMediaBasic().getTitle());
            }

            // Only a positive unread count is shown. A missing ext block or a count of 0 or less
            // becomes -1. For example, 5 shows 5, and 0 or null ext shows -1.
            badgeView.setBadgeCount((mediaItem.getBbMediaExt() != null && mediaItem.getBbMediaExt().getUnReadNum() > 0) ? mediaItem.getBbMediaExt().getUnReadNum() : -1);
        }
    }

    @Override
    public void onClick2(View v) {
        // A fast repeat click returns here, before the badge is cleared.
        if (ClickUtils.FastClick.isFastClick()) {
            return;
        }

        int id = v.getId();

            if (cardDataItem != null && cardDataItem.getEffectiveMediaItem() != null) {

                // The delete button sends the subscribe event with position 0.
                if (id == R.id.tv_group_delete_btn) {
                    CardEventParams params = new CardEventParams(CardEvent.CardEvent_subscribe_user_channel);
                    params.setPosition(0);
                    params.setPayload(cardDataItem.getEffectiveMediaItem().getMediaId());
                    postEvent(params);
                } else {
                    CardEventParams params = new CardEventParams(CardEvent.CardEvent_enter_user_channel_Page);
                    params.setPayload(cardDataItem.getEffectiveMediaItem().getMediaId());
                    postEvent(params);
                }
        }

        // 只要点击就消红点
        if (badgeView != null) {
            badgeView.setBadgeCount(-1);
            if (mediaItem != null && mediaItem.getBbMediaExt() != null) {
                mediaItem.getBbMediaExt().setUnReadNum(-1);
            }
        }
    }

}
