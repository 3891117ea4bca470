/*
 * Small working replacement for the Qiniu cloud upload SDK's members that this app calls: a form
 * upload (multipart POST of token, key and file) through okhttp to the upload host that the
 * Configuration's zone names, with progress, cancel and retries. No resumable upload.
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.zip.CRC32;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public final class UploadManager {

    private final Configuration config;
    private final OkHttpClient client;

    public UploadManager() {
        this(new Configuration.Builder().build());
    }

    public UploadManager(Configuration config) {
        this.config = config;
        this.client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Uploads the file at filePath under key with the upload token, blocking until done. Network
     * failures and 5xx answers are tried again, up to retryMax more times, then on the next host.
     */
    public ResponseInfo syncPut(String filePath, String key, String token, UploadOptions options) {
        // Only a null or empty token is refused here. The Qiniu SDK also parses the token and
        // returns an invalid-token ResponseInfo when it cannot read it, whereas this stub sends
        // such a token to the server and reports the server's answer.
        if (token == null || token.isEmpty()) {
            return new ResponseInfo(ResponseInfo.INVALID_ARGUMENT, "no upload token");
        }
        File file = filePath == null ? null : new File(filePath);
        // An empty file passes this check and is posted like any other here, while the Qiniu SDK
        // refuses a zero-size file with an error ResponseInfo and sends nothing.
        if (file == null || !file.isFile() || !file.canRead()) {
            return new ResponseInfo(ResponseInfo.FILE_ERROR, "no readable file at " + filePath);
        }
        UploadOptions opts = options != null ? options : new UploadOptions(null, null, false, null, null);
        ResponseInfo info = null;
        for (String url : config.zone.upUrls()) {
            for (int attempt = 0; attempt <= config.retryMax; attempt++) {
                info = post(url, file, key, token, opts);
                if (info.isOK() || info.isCancelled() || info.statusCode == ResponseInfo.FILE_ERROR
                        || (info.statusCode > 0 && info.statusCode < 500)) {
                    return info;
                }
            }
        }
        return info;
    }

    private ResponseInfo post(String url, File file, String key, String token, UploadOptions opts) {
        MultipartBody.Builder form = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("token", token);
        if (key != null) {
            form.addFormDataPart("key", key);
        }
        if (opts.params != null) {
            for (Map.Entry<String, String> e : opts.params.entrySet()) {
                if (e.getKey() != null && e.getKey().startsWith("x:") && e.getValue() != null && !e.getValue().isEmpty()) {
                    form.addFormDataPart(e.getKey(), e.getValue());
                }
            }
        }
        try {
            if (opts.checkCrc) {
                form.addFormDataPart("crc32", String.valueOf(crc32(file)));
            }
        } catch (IOException e) {
            return new ResponseInfo(ResponseInfo.FILE_ERROR, "cannot read " + file + ": " + e.getMessage());
        }
        form.addFormDataPart("file", key != null ? key : file.getName(),
                new FileBody(file, MediaType.parse(opts.mimeType), key, opts));
        Request request = new Request.Builder().url(url).post(form.build()).build();
        try {
            Response response = client.newCall(request).execute();
            try {
                ResponseBody body = response.body();
                String text = body != null ? body.string() : null;
                String error = response.code() == 200 ? null : errorText(response.code(), text);
                return new ResponseInfo(response.code(), error);
            } finally {
                response.close();
            }
        } catch (CancelledException e) {
            return new ResponseInfo(ResponseInfo.CANCELLED, "cancelled by user");
        } catch (IOException e) {
            if (opts.cancellationSignal != null && opts.cancellationSignal.isCancelled()) {
                return new ResponseInfo(ResponseInfo.CANCELLED, "cancelled by user");
            }
            return new ResponseInfo(ResponseInfo.NETWORK_ERROR, String.valueOf(e.getMessage()));
        }
    }

    /** The "error" field of the server's JSON answer when there is one, else the status. */
    private static String errorText(int code, String body) {
        if (body != null) {
            try {
                String error = new org.json.JSONObject(body).optString("error");
                if (error != null && !error.isEmpty()) {
                    return error;
                }
            } catch (org.json.JSONException ignore) {
                // not JSON: the status stands
            }
        }
        return "HTTP " + code;
    }

    private static long crc32(File file) throws IOException {
        CRC32 crc = new CRC32();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                crc.update(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return crc.getValue();
    }

    private static final class CancelledException extends IOException {
        CancelledException() {
            super("cancelled by user");
        }
    }

    /** The file part: sent in chunks, reporting progress and stopping on cancel. */
    private static final class FileBody extends RequestBody {
        private static final int CHUNK = 16 * 1024;

        private final File file;
        private final MediaType type;
        private final String key;
        private final UploadOptions opts;

        FileBody(File file, MediaType type, String key, UploadOptions opts) {
            this.file = file;
            this.type = type;
            this.key = key;
            this.opts = opts;
        }

        @Override
        public MediaType contentType() {
            return type;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = file.length();
            long sent = 0;
            Source source = Okio.source(file);
            try {
                Buffer buffer = new Buffer();
                long n;
                while ((n = source.read(buffer, CHUNK)) != -1) {
                    if (opts.cancellationSignal != null && opts.cancellationSignal.isCancelled()) {
                        throw new CancelledException();
                    }
                    sink.write(buffer, n);
                    sent += n;
                    if (opts.progressHandler != null && total > 0) {
                        opts.progressHandler.progress(key, (double) sent / total);
                    }
                }
            } finally {
                source.close();
            }
        }
    }
}
