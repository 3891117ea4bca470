/*
 * Footer row that closes a card block. For local-video blocks it shows a down arrow, and a tap on
 * its container toggles the item's expanded flag and posts BlockMore. Skin attributes for the
 * arrow are registered when the view attaches and cleared when it detaches, so each attach is
 * paired with a clean-up.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.app.ui.card.BlockType;
import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;

import org.solvetra.qskinloader.SkinManager;

import video.yixia.tv.bbfeedplayer.R;

public class BlockFooterCardItemViewImpl extends AbsCardItemViewForMain {
    public BlockFooterCardItemViewImpl(Context context) {
        super(context);
    }

    public BlockFooterCardItemViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockFooterCardItemViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    private ImageView footerImage;
    @Override
    protected void bindData(CardDataItemForMain cardDataItem) {
        // Only local-video blocks set the arrow here; other block types keep whatever image the
        // view already has.
        if(this.cardDataItem.getBlockType()== BlockType.LocalVideo){
            footerImage.setImageResource(R.mipmap.poly_v2_arrow_bottom_normal);
        }
    }

    @Override
    public void onClick2(View v) {
        if (v.getId() == R.id.item_container) {
            if(cardDataItem.getBlockType()== BlockType.LocalVideo){
                // The flag is flipped before posting, so handlers of BlockMore see the new state.
                cardDataItem.setExpanded(!cardDataItem.isExpanded());
                postEvent(CardEvent.BlockMore);
            }
        }
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.card_item_block_footer;
    }

    @Override
    protected void initViews() {
        findViewById(R.id.item_container).setOnClickListener(this);
        footerImage= (ImageView) findViewById(R.id.card_block_item_footer_img);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The arrow source and an alpha of 0.5 are applied each time the view attaches.
        SkinManager.with(footerImage)
                .setViewAttrs("src", R.mipmap.poly_v2_arrow_bottom_normal)
                .addViewAttrs("alpha", "0.5")
                .applySkin(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.with(footerImage)
                .cleanAttrs(false);
    }
}
