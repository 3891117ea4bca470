/*
 * Shows a video's like and comment counts in one horizontal row. bindData fills both counts, and
 * each update method can refresh one count alone. A missing item, stat or count shows as 0.
 */
package com.kg.v1.friends.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mirovex.v3.model.media.BbMediaItem;
import com.mirovex.v3.model.media.BbMediaRelation;
import com.mirovex.v3.model.media.BbMediaStat;

import video.yixia.tv.bbfeedplayer.R;

/**
 * The like and comment counts under a friends card's video. The card takes the clicks on it; in
 * edit mode the row is hidden.
 */
public class FriendCardOperationView extends LinearLayout {

    private TextView likeText;
    private TextView commentText;

    public FriendCardOperationView(Context context) {
        this(context, null);
    }

    public FriendCardOperationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The layout is inflated into this view itself, so the findViewById calls below find its
        // children.
        LayoutInflater.from(context).inflate(R.layout.friend_card_operation_view, this, true);
        likeText = (TextView) findViewById(R.id.friend_operation_like_txt);
        commentText = (TextView) findViewById(R.id.friend_operation_comment_txt);
    }

    public void bindData(BbMediaItem mediaItem) {
        updateLikeState(mediaItem);
        updateCommentState(mediaItem);
    }

    /**
     * The like count, selected when the user has liked the video.
     */
    public void updateLikeState(BbMediaItem mediaItem) {
        BbMediaStat stat = mediaItem == null ? null : mediaItem.getBbMediaStat();
        BbMediaRelation relation = mediaItem == null ? null : mediaItem.getBbMediaRelation();
        likeText.setText(count(stat == null ? null : stat.getUpNum()));
        // The count is selected only when getHaveLikeOrUnLike is exactly 1; any other value, or no
        // relation, clears the selection.
        likeText.setSelected(relation != null && relation.getHaveLikeOrUnLike() == 1);
    }

    public void updateCommentState(BbMediaItem mediaItem) {
        BbMediaStat stat = mediaItem == null ? null : mediaItem.getBbMediaStat();
        commentText.setText(count(stat == null ? null : stat.getCommentNum()));
    }

    public void setEditMode(boolean editMode) {
        // GONE rather than INVISIBLE, so the row also gives up its space in edit mode.
        setVisibility(editMode ? GONE : VISIBLE);
    }

    private static String count(String number) {
        // A null or empty count shows as 0; any other string is shown as given, without
        // formatting.
        return number == null || number.isEmpty() ? "0" : number;
    }
}
