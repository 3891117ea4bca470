/*
 * Checks that launching the game plugin on a first run asks for external storage read and write
 * permissions in one request, and that the game6.apk placed at the external storage root is not
 * copied into the app's files folder while the answer is still pending.
 */
package app.gamecenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GamePluginLauncherTest {

    @Test
    public void aFirstLaunchAsksForStorageAndCopiesNothingBeforeTheAnswer() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        File root = Environment.getExternalStorageDirectory();
        root.mkdirs();
        // An empty game6.apk at the storage root, so the last assertion can tell whether it was
        // copied into getFilesDir.
        new FileOutputStream(new File(root, "game6.apk")).close();

        GamePluginLauncher.launchGamePlugin(activity);

        // Robolectric keeps the last permission request; both permissions must be in it, read
        // before write.
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        assertFalse(new File(activity.getFilesDir(), "game6.apk").exists());
    }
}
