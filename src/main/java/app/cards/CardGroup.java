/*
 * Holds a named list of cards plus an int order; CardGroupManager stores one per group name and
 * also builds fresh instances as change events, where the order slot carries an UpdateType value.
 */
package app.cards;

import com.app.ui.card.CardDataItemForMain;

import java.util.List;

public class CardGroup {
    /**
     * Zero unless set; in events built by CardGroupManager it holds TYPE_UPDATE or TYPE_REMOVE
     * rather than a position.
     */
    private int order;
    private String name;
    private List<CardDataItemForMain> cards;

    public CardGroup(String name) {
        this.name = name;
    }

    public CardGroup(String name, List<CardDataItemForMain> cards) {
        this.name = name;
        this.cards = cards;
    }

    public CardGroup(int order, String name, List<CardDataItemForMain> cards) {
        this.order = order;
        this.name = name;
        this.cards = cards;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<CardDataItemForMain> getCards() {
        return cards;
    }

    public void setCards(List<CardDataItemForMain> cards) {
        this.cards = cards;
    }
}
