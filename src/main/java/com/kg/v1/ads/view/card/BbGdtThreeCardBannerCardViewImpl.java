package com.kg.v1.ads.view.card;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The banner ad card with a GDT three-image native ad; shown and bound in the GDT banner card's
 * native ad container.
 */
public class BbGdtThreeCardBannerCardViewImpl extends BbGdtCardBannerCardViewImpl {

    public BbGdtThreeCardBannerCardViewImpl(Context context) {
        this(context, null);
    }

    public BbGdtThreeCardBannerCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbGdtThreeCardBannerCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
