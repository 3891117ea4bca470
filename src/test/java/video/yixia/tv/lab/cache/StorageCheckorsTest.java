/*
 * Checks that StorageCheckors keeps a chosen download folder that exists and can be written, and
 * otherwise falls back to the first storage root.
 */
package video.yixia.tv.lab.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;

import appcontext.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class StorageCheckorsTest {

    @Test
    public void theDownloadFolderIsTheChosenOneWhileItCanBeWrittenElseTheFirstStorage() {
        Context context = RuntimeEnvironment.application;
        AppContextHolder.init(context);
        // Storage is listed from the Robolectric environment and must not be empty.
        List<StorageItem> items = StorageCheckors.getSdCardItems();
        assertFalse(items.isEmpty());
        String first = items.get(0).path;

        File chosen = new File(first, "videos");
        // The folder is created so it exists and can be written when it is chosen.
        chosen.mkdirs();
        StorageCheckors.setDefaultDownDirectory(context, chosen.getPath());
        assertEquals(chosen.getPath(), StorageCheckors.getDefaultDownDirectory(context));
        // A path under the first storage has index 0.
        assertEquals(0, StorageCheckors.indexOf(chosen.getPath()));

        StorageCheckors.setDefaultDownDirectory(context, "/removed-card/videos");
        // A folder that doesn't exist is not kept; the first storage's root comes back instead.
        assertEquals(first, StorageCheckors.getDefaultDownDirectory(context));
        // indexOf also returns 0 for a path under no listed storage.
        assertEquals(0, StorageCheckors.indexOf("/removed-card/videos"));
    }
}
