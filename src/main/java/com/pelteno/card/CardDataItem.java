package com.pelteno.card;

/**
 * The data of one card; itemType picks the card view that shows it.
 */
public class CardDataItem {

    private int itemType;

    public CardDataItem(int itemType) {
        this.itemType = itemType;
    }

    public int getItemType() {
        return itemType;
    }

    public void setCardType(int itemType) {
        this.itemType = itemType;
    }
}
