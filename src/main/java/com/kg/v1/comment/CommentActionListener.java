package com.kg.v1.comment;

/**
 * Supplies a video comment page with the sources its comment requests and statistics carry.
 */
public interface CommentActionListener {

    int getCommentSource();

    int getFromSource();
}
