package com.kg.v1.ads.view.card;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner ad card over a playing video (statistic source 129) with a ByteDance (TT) feed ad; the
 * SDK watches the card itself for clicks.
 */
public class BbTTScreenCardBannerCardViewImpl extends BbScreenCardBannerCardViewImpl {

    public BbTTScreenCardBannerCardViewImpl(Context context) {
        this(context, null);
    }

    public BbTTScreenCardBannerCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbTTScreenCardBannerCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
