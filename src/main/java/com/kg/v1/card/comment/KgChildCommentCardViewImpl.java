package com.kg.v1.card.comment;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A single reply shown under its comment in the comment list (ChildComment): the reply card.
 */
public class KgChildCommentCardViewImpl extends KgCommentReplyCardViewImpl {

    public KgChildCommentCardViewImpl(Context context) {
        super(context);
    }

    public KgChildCommentCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgChildCommentCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
