/*
 * Gson holder that binds the JSON array under key "list" to BbGameItem objects; items stays null
 * when the key is absent.
 */
package com.mirovex.v3.model.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BbGameList {

    @Expose
    @SerializedName("list")
    private List<BbGameItem> items;

    public void setItems(List<BbGameItem> items) {
        this.items = items;
    }

    public List<BbGameItem> getItems() {
        return items;
    }

}
