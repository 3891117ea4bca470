package com.kg.v1.ads.view.newsbaidu;

import android.content.Context;
import android.util.AttributeSet;

/**
 * TT variant of the square ad card. It keeps the parent layout and adds no views.
 */
public class BbNewsKgFeedTTAdCardViewImpl extends BbNewsAdSquare4BaiDuCardViewImpl {

    protected static final String logTag3 = "BbNewsKgFeedTTAdCardViewImpl";

    public BbNewsKgFeedTTAdCardViewImpl(Context context) {
        this(context, null);
    }

    public BbNewsKgFeedTTAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbNewsKgFeedTTAdCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void initViews() {
        // Sends the no-argument bind to the parent's findViews(View), with this card as the root
        // view.
        super.findViews(this);
    }

}
