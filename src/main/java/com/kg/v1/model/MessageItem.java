package com.kg.v1.model;

import com.google.gson.annotations.SerializedName;

/**
 * One message of the message history: its code (7000-7004 are not shown), its type (1 like,
 * 2 follow, 3 comment, 4 system, 5 topic), whether it heads a group, and its extra part.
 */
public class MessageItem {

    @SerializedName("messageCode")
    private int messageCode;
    @SerializedName("messageType")
    private int messageType;
    @SerializedName("header")
    private boolean header;
    @SerializedName("extra")
    private MessageExtra extra;

    public int getMessageCode() {
        return messageCode;
    }

    public int getMessageType() {
        return messageType;
    }

    public boolean isHeader() {
        return header;
    }

    public MessageExtra getExtra() {
        return extra;
    }
}
