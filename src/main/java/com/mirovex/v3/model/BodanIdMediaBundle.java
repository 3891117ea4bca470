/*
 * Read-only pairing of a bodanId with a BbMediaItem list from the same JSON object; with no
 * setters, only parsing fills them, and each stays null when absent.
 */
package com.mirovex.v3.model;

import com.mirovex.v3.model.media.BbMediaItem;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BodanIdMediaBundle {

    @Expose
    @SerializedName(value = "bodanId")
    private String bodanId;

    @Expose
    @SerializedName(value = "medias")
    private List<BbMediaItem> medias;

    public List<BbMediaItem> getMedias() {
        return medias;
    }

    public String getBodanId() {
        return bodanId;
    }
}
