package com.kg.v1.card.friends;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A friend's article with two or four pictures (Friends_2ColumnsCovers): the first two, side by side.
 */
public class Friends2ColumnsCoversCardViewImpl extends FriendsTextCardViewImpl {

    public Friends2ColumnsCoversCardViewImpl(Context context) {
        super(context);
    }

    public Friends2ColumnsCoversCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Friends2ColumnsCoversCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getCoverCount() {
        return 2;
    }
}
