package com.kg.v1.ads.view.details;

import android.content.Context;
import android.util.AttributeSet;

import com.kg.v1.ads.view.feed.KgFeedAdThreeCoverCardViewImpl;

/**
 * The details page's own (self-served) ad card in its three-line form: title over three covers.
 */
public class KgDetailAdThreeLineCardViewImpl extends KgFeedAdThreeCoverCardViewImpl {

    public KgDetailAdThreeLineCardViewImpl(Context context) {
        this(context, null);
    }

    public KgDetailAdThreeLineCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KgDetailAdThreeLineCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
