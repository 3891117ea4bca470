/*
 * A feed card that shows one topic (bodan) entry: a cover image, the title and a participation
 * count, with a divider hidden while the card is selected. The base card class calls initViews to
 * bind children, bindData to fill them from the card's effective media item, and reset to release
 * the image when the card is recycled. A tap reports a statistics event when an item is present
 * and then posts a bodan click event that carries this view as payload.
 */
package com.kg.v1.channel.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaItem;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.app.v1.deliver.StatisticsReporter;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

/**
 * <p>频道提示媒体标签的卡片</p>
 */
public class ChannelBoDanCardViewImpl extends AbsCardItemViewForMain {

    private ImageView coverImage;
    private TextView nameText;
    private TextView valueText;
    private View dividerLine;

    public ChannelBoDanCardViewImpl(Context context) {
        super(context);
    }

    public ChannelBoDanCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChannelBoDanCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        coverImage = (ImageView) findViewById(R.id.bodan_info_img);
        nameText = (TextView) findViewById(R.id.bodan_info_name_tx);
        valueText = (TextView) findViewById(R.id.bodan_info_value_tx);
        dividerLine = findViewById(R.id.bodan_divider_line);
        // The card itself is the click target; clicks arrive through onClick2.
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Each attach overrides whatever layout params the parent gave: the width wraps its
        // content and the height is fixed to the margin_60 dimension.
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        lp.height = (int) getResources().getDimension(R.dimen.margin_60);
        setLayoutParams(lp);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_v3_feed_channel_bodan_card_view;
    }

    @Override
    public void onClick2(View v) {
        // The click report needs an item, but the card event below is posted either way, with this
        // view as its payload.
        BbMediaItem bodanItem = cardDataItem.getEffectiveMediaItem();
        if (bodanItem != null) {
            StatisticsReporter.getInstance().reportTopicHintClickVideo(bodanItem.getCateId(), bodanItem.getSearchKey(),
                    bodanItem.getMediaId(), bodanItem.getPosition());
        }
        CardEventParams eventParams = new CardEventParams(CardEvent.CardEvent_Feed_Click_bodan);
        eventParams.setPayload(this);
        postEvent(eventParams);
    }

    @Override
    public void reset() {
        super.reset();
        // Clears the old cover so a recycled card does not show the previous image while the next
        // one loads.
        ImageLoader2.getInstance().clear(coverImage);
    }

    @Override
    protected void bindData(CardDataItemForMain cardDataItem) {
        // Skin is applied before the null check, so the name color follows the theme even when no
        // item is bound.
        SkinManager.with(nameText).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).applySkin(false);
        BbMediaItem bdItem = cardDataItem.getEffectiveMediaItem();
        if (bdItem != null) {
            if(DebugLog.isDebug()) {
                DebugLog.i("ChannelBoDanCardViewImpl", "mBoDanName = " + bdItem.getBbMediaBasic().getTitle());
            }
            // The divider is hidden while the card is selected and shown otherwise.
            dividerLine.setVisibility(cardDataItem.isSelected() ? View.GONE : View.VISIBLE);
            nameText.setText(bdItem.getBbMediaBasic().getTitle());
            valueText.setText(getContext().getString(R.string.kg_play_square_bo_dan_count, bdItem.getBbMediaStat().getParticipationNum()));
            // feed_hash_tag_v2 is the placeholder while the cover loads.
            ImageLoader2.getInstance().loadImage(getContext(), coverImage, bdItem.getTopicCover(), R.mipmap.feed_hash_tag_v2);
        }
    }
}
