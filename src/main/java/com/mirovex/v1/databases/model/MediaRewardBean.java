/*
 * A DBFlow model bean in which type, mediaId, time and gold carry Gson names and @Expose. slot,
 * position, coins, points, recordId and title have neither annotation, so a Gson built to require
 * @Expose skips them. Equality is decided by type and mediaId.
 */
package com.mirovex.v1.databases.model;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.raizlabs.android.dbflow.structure.BaseModel;

public class MediaRewardBean extends BaseModel {
    @SerializedName("type")
    @Expose
    private int type;
    @SerializedName("mediaId")
    @Expose
    private String mediaId;
    @SerializedName("time")
    @Expose
    private int time;
    @SerializedName("gold")
    @Expose
    private int gold;

    private int slot;
    private int position;
    private int coins;
    private int points;
    /**
     * Starts at -1 until setRecordId is called, unlike the other ints, which start at 0.
     */
    private int recordId = -1;

    private String title;



    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public int getSlot() {
        return slot;
    }

    public void setSlot(int slot) {
        this.slot = slot;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getCoins() {
        return coins;
    }

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGold() {
        return gold;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass()) return false;
        MediaRewardBean that = (MediaRewardBean) o;
        // TextUtils.equals treats two null mediaIds as equal, so two beans of the same type with
        // no mediaId compare equal.
        return type == that.type && TextUtils.equals(mediaId,that.mediaId);
    }

    @Override
    public int hashCode() {
        // Hashes mediaId alone, which agrees with equals because equal beans share a mediaId.
        // Beans with mediaId "a" and types 1 and 2 share a hash but are unequal, and a null
        // mediaId hashes to 0.
        return mediaId!=null ? mediaId.hashCode() : 0;
    }
}
