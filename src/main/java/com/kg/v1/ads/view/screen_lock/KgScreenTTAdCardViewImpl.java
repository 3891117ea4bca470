package com.kg.v1.ads.view.screen_lock;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The screen-lock page's ad card with a ByteDance (TT) feed ad, restyled as the screen-lock ad card
 * (statistic source 74).
 */
public class KgScreenTTAdCardViewImpl extends KgScreenAdCardViewImpl {

    public KgScreenTTAdCardViewImpl(Context context) {
        this(context, null);
    }

    public KgScreenTTAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgScreenTTAdCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
