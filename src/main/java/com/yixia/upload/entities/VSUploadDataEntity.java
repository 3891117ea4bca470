package com.yixia.upload.entities;

/**
 * One picture of a post being published: its local file.
 */
public interface VSUploadDataEntity {

    String getPath();
}
