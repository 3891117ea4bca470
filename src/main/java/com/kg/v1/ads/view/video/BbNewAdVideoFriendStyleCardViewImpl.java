package com.kg.v1.ads.view.video;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The video ad card of the feed's friends style (FeedUiConfig.isFriendStyle): the new-style video ad
 * card, shown and played as it is.
 */
public class BbNewAdVideoFriendStyleCardViewImpl extends BbNewAdVideoCardViewImpl {

    public BbNewAdVideoFriendStyleCardViewImpl(Context context) {
        this(context, null);
    }

    public BbNewAdVideoFriendStyleCardViewImpl(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BbNewAdVideoFriendStyleCardViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
