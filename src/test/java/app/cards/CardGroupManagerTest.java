/*
 * Checks the CardGroupManager singleton: a group saved with one card for media m1 and then removed
 * with two cards for m1 ends with no cards. The group name appears only in this test, since the
 * manager's state lives on across tests in the same process.
 */
package app.cards;

import static org.junit.Assert.assertTrue;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CardGroupManagerTest {

    @Test
    public void twoCardsOfOneVideoRemoveItsSavedCardOnce() {
        CardGroupManager.getInstance().addCards(new CardGroup("removeTwice", cards("m1")), null);

        CardGroupManager.getInstance().removeCards(new CardGroup("removeTwice", cards("m1", "m1")));

        assertTrue(CardGroupManager.getInstance().getCardGroup("removeTwice").getCards().isEmpty());
    }

    /**
     * Makes one BlockHeader card per id, each with a new media item. Repeated ids give separate
     * cards that share the id.
     */
    private static List<CardDataItemForMain> cards(String... ids) {
        List<CardDataItemForMain> cards = new ArrayList<>();
        for (String id : ids) {
            CardDataItemForMain card = new CardDataItemForMain(CardType.BlockHeader);
            BbMediaItem media = new BbMediaItem();
            media.setMediaId(id);
            card.setMediaItem(media);
            cards.add(card);
        }
        return cards;
    }
}
