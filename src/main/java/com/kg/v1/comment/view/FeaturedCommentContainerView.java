/*
 * bindData stores the card and its listener, then fills the writer and text views from the first
 * featured comment or hides the whole view when there is none. onClick reads those same two stored
 * fields, so taps do nothing until bindData has run with both set.
 */
package com.kg.v1.comment.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEvent;
import com.app.ui.card.CardEventParams;
import com.kg.v1.card.view.MainCardView;
import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.card.CardConfig;

import java.util.List;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The featured comment under a card's video: its writer and text. A tap plays the card's video
 * from its comment area (Play, position 1), sent to the card's list as the card's own event.
 */
public class FeaturedCommentContainerView extends LinearLayout implements View.OnClickListener {

    /**
     * Set by bindData and read by onClick, which sends this card and its data item with the event.
     */
    private MainCardView cardView;
    private CardConfig<CardDataItemForMain, CardEventParams> listener;

    public FeaturedCommentContainerView(Context context) {
        super(context);
    }

    public FeaturedCommentContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void bindData(MainCardView cardView, BbMediaItem mediaItem,
                         CardConfig<CardDataItemForMain, CardEventParams> listener) {
        this.cardView = cardView;
        this.listener = listener;
        // A null media item or a null or empty list all lead to no comment and a hidden view.
        // Otherwise only index 0 is shown: a list of three shows its first comment.
        List<CommentBean> comments = mediaItem == null ? null : mediaItem.getFeaturedComments();
        CommentBean comment = comments == null || comments.isEmpty() ? null : comments.get(0);
        if (comment == null) {
            // The card and listener were already stored above, even on this hidden path.
            setVisibility(GONE);
            return;
        }
        setVisibility(VISIBLE);
        ((TextView) findViewById(R.id.featured_comment_user_txt)).setText(comment.getNickName());
        ((TextView) findViewById(R.id.featured_comment_content_txt)).setText(comment.getComment());
        // The whole container is the tap target, set again on each bind that has a comment.
        setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come before bindData, or after a bind that passed a null card or
        // listener.
        if (listener == null || cardView == null) {
            return;
        }
        // The card's data item is read at click time, not at bind time, and the tapped card view
        // travels with the params.
        CardEventParams params = new CardEventParams(CardEvent.Play);
        params.setPosition(1);
        params.setCardView(cardView);
        listener.onItemClick(cardView.getCardDataItem(), params);
    }
}
