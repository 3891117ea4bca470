package com.mirovex.v1.model;

import com.google.gson.annotations.SerializedName;

/**
 * Where a card's item was shown, for the click and exposure reports of the channel cards: the
 * source and page, the module (flag, sub-flag), and the item's positions in the list and in the
 * card; for an item of a channel center section, the section (id, name, type and its 1-based
 * place on the page).
 */
public class ItemInfo {

    public int position;
    public int cardPosition;
    public int sortIndex;

    @SerializedName("sectionId")
    private int sectionId;
    @SerializedName("sectionName")
    private String sectionName;
    @SerializedName("sectionType")
    private int sectionType;

    private String source;
    private String pageId;
    private String extra;
    private int flag;
    private String subFlag;
    private int absPosition;

    public String getSource() {
        return source;
    }

    public String getPageId() {
        return pageId;
    }

    public String getExtra() {
        return extra;
    }

    public int getFlag() {
        return flag;
    }

    public String getSubFlag() {
        return subFlag;
    }

    public int getAbsPosition() {
        return absPosition;
    }

    public int getSectionId() {
        return sectionId;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getSectionType() {
        return sectionType;
    }
}
