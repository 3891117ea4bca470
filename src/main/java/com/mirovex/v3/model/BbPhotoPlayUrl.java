/*
 * Holds one picture of a photo post, read by Gson from the "playUrl" list of BbPhotoWrapper. The
 * BbPhotoWrapper copy constructor copies that list but shares these elements, so changing a
 * picture through a setter changes it in every copy.
 */
package com.mirovex.v3.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.mirovex.v3.model.media.BbMediaCoverType;
import java.io.Serializable;

/**
 * One picture of a photo post, in its sizes, with its caption.
 */
public class BbPhotoPlayUrl implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Read from the JSON key "pictures" even though the field is named bbMediaPictures.
     */
    @Expose
    @SerializedName("pictures")
    private BbMediaCoverType bbMediaPictures;
    @Expose
    @SerializedName("description")
    private String description;

    public BbPhotoPlayUrl() {
    }

    public BbMediaCoverType getBbMediaPictures() {
        return bbMediaPictures;
    }

    public void setBbMediaPictures(BbMediaCoverType bbMediaPictures) {
        this.bbMediaPictures = bbMediaPictures;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
