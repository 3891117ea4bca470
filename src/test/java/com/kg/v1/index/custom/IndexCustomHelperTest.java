/*
 * Checks how IndexCustomHelper.hasNewTip handles each category answer. It stores the answer's
 * layout under IndexChannelConfig.KEY and reports a new channel only when the layout brings one
 * not seen before. IndexChannelConfig.isSameAs decides whether two layouts differ. setUp clears
 * the stored list and the seen record, so each test starts with neither.
 */
package com.kg.v1.index.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.kg.v1.model.IndexChannelConfig;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcontext.AppContextHolder;
import prefs.PreferenceStore;

/** The home tab's channel list as the category answers store it, and the menu's new-channel dot. */
@RunWith(RobolectricTestRunner.class)
public class IndexCustomHelperTest {

    /**
     * Builds an answer with code A0000 whose top is a JSON array of the given objects. hide is
     * pasted in raw, so "null" gives a null hide list and "[...]" gives a list.
     */
    private static JSONObject answer(String top, String hide) throws Exception {
        return new JSONObject("{\"code\":\"A0000\",\"data\":{\"top\":[" + top + "],\"hide\":" + hide + "}}");
    }

    /**
     * The follow channel cannot be edited (edit false); funny and music below can.
     */
    private static final String FOLLOW = "{\"id\":257,\"name\":\"follow\",\"edit\":false}";
    private static final String FUNNY = "{\"id\":106,\"name\":\"funny\",\"edit\":true}";
    private static final String MUSIC = "{\"id\":101,\"name\":\"music\",\"edit\":true}";

    @Before
    public void setUp() {
        // The app context is set before PreferenceStore is used, then both keys are removed so no
        // stored list or seen record leaks in from another test.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PreferenceStore.getInstance().remove(IndexChannelConfig.KEY);
        PreferenceStore.getInstance().remove(IndexCustomHelper.KEY_SEEN);
    }

    @Test
    public void aStoredListShowsNoDotUntilANewChannelComes() throws Exception {
        assertNull(IndexChannelConfig.load());

        // With nothing stored, the first answer shows no dot but is stored, as the next lines read
        // back.
        assertFalse(IndexCustomHelper.hasNewTip(answer(FOLLOW + "," + FUNNY, "null")));
        IndexChannelConfig stored = IndexChannelConfig.load();
        // The second top item is funny, id 106, parsed with edit true.
        assertEquals(106, stored.getLayout().getTopItems().get(1).getId());
        assertTrue(stored.getLayout().getTopItems().get(1).isEditable());

        // Only the order changed, so no dot.
        assertFalse(IndexCustomHelper.hasNewTip(answer(FUNNY + "," + FOLLOW, "null")));
        // music arrives as a hidden channel never seen before, so the dot shows.
        assertTrue(IndexCustomHelper.hasNewTip(answer(FOLLOW + "," + FUNNY, "[" + MUSIC + "]")));
        // An answer without a layout leaves the stored list alone.
        assertFalse(IndexCustomHelper.hasNewTip(new JSONObject("{\"code\":\"E1\"}")));
        // The one hidden channel is music from the answer above, which shows that answer was
        // stored and the error answer did not replace it.
        assertEquals(1, IndexChannelConfig.load().getLayout().getHiddenItems().size());
    }

    @Test
    public void theLayoutCountsAsChangedWhenTheOrderOrTheHiddenChannelsDiffer() throws Exception {
        IndexChannelConfig base = IndexChannelConfig.parse(answer(FOLLOW + "," + FUNNY, "[" + MUSIC + "]").toString());

        assertTrue(base.isSameAs(IndexChannelConfig.parse(answer(FOLLOW + "," + FUNNY, "[" + MUSIC + "]").toString())));
        // The same two channels in swapped order do not count as the same layout.
        assertFalse(base.isSameAs(IndexChannelConfig.parse(answer(FUNNY + "," + FOLLOW, "[" + MUSIC + "]").toString())));
        // Moving music from hide into top also differs, though the same three ids remain.
        assertFalse(base.isSameAs(IndexChannelConfig.parse(answer(FOLLOW + "," + FUNNY + "," + MUSIC, "[]").toString())));
        assertFalse(base.isSameAs(null));
    }

    @Test
    public void aFirstStartCountsTheStoredChannelsAsSeen() throws Exception {
        // Writes a stored list directly, as one left from an earlier run.
        PreferenceStore.getInstance().putString(IndexChannelConfig.KEY, answer(FOLLOW, "null").toString());
        IndexCustomHelper.prepareCache();
        IndexCustomHelper.syncCache();

        // After prepareCache and syncCache, the stored channels count as seen, so the same list
        // shows no dot while an added funny does.
        assertFalse(IndexCustomHelper.hasNewTip(answer(FOLLOW, "null")));
        assertTrue(IndexCustomHelper.hasNewTip(answer(FOLLOW + "," + FUNNY, "null")));
    }
}
