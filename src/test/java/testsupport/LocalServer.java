/*
 * Starts an HTTP server on a free loopback port, records every request it gets (path, headers and
 * UTF-8 body) and replies with whatever the test's Answer returns. A test calls start, points a
 * client at it through url or serveAppNet, reads what was sent through requests or last, and calls
 * stop when done. serveAppNet builds the app's net config with an OkHttp client whose interceptor
 * sends every call, whatever its host, to this server. The static awaitMain and awaitPoolWork let
 * a test wait for work on the main looper and on ThreadPools.
 */
package testsupport;

import android.content.Context;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import tv.yixia.component.third.net.okhttp.INetModule;
import tv.yixia.component.third.net.okhttp.NetModuleConfig;
import tv.yixia.component.third.net.okhttp.dns.DNSPointer;
import video.yixia.tv.lab.thread.ThreadPools;

/** A test's own HTTP server on 127.0.0.1: keeps what it was sent and answers through the test's Answer. */
public final class LocalServer {

    /** A request as the server got it. */
    public static final class Request {
        /**
         * Only the path part of the URI is kept, without the query string, so a request to /a?x=1
         * is stored as /a.
         */
        public final String path;
        public final Headers headers;
        /**
         * The whole body decoded as UTF-8; an empty string when the request carried no body.
         */
        public final String body;

        Request(String path, Headers headers, String body) {
            this.path = path;
            this.headers = headers;
            this.body = body;
        }
    }

    /** A status and a body; an empty body is sent as none. */
    public static final class Reply {
        final int status;
        final byte[] body;

        Reply(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    /**
     * Called on the server's thread once per request, after the request has been recorded; an
     * exception it throws is rethrown as an IOException from the handler, before any response
     * headers are sent.
     */
    public interface Answer {
        Reply answer(Request request) throws Exception;
    }

    private final HttpServer server;
    /**
     * Written by the server's handler thread and read by the test thread, so every access goes
     * through this synchronized list.
     */
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<Request>());

    private LocalServer(final Answer answer) throws IOException {
        // Port 0 lets the system choose a free port, and url reads the chosen port back; the
        // backlog of 0 takes the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The context "/" matches every path, so a single handler sees all requests.
        server.createContext("/", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream sent = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            // The body is read to its end before the Answer runs, so the Answer sees the full
            // body.
            for (int read; (read = in.read(chunk)) != -1; ) {
                sent.write(chunk, 0, read);
            }
            Request request = new Request(exchange.getRequestURI().getPath(), exchange.getRequestHeaders(),
                    new String(sent.toByteArray(), StandardCharsets.UTF_8));
            // The request is recorded before the Answer runs, so a request whose Answer throws
            // still shows up in requests().
            requests.add(request);
            Reply reply;
            try {
                reply = answer.answer(request);
            } catch (Exception e) {
                throw new IOException(e);
            }
            // A length of -1 tells the server there is no body, while 0 would mean a chunked body;
            // for example, reply(204, "") and reply(204, (String) null) both send headers only.
            boolean none = reply.body == null || reply.body.length == 0;
            exchange.sendResponseHeaders(reply.status, none ? -1 : reply.body.length);
            // Closing the response stream ends the exchange, and this is needed even when nothing
            // is written.
            try (OutputStream out = exchange.getResponseBody()) {
                if (!none) {
                    out.write(reply.body);
                }
            }
        });
        // No executor is set, so requests are handled one at a time on the thread the server
        // starts.
        server.start();
    }

    public static LocalServer start(Answer answer) throws IOException {
        return new LocalServer(answer);
    }

    public static Reply reply(int status, String body) {
        // A null string stays a null body, which is then sent as no body, the same as an empty
        // string.
        return new Reply(status, body == null ? null : body.getBytes(StandardCharsets.UTF_8));
    }

    public static Reply reply(int status, byte[] body) {
        return new Reply(status, body);
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The requests so far, oldest first. */
    public List<Request> requests() {
        synchronized (requests) {
            // The copy is a snapshot taken under the list's lock, so requests that arrive later
            // leave the returned list unchanged.
            return new ArrayList<>(requests);
        }
    }

    public Request last() {
        List<Request> all = requests();
        // Returns null until the first request has come in.
        return all.isEmpty() ? null : all.get(all.size() - 1);
    }

    public void stop() {
        // A delay of 0 stops the server at once, without waiting for exchanges still in progress.
        server.stop(0);
    }

    /** Sets the app's net layer up the way the app does, with every request it makes sent to this server. */
    public LocalServer serveAppNet() {
        final int port = server.getAddress().getPort();
        final OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> chain.proceed(
                chain.request().newBuilder().url(chain.request().url().newBuilder()
                        .scheme("http").host("127.0.0.1").port(port).build()).build())).build();
        final Context app = RuntimeEnvironment.getApplication();
        // Every identity gets the same client, encryption is off for every URL so bodies go out as
        // written, and no DNS list is given for any domain.
        new NetModuleConfig.Builder(app, new INetModule() {
            @Override public String API_DOMAIN() { return "127.0.0.1"; }
            @Override public int provideIdentity() { return Identity_Bb; }
            @Override public OkHttpClient findSuitableOkHttpClient(int identity) { return client; }
            @Override public boolean encryption(String url) { return false; }
            @Override public boolean contentTypeNotJson(String host) { return false; }
            @Override public Context getApplicationContext() { return app; }
            @Override public List<DNSPointer> queryDNSListByDomain(String domain) { return null; }
        }).build().executeInit();
        // Returns this so the call can be chained right after start.
        return this;
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void awaitMain(BooleanSupplier done) throws InterruptedException {
        // The deadline uses wall-clock time; on timeout the method just returns, so callers must
        // assert the condition themselves afterwards.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each pass runs the tasks posted to the main looper, then sleeps briefly so
            // background threads can post their results.
            ShadowLooper.idleMainLooper();
            Thread.sleep(5);
        }
    }

    /** Returns once every ThreadPools thread is free, so that the tasks posted before have run. */
    public static void awaitPoolWork() throws InterruptedException {
        // Posts at least two tasks, each of which counts down and then waits for the others. The
        // latch reaches zero only when that many tasks are running at once, so tasks queued ahead
        // of them must have left the pool's threads; if fewer than that many can run together, the
        // method throws after 20 seconds.
        int threads = Math.max(2, Runtime.getRuntime().availableProcessors());
        CountDownLatch running = new CountDownLatch(threads);
        for (int i = 0; i < threads; i++) {
            ThreadPools.getInstance().post(() -> {
                running.countDown();
                try {
                    // Each task holds its thread until all of them have started, so no single
                    // thread can run more than one of them.
                    running.await(20, TimeUnit.SECONDS);
                } catch (InterruptedException ignored) {
                }
            });
        }
        if (!running.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("the pool stayed busy");
        }
    }
}
