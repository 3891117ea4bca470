package com.kg.v1.card.news;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Big-cover news card of the news source's own articles (card UI type 5).
 */
public class BbNewsSquare4BaiDuCardViewImpl extends BbNewsSquareCardViewImpl {

    public BbNewsSquare4BaiDuCardViewImpl(Context context) {
        super(context);
    }

    public BbNewsSquare4BaiDuCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbNewsSquare4BaiDuCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
