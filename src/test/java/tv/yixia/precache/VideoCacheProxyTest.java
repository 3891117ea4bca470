package tv.yixia.precache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.danikula.videocache.VideoCacheManager;
import com.danikula.videocache.queue.PreCacheQueue;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;

import precacheapi.PreCacheRequest;

@RunWith(RobolectricTestRunner.class)
public class VideoCacheProxyTest {

    private final byte[] body = new byte[20 * 1024];
    private volatile boolean originUp;
    private HttpServer origin;

    @After
    public void tearDown() {
        origin.stop(0);
        VideoCacheManager.shutdown();
    }

    /** A request the origin refused is fetched again when pre-caching starts after a play. */
    @Test
    public void startPreCacheGoesOnWithTheLastRequestsNotCachedYet() throws Exception {
        origin = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        origin.createContext("/ad.mp4", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                exchange.sendResponseHeaders(originUp ? 200 : 503, originUp ? body.length : -1);
                OutputStream out = exchange.getResponseBody();
                if (originUp) {
                    out.write(body);
                }
                out.close();
            }
        });
        origin.start();
        PreCacheManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        VideoCacheProxy component = new VideoCacheProxy();
        PreCacheRequest request = new PreCacheRequest(1);
        request.setId("ad-1");
        request.setUrl("http://127.0.0.1:" + origin.getAddress().getPort() + "/ad.mp4");

        component.preCache(Collections.singletonList(request));
        waitForQueue();
        assertNull(component.getCacheFile("ad-1"));

        originUp = true;
        component.startPreCache();
        waitForQueue();
        assertNotNull(component.getCacheFile("ad-1"));
        assertEquals(body.length, component.getCacheFile("ad-1").length());
    }

    private static void waitForQueue() throws InterruptedException {
        for (int i = 0; i < 100 && PreCacheQueue.isRunning(); i++) {
            Thread.sleep(50);
        }
    }
}
