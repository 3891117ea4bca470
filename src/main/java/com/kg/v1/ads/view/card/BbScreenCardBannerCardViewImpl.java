package com.kg.v1.ads.view.card;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner ad card as the player shows it over a playing video (statistic source 129); it binds
 * and handles clicks as the feed's banner card does.
 */
public class BbScreenCardBannerCardViewImpl extends BbCardBannerCardViewImpl {

    public BbScreenCardBannerCardViewImpl(Context context) {
        this(context, null);
    }

    public BbScreenCardBannerCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbScreenCardBannerCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
