/*
 * Extends AbsCommentBean with the fields of a top-level comment on a video; ReplyBean also nests
 * one as the comment being answered. Gson fills the exposed fields, while isDel has no annotation
 * and holds only what the app sets through setIsDel.
 */
package com.mirovex.v3.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A comment on a video: its counts, annexes, and whether it is featured or deleted.
 */
public class CommentBean extends AbsCommentBean {
    @Expose
    @SerializedName("contentId")
    private String contentId;
    @Expose
    @SerializedName("topicId")
    private String topicId;
    @Expose
    @SerializedName("udid")
    private String udid;
    @Expose
    @SerializedName("addTime")
    private String addTime;
    /**
     * up and replyNum are ints, so counts missing from the JSON read as 0, and the setters
     * overwrite them in memory only.
     */
    @Expose
    @SerializedName("up")
    private int up;
    @Expose
    @SerializedName("replyNum")
    private int replyNum;
    @Expose
    @SerializedName("msgType")
    private int msgType;
    /**
     * Declared as List<Object>, so Gson fills each element with a generic value, a map for a JSON
     * object and a Double for a number, and readers have to check each element's type themselves.
     */
    @Expose
    @SerializedName("commentAnnexes")
    private List<Object> commentAnnexes;
    @Expose
    @SerializedName("featured")
    private boolean featured;
    /**
     * Read through isDel() and written through setIsDel, so the getter keeps the field's own name.
     */
    private boolean isDel;

    public CommentBean() {
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public List<Object> getCommentAnnexes() {
        return commentAnnexes;
    }

    public void setCommentAnnexes(List<Object> commentAnnexes) {
        this.commentAnnexes = commentAnnexes;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isDel() {
        return isDel;
    }

    public void setIsDel(boolean isDel) {
        this.isDel = isDel;
    }
}
