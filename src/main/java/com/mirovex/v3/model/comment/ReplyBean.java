/*
 * Extends AbsCommentBean with what a reply points at: the id of the answered comment, that comment
 * as a full nested CommentBean, and the answered user. Gson fills all three from the reply JSON,
 * and each stays null when its key is absent.
 */
package com.mirovex.v3.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirovex.v3.model.media.BbMediaUser;

/**
 * A reply to a comment: the comment and user it answers.
 */
public class ReplyBean extends AbsCommentBean {
    @Expose
    @SerializedName("replyCmtId")
    private String replyCmtId;
    /**
     * A whole nested comment object, while replyCmtId holds only the id of that comment.
     */
    @Expose
    @SerializedName("replyComment")
    private CommentBean replyComment;
    @Expose
    @SerializedName("replyUser")
    private BbMediaUser replyUser;

    public ReplyBean() {
    }

    public String getReplyCmtId() {
        return replyCmtId;
    }

    public void setReplyCmtId(String replyCmtId) {
        this.replyCmtId = replyCmtId;
    }

    public CommentBean getReplyComment() {
        return replyComment;
    }

    public void setReplyComment(CommentBean replyComment) {
        this.replyComment = replyComment;
    }

    public BbMediaUser getReplyUser() {
        return replyUser;
    }

    public void setReplyUser(BbMediaUser replyUser) {
        this.replyUser = replyUser;
    }
}
