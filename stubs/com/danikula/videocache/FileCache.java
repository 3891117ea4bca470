/*
 * Small working replacement for AndroidVideoCache (com.danikula.videocache), which the registry
 * does not serve. Written from the app's callers only. This file: the on-disk store that the
 * proxy and the pre-cache share, one file a key (md5 of the key), ".download" while incomplete.
 */
package com.danikula.videocache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

class FileCache {

    private static final String TEMP_SUFFIX = ".download";

    private final File root;
    private final Map<String, Long> totals = new ConcurrentHashMap<>();
    private final Map<String, Object> busy = new ConcurrentHashMap<>();

    FileCache(File root) {
        this.root = root;
        root.mkdirs();
    }

    File getRoot() {
        return root;
    }

    File completeFile(String key) {
        return new File(root, md5(key));
    }

    File tempFile(String key) {
        return new File(root, md5(key) + TEMP_SUFFIX);
    }

    boolean isComplete(String key) {
        return completeFile(key).isFile();
    }

    long cachedBytes(String key) {
        // The temp file is read before the complete one: complete() renames the one to the other,
        // so a rename between the two reads still leaves one of them seen with its bytes.
        long temp = tempFile(key).length();
        long file = completeFile(key).length();
        return Math.max(temp, file);
    }

    /** Total length of the source, or -1 when not known yet. */
    long totalBytes(String key) {
        // The total is read first: complete() drops it once the file is whole.
        Long total = totals.get(key);
        File file = completeFile(key);
        if (file.isFile()) {
            return file.length();
        }
        return total == null ? -1 : total;
    }

    int percent(String key) {
        // The total is read first: complete() drops it once the file is whole.
        Long total = totals.get(key);
        if (isComplete(key)) {
            return 100;
        }
        if (total == null || total <= 0) {
            return 0;
        }
        return (int) Math.min(100, cachedBytes(key) * 100 / total);
    }

    void setTotal(String key, long total) {
        if (total > 0) {
            totals.put(key, total);
        }
    }

    /** Only one writer a key at a time; a second reader of the same key passes through. */
    boolean lock(String key) {
        return busy.putIfAbsent(key, Boolean.TRUE) == null;
    }

    void unlock(String key) {
        busy.remove(key);
    }

    void complete(String key) throws IOException {
        File temp = tempFile(key);
        File file = completeFile(key);
        if (!temp.renameTo(file)) {
            throw new IOException("Can't rename " + temp + " to " + file);
        }
        totals.remove(key);
    }

    /**
     * Fetches url into the file of key, going on from the bytes already in the temp file when
     * resume is true. Stops early (keeping what it has) when cancel says so. Returns true once the
     * file is complete.
     */
    boolean download(String key, String url, boolean resume, Cancel cancel) throws IOException {
        if (isComplete(key)) {
            return true;
        }
        if (!lock(key)) {
            return false;
        }
        HttpURLConnection connection = null;
        RandomAccessFile out = null;
        try {
            File temp = tempFile(key);
            long offset = resume && temp.isFile() ? temp.length() : 0;
            connection = open(url, offset);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK && code != HttpURLConnection.HTTP_PARTIAL) {
                throw new IOException("Error fetching " + url + ": " + code);
            }
            if (code == HttpURLConnection.HTTP_OK) {
                offset = 0;
            }
            long length = connection.getContentLengthLong();
            if (length > 0) {
                setTotal(key, offset + length);
            }
            out = new RandomAccessFile(temp, "rw");
            out.setLength(offset);
            out.seek(offset);
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                if (cancel != null && cancel.isCancelled()) {
                    return false;
                }
            }
            out.close();
            out = null;
            complete(key);
            return true;
        } finally {
            if (out != null) {
                out.close();
            }
            if (connection != null) {
                connection.disconnect();
            }
            unlock(key);
        }
    }

    static HttpURLConnection open(String url, long offset) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(10 * 1000);
        connection.setReadTimeout(10 * 1000);
        if (offset > 0) {
            connection.setRequestProperty("Range", "bytes=" + offset + "-");
        }
        return connection;
    }

    static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8 * 1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    static String md5(String key) {
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(key.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    interface Cancel {
        boolean isCancelled();
    }
}
