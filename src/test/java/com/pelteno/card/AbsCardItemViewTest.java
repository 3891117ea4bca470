/*
 * Checks that a click on an AbsCardItemView carries to its CardConfig listener both the data item
 * the card was bound to and an event the card builds. The test card and the test listener only
 * record what reaches them.
 */
package com.pelteno.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AbsCardItemViewTest {

    static class Card extends AbsCardItemView<CardDataItem, CardItemHandler> {
        CardDataItem bound;

        Card(Context context) {
            super(context);
        }

        @Override
        protected int getLayoutResourceId() {
            // Returns layout id 0, since the test needs only binding and click handling.
            return 0;
        }

        @Override
        protected void bindData(CardDataItem data) {
            bound = data;
        }

        @Override
        public void onClick2(View v) {
            // Code 7 is the value the listener must see.
            sendCardEvent(new CardItemHandler(7));
        }
    }

    static class Listener implements CardConfig<CardDataItem, CardItemHandler> {
        CardDataItem item;
        CardItemHandler params;

        @Override
        public void onItemClick(CardDataItem dataItem, CardItemHandler eventParams) {
            item = dataItem;
            params = eventParams;
        }

        @Override
        public Fragment getAttachFragment() {
            return null;
        }

        @Override
        public void onDestroy() {
        }
    }

    @Test
    public void aClickOnABoundCardReachesTheListWithItsItemAndCard() {
        Card card = new Card(RuntimeEnvironment.application);
        Listener listener = new Listener();
        card.setCardEventListener(listener);
        CardDataItem item = new CardDataItem(3);
        // setData passes the item on to bindData.
        card.setData(item);
        assertSame(item, card.bound);

        // onClick leads to onClick2. Its event reaches the listener with the bound item, and with
        // the card set as the event's card view.
        card.onClick(card);

        assertSame(item, listener.item);
        assertEquals(7, listener.params.getCode());
        assertSame(card, listener.params.getCardView());
    }
}
