/*
 * Holds a media item's counts as Gson reads them, mostly as decimal strings, and lets callers copy
 * them or change the subscriber count on the client. participate and exit read subscriberNum
 * through count, add or remove one, and write the result back with String.valueOf, so after either
 * call the field holds a well-formed integer string whatever it held before.
 */
package com.mirovex.v3.model.media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * The counts of a media item ("stat"), as the server sends them: decimal strings.
 */
public class BbMediaStat implements Serializable {
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("playNum")
    private String playNum;
    @Expose
    @SerializedName("commentNum")
    private String commentNum;
    @Expose
    @SerializedName("upNum")
    private String upNum;
    @Expose
    @SerializedName("downNum")
    private String downNum;
    @Expose
    @SerializedName("favoriteNum")
    private String favoriteNum;
    @Expose
    @SerializedName("participationNum")
    private String participationNum;
    /**
     * The one count that is an int: an absent key leaves it at 0, while the string counts stay
     * null.
     */
    @Expose
    @SerializedName("boValueWeek")
    private int boValueWeek;
    /** Channel counts, read as fields. */
    @Expose
    @SerializedName("subscriberNum")
    public String subscriberNum;
    @Expose
    @SerializedName("channelVisitNum")
    public String channelVisitNum;
    @Expose
    @SerializedName("profitNum")
    public String profitNum;

    public BbMediaStat() {
    }

    /** A copy of the original; lists are new, their elements shared. */
    public BbMediaStat(BbMediaStat original) {
        // A null original leaves every field at its default, as the no-argument constructor does.
        if (original != null) {
            this.playNum = original.playNum;
            this.commentNum = original.commentNum;
            this.upNum = original.upNum;
            this.downNum = original.downNum;
            this.favoriteNum = original.favoriteNum;
            this.participationNum = original.participationNum;
            this.boValueWeek = original.boValueWeek;
            this.subscriberNum = original.subscriberNum;
            this.channelVisitNum = original.channelVisitNum;
            this.profitNum = original.profitNum;
        }
    }

    public String getPlayNum() {
        return playNum;
    }

    public void setPlayNum(String playNum) {
        this.playNum = playNum;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public String getUpNum() {
        return upNum;
    }

    public void setUpNum(String upNum) {
        this.upNum = upNum;
    }

    public String getDownNum() {
        return downNum;
    }

    public void setDownNum(String downNum) {
        this.downNum = downNum;
    }

    public String getFavoriteNum() {
        return favoriteNum;
    }

    public void setFavoriteNum(String favoriteNum) {
        this.favoriteNum = favoriteNum;
    }

    public String getParticipationNum() {
        return participationNum;
    }

    public void setParticipationNum(String participationNum) {
        this.participationNum = participationNum;
    }

    public int getBoValueWeek() {
        return boValueWeek;
    }

    public void setBoValueWeek(int boValueWeek) {
        this.boValueWeek = boValueWeek;
    }

    /** The user subscribed: one subscriber more. */
    public void participate() {
        // Example: "12" becomes "13", and null or "abc" counts as 0, giving "1".
        subscriberNum = String.valueOf(count(subscriberNum) + 1);
    }

    /** The user unsubscribed: one subscriber less, never below 0. */
    public void exit() {
        // Example: "5" becomes "4"; "0", null or "abc" all end as "0" because Math.max clamps the
        // result.
        subscriberNum = String.valueOf(Math.max(count(subscriberNum) - 1, 0));
    }

    /**
     * Trims before parsing, so " 7 " reads as 7. Null, an empty string, "1.5" or a value beyond
     * int range all read as 0 instead of throwing.
     */
    private static int count(String num) {
        try {
            return num == null ? 0 : Integer.parseInt(num.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

}
