package com.kg.v1.comment;

import android.os.Bundle;

import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaItem;

/**
 * What a video comment page asks of the page that hosts it: closing the comments, opening one
 * comment's details, and the sources its comment requests and statistics carry.
 */
public interface CommentActionListener {

    void onCloseRequested(boolean byBack);

    void openDetails(BbMediaItem media, CommentBean comment, boolean unread, Bundle transData);

    int getCommentSource();

    int getFromSource();
}
