/*
 * Checks that the stored test-environment switch counts only while engineer mode is on, and that
 * engineer mode is kept in the ConfigManager store under engineer_mode_switch. The test switch is
 * stored before DebugConfig.init, so init finds it on. Even so, isTestEnvironment stays false
 * until setEngineerMode(true), and reset brings it back to false.
 */
package debug;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import appcontext.AppContextHolder;
import config.ConfigManager;

@RunWith(RobolectricTestRunner.class)
public class DebugConfigTest {

    @Test
    public void switchesCountOnlyInEngineerModeWhichIsTheSharedEngineerModeSwitch() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ConfigManager config = ConfigManager.getInstance();
        config.putBoolean("test_env_switch", true);
        DebugConfig.init();
        assertFalse(DebugConfig.isTestEnvironment());

        DebugConfig.setEngineerMode(true);
        // the host callbacks read the same stored switch
        assertTrue(config.getBoolean("engineer_mode_switch", false));
        assertTrue(DebugConfig.isTestEnvironment());

        DebugConfig.reset();
        assertFalse(DebugConfig.isTestEnvironment());
    }
}
