package com.danikula.videocache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import precacheapi.PreCacheRequest;

@RunWith(RobolectricTestRunner.class)
public class HttpProxyCacheServerTest {

    private final byte[] body = new byte[100 * 1024];
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer origin;
    private String url;
    private Context context;

    @Before
    public void setUp() throws IOException {
        for (int i = 0; i < body.length; i++) {
            body[i] = (byte) (i * 31);
        }
        origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/video.mp4", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                hits.incrementAndGet();
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        origin.start();
        url = "http://127.0.0.1:" + origin.getAddress().getPort() + "/video.mp4";
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        origin.stop(0);
        VideoCacheManager.shutdown();
    }

    @Test
    public void streamsThroughTheProxyOnceThenServesTheCachedFile() throws IOException {
        HttpProxyCacheServer proxy = VideoCacheManager.getProxy(context);
        assertTrue(VideoCacheManager.isProxyReady());
        String proxyUrl = proxy.getProxyUrl(url);
        assertTrue(proxyUrl, proxyUrl.startsWith("http://127.0.0.1:") && !proxyUrl.equals(url));

        assertArrayEquals(body, read(proxyUrl, 0));
        assertEquals(100, proxy.getCachePercent(url));
        assertEquals(String.valueOf(body.length), proxy.getCacheInfo(url).toMap("pc_").get("pc_totalSize"));

        origin.stop(0);
        assertTrue(proxy.getProxyUrl(url).startsWith("file:"));
        assertArrayEquals(body, read(proxyUrl, 0));
        byte[] tail = read(proxyUrl, 1000);
        assertEquals(body.length - 1000, tail.length);
        assertEquals(body[1000], tail[0]);
        assertEquals(1, hits.get());
    }

    @Test
    public void preCacheFetchesARequestIntoTheFileOfItsId() throws Exception {
        CacheFileManager files = VideoCacheManager.getCacheFileManager(context);
        PreCacheRequest request = new PreCacheRequest(1);
        request.setId("video-1");
        request.setUrl(url);
        files.preCache(Collections.singletonList(request));
        for (int i = 0; i < 100 && files.getCacheFile("video-1") == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull(files.getCacheFile("video-1"));
        assertEquals(body.length, files.getCacheFile("video-1").length());
        assertEquals(files.getCacheFile("video-1").getAbsolutePath(), files.getCacheFilePath(request, true));
        assertEquals(1, hits.get());
    }

    private static byte[] read(String address, long offset) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        connection.disconnect();
        return out.toByteArray();
    }
}
