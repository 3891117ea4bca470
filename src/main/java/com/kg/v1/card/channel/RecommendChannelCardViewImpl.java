/*
 * Card for a recommended channel. bindData fills the name, summary, logo, weekly value and a
 * subscribe toggle from the item's media. Clicks become card events: the button sends subscribe or
 * unsubscribe, and the rest of the card opens the channel page. Show statistics come from two
 * paths: bindData reports at once when the item has no itemInfo, and onVisibilityChanged reports
 * when the card turns visible. The visible flag limits the second path to one report until
 * setViewVisibility resets it.
 */
package com.kg.v1.card.channel;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanveto.player.R;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.AbsCardItemViewForMain;
import com.app.v1.deliver.StatisticsReporter;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.view.ClickUtils;

import org.solvetra.qskinloader.SkinManager;

import tv.yixia.component.third.image.ImageLoader2;

import video.yixia.tv.lab.logger.DebugLog;
import video.yixia.tv.lab.utils.StringUtils;

public class RecommendChannelCardViewImpl extends AbsCardItemViewForMain implements ChannelVisibilityListener{

    public RecommendChannelCardViewImpl(Context context) {
        super(context);
    }

    public RecommendChannelCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecommendChannelCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @BindView(R.id.tv_channel_name)
    TextView tvChannelName;

    @BindView(R.id.tv_channel_description)
    TextView tvChannelDescription;

    @BindView(R.id.tv_channel_participate_btn)
    TextView tvChannelParticipateBtn;

    @BindView(R.id.iv_channel)
    ImageView ivChannel;

    @BindView(R.id.bovalue_text_view)
    TextView boValueTxt;

    @BindView(R.id.bovalue_layout)
    View boValueLy;

    @BindView(R.id.rl_item_root)
    View rlItemRoot;

    /**是否处于可见 状态*/
    private boolean visible = false;

    @Override
    protected void initView() {
        // Binding must run first because the lines below use the bound fields. Both the root and
        // the button send clicks to this view, and onClick2 tells them apart by id.
        ButterKnife.bind(this);
        rlItemRoot.setOnClickListener(this);
        SkinManager.with(rlItemRoot).setViewAttrs("background", video.yixia.tv.bbfeedplayer.R.drawable.v4_card_item_bg_selector_dmodel)
                .applySkin(false);
        tvChannelParticipateBtn.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.channel_center_recommend_card_item_view;
    }

    @Override
    public void setViewVisibility(boolean vis) {
        // Ignores its argument and always clears the flag, so the next onVisibilityChanged(true)
        // reports again.
        visible = false;
    }

    @Override
    protected void bindData(CardDataItemForMain data) {
        BbMediaItem mediaItem = data.getEffectiveMediaItem();
        if(mediaItem != null){
            ImageLoader2.getInstance().loadImage(getContext(),ivChannel, mediaItem.getLogo(), R.mipmap.feed_hash_tag);
            if (mediaItem.getBbMediaBasic() != null) {
                tvChannelName.setText(mediaItem.getBbMediaBasic().getTitle());
                tvChannelDescription.setText(mediaItem.getBbMediaBasic().getSummary());
            }
            updateSubscribeButton(mediaItem);

            if (mediaItem.getBbMediaStat() != null) {
                // The weekly value row shows only for values above zero. Its text is still set, so
                // a zero value is formatted but hidden.
                boValueLy.setVisibility(mediaItem.getBbMediaStat().getBoValueWeek() > 0 ? View.VISIBLE : View.GONE);
                boValueTxt.setText(StringUtils.decimalFormat(2, mediaItem.getBbMediaStat().getBoValueWeek()));
            }
            //原始数据没有itemInfo
            if (cardDataItem.itemInfo == null) {
                reportExposure();
            }
        }
    }

    /**
     * With no relation data the button is hidden. Otherwise its selected state and its label both
     * follow isSubscribed: a subscribed channel gives a selected button with the
     * already-subscribed label.
     */
    private void updateSubscribeButton(BbMediaItem mediaItem) {
        if (mediaItem != null && mediaItem.getBbMediaRelation() != null) {
            tvChannelParticipateBtn.setSelected(mediaItem.getBbMediaRelation().isSubscribed());
            tvChannelParticipateBtn.setText(mediaItem.getBbMediaRelation().isSubscribed() ? getContext().getString(video.yixia.tv.bbfeedplayer.R.string.play_list_subscribe_already) : getContext().getString(video.yixia.tv.bbfeedplayer.R.string.play_list_subscribe));
            tvChannelParticipateBtn.setVisibility(VISIBLE);
        } else
            tvChannelParticipateBtn.setVisibility(GONE);
    }

    @Override
    public void onClick2(View v) {
        if(ClickUtils.FastClick.isFastClick()){
            return;
        }

        // Both events carry the media id as payload, so a card without one ignores all clicks.
        if (cardDataItem.getEffectiveMediaItem() == null || TextUtils.isEmpty(cardDataItem.getEffectiveMediaItem().getMediaId())) {
            return;
        }

        int id = v.getId();

        if(id == R.id.tv_channel_participate_btn){
            CardEventParams params = new CardEventParams(CardEvent.CardEvent_subscribe_user_channel);
            // Position is 0 when the channel is already subscribed and 1 when it is not. The flag
            // from itemInfo is added only when itemInfo is present.
            params.setPosition(getCardDataItem().getEffectiveMediaItem().getBbMediaRelation().isSubscribed() ? 0 : 1);
            if (getCardDataItem().itemInfo != null) {
                params.setFlag(getCardDataItem().itemInfo.getFlag());
            }
            params.setPayload(getCardDataItem().getEffectiveMediaItem().getMediaId());
            postEvent(params);
        }else{
            // Covers any other clicked view; besides the button, initView registers only the root.
            CardEventParams params = new CardEventParams(CardEvent.CardEvent_enter_user_channel_Page);
            params.setPayload(cardDataItem.getEffectiveMediaItem().getMediaId());
            if (getCardDataItem().itemInfo != null) {
                params.setFlag(getCardDataItem().itemInfo.getFlag());
            }
            postEvent(params);
        }

    }

    @Override
    public void onVisibilityChanged(boolean visibility) {
        // Only a change from the stored flag has any effect. Going visible sets the flag and
        // reports. Going hidden only logs and leaves the flag true, so later true calls stay
        // silent until setViewVisibility clears it.
        if (this.visible != visibility) {
            if (visibility) {
                DebugLog.d("MineChannelBigPicCardImpl visibility=true", tvChannelName.getText().toString());
                this.visible = visibility;
                reportExposure();
            } else {
                DebugLog.d("MineChannelBigPicCardImpl visibility=false", tvChannelName.getText().toString());
            }
        }
    }

    /**
     * The full report adds the flag, sub-flag, card position and absolute position from itemInfo.
     * Without itemInfo, the simple report sends only the media item and the two fixed codes.
     */
    public void reportExposure() {
        if (cardDataItem != null) {
            if (cardDataItem.itemInfo != null) {
                StatisticsReporter.getInstance().reportTopicTabDefaultShow(cardDataItem.getEffectiveMediaItem(), 2, 78,
                        cardDataItem.itemInfo.getFlag(), cardDataItem.itemInfo.getSubFlag(), cardDataItem.itemInfo.cardPosition, cardDataItem.itemInfo.getAbsPosition());
            } else {
                StatisticsReporter.getInstance().reportTopicTabDefaultShowSimple(cardDataItem.getEffectiveMediaItem(), 2, 78);
            }
        }
    }
}
