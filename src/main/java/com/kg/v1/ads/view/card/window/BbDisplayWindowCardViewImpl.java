package com.kg.v1.ads.view.card.window;

import android.content.Context;
import android.util.AttributeSet;

import com.kg.v1.ads.view.card.BbCardBannerCardViewImpl;

/**
 * One ad of the display-window list (the ads that the player's corner ad hands on when it is
 * tapped), shown as a banner ad card: it binds, reports and opens its ad as the banner card does.
 */
public class BbDisplayWindowCardViewImpl extends BbCardBannerCardViewImpl {

    public BbDisplayWindowCardViewImpl(Context context) {
        this(context, null);
    }

    public BbDisplayWindowCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbDisplayWindowCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
