package com.kg.v1.ads.view.details;

import android.content.Context;
import android.util.AttributeSet;

import com.kg.v1.ads.view.feed.KgDetailsAdLargeCardViewImpl;

/**
 * The details page's own (self-served) ad card: the details page's large ad card.
 */
public class KgDetailAdCardViewImpl extends KgDetailsAdLargeCardViewImpl {

    public KgDetailAdCardViewImpl(Context context) {
        this(context, null);
    }

    public KgDetailAdCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgDetailAdCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
