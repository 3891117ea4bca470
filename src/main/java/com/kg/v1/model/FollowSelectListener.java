package com.kg.v1.model;

import com.google.gson.annotations.SerializedName;

/**
 * The content of a message of the message list (likes, follows, topics): its id, its two lines of
 * text and who and what it is about. The message cards read it as the card's image model.
 */
public class FollowSelectListener {

    @SerializedName("messageId")
    private String messageId;
    @SerializedName("tipText")
    private String tipText;
    @SerializedName("subText")
    private String subText;
    @SerializedName("pageConfig")
    private PageConfig pageConfig;

    public String getMessageId() {
        return messageId;
    }

    public String getTipText() {
        return tipText;
    }

    public String getSubText() {
        return subText;
    }

    public PageConfig getPageConfig() {
        return pageConfig;
    }
}
