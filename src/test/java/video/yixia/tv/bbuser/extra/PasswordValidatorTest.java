/*
 * Tests of PasswordValidator's phone, four-digit code and password rules, run under Robolectric.
 */
package video.yixia.tv.bbuser.extra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PasswordValidatorTest {

    @Test
    public void phoneNumberIsElevenDigitsStartingWithOne() {
        // Eleven digits with a leading 1 pass; ten, twelve, a leading 2, a letter or an empty
        // string fail.
        assertTrue(PasswordValidator.isPhoneNumber("13812345678"));
        assertFalse(PasswordValidator.isPhoneNumber("1381234567"));
        assertFalse(PasswordValidator.isPhoneNumber("138123456789"));
        assertFalse(PasswordValidator.isPhoneNumber("23812345678"));
        assertFalse(PasswordValidator.isPhoneNumber("1381234567a"));
        assertFalse(PasswordValidator.isPhoneNumber(""));
    }

    @Test
    public void verifyCodeIsExactlyFourDigits() {
        // The leading zero counts, so "0427" passes.
        assertTrue(PasswordValidator.isPin("0427"));
        assertFalse(PasswordValidator.isPin("427"));
        assertFalse(PasswordValidator.isPin("04271"));
        assertFalse(PasswordValidator.isPin("04a7"));
        // Null gives false rather than an exception.
        assertFalse(PasswordValidator.isPin(null));
    }

    @Test
    public void passwordReportsTheFirstRuleItBreaks() {
        // Null means the password passes.
        assertNull(PasswordValidator.validatePassword("abc12345"));
        // The space alone fails it, with the invalid-characters message, even though nine
        // characters is a valid length.
        assertEquals("密码包含无效字符", PasswordValidator.validatePassword("abc 12345"));
        // Six characters, then 21, give the 8–20 length message.
        assertEquals("密码长度应为8~20个字符", PasswordValidator.validatePassword("abc123"));
        assertEquals("密码长度应为8~20个字符", PasswordValidator.validatePassword("a1234567890123456789x"));
        // An ascending run, a descending run and one repeated letter all count as too simple.
        assertEquals("密码过于简单", PasswordValidator.validatePassword("12345678"));
        assertEquals("密码过于简单", PasswordValidator.validatePassword("87654321"));
        assertEquals("密码过于简单", PasswordValidator.validatePassword("aaaaaaaa"));
        // One step out of sequence, 8 then 9 instead of 8, is enough to pass.
        assertNull(PasswordValidator.validatePassword("12345679"));
    }
}
