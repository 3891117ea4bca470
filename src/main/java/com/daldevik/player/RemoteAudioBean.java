/*
 * Serializable holder for the media name, author name, description and cover URL of the audio that
 * plays. It has no logic: each field starts null and is only set and read through its getter and
 * setter.
 */
package com.daldevik.player;

import java.io.Serializable;

/**
 * What the lock screen shows of the audio that plays.
 */
public class RemoteAudioBean implements Serializable {
    /**
     * Fixed at 1, so serialized forms of this class stay compatible while its fields do not
     * change.
     */
    private static final long serialVersionUID = 1L;

    private String mediaName;
    private String authorName;
    private String describe;
    private String coverUrl;

    public String getMediaName() {
        return mediaName;
    }

    public void setMediaName(String mediaName) {
        this.mediaName = mediaName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
