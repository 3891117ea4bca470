/*
 * Reuses the friends article card unchanged except for a picture count of one: the parent fills
 * the first slot from the article's first picture and hides the other two.
 */
package com.kg.v1.card.friends;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A friend's article with one picture (Friends_SingleCover).
 */
public class FriendsSingleCoverCardViewImpl extends FriendsTextCardViewImpl {

    public FriendsSingleCoverCardViewImpl(Context context) {
        super(context);
    }

    public FriendsSingleCoverCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FriendsSingleCoverCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getCoverCount() {
        return 1;
    }
}
