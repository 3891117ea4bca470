package com.kg.v1.card.follow;

import android.content.Context;
import android.util.AttributeSet;

import com.kg.v1.card.friends.FriendsLongVideoCardViewImpl;

/**
 * Video card of the follow feed when the feed shows the friends style: the friends long video
 * card.
 */
public class FollowPlaySquareSimpleCardView extends FriendsLongVideoCardViewImpl {

    public FollowPlaySquareSimpleCardView(Context context) {
        super(context);
    }

    public FollowPlaySquareSimpleCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FollowPlaySquareSimpleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
