/*
 * Holds the fields that a comment and a reply share; CommentBean and ReplyBean extend it and add
 * their own. Gson fills the exposed fields from the server JSON, while support, sendBySelf and
 * statisticFromSource carry no annotations and hold what the app sets. isValide decides whether
 * the item is usable, and getMediaParams builds the statistics map from cmtId, videoId and
 * statisticFromSource, so statisticFromSource has to be set before that map is built.
 */
package com.mirovex.v3.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * What comments and replies share: ids, text, author, state, and the client-side support, sent-by-self
 * and statistics source.
 */
public abstract class AbsCommentBean implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("cmtId")
    private String cmtId;
    @Expose
    @SerializedName("videoId")
    private String videoId;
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
    /**
     * Kept as the raw int from "status"; this class gives the number no meaning of its own.
     */
    @Expose
    @SerializedName("status")
    private int status;
    @Expose
    @SerializedName("commentAnnexType")
    private int commentAnnexType;
    private boolean support;
    private boolean sendBySelf;
    private String statisticFromSource;

    public AbsCommentBean() {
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCommentAnnexType() {
        return commentAnnexType;
    }

    public void setCommentAnnexType(int commentAnnexType) {
        this.commentAnnexType = commentAnnexType;
    }

    public boolean isSupport() {
        return support;
    }

    public void setSupport(boolean support) {
        this.support = support;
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
        // Both ids must be non-null and non-empty; e.g. cmtId "c1" with userId "" gives false.
        return cmtId != null && !cmtId.isEmpty() && userId != null && !userId.isEmpty();
    }

    /** The statistics parameters of this comment: its id, its video and where it was shown. */
    public Map<String, String> getMediaParams() {
        // A new HashMap is built on each call, so a caller's changes to it never reach this bean.
        Map<String, String> params = new HashMap<>();
        // Null values become "", so all three keys are always present; e.g. cmtId "c1", videoId
        // null and source "feed" give {cmtId=c1, videoId=, source=feed}.
        params.put("cmtId", cmtId == null ? "" : cmtId);
        params.put("videoId", videoId == null ? "" : videoId);
        params.put("source", statisticFromSource == null ? "" : statisticFromSource);
        return params;
    }

}
