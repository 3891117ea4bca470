/*
 * Checks that MenuParser reads its entry flags from the JSON string stored under KEY_PUBLISH_MENU
 * in ConfigManager, and from them decides whether the publish menu opens.
 */
package com.kg.v1.friends;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcontext.AppContextHolder;
import config.ConfigManager;

/** The friends' publish menu opens only when its setting leaves a choice of entries. */
@RunWith(RobolectricTestRunner.class)
public class MenuParserTest {

    @Before
    public void setUp() {
        // Registers the Robolectric application with AppContextHolder before the test touches the
        // config.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void oneEnabledEntryOpensDirectlyAndABrokenSettingShowsAll() {
        // Only capture is 1, so one entry is left and the menu is expected not to open.
        ConfigManager.getInstance().putString(MenuParser.KEY_PUBLISH_MENU, "{\"image\":0,\"capture\":1,\"video\":0}");
        assertFalse(MenuParser.getInstance().isImageEnabled());
        assertTrue(MenuParser.getInstance().isCaptureEnabled());
        assertFalse(MenuParser.getInstance().isPublishMenuEnabled());

        // The closing brace is missing, so the string does not parse; video and the menu are then
        // expected to count as enabled.
        ConfigManager.getInstance().putString(MenuParser.KEY_PUBLISH_MENU, "{\"video\":0");
        assertTrue(MenuParser.getInstance().isVideoEnabled());
        assertTrue(MenuParser.getInstance().isPublishMenuEnabled());
    }
}
