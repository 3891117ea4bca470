package com.yixia.upload.entities;

/**
 * A video to upload: its file goes up as a video.
 */
public class VSUploadVideoEntityImpl extends VSUploadEntityImpl {

    public VSUploadVideoEntityImpl(String id, String videoPath) {
        super(id, videoPath);
    }
}
