/*
 * Binds search-result news cards built from JSON parsed by Gson and checks two of their text
 * views. The first item has a source name with no highlight marks, so the name is set on the
 * source view but the view stays gone. The second item wraps words of its title in triple angle
 * brackets; the card strips the brackets and places a color span over each marked word.
 */
package com.kg.v1.card.news;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.google.gson.Gson;
import com.mirovex.v3.model.media.BbMediaItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import video.yixia.tv.bbfeedplayer.R;

/** A news card found by search binds with its source name. */
@RunWith(RobolectricTestRunner.class)
public class BbNewsCardSourceTest {

    @Test
    public void aSearchedNewsCardWithASourceNameBinds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BbNewsRightCoverCardViewImpl card = new BbNewsRightCoverCardViewImpl(activity);
        activity.setContentView(card);
        BbMediaItem item = new Gson().fromJson("{\"videoId\":\"n1\",\"type\":\"article\",\"basic\":{\"title\":\"Rain tomorrow\","
                + "\"sourceFilmName\":\"Daily Post\"},\"article\":{\"displayUrl\":\"http://127.0.0.1/a/n1\"}}", BbMediaItem.class);
        // Both tests mark the item as coming from search; the source and highlight checks are
        // about how a searched item is shown.
        item.setFromSearch(true);
        CardDataItemForMain data = new CardDataItemForMain(CardType.BbNewsSquareRightCover);
        data.setMediaItem(item);

        card.setData(data);

        TextView source = card.findViewById(R.id.news_from_source_msg);
        // The view's text is used as the failure message, so a failed check shows what was bound.
        assertTrue(String.valueOf(source.getText()), source.getText().toString().contains("Daily Post"));
        // nothing in the name is marked for highlight, so the source line stays hidden
        assertEquals(View.GONE, source.getVisibility());
    }

    @Test
    public void aSearchedNewsCardHighlightsTheSearchWordInItsTitle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BbNewsRightCoverCardViewImpl card = new BbNewsRightCoverCardViewImpl(activity);
        activity.setContentView(card);
        BbMediaItem item = new Gson().fromJson("{\"videoId\":\"n2\",\"type\":\"article\",\"basic\":{\"title\":\"<<<Rain>>> falls <<<tomorrow>>>\"},"
                + "\"article\":{\"displayUrl\":\"http://127.0.0.1/a/n2\"}}", BbMediaItem.class);
        item.setFromSearch(true);
        CardDataItemForMain data = new CardDataItemForMain(CardType.BbNewsSquareRightCover);
        data.setMediaItem(item);

        card.setData(data);

        TextView title = card.findViewById(R.id.news_name_tx);
        Spanned text = (Spanned) title.getText();
        // Removing the three bracket characters on each side of each marked word leaves this plain
        // text.
        assertEquals("Rain falls tomorrow", text.toString());
        ForegroundColorSpan[] marks = text.getSpans(0, text.length(), ForegroundColorSpan.class);
        // One span per marked word: Rain spans 0 to 4 and tomorrow spans 11 to 19 in the stripped
        // text.
        assertEquals(2, marks.length);
        assertEquals("Rain", text.subSequence(text.getSpanStart(marks[0]), text.getSpanEnd(marks[0])).toString());
        assertEquals("tomorrow", text.subSequence(text.getSpanStart(marks[1]), text.getSpanEnd(marks[1])).toString());
        // Only the first span's color is checked, against the color_FD415F resource.
        assertEquals(activity.getResources().getColor(R.color.color_FD415F), marks[0].getForegroundColor());
    }
}
