package com.yixia.upload.entities;

/**
 * One thing to upload: its id and the local file that goes up.
 */
public class VSUploadEntityImpl {

    private final String id;
    private final String filePath;

    public VSUploadEntityImpl(String id, String filePath) {
        this.id = id;
        this.filePath = filePath;
    }

    public String getId() {
        return id;
    }

    public String getFilePath() {
        return filePath;
    }
}
