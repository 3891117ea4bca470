package com.mirovex.v1.model;

import com.google.gson.annotations.SerializedName;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.List;

/**
 * The audio media of an audio request.
 */
public class AudioFeed {

    @SerializedName("medias")
    private List<BbMediaItem> medias;

    public List<BbMediaItem> getMedias() {
        return medias;
    }
}
