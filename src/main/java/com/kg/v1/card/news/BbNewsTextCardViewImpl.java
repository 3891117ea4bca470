package com.kg.v1.card.news;

import android.content.Context;
import android.util.AttributeSet;

import video.yixia.tv.bbfeedplayer.R;

/**
 * News card without a cover (an item with no logo): the right-cover card's title, source, counters and download area, with its cover hidden.
 */
public class BbNewsTextCardViewImpl extends BbNewsRightCoverCardViewImpl {

    public BbNewsTextCardViewImpl(Context context) {
        super(context);
    }

    public BbNewsTextCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbNewsTextCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_v3_card_news_square_text_view;
    }
}
