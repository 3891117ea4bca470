/*
 * Drives PluginTask and ZipDownloadTask against a local server that serves a zip holding a
 * 5000-byte libplay.so at /play.zip and answers other paths with 404. A Range header is answered
 * with 206 and the bytes from its offset. The tests show three results: a leftover part file is
 * resumed from its length and unpacked beside the item's path, and both downloaded files are then
 * removed; a 404 reports CODE_NETWORK_ERROR and leaves no file; a zip whose md5 does not match
 * reports CODE_CHECK_FAILED, records no version and leaves no file. Tasks run on the test thread
 * through run, and the shared callback captures the result code.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.download.DownloadCallback;
import app.download.DownloadItem;
import appcontext.AppContextHolder;
import testsupport.LocalServer;

@RunWith(RobolectricTestRunner.class)
public class PluginTaskTest {

    private LocalServer server;
    private byte[] zip;
    /**
     * Last code passed to onFinished; -1 means no result has arrived yet.
     */
    private final AtomicInteger finished = new AtomicInteger(-1);

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry("libplay.so"));
        out.write(new byte[5000]);
        out.closeEntry();
        out.close();
        zip = bytes.toByteArray();
        server = LocalServer.start(request -> {
            if (!request.path.equals("/play.zip")) {
                return LocalServer.reply(404, "");
            }
            String range = request.headers.getFirst("Range");
            // Reads the offset from a header such as bytes=100-: substring(6, length - 1) drops
            // the bytes= prefix and the trailing dash, leaving 100.
            int from = range == null ? 0 : Integer.parseInt(range.substring(6, range.length() - 1));
            // Without Range the whole zip comes with 200, and with it the tail from that offset
            // comes with 206, so a part file plus the tail forms the same zip.
            return LocalServer.reply(range == null ? 200 : 206, Arrays.copyOfRange(zip, from, zip.length));
        });
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private final DownloadCallback callback = new DownloadCallback() {
        @Override
        public void onProgress(DownloadItem item, long downloaded, long total) {
        }

        @Override
        public void onFinished(DownloadItem item, int code) {
            finished.set(code);
        }
    };

    @Test
    public void aPartialDownloadIsResumedAndTheZipUnpackedInItsFolder() throws Exception {
        ThemeDownloadItem item = PluginPaths.createSoItem("play", server.url("/play.zip"), 3);
        // The item's path plus PART_SUFFIX holds the partial download, seeded here with the zip's
        // first 100 bytes.
        File part = new File(item.getPath() + DownloadItem.PART_SUFFIX);
        part.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(part);
        out.write(Arrays.copyOf(zip, 100));
        out.close();

        // run executes on this thread, so the result is final by the time the checks run.
        new PluginTask<>(item, callback).run();

        // The resume asks for the bytes from the part file's length of 100 onward.
        assertEquals("bytes=100-", server.last().headers.getFirst("Range"));
        assertEquals(PluginTask.CODE_SUCCESS, finished.get());
        // The entry is unpacked into the folder that holds the item's path.
        File so = new File(new File(item.getPath()).getParentFile(), "libplay.so");
        assertEquals(5000, Files.readAllBytes(so.toPath()).length);
        assertFalse(new File(item.getPath()).exists());
        assertFalse(part.exists());
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndReportsANetworkError() {
        // /gone.zip is not served, so the server answers 404.
        ThemeDownloadItem item = PluginPaths.createTradeItem("BBTrade", server.url("/gone.zip"), 2);

        new PluginTask<>(item, callback).run();

        assertEquals(PluginTask.CODE_NETWORK_ERROR, finished.get());
        assertFalse(new File(item.getPath()).exists());
        // No part file exists for this item, so the request carries no Range header.
        assertNull(server.last().headers.getFirst("Range"));
    }

    @Test
    public void aZipThatFailsItsCheckIsDroppedAndNotRecorded() {
        PluginConfig.getInstance().refresh();
        // This md5 is not the zip's digest, so the check after the download fails.
        ZipDownloadItem item = PluginPaths.createWebResourcesItem("BBWebResources", server.url("/play.zip"), 8,
                "0123456789abcdef0123456789abcdef");

        new ZipDownloadTask(item, callback).run();

        assertEquals(PluginTask.CODE_CHECK_FAILED, finished.get());
        // The failed check leaves the recorded version at 0 rather than 8.
        assertEquals(0, PluginConfig.getInstance().getVersion("BBWebResources"));
        assertFalse(new File(item.getPath()).exists());
    }
}
