package com.mirovex.v1.databases.model;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

/**
 * A feed item the user was shown, kept for the "see again" page: its id, content type ("video",
 * "photo", "article", "boArticle", "boVideo" or "") and card layout, newest first. One row per id.
 */
public class FeedSeeAgainRecord extends BaseModel {
    private int id;
    private String videoId;
    private String contentType;
    private int uiType;
    private long saveTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public int getUiType() {
        return uiType;
    }

    public void setUiType(int uiType) {
        this.uiType = uiType;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    /** The media type of the content type, as BbMediaItem numbers them; -1 when unknown. */
    public int getMediaType() {
        if (contentType == null) {
            return -1;
        }
        switch (contentType) {
            case "video":
                return 1;
            case "photo":
                return 4;
            case "article":
                return 5;
            case "boArticle":
                return 10;
            case "boVideo":
                return 11;
            default:
                return -1;
        }
    }

    /** Records that the item was shown now; an item shown before moves to the top. */
    public static void save(String videoId, String contentType, int uiType) {
        FeedSeeAgainRecord record = SQLite.select().from(FeedSeeAgainRecord.class)
                .where(FeedSeeAgainColumns.videoId.eq(videoId)).querySingle();
        if (record == null) {
            record = new FeedSeeAgainRecord();
            record.setVideoId(videoId);
        }
        record.setContentType(contentType);
        record.setUiType(uiType);
        record.setSaveTime(System.currentTimeMillis());
        record.save();
    }

    /** Every record, the one shown last first. */
    public static List<FeedSeeAgainRecord> queryAll() {
        return SQLite.select().from(FeedSeeAgainRecord.class)
                .orderBy(FeedSeeAgainColumns.saveTime, false)
                .orderBy(FeedSeeAgainColumns.id, false)
                .queryList();
    }
}
