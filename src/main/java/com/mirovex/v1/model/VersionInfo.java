package com.mirovex.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The newest app version the server offers.
 */
public class VersionInfo {
    @Expose
    @SerializedName("versionCode")
    private int versionCode;

    public VersionInfo() {
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
