package com.mirovex.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The newest app version the server offers, and the address of its package ("downloadUrl": a
 * name of our own, no code names the field).
 */
public class VersionInfo {
    @Expose
    @SerializedName("versionCode")
    private int versionCode;

    @Expose
    @SerializedName("downloadUrl")
    private String downloadUrl;

    public VersionInfo() {
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
