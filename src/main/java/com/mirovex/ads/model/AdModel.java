package com.mirovex.ads.model;

import com.google.gson.annotations.SerializedName;

/**
 * The landing info of a download ad, fetched from its landing URL: the real download URL and the
 * click id that the tracking URLs' __CLICK_ID__ macro takes.
 */
public class AdModel {

    @SerializedName(value = "dstlink", alternate = {"downloadUrl"})
    private String downloadUrl;

    @SerializedName(value = "clickid", alternate = {"clickId"})
    private String clickId;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getClickId() {
        return clickId;
    }
}
