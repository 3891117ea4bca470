/*
 * Binds no data of its own: the whole view listens for clicks, and each tap posts the reply-list
 * event with nothing beyond the event type, so the receiver of the card's events does the rest.
 */
package com.kg.v1.card.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.ui.card.CardEvent;
import com.kg.v1.card.view.AbsCardItemViewForMain;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The "more replies" row under a comment's shown replies (CommentMoreBlock): a tap opens the
 * comment's replies (COMMENT_DISPLAY_REPLY).
 */
public class KgCommentMoreBlockViewImpl extends AbsCardItemViewForMain {

    public KgCommentMoreBlockViewImpl(Context context) {
        super(context);
    }

    public KgCommentMoreBlockViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgCommentMoreBlockViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_comment_more_block_view;
    }

    @Override
    protected void initViews() {
        // The listener sits on the card itself rather than on a child view, so a tap anywhere
        // inside the row reaches onClick2.
        setOnClickListener(this);
    }

    @Override
    public void onClick2(View v) {
        postEvent(CardEvent.COMMENT_DISPLAY_REPLY);
    }
}
