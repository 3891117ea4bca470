/*
 * Tests VideoCacheProxy against a local origin that serves a fixed 100 KiB body, or 503 while
 * originUp is false. The first test reads a video through the proxy URL, checks that it is fully
 * cached, stops the origin and reads it again, including a ranged read, so that every later read
 * has to come from the cache. The second lets a pre-cache fail while the origin is down, then
 * restarts pre-caching and expects the file to be stored. The read helper fetches a URL over
 * HttpURLConnection, optionally from a byte offset.
 */
package tv.yixia.precache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.danikula.videocache.VideoCacheManager;
import com.danikula.videocache.queue.PreCacheQueue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collections;

import precacheapi.PreCacheRequest;
import testsupport.LocalServer;

/** Videos played through the cache proxy and pre-cached, from an origin of the test's own. */
@RunWith(RobolectricTestRunner.class)
public class VideoCacheProxyTest {

    /**
     * 102400 bytes; the cache percent, totalSize and length checks all depend on this size.
     */
    private final byte[] body = new byte[100 * 1024];
    /**
     * Volatile because the server thread reads it while the test thread flips it.
     */
    private volatile boolean originUp = true;
    private LocalServer origin;
    private final VideoCacheProxy component = new VideoCacheProxy();

    @Before
    public void setUp() throws IOException {
        // A position-dependent pattern lets byte comparisons catch offset errors; index 1000 holds
        // (byte) 31000, which is 24.
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        origin = LocalServer.start(request -> originUp ? LocalServer.reply(200, body) : LocalServer.reply(503, ""));
        PreCacheManager.getInstance().setContext(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        origin.stop();
        // Shuts down the shared cache manager after each test.
        VideoCacheManager.shutdown();
    }

    @Test
    public void aVideoStreamsThroughTheProxyOnceThenPlaysFromTheCachedFile() throws IOException {
        String url = origin.url("/video.mp4");
        String proxyUrl = component.getProxyUrl(url);
        assertTrue(component.isProxyReady());
        // The proxy URL is a loopback address and differs from the origin URL.
        assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:") && !proxyUrl.equals(url));

        assertArrayEquals(body, read(proxyUrl, 0));
        // One full read leaves the video 100 percent cached, and totalSize is read under the pc_
        // prefix passed to the call.
        assertEquals(100, component.getCachePercent(url));
        assertEquals(String.valueOf(body.length),
                component.getCacheInfo(RuntimeEnvironment.getApplication(), url, "pc_").get("pc_totalSize"));

        // With the origin stopped, getProxyUrl is expected to return a file: URL for the cached
        // copy.
        origin.stop();
        assertTrue(component.getProxyUrl(url).startsWith("file:"));
        assertArrayEquals(body, read(proxyUrl, 0));
        // A range from offset 1000 returns 102400 - 1000 = 101400 bytes, starting with body[1000].
        byte[] tail = read(proxyUrl, 1000);
        assertEquals(body.length - 1000, tail.length);
        assertEquals(body[1000], tail[0]);
        // Only the first read reached the origin; every later one was served from the cache.
        assertEquals(1, origin.requests().size());
    }

    /** A request the origin refused is fetched again when pre-caching starts after a play. */
    @Test
    public void startPreCacheGoesOnWithTheLastRequestsNotCachedYet() throws Exception {
        // The origin answers 503, so the first pre-cache cannot store anything.
        originUp = false;
        PreCacheRequest request = new PreCacheRequest(1);
        request.setId("ad-1");
        request.setUrl(origin.url("/ad.mp4"));

        component.preCache(Collections.singletonList(request));
        // Waits until the pre-cache queue has stopped before looking for a file.
        LocalServer.awaitMain(() -> !PreCacheQueue.isRunning());
        assertNull(component.getCacheFile("ad-1"));

        originUp = true;
        // startPreCache picks up the request that failed; the file then has the body's full
        // length, and getCacheFilePath with true returns its path.
        component.startPreCache();
        LocalServer.awaitMain(() -> !PreCacheQueue.isRunning());
        assertNotNull(component.getCacheFile("ad-1"));
        assertEquals(body.length, component.getCacheFile("ad-1").length());
        assertEquals(component.getCacheFile("ad-1").getAbsolutePath(), component.getCacheFilePath(request, true));
    }

    private static byte[] read(String address, long offset) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        // Only a positive offset sends a Range header; offset 0 reads the whole body.
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int read; (read = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, read);
        }
        connection.disconnect();
        return out.toByteArray();
    }
}
