/*
 * Checks the play list shown under a square card. With the play list switch on through
 * ChannelHelper, the test binds playing item v1 and three next items (v0, v1, v2) to a
 * KgPlaySquareCardViewImpl and sends event 21. It then idles the main looper so posted work runs,
 * finds the FeedPlayListVideoView anywhere in the card's tree, and checks it is visible with three
 * cards and the second one liked. tearDown turns the switch back off.
 */
package com.kg.v1.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.app.ui.card.CardDataItemForMain;
import com.app.ui.card.CardType;
import com.google.gson.Gson;
import com.kg.v1.card.view.KgPlaySquareCardViewImpl;
import com.kg.v1.channel.view.FeedPlayListVideoView;
import com.mirovex.v3.model.media.BbMediaItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import video.yixia.tv.bbfeedplayer.R;

/** A channel video's play list shows under its square card, the playing video marked. */
@RunWith(RobolectricTestRunner.class)
public class FeedPlayListVideoViewTest {

    @After
    public void tearDown() {
        // Turns the static switch off again so the value set in the test does not carry into later
        // tests.
        ChannelHelper.setPlaylistEnabled(false);
    }

    @Test
    public void thePlayListOfAChannelVideoShowsUnderItsCard() {
        ChannelHelper.setPlaylistEnabled(true);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KgPlaySquareCardViewImpl card = new KgPlaySquareCardViewImpl(activity);
        activity.setContentView(card);
        CardDataItemForMain data = new CardDataItemForMain(CardType.SimplifySquarePlay1);
        BbMediaItem playing = media("v1");
        playing.setStatisticFromSource(1);
        data.setMediaItem(playing);
        // v1 is both the playing item and the middle entry, so it sits at index 1; that is the
        // entry the last assertion expects marked.
        data.updateNextItems("next", Arrays.asList(media("v0"), media("v1"), media("v2")));

        // Code 21 is passed as is. Idling the main looper afterwards lets work posted by the card
        // finish before the view is searched.
        card.handleEvent(21, data);
        shadowOf(Looper.getMainLooper()).idle();

        FeedPlayListVideoView list = findPlayList(card);
        assertEquals(View.VISIBLE, list.getVisibility());
        RecyclerView cards = list.findViewById(R.id.feed_channel_recycleview);
        assertEquals(3, cards.getAdapter().getItemCount());
        // The marked entry is read through isLiked on the adapter's data list; index 1 is v1, the
        // playing video.
        assertTrue(((CardDataItemForMain) ((com.app.ui.card.MainCardAdapter2) cards.getAdapter()).getDataList().get(1)).isLiked());
    }

    /**
     * Builds a video item whose videoId and title are both the given id, with one bound topic
     * titled "topic".
     */
    private static BbMediaItem media(String id) {
        return new Gson().fromJson("{\"videoId\":\"" + id + "\",\"type\":\"video\",\"basic\":{\"title\":\"" + id + "\"},"
                + "\"video\":{\"bindTopics\":[{\"basic\":{\"title\":\"topic\"}}]}}", BbMediaItem.class);
    }

    /**
     * Searches depth-first, children in order, and returns the first match. It returns null when
     * there is none, which makes the test's getVisibility call throw.
     */
    private static FeedPlayListVideoView findPlayList(View view) {
        if (view instanceof FeedPlayListVideoView) {
            return (FeedPlayListVideoView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                FeedPlayListVideoView found = findPlayList(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
