/*
 * Drives the settings page of MineBaseActivity through three flows under Robolectric: measuring
 * and clearing the image cache, a manual version check that finds nothing newer, and a confirmed
 * update that is downloaded and handed to the installer. The two version tests start a
 * LocalServer, call serveAppNet on it before the page is built, and stop it in a finally block.
 * The page fills its labels asynchronously, so each step waits with LocalServer.awaitMain before
 * it asserts. Dialog buttons are reached through ShadowDialog.getLatestDialog and the feed
 * player's confirm-dialog ids.
 */
package com.kg.v1.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanveto.player.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.concurrent.atomic.AtomicBoolean;

import config.ConfigManager;
import testsupport.LocalServer;

/** Settings: the image cache's size and its clearing; the app's version and its update. */
@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {

    @Test
    public void aConfirmedClearEmptiesTheCache() throws Exception {
        // A 4096-byte file in Glide's photo cache folder gives the page something to count. With
        // an empty cache the label could already read 0KB, and the clear would prove nothing.
        File cached = new File(Glide.getPhotoCacheDir(RuntimeEnvironment.getApplication()), "picture.0");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[4096]);
        }
        // Page extra 5 selects the page that holds the cache and version views used below; the
        // other tests open the same page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineBaseActivity.class)
                .putExtra(MineBaseActivity.PARAMS_PAGE, 5);
        MineBaseActivity settings = Robolectric.buildActivity(MineBaseActivity.class, intent).setup().get();
        TextView size = settings.findViewById(R.id.clearCache_txt);
        // The size label starts blank until its result is posted, so the test waits for any text
        // before comparing it with 0KB.
        LocalServer.awaitMain(() -> size.getText().length() > 0);
        assertNotEquals("0KB", size.getText().toString());

        // The row only opens a confirm dialog, and the clear starts only from its positive button.
        settings.findViewById(R.id.clearCache_ly).performClick();
        ShadowDialog.getLatestDialog().findViewById(video.yixia.tv.bbfeedplayer.R.id.core_confirm_positive).performClick();
        // The clear and the new size arrive later on the main thread, so the final check waits for
        // 0KB first.
        LocalServer.awaitMain(() -> "0KB".contentEquals(size.getText()));
        assertEquals("0KB", size.getText().toString());
    }

    @Test
    public void aManualCheckWithNothingNewerSaysSo() throws Exception {
        // The tapped flag gates the server's answer. Every request before the tap gets a 404, so
        // only the manual check sees the versionCode 7 answer, the same build number the update
        // test reads from the version label.
        final AtomicBoolean tapped = new AtomicBoolean();
        LocalServer server = LocalServer.start(request -> request.path.endsWith("v1/config/custom") && tapped.get()
                ? LocalServer.reply(200, "{\"code\":\"0\",\"data\":{\"version\":{\"versionCode\":7}}}")
                : LocalServer.reply(404, "")).serveAppNet();
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineBaseActivity.class)
                    .putExtra(MineBaseActivity.PARAMS_PAGE, 5);
            MineBaseActivity settings = Robolectric.buildActivity(MineBaseActivity.class, intent).setup().get();
            // The flag is set only after the page's own start-up request has been answered with a
            // 404. A start-up check that saw the answer could open its own dialog.
            LocalServer.awaitMain(() -> server.requests().stream().anyMatch(r -> r.path.endsWith("v1/config/custom")));

            tapped.set(true);
            settings.findViewById(R.id.check_version_ly).performClick();
            // The check shows its result in a dialog, so the test waits until any dialog exists
            // before reading its message.
            LocalServer.awaitMain(() -> ShadowDialog.getLatestDialog() != null);
            assertNotNull("the check says the version is the newest", ShadowDialog.getLatestDialog());
            TextView message = ShadowDialog.getLatestDialog().findViewById(video.yixia.tv.bbfeedplayer.R.id.core_confirm_message);
            assertEquals(settings.getString(R.string.kg_about_version_newly), message.getText().toString());
        } finally {
            server.stop();
        }
    }

    @Test
    public void aConfirmedUpdateIsDownloadedAndInstalled() throws Exception {
        // A one-slot array lets the handler read the url at request time. The url exists only
        // after the server has started, and the lambda can capture only an effectively final
        // holder.
        final String[] apkUrl = new String[1];
        // The package path returns a four-byte body that begins like a zip archive. The config
        // path offers versionCode 999999, which is above the installed 7, and points its download
        // url back at this server.
        LocalServer server = LocalServer.start(request -> request.path.endsWith("/bb.apk")
                ? LocalServer.reply(200, new byte[]{'P', 'K', 3, 4})
                : request.path.endsWith("v1/config/custom")
                ? LocalServer.reply(200, "{\"code\":\"0\",\"data\":{\"version\":{\"versionCode\":999999,\"downloadUrl\":\"" + apkUrl[0] + "\"}}}")
                : LocalServer.reply(404, "")).serveAppNet();
        apkUrl[0] = server.url("/bb.apk");
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), MineBaseActivity.class)
                    .putExtra(MineBaseActivity.PARAMS_PAGE, 5);
            MineBaseActivity settings = Robolectric.buildActivity(MineBaseActivity.class, intent).setup().get();
            // The label shows the installed version name followed by its build number, 7, which
            // the manual-check test's answer matches.
            assertTrue(((TextView) settings.findViewById(R.id.versionInfo_txt)).getText().toString().startsWith("当前版本 5.11.1 (7"));
            TextView check = settings.findViewById(R.id.checkVersion_info_txt);
            // The wait lasts until the check label has a right-hand drawable (index 2 of left,
            // top, right, bottom). The test treats that as the sign that the start-up check has
            // seen the newer version before the row is tapped.
            LocalServer.awaitMain(() -> check.getCompoundDrawables()[2] != null);

            settings.findViewById(R.id.check_version_ly).performClick();
            ShadowDialog.getLatestDialog().findViewById(video.yixia.tv.bbfeedplayer.R.id.core_confirm_positive).performClick();

            // The system's download service: fetches the package to the request's destination.
            DownloadManager downloads = (DownloadManager) settings.getSystemService(Context.DOWNLOAD_SERVICE);
            // The app keeps the download id as a string in ConfigManager. The default -1 would
            // match no request, and the next line would then return null.
            long id = Long.parseLong(ConfigManager.getInstance().getString(ConfigManager.MANUAL_DOWNLOAD_ID_KEY, "-1"));
            // Robolectric's DownloadManager records requests but fetches nothing, so the test
            // plays the service's part. It checks the uri, copies the server's bytes to the
            // request's destination, and marks the request successful.
            DownloadManager.Request request = shadowOf(downloads).getRequest(id);
            assertEquals(apkUrl[0], shadowOf(request).getUri().toString());
            File apk = new File(shadowOf(request).getDestination().getPath());
            // The destination's folder may not exist yet in the test file system, and Files.copy
            // does not create it.
            apk.getParentFile().mkdirs();
            try (InputStream in = new URL(shadowOf(request).getUri().toString()).openStream()) {
                Files.copy(in, apk.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
            // FileProvider keeps each authority's roots for the process; the test's files folder is new each test.
            ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(android.support.v4.content.FileProvider.class, "sCache").clear();
            // The completion broadcast carries the same id the app stored. Idling the main looper
            // delivers it to the app's receiver before the started activity is read.
            settings.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
            shadowOf(Looper.getMainLooper()).idle();

            // The installer intent is a VIEW of the package-archive type whose uri ends with the
            // downloaded file's name.
            Intent installer = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            assertEquals(apk.getName(), installer.getData().getLastPathSegment());
        } finally {
            server.stop();
        }
    }
}
