package com.kg.v1.ads.view.feed;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The feed's square ad card with a ByteDance (TT) feed ad: the SDK binds the ad to the card itself
 * (getSdkContainerView), so the feed ad card's layout and binding serve as they are.
 */
public class KgFeedTTAdCardViewImpl extends KgFeedAdCardViewImpl {

    public KgFeedTTAdCardViewImpl(Context context) {
        this(context, null);
    }

    public KgFeedTTAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgFeedTTAdCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
