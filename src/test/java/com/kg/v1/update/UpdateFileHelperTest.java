/*
 * Robolectric test of the two UpdateFileHelper wipes. After deleteDatabase and deleteCache, a
 * database created beforehand must be gone, and the cache folder must still exist but hold
 * nothing, although it held a nested folder with a file.
 */
package com.kg.v1.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class UpdateFileHelperTest {

    @Test
    public void anUpgradeWipeLeavesNoDatabaseAndEmptyCacheFolders() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase db = context.openOrCreateDatabase("old.db", Context.MODE_PRIVATE, null);
        db.close();
        File nested = new File(context.getCacheDir(), "images/a");
        // A folder two levels deep that holds a file checks that the cache wipe removes nested
        // content as well as top-level entries.
        assertTrue(nested.mkdirs());
        new FileOutputStream(new File(nested, "x.png")).close();

        UpdateFileHelper.deleteDatabase(context);
        UpdateFileHelper.deleteCache(context);

        assertFalse(context.getDatabasePath("old.db").exists());
        assertTrue(context.getCacheDir().isDirectory());
        assertEquals(0, context.getCacheDir().listFiles().length);
    }
}
