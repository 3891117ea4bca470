package com.kg.v1.card.message;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Comment message of the message list (message type 3): who commented, what they wrote (the
 * message's second line) and the video, as the one-to-many message card shows them; a tap opens
 * the user or the video.
 */
public class NewsCommentCardViewImpl extends FavMsgCardViewImpl {

    public NewsCommentCardViewImpl(Context context) {
        super(context);
    }

    public NewsCommentCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewsCommentCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
