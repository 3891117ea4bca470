/*
 * Inflates kg_comment_all_header_view as the card's layout, keeps its one text view from
 * initViews, and in bindData writes either the item's title or a fixed string resource into it.
 */
package com.kg.v1.card.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.kg.v1.card.view.AbsCardItemViewForMain;

import video.yixia.tv.bbfeedplayer.R;

/**
 * Header of a comment list (CommentAllHeader): the item's title, or "all comments" without one.
 */
public class CommentAllHeaderCardViewImpl extends AbsCardItemViewForMain {

    /**
     * bindData writes through this view, so initViews must have found it before any item is bound.
     */
    private TextView titleText;

    public CommentAllHeaderCardViewImpl(Context context) {
        super(context);
    }

    public CommentAllHeaderCardViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommentAllHeaderCardViewImpl(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.kg_comment_all_header_view;
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.comment_all_header_txt);
    }

    @Override
    protected void bindData(CardDataItemForMain item) {
        // TextUtils.isEmpty counts both null and "" as empty, so an item with no title still gets
        // the fixed text.
        if (TextUtils.isEmpty(item.getTitle())) {
            titleText.setText(R.string.kg_comment_all);
        } else {
            titleText.setText(item.getTitle());
        }
    }
}
