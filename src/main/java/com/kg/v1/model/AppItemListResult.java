/*
 * Gson model that unwraps the list array of a response into AppItemBean items; items stays null
 * when list is absent.
 */
package com.kg.v1.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AppItemListResult {

    @SerializedName("list")
    @Expose
    private List<AppItemBean> items;

    public List<AppItemBean> getItems() {
        return items;
    }

    public void setItems(List<AppItemBean> items) {
        this.items = items;
    }
}
