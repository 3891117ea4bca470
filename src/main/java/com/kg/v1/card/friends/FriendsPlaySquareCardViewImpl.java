package com.kg.v1.card.friends;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A friend's video in the square feed (Friends_PlaySquare): the friends long video card.
 */
public class FriendsPlaySquareCardViewImpl extends FriendsLongVideoCardViewImpl {

    public FriendsPlaySquareCardViewImpl(Context context) {
        super(context);
    }

    public FriendsPlaySquareCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsPlaySquareCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
