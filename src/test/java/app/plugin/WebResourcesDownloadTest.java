package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import app.download.DownloadCallback;
import app.download.DownloadItem;
import appcontext.AppContextHolder;

/** The web resources plugin: its zip downloaded and checked, unpacked, and its files served to the web pages. */
@RunWith(RobolectricTestRunner.class)
public class WebResourcesDownloadTest {

    private HttpServer server;
    private byte[] zip;
    private final AtomicInteger finished = new AtomicInteger(-1);

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PluginConfig.getInstance().refresh();
        PluginLoader.getInstance().load();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        out.putNextEntry(new ZipEntry("h5/task/index.js"));
        out.write("var task = 1;".getBytes("UTF-8"));
        out.closeEntry();
        out.close();
        zip = bytes.toByteArray();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/web.zip", exchange -> {
            exchange.sendResponseHeaders(200, zip.length);
            exchange.getResponseBody().write(zip);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private JSONObject config(int version) throws Exception {
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        return new JSONObject()
                .put("ver", version)
                .put("down_url", "http://127.0.0.1:" + server.getAddress().getPort() + "/web.zip")
                .put("md5", md5);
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
    public void theCheckedZipIsUnpackedRecordedAndItsFilesServed() throws Exception {
        JSONObject config = config(7);
        ZipDownloadItem item = PluginPaths.createWebResourcesItem("BBWebResources",
                config.getString("down_url"), 7, config.getString("md5"));

        new ZipDownloadTask(item, callback).run();

        assertEquals(PluginTask.CODE_SUCCESS, finished.get());
        assertEquals(7, PluginConfig.getInstance().getVersion("BBWebResources"));
        String path = PluginLoader.getInstance().getAssetsPath("https://h5.example.com/h5/task/index.js?t=1");
        assertEquals("var task = 1;", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
        assertNull(PluginLoader.getInstance().getAssetsPath("https://h5.example.com/h5/task/other.js"));
    }

    @Test
    public void aZipThatFailsItsCheckIsDroppedAndNothingServed() throws Exception {
        ZipDownloadItem item = PluginPaths.createWebResourcesItem("BBWebResources",
                config(8).getString("down_url"), 8, "0123456789abcdef0123456789abcdef");

        new ZipDownloadTask(item, callback).run();

        assertEquals(PluginTask.CODE_CHECK_FAILED, finished.get());
        assertEquals(0, PluginConfig.getInstance().getVersion("BBWebResources"));
        assertFalse(new File(item.getPath()).exists());
        assertNull(PluginLoader.getInstance().getAssetsPath("https://h5.example.com/h5/task/index.js"));
    }
}
