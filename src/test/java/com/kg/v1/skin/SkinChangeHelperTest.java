/*
 * Steps the singleton skin helper through its modes, using files from a temporary folder. A theme
 * switch pointed at a missing apk fails; one pointed at an existing empty file succeeds and holds
 * after init is called again. A repeat theme switch returns to the default mode, and two plain
 * skin switches leave the default mode and then return to it. Successes and errors from all
 * listeners are counted in one array.
 */
package com.kg.v1.skin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class SkinChangeHelperTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Index 0 counts successes and index 1 counts errors, shared by every listener the test
     * creates.
     */
    private final int[] results = new int[2];

    private SkinChangeHelper.OnSkinChangeListener listener() {
        return new SkinChangeHelper.OnSkinChangeListener() {
            @Override
            public void onSuccess() {
                results[0]++;
            }

            @Override
            public void onError() {
                results[1]++;
            }
        };
    }

    @Test
    public void themeNeedsAReadableApkTogglesAndHoldsAfterARestart() throws Exception {
        SkinChangeHelper helper = SkinChangeHelper.getInstance();
        helper.init(RuntimeEnvironment.application);
        assertTrue(helper.isDefaultMode());

        // The file does not exist, so the switch reports one error and leaves the mode as it was.
        helper.switchThemeSkinMode(listener(), new File(folder.getRoot(), "missing.apk").getPath());
        assertEquals(1, results[1]);
        assertFalse(helper.isThemetMode());

        // newFile creates an empty file, and that is enough for the theme switch to succeed.
        File apk = folder.newFile("themeresources.apk");
        helper.switchThemeSkinMode(listener(), apk.getPath());
        assertTrue(helper.isThemetMode());
        // Calling init again reads the stored mode back, so the theme mode holds as it would after
        // a restart.
        helper.init(RuntimeEnvironment.application);
        assertTrue(helper.isThemetMode());

        // Switching to the same theme path again turns the theme off and returns to the default
        // mode.
        helper.switchThemeSkinMode(listener(), apk.getPath());
        assertTrue(helper.isDefaultMode());
        helper.switchSkinMode(listener());
        assertFalse(helper.isDefaultMode());
        helper.switchSkinMode(listener());
        assertTrue(helper.isDefaultMode());
        // Four successes: theme on, theme off, and the two plain skin switches.
        assertEquals(4, results[0]);
    }
}
