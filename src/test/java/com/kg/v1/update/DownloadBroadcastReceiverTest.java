/*
 * Robolectric test that the completion broadcast of the update download starts the package
 * installer, and that no other download does. Two downloads are enqueued to the same apk file and
 * both are marked successful, but only the update's id is stored under
 * ConfigManager.MANUAL_DOWNLOAD_ID_KEY. Completion is then broadcast for each id in turn. The
 * other id must start nothing. The update id must start an ACTION_VIEW intent for the apk through
 * the app's FileProvider, set the manual new-version flag and leave the auto one unset.
 */
package com.kg.v1.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import config.ConfigManager;

/** The app's own update apk: once the system download of it completes, the installer opens on it. */
@RunWith(RobolectricTestRunner.class)
public class DownloadBroadcastReceiverTest {

    @Test
    public void aFinishedUpdateDownloadOpensTheInstallerAndOnlyThatDownloadDoes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // FileProvider keeps each authority's roots for the process; the test's files folder is new each test.
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
        File apk = new File(app.getExternalFilesDir(null), "update.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            // Two bytes are written only so that the destination file exists and is not empty;
            // nothing in the test reads them back.
            out.write(new byte[]{'P', 'K'});
        }
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        long other = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/other.apk"))
                .setDestinationUri(Uri.fromFile(apk)).setTitle("update"));
        long update = downloads.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1/update.apk"))
                .setDestinationUri(Uri.fromFile(apk)).setTitle("update"));
        // Both downloads are marked successful, so status cannot be what keeps the other one from
        // opening the installer; only the stored id tells them apart.
        shadowOf(shadowOf(downloads).getRequest(other)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(shadowOf(downloads).getRequest(update)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        ConfigManager.getInstance().putString(ConfigManager.MANUAL_DOWNLOAD_ID_KEY, Long.toString(update));

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, other));
        // Broadcasts are delivered through the main looper, so it is idled before the started
        // activities are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("a download that is not the update opened something", shadowOf(app).getNextStartedActivity());

        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, update));
        shadowOf(Looper.getMainLooper()).idle();
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The installer gets a content URI under the app's own FileProvider authority rather than
        // a bare file URI.
        assertEquals(app.getPackageName() + ".fileprovider", installer.getData().getAuthority());
        assertTrue("the next start does not show the update tip",
                ConfigManager.getInstance().getBoolean("manual_new_app_version_show", false));
        assertFalse(ConfigManager.getInstance().getBoolean("auto_new_app_version_show", false));
    }
}
