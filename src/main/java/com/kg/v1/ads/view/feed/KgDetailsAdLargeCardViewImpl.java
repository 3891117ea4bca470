/*
 * An ad card for the details page that extends the feed ad card. Each bind applies fixed side
 * padding, hides the top divider for split-line blocks and shows the play icon only for creative
 * type 2. Clicks on creative type 2 ads are routed here by view id: some views start playback
 * through handleAdClick, others go to the shared click helper or open the installed app, and
 * clicks on any other creative type go to the parent. handleAdClick posts a Play card event only
 * when the main-click check allows it, but it always reports the click.
 */
package com.kg.v1.ads.view.feed;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.mirovex.ads.model.AdBean;
import com.app.ui.card.BlockType;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.app.v1.deliver.AdActionReporter;
import com.app.v1.deliver.StatisticsDeliver;
import com.kg.v1.ads.view.AdClickHelper;
import com.kg.v1.index.base.BasePageHelper;

import app.friends.BbFriendsUtils;

import video.yixia.tv.bbfeedplayer.R;
import video.yixia.tv.lab.logger.DebugLog;

public class KgDetailsAdLargeCardViewImpl extends KgFeedAdCardViewImpl {

    /**
     * Read once per instance from the margin_15 dimension and truncated to whole pixels, then used
     * for both the left and right padding.
     */
    private int horizontalPadding = (int) getResources().getDimension(R.dimen.margin_15);
    private View topLine;
    protected ImageView playPreviewImage;

    public KgDetailsAdLargeCardViewImpl(Context context) {
        this(context, null);
    }

    public KgDetailsAdLargeCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgDetailsAdLargeCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initViews() {
        super.initViews();
        topLine = findViewById(R.id.ad_top_line);
        playPreviewImage = (ImageView) findViewById(R.id.player_ui_preview_play_img);
    }

    @Override
    protected void onBindItem(CardDataItemForMain itemData) {
        super.onBindItem(itemData);
        AdBean ad = itemData.getAdItem();
        // Set after super.onBindItem on every bind, so it overrides any padding the parent applies.
        this.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        // Split-line blocks hide the divider; every other block type shows it.
        topLine.setVisibility(itemData.getBlockType() == BlockType.SplitLine ? GONE : VISIBLE);
        playPreviewImage.setVisibility((ad == null ||
                ad.getCreative_type() != 2) ? GONE : VISIBLE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_v1_details_card_item_ad_view;
    }

    @Override
    protected boolean shouldApplyTitleStyle() {
        return false;
    }

    @Override
    protected int getStatisticsFromSource() {
        // The parent uses this value as the statistics source for this card type.
        return 122;//Details页广告统计
    }

    @Override
    public void onClick2(View v) {
        AdBean ad = cardDataItem.getAdItem();
        // Only creative type 2 is routed here; null ads and other types go to the parent's
        // handler.
        if (ad != null && ad.getCreative_type() == 2) {
            if (v.getId() == R.id.ad_share_img) { // 分享
                BbFriendsUtils.playScaleAnimation(v);
                AdClickHelper.shareAd((Activity) getContext(), ad, movieDislikeImg, ad.getStatisticFromSource());
            } else if (v.getId() == R.id.movie_dislike_img) {//不喜欢 dislike
                AdClickHelper.showDislikeDialog((Activity) getContext(), ad, movieDislikeImg);
            } else if (v.getId() == R.id.square_ad_container) {// 封面以及预览区
                handleAdClick(ad, 101);
            } else if (v.getId() == R.id.ad_info_layout) {
                // A result of -1 means the app could not be opened, so the card falls back to
                // playback with code 102. Any other result reports the click, sends event type 1
                // with code 102, and then event type 3 with that result as its code.
                int openpresult = AdClickHelper.openInstalledApp(getContext(), ad);
                if (openpresult == -1) {
                    handleAdClick(ad, 102);
                } else {
                    AdActionReporter.reportClick(ad);
                    StatisticsDeliver.sendAdClickEvent(ad, 1,
                            102, ad.getStatisticFromSource());
                    StatisticsDeliver.sendAdClickEvent(ad, 3,
                            openpresult, ad.getStatisticFromSource());
                }
            } else if (v.getId() == R.id.ad_user_info_portrait_img ||
                    v.getId() == R.id.ad_user_icon_tx) {// 广告主信息 - 图标
                AdClickHelper.handleAdClickWithPosition(v, getContext(), ad,
                        103, ad.getStatisticFromSource());
            } else if (v.getId() == R.id.ad_user_name_tx) {// 广告主信息 - 昵称
                AdClickHelper.handleAdClickWithPosition(v, getContext(), ad,
                        107, ad.getStatisticFromSource());
            } else if (v.getId() == R.id.square_ad_title_area) {//广告标题
                handleAdClick(ad, 108);
            } else if (v.getId() == R.id.ad_action_tx || v.getId() == R.id.ad_action_ll) {
                AdClickHelper.handleAdClick(v, getContext(), ad, ad.getStatisticFromSource());
            }

        } else {
            super.onClick2(v);
        }
    }

    // 触发播放并上报广告点击
    protected void handleAdClick(AdBean data, int clickEventCode) {
        // Playback starts only when the main-click check returns true, which filters out clicks
        // that come too soon. Either way, the click is still reported below.
        if (BasePageHelper.isMainClickExpired()) {
            if (DebugLog.isDebug()) {
                DebugLog.w("playerControlLogic", "watchPreCache", "user Click Play");
            }
            CardEventParams eventParams = new CardEventParams(CardEvent.Play);
            // The card itself is the payload, so whoever handles the Play event knows which card
            // to start.
            eventParams.setPayload(this);
            postEvent(eventParams);
        } else {
            if (DebugLog.isDebug()) {
                DebugLog.w("playerControlLogic", "animation square onClick ignore");
            }
        }
        AdActionReporter.reportClick(data);
        // -1 时不上报点击统计
        if (clickEventCode != -1) {
            StatisticsDeliver.sendAdClickEvent(data, 1,
                    clickEventCode, data.getStatisticFromSource());
        }

    }
}
