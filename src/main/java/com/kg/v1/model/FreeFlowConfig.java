package com.kg.v1.model;

import com.google.gson.annotations.SerializedName;

/**
 * The server's offer of free mobile data with a partner card (config key
 * freeflow.tencentKingCard.config): on when switch is 1, with the row's title and the page it
 * opens.
 */
public class FreeFlowConfig {

    @SerializedName("switch")
    private int switchValue;

    @SerializedName("title")
    private String title;

    @SerializedName("link")
    private String link;

    public int getSwitch() {
        return switchValue;
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }
}
