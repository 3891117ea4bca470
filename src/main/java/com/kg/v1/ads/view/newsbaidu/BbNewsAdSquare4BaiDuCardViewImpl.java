/*
 * Square feed ad card that adds a title text and a top divider line to the base feed ad card.
 * findViews looks up the two extra views after the parent's lookup. onBindItem sets the divider
 * before the parent binds, then fills the title and hides the logo and action area. onClick2 lets
 * the parent handle the click first, then posts an EastEvent for some third-party ads.
 */
package com.kg.v1.ads.view.newsbaidu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.mirovex.ads.model.AdBean;
import com.kg.v1.ads.view.feed.KgFeedAdCardViewImpl;
import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.eventbus.EastEvent;

import org.greenrobot.eventbus.EventBus;

import video.yixia.tv.bbfeedplayer.R;

public class BbNewsAdSquare4BaiDuCardViewImpl extends KgFeedAdCardViewImpl {

    protected static final String logTag = "BbNewsAdSquare4BaiDuCardViewImpl";
    protected TextView adTitleView;
    protected View adTopLine;

    public BbNewsAdSquare4BaiDuCardViewImpl(Context context) {
        this(context, null);
    }

    public BbNewsAdSquare4BaiDuCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbNewsAdSquare4BaiDuCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void findViews(View cardView) {
        super.findViews(cardView);
        adTitleView = (TextView) findViewById(R.id.ad_title_tx);
        adTopLine = findViewById(R.id.ad_top_line);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_v1_square_card_item_ad_view_for_baidu;
    }

    @Override
    protected void onBindItem(CardDataItemForMain cardItem) {
        if (adTopLine != null) {
            // INVISIBLE keeps the line's space, so the card's height is the same whether subIndex
            // is 0 or not.
            adTopLine.setVisibility(cardItem.getSubIndex() == 0 ? INVISIBLE : VISIBLE);
        }
        super.onBindItem(cardItem);
        AdBean adBeanItem = cardItem.getAdItem();
        // With a null ad item the parent still binds, but the title, logo and action area keep
        // whatever an earlier bind left in them.
        if (adBeanItem != null) {
            if (adTitleView != null) {
                adTitleView.setText(adBeanItem.getCreative_title());
            }
            if (adLogoImg != null) {
                adLogoImg.setVisibility(View.GONE);
            }

            if (adActionLl != null) {
                adActionLl.setVisibility(GONE);
            }
        }
    }

    @Override
    public void onClick2(View v) {
        super.onClick2(v);
        // The event is posted only when the statistic source is 240 or 238, a third-party bean is
        // present, and its jump type is not 3. getCardDataItem() is used without a null check, so
        // a card item must be bound before clicks arrive.
        if (getCardDataItem().getAdItem() != null
                && (getCardDataItem().getAdItem().getStatisticFromSource() == 240
                || getCardDataItem().getAdItem().getStatisticFromSource() == 238)
                && getCardDataItem().getAdItem().getThridSdkAdBean() != null) {
            if (getCardDataItem().getAdItem().getThridSdkAdBean().getJumpType() != 3) {
                EventBus.getDefault().post(new EastEvent(3, true));
            }
        }
    }

}
