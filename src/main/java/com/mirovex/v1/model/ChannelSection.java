package com.mirovex.v1.model;

import com.google.gson.annotations.SerializedName;

/**
 * One section of the channel center (FeedCardParser.parseBlockList): its id, with which its cards
 * are asked for, its type (1 and 2 pick how the section is shown), name, how its cards are laid
 * out and whether it is shown as a card of its own (display type 1). The section is the ItemInfo
 * of each item it shows.
 */
public class ChannelSection extends ItemInfo {

    @SerializedName("layoutType")
    private int layoutType;
    @SerializedName("displayType")
    private int displayType;

    public String getTitle() {
        return getSectionName();
    }

    public int getLayoutType() {
        return layoutType;
    }

    public int getDisplayType() {
        return displayType;
    }

    /**
     * The card type its cards come with: 81 for section type 1, else 82
     * (UserChannelCenterPresenter.getSectionCardType).
     */
    public int getCardType() {
        return getSectionType() == 1 ? 81 : 82;
    }
}
