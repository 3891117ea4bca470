/*
 * Gson model of per-media flags and counters read from the keys hasGodCmt, hasVlog, forbidCmt,
 * mediaLabel and unReadNum, with boolean readers for two flags, label text and a copy constructor.
 */
package com.mirovex.v3.model.media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BbMediaExt implements Serializable {

    @Expose
    @SerializedName("hasGodCmt")
    private int hasGodCmt;
    @Expose
    @SerializedName("hasVlog")
    private int hasVlog;
    @Expose
    @SerializedName("forbidCmt")
    private int forbidCmt;
    /**
     * 当前视频的角标, 1：置顶，2：热
     */
    @Expose
    @SerializedName("mediaLabel")
    private int mediaLabel;
    /**
     * 未读数
     */
    @Expose
    @SerializedName("unReadNum")
    private int unReadNum;

    /**
     * Returns the raw int, whereas isHasVlog and isForbidComment treat only 1 as true and any
     * other value as false.
     */
    public int hasGodCmt() {
        return hasGodCmt;
    }

    public void setHasGodCmt(int hasGodCmt) {
        this.hasGodCmt = hasGodCmt;
    }

    public boolean isHasVlog() {
        return 1 == hasVlog;
    }

    public void setHasVlog(int hasVlog) {
        this.hasVlog = hasVlog;
    }

    public boolean isForbidComment() {
        return 1 == forbidCmt;
    }

    public void setForbidComment(int forbidCmt) {
        this.forbidCmt = forbidCmt;
    }

    public void setMediaLabel(int mediaLabel) {
        this.mediaLabel = mediaLabel;
    }

    public int getMediaLabel() {
        return mediaLabel;
    }

    public int getUnReadNum() {
        return unReadNum;
    }

    public void setUnReadNum(int unReadNum) {
        this.unReadNum = unReadNum;
    }

    public String getMediaLabelText() {
        // Maps 1 to 置顶 and 2 to 热; any other value, such as the default 0, yields an empty string.
        String labelText = "";
        switch (mediaLabel) {
            case 1:
                labelText = "置顶";
                break;
            case 2:
                labelText = "热";
                break;
        }
        return labelText;
    }

    /**
     * A null model leaves every field at 0, so the copy has no label and reads false for both
     * flags.
     */
    public BbMediaExt(BbMediaExt model) {
        if (model != null) {
            this.hasGodCmt = model.hasGodCmt;
            this.hasVlog = model.hasVlog;
            this.forbidCmt = model.forbidCmt;
            this.mediaLabel = model.mediaLabel;
            this.unReadNum = model.unReadNum;
        }
    }
}
