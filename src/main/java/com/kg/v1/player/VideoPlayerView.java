/*
 * Contract for a player view that takes a pull-down listener, a scroll callback and comment data,
 * shows or hides comments and the comment result state, and can be released.
 */
package com.kg.v1.player;

import com.daldevik.view.RefreshListView;
import com.kg.v1.player.model.CommentPlayerData;

public interface VideoPlayerView {

    void setPullDownListener(RefreshListView.PullListener pullDownListener);

    void setPlayerScrollCallback(PlayerScrollCallback callback);

    void setDetailModel(CommentPlayerData data);

    void showCommentResult(boolean isShow, int currentPage);

    void showComments(CommentPlayerData data);

    void hideComments(CommentPlayerData data);

    void release();
}
