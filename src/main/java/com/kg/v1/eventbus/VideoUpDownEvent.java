package com.kg.v1.eventbus;

import java.util.List;

/**
 * The current user liked (op 1) or took back a like on a video of user uid; source names the
 * page that did it.
 */
public class VideoUpDownEvent {
    private final String videoId;
    private final int op;
    public int source;
    private final String uid;
    private List<String> videoIds;

    public VideoUpDownEvent(String videoId, int op, int source, String uid) {
        this.videoId = videoId;
        this.op = op;
        this.source = source;
        this.uid = uid;
    }

    public String getVideoId() {
        return videoId;
    }

    public int getOp() {
        return op;
    }

    public String getUid() {
        return uid;
    }

    public List<String> getVideoIds() {
        return videoIds;
    }
}
