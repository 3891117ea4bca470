package com.mirovex.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The "hardCode" block of the upload config: the decoder the server picks for mp4 playback
 * (1, 2 or 3; any other value leaves the local setting alone). Filled by Gson only.
 */
public class HardCodeInfo {

    @Expose
    @SerializedName("decodeType")
    private int decodeType;

    public int getDecodeType() {
        return decodeType;
    }
}
