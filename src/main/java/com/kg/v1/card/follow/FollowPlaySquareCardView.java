package com.kg.v1.card.follow;

import android.content.Context;
import android.util.AttributeSet;

import com.kg.v1.card.view.KgPlaySquareCardViewImplSimplify1;

/**
 * Video card of the follow feed (SimplifySquarePlayFollow): the feed's simplified square play
 * card.
 */
public class FollowPlaySquareCardView extends KgPlaySquareCardViewImplSimplify1 {

    public FollowPlaySquareCardView(Context context) {
        super(context);
    }

    public FollowPlaySquareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowPlaySquareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
