package com.kg.v1.card.news;

import android.content.Context;
import android.util.AttributeSet;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The no-cover news card of the editable lists (downloads, history): in edit mode a tap checks the item.
 */
public class BbNewsTextEditCardViewImpl extends BbNewsRightCoverEditCardViewImpl {

    public BbNewsTextEditCardViewImpl(Context context) {
        super(context);
    }

    public BbNewsTextEditCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbNewsTextEditCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_v3_card_news_square_text_view;
    }
}
