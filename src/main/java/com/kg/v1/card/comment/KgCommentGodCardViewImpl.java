/*
 * Shows a comment exactly as the hot comment card does, then reveals the featured mark; the
 * layout, binding and click handling all come from the parent.
 */
package com.kg.v1.card.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.app.ui.card.CardDataItemForMain;

import video.yixia.tv.bbfeedplayer.R;

/**
 * A featured ("god") comment: the comment card with its featured mark shown.
 */
public class KgCommentGodCardViewImpl extends KgCommentHotCardViewImpl {

    public KgCommentGodCardViewImpl(Context context) {
        super(context);
    }

    public KgCommentGodCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KgCommentGodCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void bindData(CardDataItemForMain item) {
        // The parent binds first and the mark is made visible afterwards, on every bind, even when
        // the parent returned early because the item held no comment.
        super.bindData(item);
        findViewById(R.id.comment_god_mark_txt).setVisibility(View.VISIBLE);
    }
}
