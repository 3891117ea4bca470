/*
 * Read-only holder for a medias list plus one BbMediaItem under the key "bodan"; only parsing
 * fills them, and each is null when its key is absent.
 */
package com.mirovex.v3.model;

import com.mirovex.v3.model.media.BbMediaItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MediaBundle {

    @Expose
    @SerializedName(value = "medias")
    private List<BbMediaItem> medias;

    @Expose
    @SerializedName(value = "bodan")
    private BbMediaItem bodan;

    public List<BbMediaItem> getMedias() {
        return medias;
    }

    public BbMediaItem getBodan() {
        return bodan;
    }
}
