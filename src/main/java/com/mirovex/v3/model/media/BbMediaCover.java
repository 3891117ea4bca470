/*
 * A plain data holder for one cover image, which Gson fills from the server's JSON and Java
 * serialization can store whole. Each field is read and written only through its getter and
 * setter, with no checks.
 */
package com.mirovex.v3.model.media;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import java.io.Serializable;

/**
 * One cover image: its URL (logo), type (1 plain, 2 WebP) and size.
 */
public class BbMediaCover implements Serializable {
    /**
     * Fixed at 1, so streams written earlier still read back after compatible changes to the
     * fields.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    @SerializedName("logo")
    private String logo;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("width")
    private int width;
    @Expose
    @SerializedName("height")
    private int height;

    public BbMediaCover() {
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
