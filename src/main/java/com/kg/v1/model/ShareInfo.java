/*
 * Gson model of a share title and URL, with a parse helper.
 */
package com.kg.v1.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class ShareInfo {

    @SerializedName("title")
    private String title;
    @SerializedName("shareUrl")
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public static ShareInfo parse(String jsonObject) {

        ShareInfo entity = null;
        // Any Throwable from Gson is swallowed without logging, so malformed JSON and null input
        // both yield null.
        try {
            entity = new Gson().fromJson(jsonObject, ShareInfo.class);
        } catch (Throwable ex) {

        }

        return entity;
    }
}
