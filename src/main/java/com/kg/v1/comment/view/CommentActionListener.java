package com.kg.v1.comment.view;

import com.kg.v1.comment.model.CommentInputContent;
import com.kg.v1.comment.model.CommentListResult;
import com.mirovex.v3.model.comment.AbsCommentBean;

import tv.yixia.component.third.net.model.NetException;

/**
 * What the comment presenter reports back to its screen: loaded pages, sent and deleted comments,
 * and a send that needs the user to sign in first.
 */
public interface CommentActionListener {

    /** loadMode 1 is the first page, any other a further page. */
    void onLoadCommentDataFailure(int loadMode);

    void onLoadCommentDataSuccess(int loadMode, CommentListResult commentListResult);

    void onSendCommentSuccess(AbsCommentBean absCommentBean);

    void onSendCommentFailure(NetException e);

    /** The comment was not sent because nobody is signed in; the content is kept for later. */
    void onRequestLoginForComment(CommentInputContent content);

    void onDeleteCommentSuccess(String isDel, String cmtId);

    void onDeleteCommentFailure(String cmtId);
}
