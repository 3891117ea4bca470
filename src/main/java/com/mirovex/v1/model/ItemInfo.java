package com.mirovex.v1.model;

/**
 * Where a card's item was shown, for the click and exposure reports of the channel cards: the
 * source and page, the module (flag, sub-flag), and the item's positions in the list and in the
 * card.
 */
public class ItemInfo {

    public int position;
    public int cardPosition;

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
}
