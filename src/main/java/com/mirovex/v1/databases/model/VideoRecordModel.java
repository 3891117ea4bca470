package com.mirovex.v1.databases.model;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * A video the user has played, a row of the `VideoRecordModel` table (VideoRecordModelAdapter):
 * the video id, the source it was played from and when. Cards look a video up to show it as seen.
 * Reads and writes run on one background thread; the answer comes back on the main thread.
 */
public class VideoRecordModel extends BaseModel {
    private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    /** Gets the stored record of a video, or null when it was never played. */
    public interface RecordListener {
        void onRecordUpdate(VideoRecordModel videoRecordModel);
    }

    private int id;
    private String videoId;
    private int fromSource;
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

    public int getFromSource() {
        return fromSource;
    }

    public void setFromSource(int fromSource) {
        this.fromSource = fromSource;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(long saveTime) {
        this.saveTime = saveTime;
    }

    /** The stored record of the video, or null. Runs on the calling thread. */
    public static VideoRecordModel findRecord(String videoId) {
        return SQLite.select().from(VideoRecordModel.class)
                .where(VideoRecordModelAdapter.videoIdProperty.eq(videoId))
                .querySingle();
    }

    /**
     * Records that the video was played now from the given source: its row is updated, or added
     * when there is none. An empty id is ignored.
     */
    public static void saveRecord(final String videoId, final int fromSource) {
        if (TextUtils.isEmpty(videoId)) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                VideoRecordModel record = findRecord(videoId);
                if (record == null) {
                    record = new VideoRecordModel();
                    record.setVideoId(videoId);
                }
                record.setFromSource(fromSource);
                record.setSaveTime(System.currentTimeMillis());
                record.save();
            }
        });
    }

    /** Looks the video up and hands its record, or null, to the listener on the main thread. */
    public static void queryRecord(final String videoId, final RecordListener listener) {
        if (listener == null) {
            return;
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final VideoRecordModel record = TextUtils.isEmpty(videoId) ? null : findRecord(videoId);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onRecordUpdate(record);
                    }
                });
            }
        });
    }
}
