/*
 * Small working replacement for AndroidVideoCache (com.danikula.videocache), which the registry
 * does not serve. Written from the app's callers only. This file: the local HTTP proxy on
 * 127.0.0.1. A player asks it for http://127.0.0.1:port/<encoded url>; it streams the origin to the
 * player and keeps what it streamed in the file cache, and serves the cached file on later reads.
 */
package com.danikula.videocache;

import android.net.Uri;

import com.danikula.videocache.queue.PreCacheQueue;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import precacheapi.PreCacheRequest;

/**
 * Each connection the accept thread takes is served on the pool. A ping is answered at once, and a
 * url cached whole is served from its file, with a range when one is asked. The first read from
 * byte 0 of an uncached url streams the origin and writes the cache. Any other read, such as one
 * starting past byte 0 or one made while another holds the url's lock, is fetched from the origin
 * and none of it is kept. The pre-cache queue is paused while a read is served. Nothing here ever
 * deletes a cached file, unlike the library, which by default keeps its cache under 512 MB by
 * dropping the least recently used files.
 */
public class HttpProxyCacheServer {

    private static final String HOST = "127.0.0.1";
    private static final String PING = "ping";
    private static final Pattern RANGE = Pattern.compile("[Rr]ange:\\s*bytes=(\\d*)-");

    private final FileCache cache;
    private final ServerSocket serverSocket;
    private final int port;
    private final ExecutorService clients = Executors.newCachedThreadPool();
    private final Thread acceptThread;

