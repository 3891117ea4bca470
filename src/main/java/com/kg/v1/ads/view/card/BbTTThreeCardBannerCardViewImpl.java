package com.kg.v1.ads.view.card;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner ad card with a ByteDance (TT) three-image feed ad; shown and bound as the TT banner card.
 */
public class BbTTThreeCardBannerCardViewImpl extends BbTTCardBannerCardViewImpl {

    public BbTTThreeCardBannerCardViewImpl(Context context) {
        this(context, null);
    }

    public BbTTThreeCardBannerCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbTTThreeCardBannerCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
