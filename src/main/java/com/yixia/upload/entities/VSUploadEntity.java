package com.yixia.upload.entities;

import java.util.List;

/**
 * A post the user publishes through the upload service, as the app shows it before the server has
 * it: who posts it, its text, its pictures, the topic it goes to and the local file that goes up.
 */
public interface VSUploadEntity {

    String getId();

    String getUploadId();

    String getUserId();

    String getTitle();

    String getSummary();

    String getTopicId();

    String getFilePath();

    /** The id the server gave the uploaded video. */
    String getVideoId();

    /** The ids of the music put to the post, separated by commas. */
    String getAudioIds();

    String getAudioTitle();

    String getAudioIcon();

    /** The pictures of the post. */
    List<VSUploadDataEntity> getDataList();
}