    /**
     * Takes the cache folder itself, where the library's constructor takes a Context and picks the
     * folder on its own.
     */
    public HttpProxyCacheServer(File cacheRoot) {
        this.cache = new FileCache(cacheRoot);
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName(HOST));
        } catch (IOException e) {
            throw new IllegalStateException("Error starting local proxy server", e);
        }
        port = serverSocket.getLocalPort();
        acceptThread = new Thread(new Runnable() {
            @Override
            public void run() {
                acceptClients();
            }
        }, "video-cache-proxy");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    FileCache getCache() {
        return cache;
    }

    /** The cached file when the url is cached whole, else the proxy address, else the url itself. */
    public String getProxyUrl(String url) {
        if (cache.isComplete(url)) {
            return Uri.fromFile(cache.completeFile(url)).toString();
        }
        if (!isAlive()) {
            return url;
        }
        return proxyAddress(url);
    }

    String proxyAddress(String url) {
        try {
            return "http://" + HOST + ":" + port + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int getCachePercent(String url) {
        return cache.percent(url);
    }

    public MediaCacheInfo getCacheInfo(String url) {
        return new MediaCacheInfo(url, cache.cachedBytes(url), cache.totalBytes(url), cache.isComplete(url));
    }

    /** Fetches each request's url into the cache in the background, so that playback finds it. */
    public void preCache(List<PreCacheRequest> requests) {
        for (final PreCacheRequest request : requests) {
            final String url = request.getUrl();
            if (url == null || cache.isComplete(url)) {
                continue;
            }
            PreCacheQueue.add(new Runnable() {
                @Override
                public void run() {
                    try {
                        cache.download(url, url, true, STOP_ON_CANCEL);
                    } catch (IOException ignored) {
                        // What was fetched stays; the next read goes on from the origin.
                    }
                }
            });
        }
    }

    public void cancelPreCache() {
        PreCacheQueue.cancel();
    }

    /** Asks the server itself over its socket, as a player would. */
    public boolean isAlive() {
        if (serverSocket.isClosed()) {
            return false;
        }
        HttpURLConnection connection = null;
        try {
            connection = FileCache.open("http://" + HOST + ":" + port + "/" + PING, 0);
            return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    public void shutdown() {
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
        clients.shutdownNow();
    }

    static final FileCache.Cancel STOP_ON_CANCEL = new FileCache.Cancel() {
        @Override
        public boolean isCancelled() {
            return PreCacheQueue.shouldStop();
        }
    };

    private void acceptClients() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                clients.execute(new Runnable() {
                    @Override
                    public void run() {
                        serve(socket);
                    }
                });
            } catch (IOException e) {
                // Closed by shutdown.
            } catch (RuntimeException e) {
                // Pool shut down while accepting.
            }
        }
    }

    private void serve(Socket socket) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
            String requestLine = reader.readLine();
            long offset = 0;
            String line;
            while ((line = reader.readLine()) != null && !line.isEmpty()) {
                Matcher matcher = RANGE.matcher(line);
                if (matcher.find() && !matcher.group(1).isEmpty()) {
                    offset = Long.parseLong(matcher.group(1));
                }
            }
            if (requestLine == null) {
                return;
            }
            String[] parts = requestLine.split(" ");
            String path = parts.length > 1 ? parts[1].substring(1) : "";
            OutputStream out = socket.getOutputStream();
            if (PING.equals(path)) {
                writeHeaders(out, "200 OK", 7, -1, -1, "text/plain");
                out.write("ping ok".getBytes("UTF-8"));
                return;
            }
            String url = URLDecoder.decode(path, "UTF-8");
            PreCacheQueue.pause();
            try {
                if (cache.isComplete(url)) {
                    serveFile(cache.completeFile(url), offset, out);
                } else if (offset == 0 && cache.lock(url)) {
                    try {
                        serveAndCache(url, out);
                    } finally {
                        cache.unlock(url);
                    }
                } else {
                    passThrough(url, offset, out);
                }
            } finally {
                PreCacheQueue.resume();
            }
        } catch (IOException e) {
            // The player closed the connection or the origin failed.
        } finally {
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private void serveFile(File file, long offset, OutputStream out) throws IOException {
        long length = file.length();
        if (offset > 0) {
            writeHeaders(out, "206 Partial Content", length - offset, offset, length, null);
        } else {
            writeHeaders(out, "200 OK", length, -1, -1, null);
        }
        RandomAccessFile in = new RandomAccessFile(file, "r");
        try {
            in.seek(offset);
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
    }

    private void serveAndCache(String url, OutputStream out) throws IOException {
        HttpURLConnection connection = FileCache.open(url, 0);
        try {
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                writeHeaders(out, code + " " + connection.getResponseMessage(), 0, -1, -1, null);
                return;
            }
            long length = connection.getContentLengthLong();
            cache.setTotal(url, length);
            writeHeaders(out, "200 OK", length, -1, -1, connection.getContentType());
            File temp = cache.tempFile(url);
            OutputStream file = new FileOutputStream(temp);
            long written = 0;
            boolean completed = false;
            try {
                InputStream in = connection.getInputStream();
                byte[] buffer = new byte[8 * 1024];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    file.write(buffer, 0, read);
                    written += read;
                    if (written == length) {
                        // The file is whole before the player gets its last bytes, so a player
                        // that has read to the end finds it cached.
                        file.close();
                        cache.complete(url);
                        completed = true;
                    }
                    out.write(buffer, 0, read);
                }
            } finally {
                file.close();
            }
            if (!completed && length < 0) {
                cache.complete(url);
            }
        } finally {
            connection.disconnect();
        }
    }

    private void passThrough(String url, long offset, OutputStream out) throws IOException {
        HttpURLConnection connection = FileCache.open(url, offset);
        try {
            int code = connection.getResponseCode();
            long length = connection.getContentLengthLong();
            if (code == HttpURLConnection.HTTP_PARTIAL) {
                long total = offset + length;
                writeHeaders(out, "206 Partial Content", length, offset, total, connection.getContentType());
            } else {
                writeHeaders(out, code + " " + connection.getResponseMessage(), length, -1, -1, connection.getContentType());
            }
            if (code == HttpURLConnection.HTTP_OK || code == HttpURLConnection.HTTP_PARTIAL) {
                FileCache.copy(connection.getInputStream(), out);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static void writeHeaders(OutputStream out, String status, long length, long offset, long total,
                                     String contentType) throws IOException {
        StringBuilder sb = new StringBuilder("HTTP/1.1 ").append(status).append("\r\n");
        sb.append("Accept-Ranges: bytes\r\n");
        if (length >= 0) {
            sb.append("Content-Length: ").append(length).append("\r\n");
        }
        if (offset >= 0) {
            sb.append("Content-Range: bytes ").append(offset).append('-').append(total - 1).append('/').append(total).append("\r\n");
        }
        if (contentType != null) {
            sb.append("Content-Type: ").append(contentType).append("\r\n");
        }
        sb.append("Connection: close\r\n\r\n");
        out.write(sb.toString().getBytes("UTF-8"));
        out.flush();
    }
}
