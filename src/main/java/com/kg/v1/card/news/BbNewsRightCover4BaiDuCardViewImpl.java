/*
 * Inherits the right-cover news card's layout and binding unchanged. Its only members are the
 * three view constructors, each passing straight to the parent.
 */
package com.kg.v1.card.news;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Right-cover news card of the news source's own articles (media type 5).
 */
public class BbNewsRightCover4BaiDuCardViewImpl extends BbNewsRightCoverCardViewImpl {

    public BbNewsRightCover4BaiDuCardViewImpl(Context context) {
        super(context);
    }

    public BbNewsRightCover4BaiDuCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BbNewsRightCover4BaiDuCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
