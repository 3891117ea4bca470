package com.mirovex.v1.model;

import com.mirovex.v3.model.comment.CommentBean;
import com.mirovex.v3.model.media.BbMediaUser;

import java.io.Serializable;

/**
 * A comment message carried into a video's detail page: its message type (e.g. 3010, 3020), the
 * comment and its author.
 */
public class CommentBeanMsg implements Serializable {
    private static final long serialVersionUID = 1L;

    public int msgType;
    public CommentBean videoComment;
    public BbMediaUser user;
}
