/*
 * Header row of a card block. It shows the block title, or hides the title row when there is none,
 * and sets the margins and visibility of a split area to match. initViews must run first, because
 * it looks up the child views that bindData writes to.
 */
package com.kg.v1.card.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;

import video.yixia.tv.bbfeedplayer.R;

public class BlockHeaderCardItemViewImpl extends AbsCardItemViewLinearLayoutForMain {
    public BlockHeaderCardItemViewImpl(Context context) {
        super(context);
    }

    public BlockHeaderCardItemViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BlockHeaderCardItemViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private View itemContainer;
    private TextView titleText;
    private TextView moreText;
    private ImageView arrowImage;
    private View splitArea;

    /**
     * Both branches set the margins because a reused view may still carry values from an earlier
     * bind. With no title the split area gets margin_8 above and below; with a title it gets zero.
     */
    @Override
    protected void bindData(CardDataItemForMain carItem) {
        if(TextUtils.isEmpty(carItem.getTitle())){
            itemContainer.setVisibility(View.GONE);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) splitArea.getLayoutParams();
            params.topMargin = (int) getResources().getDimension(R.dimen.margin_8);
            params.bottomMargin = params.topMargin ;
            splitArea.setLayoutParams(params);
        }else{
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) splitArea.getLayoutParams();
            params.topMargin = 0;
            params.bottomMargin = params.topMargin ;
            splitArea.setLayoutParams(params);
            itemContainer.setVisibility(View.VISIBLE);
            titleText.setText(carItem.getTitle());
        }
        // The arrow is hidden for every item, and the split area is hidden for items marked as
        // hidden.
        arrowImage.setVisibility(View.GONE);
        splitArea.setVisibility(cardDataItem.isHidden()?View.GONE:View.VISIBLE);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.card_item_block_header;
    }

    @Override
    protected void initViews() {
        // Children stack vertically, and clicks on the container go to the base click handling.
        setOrientation(VERTICAL);
        itemContainer = findViewById(R.id.item_container);
        itemContainer.setOnClickListener(this);

        splitArea = findViewById(R.id.card_item_block_split_area);
        titleText= (TextView) findViewById(R.id.card_block_item_header_tx);
        moreText= (TextView) findViewById(R.id.card_block_item_header_more_tx);
        arrowImage= (ImageView) findViewById(R.id.card_block_item_header_img);
    }
}
