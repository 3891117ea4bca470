/*
 * Gson fills both fields from the "messages" and "pageToken" keys, and each getter returns null
 * when its key was absent from the response.
 */
package com.kg.v1.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of the message history.
 */
public class MessageListData {

    @SerializedName("messages")
    private List<MessageItem> messages;
    @SerializedName("pageToken")
    private String pageToken;

    public List<MessageItem> getMessages() {
        return messages;
    }

    public String getPageToken() {
        return pageToken;
    }
}
