/*
 * Checks how the channel center's search bar shows the recommended topics kept from the last
 * answer. Each case stores an answer under the cache key and calls requestSearchContent on a new
 * presenter. That presenter's view records what it receives in `shown`. Five topics show as the
 * first three joined by " | ", two topics show both, and an empty list never calls the view.
 */
package com.kg.v1.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import appcontext.AppContextHolder;
import prefs.PreferenceStore;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The channel center's search bar shows the recommended topics kept from the last answer. */
@RunWith(RobolectricTestRunner.class)
public class UserChannelCenterFeedPresenterTest {

    /**
     * The kept answer is written under this key, spelled exactly as it stands.
     */
    private static final String KEY = "bobo_user_channel_search_cahche";

    /**
     * Holds the last text passed to the view. It is set back to null before each later case, so a
     * view that was not called shows up as null.
     */
    private String shown;

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void theSearchBarShowsAtMostThreeKeptTopics() {
        PreferenceStore.getInstance().putString(KEY, answer("A", "B", "C", "D", "E"));
        presenter().requestSearchContent();
        assertEquals("A | B | C", shown);

        shown = null;
        PreferenceStore.getInstance().putString(KEY, answer("A", "B"));
        presenter().requestSearchContent();
        assertEquals("A | B", shown);

        shown = null;
        PreferenceStore.getInstance().putString(KEY, answer());
        presenter().requestSearchContent();
        // With an empty list the view is not called at all, rather than being given an empty
        // string.
        assertNull(shown);
    }

    private UserChannelCenterFeedPresenter presenter() {
        return new UserChannelCenterFeedPresenter(RuntimeEnvironment.getApplication(),
                new UserChannelCenterFeedContract.View() {
                    @Override
                    public void refreshSearchContent(String content) {
                        shown = content;
                    }
                });
    }

    /**
     * Builds {"data":{"list":[...]}} with one {"topic":{"basic":{"title":...}}} per title,
     * separated by commas; with no titles the list is []. Titles are not escaped, so they must
     * contain no quotes.
     */
    private static String answer(String... titles) {
        StringBuilder list = new StringBuilder();
        for (String title : titles) {
            if (list.length() > 0) {
                list.append(',');
            }
            list.append("{\"topic\":{\"basic\":{\"title\":\"").append(title).append("\"}}}");
        }
        return "{\"data\":{\"list\":[" + list + "]}}";
    }
}
