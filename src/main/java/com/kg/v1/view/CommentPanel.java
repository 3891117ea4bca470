/*
 * Contract for a panel that binds one comment, animates, resets and reports visibility.
 */
package com.kg.v1.view;

import android.animation.Animator;

import com.mirovex.v3.model.comment.CommentBean;

public interface CommentPanel {
    void bindComment(CommentBean comment);

    void dismiss();

    Animator createAnimator();

    void reset();

    boolean isShowing();
}
