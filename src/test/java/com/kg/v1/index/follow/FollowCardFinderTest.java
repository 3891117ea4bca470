/*
 * Lays out an LRecyclerView of four test cards and checks that FollowCardFinder picks cards out of
 * it. getVisibleCardsWithMedia keeps only cards of the asked type that carry a media item.
 * getVisibleCardsByType filters on type alone. The list is measured and laid out at 400 by 1000 px
 * so that it holds child views to search. Each card is 100 px tall, so all four are laid out.
 */
package com.kg.v1.index.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardEventParams;
import com.app.ui.card.CardType;
import com.kg.v1.card.view.MainCardView;
import com.mirovex.v3.model.media.BbMediaItem;
import com.pelteno.card.CardConfig;
import com.pelteno.recyclerview.LRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FollowCardFinderTest {

    /** A card view of the list, as the card factory gives them. */
    private static class TestCard extends FrameLayout implements MainCardView {
        private CardDataItemForMain data;

        TestCard(Context context) {
            super(context);
            // A fixed height of 100 px puts all four cards, 400 px in total, inside the 1000 px
            // list.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
        }

        @Override
        public void setData(CardDataItemForMain data) {
            this.data = data;
        }

        @Override
        public CardDataItemForMain getCardDataItem() {
            return data;
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public void setCardEventListener(CardConfig<CardDataItemForMain, CardEventParams> listener) {
        }

        @Override
        public Object handleEvent(int eventId, Object... args) {
            return null;
        }

        @Override
        public Object dispatchEvent(int eventId, Object... args) {
            return null;
        }
    }

    /**
     * withMedia attaches an empty BbMediaItem, which is enough for a card to count as carrying
     * media.
     */
    private static CardDataItemForMain card(CardType type, boolean withMedia) {
        CardDataItemForMain item = new CardDataItemForMain(type);
        if (withMedia) {
            item.setMediaItem(new BbMediaItem());
        }
        return item;
    }

    @Test
    public void visibleCardsWithMediaKeepOnlyTheTypeAskedForThatCarryMedia() {
        // Item 0 is a music card with media, 1 a tip card with media, 2 a music card without
        // media, and 3 a music card with media.
        final List<CardDataItemForMain> items = Arrays.asList(
                card(CardType.Friends_Music_Item, true),
                card(CardType.Follow_MSG_TIP, true),
                card(CardType.Friends_Music_Item, false),
                card(CardType.Friends_Music_Item, true));
        LRecyclerView list = new LRecyclerView(RuntimeEnvironment.application);
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.application));
        // The adapter binds each created TestCard to the item at its position, so a found card's
        // data can be matched back to items by identity.
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TestCard(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TestCard) holder.itemView).setData(items.get(position));
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        });
        // A RecyclerView creates its children only in layout, so without this measure and layout
        // pass the finder would see no cards.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 1000);

        List<MainCardView> found = FollowCardFinder.getVisibleCardsWithMedia(list, CardType.Friends_Music_Item);

        // Two cards are found: item 1 has the wrong type and item 2 has no media.
        assertEquals(2, found.size());
        // The found cards come in list order, items 0 and then 3.
        assertSame(items.get(0), found.get(0).getCardDataItem());
        assertSame(items.get(3), found.get(1).getCardDataItem());
        // By type alone, media is ignored, so items 0, 2 and 3 make three.
        assertEquals(3, FollowCardFinder.getVisibleCardsByType(list, CardType.Friends_Music_Item).size());
    }
}
