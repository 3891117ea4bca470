/*
 * Renders one channel as a clickable card in a list. initViews caches the child views and makes
 * the whole card its own click target, bindData fills them from the item's media object, and
 * onClick2 opens the detail page. The base class supplies the layout through getLayoutResourceId
 * and also holds the bound cardDataItem that the click handler reads. Nothing is drawn or opened
 * when the media item is null.
 */
package com.kg.v1.mine.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.StatisticsReporter;
import com.kg.v1.friends.user.base.UserBaseSwipeActivity;

import tv.yixia.component.third.image.ImageLoader2;

public class CreateCenterChannelCardView extends AbsCardItemViewForMain {
    private ImageView previewImage;
    private TextView titleView;
    private TextView visitView;
    private TextView playNumView;
    private TextView followView;
    private TextView moneyView;
    private View divider;

    public CreateCenterChannelCardView(Context context) {
        this(context, null);
    }

    public CreateCenterChannelCardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CreateCenterChannelCardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    @Override
    protected void initViews() {
        this.previewImage = (ImageView) findViewById(R.id.tv_preview_img);
        this.titleView = (TextView) findViewById(R.id.channel_title_tx);
        this.visitView = (TextView) findViewById(R.id.channel_visit_tx);
        this.playNumView = (TextView) findViewById(R.id.channel_play_num_tx);
        this.followView = (TextView) findViewById(R.id.channel_follow_tx);
        this.moneyView = (TextView) findViewById(R.id.channel_money_tx);
        this.divider = findViewById(R.id.line);
        // The listener is the card itself, so a tap anywhere on it goes to onClick2.
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_mine_create_center_channel_card_view_new;
    }

    @Override
    public void onClick2(View view) {
        BbMediaItem item = cardDataItem.getMediaItem();
        if (item != null) {
            // getContext() is cast to Activity, so the card must be inflated from an Activity
            // context or this cast throws ClassCastException. The report on the next line runs
            // only after navigation has been started.
            UserBaseSwipeActivity.startVideoDetail((Activity) getContext(), item.getMediaId(), null, null, item.getStatisticFromSource());
            StatisticsReporter.getInstance().reportCreatorClick("5", null, item.getTopicId());
        }
    }

    @Override
    protected void bindData(CardDataItemForMain cardDataItemForMain) {
        BbMediaItem item = cardDataItemForMain.getMediaItem();
        if (item != null) {
            // the first card has no divider above it
            if (cardDataItem.getSortIndex() == 0) {
                this.divider.setVisibility(View.GONE);
            } else {
                this.divider.setVisibility(View.VISIBLE);
            }
            this.titleView.setText(item.getTitle());
            // Each stat line is a label resource, a space and the count formatted by
            // formatCountWan; visits, plays and followers all follow this pattern.
            this.visitView.setText(getResources().getString(R.string.bb_user_create_channel_show) + " " + ChannelHelper.formatCountWan(item.getBbMediaStat().channelVisitNum));
            this.playNumView.setText(getResources().getString(R.string.bb_user_create_channel_play) + " " + ChannelHelper.formatCountWan(item.getBbMediaStat().getPlayNum()));
            this.followView.setText(getResources().getString(R.string.bb_user_create_channel_follow) + " " + ChannelHelper.formatCountWan(item.getBbMediaStat().subscriberNum));
            // Unlike the lines above, the profit figure is shortened with formatCountShort and
            // passed as a format argument into the label string rather than appended after a
            // space.
            this.moneyView.setText(getResources().getString(R.string.bb_user_create_channel_money, ChannelHelper.formatCountShort(item.getBbMediaStat().profitNum)));
            // The mipmap drawable is passed to the loader as the fallback image for the channel
            // logo.
            ImageLoader2.getInstance().loadImage(getContext(), this.previewImage, item.getLogo(), R.mipmap.feed_hash_tag_v2);
        }
    }
}
