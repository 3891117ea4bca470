/*
 * Holds the basic data of one media item as Gson reads it from a "basic" object;
 * BbFriendsVideoBindAudio holds one for each bound topic or audio. Every field is exposed and has
 * a getter and a setter, and the copy constructor gives a separate object with the same values.
 * levelTag, thirdType and uiType are ints and read as 0 when missing, while all the other fields,
 * duration and statusCode among them, are Strings and read as null.
 */
package com.mirovex.v3.model.media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The basic data of a media item ("basic"): title, summary, duration, category, audit state and card
 * layout (uiType).
 */
public class BbMediaBasic implements Serializable {
    /**
     * Kept at 1 for Java serialization; if a field type changes while this stays the same, reading
     * older serialized forms fails.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Read from and written to the JSON key "videoId" although the Java name is mediaId, so
     * renaming the field leaves the JSON unchanged, but changing the annotation changes it.
     */
    @Expose
    @SerializedName("videoId")
    private String mediaId;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("summary")
    private String summary;
    @Expose
    @SerializedName("subheading")
    private String subheading;
    @Expose
    @SerializedName("duration")
    private String duration;
    @Expose
    @SerializedName("addTime")
    private String addTime;
    @Expose
    @SerializedName("cateId")
    private String cateId;
    @Expose
    @SerializedName("userId")
    private String userId;
    @Expose
    @SerializedName("statusCode")
    private String statusCode;
    @Expose
    @SerializedName("delReason")
    private String delReason;
    /**
     * levelTag, thirdType and uiType are primitive ints, so an absent key and a JSON null both
     * leave 0 and cannot be told apart.
     */
    @Expose
    @SerializedName("levelTag")
    private int levelTag;
    @Expose
    @SerializedName("sourceFilmName")
    private String sourceFilmName;
    @Expose
    @SerializedName("thirdType")
    private int thirdType;
    @Expose
    @SerializedName("thirdExtra")
    private String thirdExtra;
    @Expose
    @SerializedName("uiType")
    private int uiType;

    public BbMediaBasic() {
    }

    /** A copy of the original; lists are new, their elements shared. */
    public BbMediaBasic(BbMediaBasic original) {
        // A null original leaves every field at its default, null or 0, so the copy is then an
        // empty item.
        if (original != null) {
            // Each field is a String or an int, so plain assignment already gives an independent
            // copy. A field added to the class needs a line here too, or copies lose its value.
            this.mediaId = original.mediaId;
            this.title = original.title;
            this.summary = original.summary;
            this.subheading = original.subheading;
            this.duration = original.duration;
            this.addTime = original.addTime;
            this.cateId = original.cateId;
            this.userId = original.userId;
            this.statusCode = original.statusCode;
            this.delReason = original.delReason;
            this.levelTag = original.levelTag;
            this.sourceFilmName = original.sourceFilmName;
            this.thirdType = original.thirdType;
            this.thirdExtra = original.thirdExtra;
            this.uiType = original.uiType;
        }
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSubheading() {
        return subheading;
    }

    public void setSubheading(String subheading) {
        this.subheading = subheading;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public String getDelReason() {
        return delReason;
    }

    public void setDelReason(String delReason) {
        this.delReason = delReason;
    }

    public int getLevelTag() {
        return levelTag;
    }

    public void setLevelTag(int levelTag) {
        this.levelTag = levelTag;
    }

    public String getSourceFilmName() {
        return sourceFilmName;
    }

    public void setSourceFilmName(String sourceFilmName) {
        this.sourceFilmName = sourceFilmName;
    }

    public int getThirdType() {
        return thirdType;
    }

    public void setThirdType(int thirdType) {
        this.thirdType = thirdType;
    }

    public String getThirdExtra() {
        return thirdExtra;
    }

    public void setThirdExtra(String thirdExtra) {
        this.thirdExtra = thirdExtra;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }
}
