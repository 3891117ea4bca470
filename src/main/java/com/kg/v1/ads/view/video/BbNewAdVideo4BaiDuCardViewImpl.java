/*
 * Ad card subclass with its own layout, a top divider and a title text of its own. For cards with
 * an ad, it shows the creative title in its own text view and hides the parent's square title area
 * and ad name label.
 */
package com.kg.v1.ads.view.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mirovex.ads.model.AdBean;
import com.app.ui.card.CardDataItemForMain;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 百度信息流广告Card实现
 */
public class BbNewAdVideo4BaiDuCardViewImpl extends KgPlaySquareAdCardViewImpl implements View.OnTouchListener {


    protected View topLine;
    protected TextView titleText;

    public BbNewAdVideo4BaiDuCardViewImpl(Context context) {
        this(context, null);
    }

    public BbNewAdVideo4BaiDuCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbNewAdVideo4BaiDuCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        // Swaps in this card's layout, which must contain the ad_top_line and ad_title_tx views
        // looked up below.
        return R.layout.kg_v1_play_square_card_item_ad_view_for_baidu;
    }

    @Override
    protected void initViews() {
        // The parent's views are set up first, so fields such as adNameTx exist before this class
        // adds its own lookups.
        super.initViews();
        topLine = findViewById(R.id.ad_top_line);
        titleText = (TextView) findViewById(R.id.ad_title_tx);

    }

    @Override
    protected void bindCardData(CardDataItemForMain cardDataItemForMain) {
        // INVISIBLE keeps the line's space on the first item. This runs before super.bindCardData
        // and even when the card has no ad.
        topLine.setVisibility(cardDataItemForMain.getSubIndex() == 0 ? INVISIBLE : VISIBLE);
        // The parent binds first, and the visibility changes below then override what it set for
        // the title area and the name label.
        super.bindCardData(cardDataItemForMain);
        AdBean adBean = cardDataItemForMain.getAdItem();
        if (adBean != null) {
            // The creative title is shown in this class's text view in place of the parent's title
            // area.
            titleText.setText(adBean.getCreative_title());
            if (squareAdTitleArea != null) {
                squareAdTitleArea.setVisibility(GONE);
            }
            adNameTx.setVisibility(GONE);
        }
    }


}
