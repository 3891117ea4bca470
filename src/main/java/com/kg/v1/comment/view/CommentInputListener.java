package com.kg.v1.comment.view;

import com.kg.v1.comment.model.CommentInputContent;

/**
 * What the comment input area reports to the screen that holds it.
 */
public interface CommentInputListener {

    /** The user pressed send with this content. */
    void onGetUserInput(CommentInputContent content);

    /** The draft in the input changed. */
    void onCommentChanged(CommentInputContent content);

    /** The input panel was closed without sending. */
    void onDismiss();

    /**
     * A button of the input bar was tapped (1 like, 3 comment, 4 share).
     *
     * @return whether the screen handled it
     */
    boolean onUserClickEvent(int event);
}
