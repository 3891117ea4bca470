/*
 * Checks the rules FragmentStack applies when a screen for a content key is about to open.
 * finishPreviousByKey compares the key with what the screen named player shows: on a match it
 * finishes the screen above that player and returns false, and otherwise it returns true and
 * finishes nothing. finishPreviousOfTypeByKey does the same for the user page. Screens are pushed
 * as PlayerHostContract implementations holding an activity, whoId and key. The stack is static,
 * so each test removes what it pushed.
 */
package app.hooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FragmentStackTest {

    /**
     * Every screen this test pushed, kept so the teardown can take them off the static stack
     * before the next test.
     */
    private final List<PlayerHostContract> pushed = new ArrayList<>();

    @After
    public void emptyTheStack() {
        for (PlayerHostContract host : pushed) {
            FragmentStack.remove(host);
        }
    }

    @Test
    public void goingBackToTheVideoBelowClosesTheScreenOnTop() {
        // The screen named player (whoId 1) goes in first, so the user page (whoId 7) sits above
        // it.
        Screen player = push(1, "v1");
        Screen userPage = push(7, "u1");

        // another video, or none, opens as usual
        assertTrue(FragmentStack.finishPreviousByKey("v2"));
        // An empty key also returns true and leaves every screen open.
        assertTrue(FragmentStack.finishPreviousByKey(""));
        assertFalse(userPage.getActivity().isFinishing());

        // the video the player below shows: the top screen closes instead of a second player
        assertFalse(FragmentStack.finishPreviousByKey("v1"));
        // Only the screen above the matching player is finished, and the stack still counts one
        // player screen.
        assertTrue(userPage.getActivity().isFinishing());
        assertFalse(player.getActivity().isFinishing());
        assertEquals(1, FragmentStack.countPlayerFragments());
    }

    @Test
    public void goingBackToTheUserPageBelowClosesTheScreenOnTop() {
        Screen userPage = push(7, "u1");
        Screen player = push(1, "v1");

        // the player rule leaves user pages alone
        assertTrue(FragmentStack.finishPreviousByKey("u1"));
        assertFalse(player.getActivity().isFinishing());

        // The any-type lookup matches the user page below by its key, returns false and finishes
        // the player above it.
        assertFalse(FragmentStack.finishPreviousOfTypeByKey("u1"));
        assertTrue(player.getActivity().isFinishing());
        assertFalse(userPage.getActivity().isFinishing());

        assertFalse(FragmentStack.isBottomFragmentMatching("u1"));
        assertTrue(FragmentStack.isBottomFragmentMatching("u2"));
    }

    private Screen push(int whoId, String key) {
        // Each screen gets its own activity, set up by Robolectric, so isFinishing can be checked
        // per screen.
        Screen screen = new Screen(Robolectric.buildActivity(Activity.class).setup().get(), whoId, key);
        FragmentStack.push(screen);
        pushed.add(screen);
        return screen;
    }

    /**
     * PlayerHostContract whose activity, whoId and content key are fixed at construction.
     */
    private static class Screen implements PlayerHostContract {
        private final Activity activity;
        private final int whoId;
        private final String key;

        Screen(Activity activity, int whoId, String key) {
            this.activity = activity;
            this.whoId = whoId;
            this.key = key;
        }

        @Override
        public Activity getActivity() {
            return activity;
        }

        @Override
        public int getWhoId() {
            return whoId;
        }

        @Override
        public String getContentDisplayKey() {
            return key;
        }
    }
}
