/*
 * Checks setListStatisticSource on two-card lists. With source 51, the second card's media item
 * gets the source, and the card, its feed info and its media item all get position 1. With source
 * 4, the second card gets card index 1 and media position 1, while its own position reads -1.
 */
package com.app.v1.deliver;

import static org.junit.Assert.assertEquals;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.mirovex.v3.model.MediaDetail;
import com.mirovex.v3.model.media.BbMediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** A feed list gets its statistics source, and each card its position as its source keeps it. */
@RunWith(RobolectricTestRunner.class)
public class AdTrackingHelperTest {

    /**
     * A FeedTopTip card with an empty media item and feed info, so the helper has both objects to
     * set values on.
     */
    private static CardDataItemForMain card() {
        CardDataItemForMain card = new CardDataItemForMain(CardType.FeedTopTip);
        card.setMediaItem(new BbMediaItem());
        card.setFeedItemInfo(new MediaDetail());
        return card;
    }

    @Test
    public void positionsAreSetAsTheSourceKeepsThem() {
        CardDataItemForMain first = card();
        CardDataItemForMain second = card();
        // Only the second card is checked, as its expected position of 1 differs from the first
        // card's.
        AdTrackingHelper.setListStatisticSource(Arrays.asList(first, second), 51);

        assertEquals(51, second.getMediaItem().getStatisticFromSource());
        assertEquals(1, second.getPosition());
        assertEquals(1, second.getFeedItemInfo().getPosition());
        assertEquals(1, second.getMediaItem().getPosition());

        CardDataItemForMain related = card();
        // The first card is a fresh one, and only related, second in the list, is checked.
        AdTrackingHelper.setListStatisticSource(Arrays.asList(card(), related), 4);

        assertEquals(1, related.getCardIndex());
        assertEquals(1, related.getMediaItem().getPosition());
        // Under source 4 the card's own position is not set to 1, unlike under source 51.
        assertEquals(-1, related.getPosition());
    }
}
