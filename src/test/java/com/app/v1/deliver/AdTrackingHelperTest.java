package com.app.v1.deliver;

import static org.junit.Assert.assertEquals;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.mirovex.v3.model.media.BbMediaItem;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdTrackingHelperTest {

    @Test
    public void listSourceTagsEachCardAndNumbersThemByTheirPlaceInTheList() {
        CardDataItemForMain first = new CardDataItemForMain(CardType.values()[0]);
        first.setMediaItem(new BbMediaItem());
        CardDataItemForMain header = new CardDataItemForMain(CardType.values()[0]);
        CardDataItemForMain third = new CardDataItemForMain(CardType.values()[0]);
        third.setMediaItem(new BbMediaItem());

        AdTrackingHelper.setListStatisticSource(Arrays.asList(first, header, third), 3);

        assertEquals(3, first.getMediaItem().getStatisticFromSource());
        assertEquals(3, third.getMediaItem().getStatisticFromSource());
        assertEquals(0, first.getMediaItem().getPosition());
        assertEquals(1, header.getPosition());
        assertEquals(2, third.getMediaItem().getPosition());
        assertEquals(2, third.getPosition());
    }
}
