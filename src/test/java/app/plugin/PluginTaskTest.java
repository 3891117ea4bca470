package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.download.DownloadCallback;
import app.download.DownloadItem;
import appcontext.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class PluginTaskTest {

    private HttpServer server;
    private byte[] zip;
    private final AtomicReference<String> range = new AtomicReference<>();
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
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/play.zip", exchange -> {
            String r = exchange.getRequestHeaders().getFirst("Range");
            range.set(r);
            int from = r == null ? 0 : Integer.parseInt(r.substring(6, r.length() - 1));
            exchange.sendResponseHeaders(r == null ? 200 : 206, zip.length - from);
            exchange.getResponseBody().write(zip, from, zip.length - from);
            exchange.close();
        });
        server.createContext("/gone.zip", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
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
        ThemeDownloadItem item = PluginPaths.createSoItem("play", url("/play.zip"), 3);
        File part = new File(item.getPath() + DownloadItem.PART_SUFFIX);
        part.getParentFile().mkdirs();
        FileOutputStream out = new FileOutputStream(part);
        out.write(Arrays.copyOf(zip, 100));
        out.close();

        new PluginTask<>(item, callback).run();

        assertEquals("bytes=100-", range.get());
        assertEquals(PluginTask.CODE_SUCCESS, finished.get());
        File so = new File(new File(item.getPath()).getParentFile(), "libplay.so");
        assertEquals(5000, Files.readAllBytes(so.toPath()).length);
        assertFalse(new File(item.getPath()).exists());
        assertFalse(part.exists());
    }

    @Test
    public void aFailedDownloadLeavesNoFileAndReportsANetworkError() {
        ThemeDownloadItem item = PluginPaths.createTradeItem("BBTrade", url("/gone.zip"), 2);

        new PluginTask<>(item, callback).run();

        assertEquals(PluginTask.CODE_NETWORK_ERROR, finished.get());
        assertFalse(new File(item.getPath()).exists());
        assertTrue(range.get() == null);
    }
}
