/*
 * Checks that showQqMissingIfNeeded stops a QQ login with a toast only in the google_market
 * channel and only while the QQ package is absent. The channel is a private static field of
 * ChannelUtils, set by reflection and restored in finally so that later tests see the original
 * value.
 */
package video.yixia.tv.bbuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appcontext.AppContextHolder;
import channel.ChannelUtils;

@RunWith(RobolectricTestRunner.class)
public class LoginChannelUtilsTest {

    @Test
    public void inTheStoreChannelQqLoginIsStoppedWithATipOnlyWhileQqIsMissing() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        Field channel = ChannelUtils.class.getDeclaredField("channel");
        channel.setAccessible(true);
        Object before = channel.get(null);
        channel.set(null, "google_market");
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).create().get();
            // With no QQ package installed, the call returns true and shows the no-QQ toast.
            assertTrue(LoginChannelUtils.showQqMissingIfNeeded(activity));
            assertEquals(app.getString(R.string.qq_dialog_msg_no_qq_app), ShadowToast.getTextOfLatestToast());

            PackageInfo qq = new PackageInfo();
            qq.packageName = "com.tencent.mobileqq";
            // Installing the QQ package in the shadow package manager lets the same channel pass.
            shadowOf(app.getPackageManager()).installPackage(qq);
            // Clears the earlier toast, so the null check below means no new toast was shown.
            ShadowToast.reset();
            assertFalse(LoginChannelUtils.showQqMissingIfNeeded(activity));
            assertNull(ShadowToast.getTextOfLatestToast());

            // other channels never stop the login
            channel.set(null, "default");
            // The package is removed again, so a false result here comes from the channel alone.
            shadowOf(app.getPackageManager()).deletePackage("com.tencent.mobileqq");
            assertFalse(LoginChannelUtils.showQqMissingIfNeeded(activity));
        } finally {
            channel.set(null, before);
        }
    }
}
