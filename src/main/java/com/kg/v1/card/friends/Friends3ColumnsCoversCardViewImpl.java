package com.kg.v1.card.friends;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A friend's article with three or more pictures (Friends_3ColumnsCovers): the first three, side by side.
 */
public class Friends3ColumnsCoversCardViewImpl extends FriendsTextCardViewImpl {

    public Friends3ColumnsCoversCardViewImpl(Context context) {
        super(context);
    }

    public Friends3ColumnsCoversCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Friends3ColumnsCoversCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getCoverCount() {
        return 3;
    }
}
