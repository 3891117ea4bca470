/*
 * Carries one comment change between screens. The add flag, comment id, video id and sender's
 * media hash are fixed at construction. The head comment id and the added comment's text can be
 * attached afterwards with setters.
 */
package com.kg.v1.eventbus;

import com.mirovex.v3.model.comment.CommentBean;

/**
 * A comment was added (add true) or deleted (false) on a video. mediaHashCode is the hashCode
 * of the sender's media item, or -1.
 */
public class CommentEvent {
    private final boolean add;
    private final String cmtId;
    private final String videoId;
    /**
     * A receiver can compare this with its own media item's hashCode to recognise an event it
     * posted itself.
     */
    private final int mediaHashCode;
    private String headCmtId;
    private String addCommentContent;
    private CommentBean newCommentBean;

    public CommentEvent(boolean add, String cmtId, String videoId, int mediaHashCode) {
        this.add = add;
        this.cmtId = cmtId;
        this.videoId = videoId;
        this.mediaHashCode = mediaHashCode;
    }

    public boolean isAdd() {
        return add;
    }

    public String getCmtId() {
        return cmtId;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getMediaHashCode() {
        return mediaHashCode;
    }

    public void setHeadCmtId(String headCmtId) {
        this.headCmtId = headCmtId;
    }

    public String getAddCommentContent() {
        return addCommentContent;
    }

    public void setAddCommentContent(String addCommentContent) {
        this.addCommentContent = addCommentContent;
    }

    public CommentBean getNewCommentBean() {
        return newCommentBean;
    }

    @Override
    public String toString() {
        // Only the ids and the add flag are printed; the comment text and media hash are left out.
        return "CommentEvent{add=" + add + ", cmtId=" + cmtId + ", videoId=" + videoId + ", headCmtId=" + headCmtId + "}";
    }
}
