/*
 * Loads two pages of cards through one presenter, then builds a second presenter over the same
 * PageDataModel and refreshes it. It checks that the three cards reach the views once each and in
 * load order. Every view made by presenter() appends the media ids of whatever cached cards it is
 * handed to one shared list.
 */
package com.kg.v1.channel;

import static org.junit.Assert.assertEquals;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.mirovex.v1.model.PageDataModel;
import com.mirovex.v3.model.media.BbMediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A channel tab's cards are kept by page: a tab opened again shows each loaded page once. */
@RunWith(RobolectricTestRunner.class)
public class BBUserChannelHomeContentPresenterTest {

    /**
     * Both presenters' views write here, so cards handed to either one count toward the expected
     * three.
     */
    private final List<String> shown = new ArrayList<>();

    @Test
    public void aTabOpenedAgainShowsEachLoadedPageOnce() {
        PageDataModel page = new PageDataModel();
        // The two presenters are built over this same model object.
        page.broadcastOrderId = "dupfeed";
        BBUserChannelHomeContentPresenter first = presenter(page);
        // The first call passes true and the second false; between them they load v1, v2 and then
        // v3.
        first.loadData(true, cards("v1", "v2"), null);
        first.loadData(false, cards("v3"), null);

        presenter(page).refreshContent();

        // Any repeated page or card would make this list longer than three.
        assertEquals(Arrays.asList("v1", "v2", "v3"), shown);
    }

    private BBUserChannelHomeContentPresenter presenter(PageDataModel page) {
        return new BBUserChannelHomeContentPresenter(RuntimeEnvironment.application, page,
                new UserChannelHomeContentContract.ContentView() {
                    @Override
                    public void loadCacheData(List<CardDataItemForMain> cacheData) {
                        for (CardDataItemForMain card : cacheData) {
                            shown.add(card.getMediaItem().getMediaId());
                        }
                    }

                    @Override
                    public void requestRemoteData() {
                    }

                    @Override
                    public boolean isInEditMode() {
                        return false;
                    }
                });
    }

    /**
     * Each card gets a fresh BbMediaItem whose media id is the given string; only that id is read
     * back by the views.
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
