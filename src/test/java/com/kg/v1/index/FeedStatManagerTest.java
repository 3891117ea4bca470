/*
 * Checks FeedStatManager's exposure counting on a real RecyclerView laid out without a window.
 * feed builds a 400 by 800 list of 300-high TestCards, each bound to a media item with id "m" plus
 * its position. The test registers a listener on the manager for key "test" with source 1, then
 * calls checkExposure while the feed is scrolling, twice while it is still, and again after
 * scrolling by one card. Each report is recorded as "source:mediaId", so the list of reports shows
 * both the count and the order.
 */
package com.kg.v1.index;

import static org.junit.Assert.assertEquals;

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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedStatManagerTest {

    /** A feed card 300 high. */
    private static class TestCard extends FrameLayout implements MainCardView {
        /**
         * Set by the adapter on bind, and read back by the manager through getCardDataItem.
         */
        private CardDataItemForMain data;

        TestCard(Context context) {
            super(context);
            // RecyclerView layout params with a fixed height of 300 fix the geometry the
            // assertions rely on.
            setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 300));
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

    private static RecyclerView feed(final int cards) {
        RecyclerView list = new RecyclerView(RuntimeEnvironment.application);
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.application));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new TestCard(parent.getContext())) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Each card carries a new media item whose id is its adapter position, so position
                // 2 reports as m2.
                CardDataItemForMain item = new CardDataItemForMain(CardType.Friends_Music_Item);
                BbMediaItem media = new BbMediaItem();
                media.setMediaId("m" + position);
                item.setMediaItem(media);
                ((TestCard) holder.itemView).setData(item);
            }

            @Override
            public int getItemCount() {
                return cards;
            }
        });
        // An exact measure and layout make the list place its children with no window attached.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        return list;
    }

    @Test
    public void eachMediumHalfShownCountsOnceAndNotWhileTheFeedScrolls() {
        final List<String> exposed = new ArrayList<>();
        FeedStatManager manager = FeedStatManager.getInstance("test");
        // The first argument comes back as the source of every report, giving "1:" in each entry.
        manager.init(1, new FeedStatManager.OnExposureListener() {
            @Override
            public void onExposure(int source, BbMediaItem mediaItem) {
                exposed.add(source + ":" + mediaItem.getMediaId());
            }
        });
        RecyclerView list = feed(5);

        manager.setScrolling(true);
        // While the manager is marked as scrolling, a check reports nothing.
        manager.checkExposure(list, false);
        assertEquals(0, exposed.size());

        manager.setScrolling(false);
        manager.checkExposure(list, false);
        // The second check on an unchanged list adds nothing, so each medium counts once.
        manager.checkExposure(list, false);
        // 800 high: cards 0 and 1 whole, card 2 two thirds shown.
        assertEquals(3, exposed.size());
        assertEquals("1:m2", exposed.get(2));

        // After 300 the list shows card 1 (0 to 300), card 2 (300 to 600) and two thirds of card 3
        // (600 to 900); only m3 is new, making 4 reports.
        list.scrollBy(0, 300);
        manager.checkExposure(list, false);
        assertEquals(4, exposed.size());
        assertEquals("1:m3", exposed.get(3));
        manager.release();
    }
}
