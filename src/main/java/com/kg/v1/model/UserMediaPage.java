/*
 * One page of per-user media groups read by Gson: "list" maps to items, and "pageToken" holds the
 * token sent with the page, kept as an opaque string.
 */
package com.kg.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UserMediaPage {

    @Expose
    @SerializedName(value = "pageToken")
    private String pageToken;

    @Expose
    @SerializedName(value = "list")
    private List<UserMediaGroup> items;

    public String getPageToken() {
        return pageToken;
    }

    public void setPageToken(String pageToken) {
        this.pageToken = pageToken;
    }

    public List<UserMediaGroup> getItems() {
        return items;
    }

    public void setItems(List<UserMediaGroup> items) {
        this.items = items;
    }
}
