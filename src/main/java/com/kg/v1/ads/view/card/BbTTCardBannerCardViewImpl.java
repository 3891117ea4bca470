package com.kg.v1.ads.view.card;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner ad card with a ByteDance (TT) feed ad: the SDK takes the card itself as the view it
 * watches for clicks (getSdkContainerView), so the feed banner's layout and binding serve as they are.
 */
public class BbTTCardBannerCardViewImpl extends BbCardBannerCardViewImpl {

    public BbTTCardBannerCardViewImpl(Context context) {
        this(context, null);
    }

    public BbTTCardBannerCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbTTCardBannerCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
