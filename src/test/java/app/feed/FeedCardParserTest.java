/*
 * Checks two FeedCardParser paths: a user item in a two-column follow-channel list, and topic
 * cards in a search reply that mixes topic and non-topic items.
 */
package app.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.app.ui.card.CardDataItemForMain;
import com.mirovex.v3.model.ShowItem;
import com.mirovex.v3.model.media.BbMediaUserDetails;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FeedCardParserTest {

    @Test
    public void aUserInTheTwoColumnChannelListGoesOnItsCard() {
        BbMediaUserDetails user = new BbMediaUserDetails();
        List<ShowItem> items = new ArrayList<>();
        items.add(user);

        List<CardDataItemForMain> cards = FeedCardParser.toFollowChannelCards(items, 2);

        // assertSame: the card holds the very user object passed in, not a copy.
        assertSame(user, cards.get(0).getMediaUserDetails());
    }

    @Test
    public void aTopicReplyKeepsItsTopicCardsWhenOneItemHasNoTopic() {
        String json = "{\"code\":\"A0000\",\"data\":{\"medias\":["
                + "{\"topic\":{\"videoId\":\"t1\"}},{\"medias\":[]}]}}";

        // The second media has no topic and yields no card. The first still gives one card, whose
        // "conId" extra is the topic's video id.
        List<CardDataItemForMain> cards = FeedCardParser.parseSearchTopicCards(json, 1);

        assertEquals(1, cards.size());
        assertEquals("t1", cards.get(0).getExtras().get("conId"));
    }
}
