package com.mirovex.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The decoder the server asks for: 1, 2 or 3, or 0 when it has no preference.
 */
public class HardCodeInfo {
    @Expose
    @SerializedName("decodeType")
    private int decodeType;

    public HardCodeInfo() {
    }

    public int getDecodeType() {
        return decodeType;
    }

    public void setDecodeType(int decodeType) {
        this.decodeType = decodeType;
    }
}
