package com.yixia.upload.entities;

/**
 * A video post being published: the video file, its cover, its size and length.
 */
public interface VSUploadVideoEntity extends VSUploadEntity {

    String getVideoPath();

    String getCoverPath();

    int getVideoWidth();

    int getVideoHeight();

    long getDuration();
}
