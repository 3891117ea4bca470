/*
 * Shows one uploaded video as a card whose layout depends on its audit status code. Code 70 shows
 * the show and play counts, code 11 shows the removal reason, and any other code hides all three
 * stat views. bindData stores the parsed status in statusCode, and onClick2 later reads it to
 * decide whether a tap plays the video or only shows a toast. A click before any bind uses the
 * initial 0 and takes the play path. A menu button, shown only at one adapter position, posts a
 * delete event instead.
 */
package com.kg.v1.mine.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanveto.player.R;
import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.kg.v1.channel.ChannelHelper;
import com.app.v1.deliver.StatisticsReporter;

import db.ImageOptions;
import app.toast.ToastUtils;
import tv.yixia.component.third.image.ImageLoader2;

public class CreateCenterVideoCardView extends AbsCardItemViewForMain {
    private ImageView menuButton;
    private TextView playNumView;
    private ImageView previewImage;
    /**
     * Last parsed status code of the bound item; it stays 0 until bindData runs.
     */
    private int statusCode = 0;
    private TextView statusView;
    private TextView titleView;
    private TextView clientShowView;
    private TextView denyView;

    public CreateCenterVideoCardView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public CreateCenterVideoCardView(Context context) {
        this(context, null);
    }

    public CreateCenterVideoCardView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    @Override
    protected void initViews() {
        this.previewImage = (ImageView) findViewById(R.id.tv_preview_img);
        this.statusView = (TextView) findViewById(R.id.tv_video_status);
        this.titleView = (TextView) findViewById(R.id.video_title_tx);
        this.clientShowView = (TextView) findViewById(R.id.video_client_show_tx);
        this.playNumView = (TextView) findViewById(R.id.video_play_num_tx);
        this.menuButton = (ImageView) findViewById(R.id.video_menu_btn);
        this.denyView = (TextView) findViewById(R.id.video_play_deny_tx);
        // The card and the menu button share this view as listener, and onClick2 tells them apart
        // by view id.
        this.menuButton.setOnClickListener(this);
        setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_mine_create_center_video_card_view;
    }

    @Override
    protected void bindData(CardDataItemForMain cardDataItemForMain) {
        BbMediaItem item = cardDataItemForMain.getMediaItem();
        if (item != null) {
            this.statusView.setText(ChannelHelper.getAuditStatusText(item.getBbMediaBasic().getStatusCode()));
            this.titleView.setText(item.getTitle());
            // report the client show once per item for published videos
            if (!item.isClientShowDeliver() && item.getStatisticFromSource() == 235 && Integer.parseInt(item.getBbMediaBasic().getStatusCode()) == 70) {
                // The item is marked before the report call, so it counts as reported even if that
                // call throws.
                item.setClientShowDeliver(true);
                StatisticsReporter.getInstance().reportVideoClientShow(item, String.valueOf(item.getStatisticFromSource()), "", null, null, String.valueOf(item.getPosition()), "");
            }
            ImageLoader2.getInstance().loadImage(getContext(), this.previewImage, item.getLogo(), ImageOptions.getDefaultOptions());
            // A status code that is not a decimal integer makes parseInt throw
            // NumberFormatException here, after the title and image have already been set.
            this.statusCode = Integer.parseInt(item.getBbMediaBasic().getStatusCode());
            if (this.statusCode == 70) {
                this.clientShowView.setVisibility(View.VISIBLE);
                this.denyView.setVisibility(View.GONE);
                this.playNumView.setVisibility(View.VISIBLE);
                this.clientShowView.setText(getResources().getString(R.string.bb_user_create_show) + " " + ChannelHelper.formatCountWan(item.getBbMediaStat().getPlayNum()));
                this.playNumView.setText(getResources().getString(R.string.bb_user_create_play) + " " + ChannelHelper.formatCountWan(item.getBbMediaStat().getPlayNum()));
            } else if (this.statusCode == 11) {
                this.clientShowView.setVisibility(View.GONE);
                this.denyView.setVisibility(View.VISIBLE);
                this.playNumView.setVisibility(View.GONE);
                this.denyView.setText(getResources().getString(R.string.bb_user_create_reason) + " " + item.getBbMediaBasic().getDelReason());
            } else {
                this.clientShowView.setVisibility(View.GONE);
                this.playNumView.setVisibility(View.GONE);
                this.denyView.setVisibility(View.GONE);
            }
            this.menuButton.setOnClickListener(this);
            // The menu button is shown only when the card's adapter position equals 236; every
            // other position hides it.
            if (cardDataItemForMain.getAdapterPosition() == 236) {
                this.menuButton.setVisibility(View.VISIBLE);
            } else {
                this.menuButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick2(View view) {
        // The base class handles the click first, and then this method picks one of three paths.
        super.onClick2(view);
        if (view.getId() == R.id.video_menu_btn) {
            postEvent(CardEvent.CardEvent_Video_Delete);
        } else if (this.statusCode == 11) {
            ToastUtils.showText(R.string.create_center_video_disable_tips);
        } else {
            postEvent(CardEvent.Play);
            BbMediaItem item = cardDataItem.getMediaItem();
            // The creator click is reported only for items whose statistic source is 235, but the
            // play event above is posted either way.
            if (item != null && item.getStatisticFromSource() == 235) {
                StatisticsReporter.getInstance().reportCreatorClick("4", item.getMediaId(), null);
            }
        }
    }
}
