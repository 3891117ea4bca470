package com.mirovex.v3.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A comment on a video: its text, author, counts and state; support, deletion and sent-by-self are
 * kept on the client.
 */
public class CommentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("cmtId")
    private String cmtId;
    @Expose
    @SerializedName("videoId")
    private String videoId;
    @Expose
    @SerializedName("contentId")
    private String contentId;
    @Expose
    @SerializedName("topicId")
    private String topicId;
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("nickName")
    private String nickName;
    @Expose
    @SerializedName("userIcon")
    private String userIcon;
    @Expose
    @SerializedName("udid")
    private String udid;
    @Expose
    @SerializedName("addTime")
    private String addTime;
    @Expose
    @SerializedName("up")
    private int up;
    @Expose
    @SerializedName("replyNum")
    private int replyNum;
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("msgType")
    private int msgType;
    @Expose
    @SerializedName("commentAnnexType")
    private int commentAnnexType;
    @Expose
    @SerializedName("commentAnnexes")
    private List<Object> commentAnnexes;
    private boolean support;
    @Expose
    @SerializedName("featured")
    private boolean featured;
    private boolean isDel;
    private boolean sendBySelf;
    private String statisticFromSource;

    public CommentBean() {
    }

    public String getCmtId() {
        return cmtId;
    }

    public void setCmtId(String cmtId) {
        this.cmtId = cmtId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getCommentAnnexType() {
        return commentAnnexType;
    }

    public void setCommentAnnexType(int commentAnnexType) {
        this.commentAnnexType = commentAnnexType;
    }

    public List<Object> getCommentAnnexes() {
        return commentAnnexes;
    }

    public void setCommentAnnexes(List<Object> commentAnnexes) {
        this.commentAnnexes = commentAnnexes;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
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

    public boolean isSendBySelf() {
        return sendBySelf;
    }

    public void setSendBySelf(boolean sendBySelf) {
        this.sendBySelf = sendBySelf;
    }

    public String getStatisticFromSource() {
        return statisticFromSource;
    }

    public void setStatisticFromSource(String statisticFromSource) {
        this.statisticFromSource = statisticFromSource;
    }

    /** A comment can be shown when it has an id and a user. */
    public boolean isValide() {
        return cmtId != null && !cmtId.isEmpty() && userId != null && !userId.isEmpty();
    }

}
