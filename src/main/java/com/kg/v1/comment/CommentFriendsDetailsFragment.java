/*
 * Specializes the comment details screen for a top-comment area: it swaps in its own layout,
 * reports false from canRequestData, and hands taps on an empty area or the title_more_tx view,
 * plus close requests, to a TopCommentClickListener supplied by the host. Until
 * setTopCommentListener is called, those taps and closeDetails do nothing. refreshComments reloads
 * through the inherited detailsHelper when it exists.
 */
package com.kg.v1.comment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import video.yixia.tv.bbfeedplayer.R;

/**
 * 朋友页使用的评论详情页（顶部评论专用）
 */
public class CommentFriendsDetailsFragment extends BbCommentDetailsFragment {
    private View emptyAreaView;
    private TopCommentClickListener topCommentListener;

    @Override
    protected int getLayoutRes() {
        return R.layout.bb_comment_friends_details_fragment_ly;
    }

    @Override
    protected boolean canRequestData() {
        return false;
    }
    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);

        emptyAreaView = rootView.findViewById(R.id.id_friends_top_comment_empty_area);
        // Registering this fragment as the listener routes taps on the empty area into onClick
        // below.
        emptyAreaView.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {
        // Only these two views are intercepted and every other click falls through to the parent
        // handler; the flag is true only for title_more_tx, so a tap on the empty area passes
        // false.
        if (v.getId() == R.id.id_friends_top_comment_empty_area
                || v.getId() == R.id.title_more_tx) {
            if (topCommentListener != null) {
                topCommentListener.onTopCommentClick(v.getId() == R.id.title_more_tx);
            }
        } else {
            super.onClick(v);
        }
    }

    /**
     * The superclass is not called, so closing is left wholly to the listener, which receives
     * false; with no listener set nothing happens.
     */
    @Override
    public void closeDetails() {
        if (topCommentListener != null) {
            topCommentListener.onTopCommentClick(false);
        }
    }

    public void refreshComments() {
        if (detailsHelper != null) {
            detailsHelper.refreshData();
        }
    }

    public void setTopCommentListener(TopCommentClickListener topCommentListener) {
        this.topCommentListener = topCommentListener;
    }

    public interface TopCommentClickListener {
        /**
         * @param goToVideoDetails true when triggered from the "more" title
         */
        void onTopCommentClick(boolean goToVideoDetails);
    }
}
