/*
 * Gson configuration holding hardCode, version and upload request settings, read through getters
 * only.
 */
package com.mirovex.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UploadConfig {

    @Expose
    @SerializedName("hardCode")
    private HardCodeInfo hardCode;

    @Expose
    @SerializedName("version")
    private VersionInfo version;

    /**
     * Gson fills uploadHead from either "uploadHead" or "uploadComment".
     */
    @Expose
    @SerializedName(value = "uploadHead", alternate = {"uploadComment"})
    private RequestConfig uploadHead;

    public HardCodeInfo getHardCode() {
        return hardCode;
    }

    public VersionInfo getVersion() {
        return version;
    }

    public RequestConfig getUploadHead() {
        return uploadHead;
    }
}
