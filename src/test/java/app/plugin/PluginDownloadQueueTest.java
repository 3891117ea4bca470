/*
 * Runs a local server that serves a zip with one file, answering 503 to as many first requests as
 * failures holds. The first test passes a plugin config to checkBBWebResources, which only queues
 * the download. checkPendingTasks then runs it, after which the version is recorded and
 * PluginLoader maps a page URL to the unpacked file. The second test shows that a download
 * answered with 503 is not retried by itself but is retried by refreshState. Each config's md5 is
 * computed from the zip bytes built in setUp.
 */
package app.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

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
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import appcontext.AppContextHolder;
import testsupport.LocalServer;

/** The server's plugin config, through the download queue, to the files the web pages get. */
@RunWith(RobolectricTestRunner.class)
public class PluginDownloadQueueTest {

    private LocalServer server;
    private byte[] zip;
    /** Requests to answer with an error before the zip is served. */
    private final AtomicInteger failures = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        PluginConfig.getInstance().refresh();
        PluginLoader.getInstance().load();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream out = new ZipOutputStream(bytes);
        // The single entry sits under h5/task/, the path the page URL in the first test resolves
        // to.
        out.putNextEntry(new ZipEntry("h5/task/index.js"));
        out.write("var task = 1;".getBytes("UTF-8"));
        out.closeEntry();
        out.close();
        zip = bytes.toByteArray();
        // getAndDecrement counts failures down: with failures at 1 the first request gets 503 and
        // every later one gets the zip, and at 0 every request gets the zip.
        server = LocalServer.start(request -> failures.getAndDecrement() > 0
                ? LocalServer.reply(503, "") : LocalServer.reply(200, zip));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private JSONObject config(int version) throws Exception {
        // MD5 of the zip as 32 lowercase hex digits: signum 1 keeps the BigInteger positive, and
        // %032x restores any leading zeros.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(zip)));
        return new JSONObject()
                .put("ver", version)
                .put("down_url", server.url("/web.zip"))
                .put("md5", md5);
    }

    @Test
    public void aQueuedPluginDownloadsWhenTheConfigIsReadAndServesItsFiles() throws Exception {
        // checkBBWebResources accepts version 7 but only queues the download, so 200 ms later the
        // server has had no request.
        assertTrue(DynamicLoadManager.getInstance().checkBBWebResources(config(7)));
        Thread.sleep(200);
        assertEquals(0, server.requests().size());

        // Runs the queued task; awaitMain then waits until the loader resolves the URL to a file.
        DownloadManager2.getInstance().checkPendingTasks();
        // A page URL with a query string, which still resolves to the unpacked h5/task/index.js.
        String url = "https://h5.example.com/h5/task/index.js?t=1";
        LocalServer.awaitMain(() -> PluginLoader.getInstance().getAssetsPath(url) != null);

        assertEquals(7, PluginConfig.getInstance().getVersion("BBWebResources"));
        String path = PluginLoader.getInstance().getAssetsPath(url);
        assertEquals("var task = 1;", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
        // A file that is not in the zip resolves to null.
        assertNull(PluginLoader.getInstance().getAssetsPath("https://h5.example.com/h5/task/other.js"));
    }

    @Test
    public void aDownloadThatFailedOnTheNetworkIsTriedAgainOnRefresh() throws Exception {
        // The first request is answered with 503.
        failures.set(1);
        assertTrue(DownloadManager2.getInstance().startNow(
                PluginPaths.createWebResourcesItem("BBWebResources", config(9).getString("down_url"), 9,
                        config(9).getString("md5"))));
        LocalServer.awaitMain(() -> server.requests().size() > 0);
        Thread.sleep(300);
        // After the failed request and 300 ms more, there is still only one request, so the
        // failure is not retried by itself.
        assertEquals(1, server.requests().size());

        // refreshState starts the failed download again; the second request gets the zip and
        // version 9 is recorded.
        DownloadManager2.getInstance().refreshState();
        LocalServer.awaitMain(() -> PluginConfig.getInstance().getVersion("BBWebResources") == 9);

        assertEquals(2, server.requests().size());
        assertEquals(9, PluginConfig.getInstance().getVersion("BBWebResources"));
    }
}
