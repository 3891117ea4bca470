package com.kg.v1.comment.model;

import com.app.ui.card.CardDataItemForMain;

import java.util.List;

/**
 * One loaded page of comments: the comment cards of the page and, when the page belongs to one
 * comment (its replies), the card of that comment as the header.
 */
public class CommentListResult {

    private final List<CardDataItemForMain> cardList;
    private final CardDataItemForMain headerCard;

    public CommentListResult(List<CardDataItemForMain> cardList, CardDataItemForMain headerCard) {
        this.cardList = cardList;
        this.headerCard = headerCard;
    }

    public List<CardDataItemForMain> getCardList() {
        return cardList;
    }

    public CardDataItemForMain getHeaderCard() {
        return headerCard;
    }
}
