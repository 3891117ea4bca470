package com.mirovex.v1.databases.model;

import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;

/**
 * Reads and writes the MediaReadRecord table: articles and ads marked read or clicked, and the
 * scroll offset an article was left at. Runs on the calling thread.
 */
public final class MediaDatabaseHelper {
    private MediaDatabaseHelper() {
    }

    /** The record of the media id, or null when there is none (or no id). */
    public static MediaReadRecord queryByMediaId(String mediaId) {
        if (TextUtils.isEmpty(mediaId)) {
            return null;
        }
        return SQLite.select().from(MediaReadRecord.class)
                .where(MediaReadRecordColumns.mediaId.eq(mediaId)).querySingle();
    }

    /** Marks a feed item as read. */
    public static void updateReadState(String mediaId, String cateId) {
        MediaReadRecord record = recordOf(mediaId, cateId);
        if (record != null) {
            record.setReadState(1);
            record.save();
        }
    }

    /** Marks an ad, by its creative id, as clicked. */
    public static void saveClickedAd(String creativeId, String channelId) {
        updateReadState(creativeId, channelId);
    }

    /** Keeps the scroll offset an article was left at. */
    public static void saveReadPosition(String mediaId, String cateId, int offset) {
        MediaReadRecord record = recordOf(mediaId, cateId);
        if (record != null) {
            record.setReadPosition(offset);
            record.save();
        }
    }

    /** The scroll offset an article was left at, 0 when none was kept. */
    public static int getReadPosition(String mediaId) {
        MediaReadRecord record = queryByMediaId(mediaId);
        return record == null ? 0 : record.getReadPosition();
    }

    private static MediaReadRecord recordOf(String mediaId, String cateId) {
        if (TextUtils.isEmpty(mediaId)) {
            return null;
        }
        MediaReadRecord record = queryByMediaId(mediaId);
        if (record == null) {
            record = new MediaReadRecord();
            record.setMediaId(mediaId);
        }
        if (!TextUtils.isEmpty(cateId)) {
            record.setCateId(cateId);
        }
        record.setUpdateTime(System.currentTimeMillis());
        return record;
    }
}
