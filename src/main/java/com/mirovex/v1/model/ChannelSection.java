package com.mirovex.v1.model;

import com.google.gson.annotations.SerializedName;

/**
 * One section of the channel center (FeedCardParser.parseBlockList): its id, with which its cards
 * are asked for, and its type (1 and 2 pick how the section is shown).
 */
public class ChannelSection {

    @SerializedName("sectionId")
    private int sectionId;
    @SerializedName("sectionType")
    private int sectionType;

    public int getSectionId() {
        return sectionId;
    }

    public int getSectionType() {
        return sectionType;
    }
}
