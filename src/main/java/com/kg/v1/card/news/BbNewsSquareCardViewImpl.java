/*
 * Reuses the right-cover news card's binding unchanged and differs from it only in the layout it
 * inflates.
 */
package com.kg.v1.card.news;

import android.content.Context;
import android.util.AttributeSet;

import video.yixia.tv.bbfeedplayer.R;

/**
 * News card with one big cover above its title (card UI type 4).
 */
public class BbNewsSquareCardViewImpl extends BbNewsRightCoverCardViewImpl {

    public BbNewsSquareCardViewImpl(Context context) {
        super(context);
    }

    public BbNewsSquareCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbNewsSquareCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The big-cover layout. The subclass for the news source's own articles does not override
     * this, so it inflates the same layout.
     */
    @Override
    protected int getLayoutResourceId() {
        return R.layout.bb_v3_card_news_square_cover_view;
    }
}
