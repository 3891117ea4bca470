/*
 * Plain JUnit tests, run without Robolectric, of PasswordManageMode: which modes ask for the
 * current password and what the confirm step shows.
 */
package video.yixia.tv.bbuser.adolescent.password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordManageModeTest {

    @Test
    public void onlyTheModesThatCheckTheCurrentPasswordAskForIt() {
        // Close, change and enable need the current password first.
        assertTrue(new PasswordManageMode(PasswordManageMode.MODE_CLOSE).isInputRequired());
        assertTrue(new PasswordManageMode(PasswordManageMode.MODE_CHANGE).isInputRequired());
        assertTrue(new PasswordManageMode(PasswordManageMode.MODE_ENABLE).isInputRequired());
        assertFalse(new PasswordManageMode(PasswordManageMode.MODE_SET_PASSWORD).isInputRequired());
        assertFalse(new PasswordManageMode(PasswordManageMode.MODE_INPUT_NEW).isInputRequired());
        assertFalse(new PasswordManageMode(PasswordManageMode.MODE_CONFIRM).isInputRequired());
        assertFalse(new PasswordManageMode(PasswordManageMode.MODE_FORGET).isInputRequired());
        // An unknown mode value, here 42, asks for no input.
        assertFalse(new PasswordManageMode(42).isInputRequired());
    }

    @Test
    public void theConfirmStepAsksToRepeatTheNewPassword() {
        PasswordManageMode confirm = new PasswordManageMode(PasswordManageMode.MODE_CONFIRM);
        // Title "confirm password", description "enter the password set in the previous step
        // again", button "OK".
        assertEquals("确认密码", confirm.getTitle());
        assertEquals("再次输入上一步设置的密码", confirm.getDescription());
        assertEquals("确定", confirm.getButtonText());
        // The new-password step has an empty description, not a null one.
        assertEquals("", new PasswordManageMode(PasswordManageMode.MODE_INPUT_NEW).getDescription());
    }
}
