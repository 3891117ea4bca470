/*
 * Replacement for the Qiniu cloud upload SDK (com.qiniu.android), which the registry does not serve:
 * a small working stand-in with only the members this project calls, written from its callers. It
 * uploads a file as one multipart form POST (token, key, file) through OkHttp.
 */
package com.qiniu.android.storage;

import com.qiniu.android.http.ResponseInfo;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Uploads a file to the first host that answers, as a multipart form POST to its root: the token,
 * the key when given, the extra params and the file.
 */
public final class UploadManager {
    private final Configuration configuration;
    private final OkHttpClient client = new OkHttpClient();

    public UploadManager() {
        this(new Configuration.Builder().build());
    }

    public UploadManager(Configuration configuration) {
        this.configuration = configuration;
    }

    /** Uploads the file at filePath (a path or a file:// URL) and waits for the answer. */
    public ResponseInfo syncPut(String filePath, String key, String token, UploadOptions options) {
        if (token == null || token.isEmpty()) {
            return new ResponseInfo(ResponseInfo.INVALID_ARGUMENT, "no token", null);
        }
        File file = new File(filePath != null && filePath.startsWith("file://") ? filePath.substring(7) : String.valueOf(filePath));
        if (!file.isFile() || !file.canRead()) {
            return new ResponseInfo(ResponseInfo.FILE_ERROR, "file does not exist: " + filePath, null);
        }
        UploadOptions opts = options == null ? UploadOptions.defaultOptions() : options;
        ResponseInfo info = null;
        for (String host : configuration.zone.getHosts()) {
            for (int attempt = 0; attempt <= Math.max(0, configuration.retryMax); attempt++) {
                info = post(host, file, key, token, opts);
                if (!info.needRetry()) {
                    return info;
                }
            }
        }
        return info != null ? info : new ResponseInfo(ResponseInfo.NETWORK_ERROR, "no upload host", null);
    }

    private ResponseInfo post(String host, File file, final String key, String token, final UploadOptions options) {
        if (options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
            return new ResponseInfo(ResponseInfo.CANCELLED, "cancelled by user", null);
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("token", token);
        if (key != null) {
            form.addFormDataPart("key", key);
        }
        for (Map.Entry<String, String> param : options.params.entrySet()) {
            form.addFormDataPart(param.getKey(), param.getValue());
        }
        final RequestBody fileBody = RequestBody.create(MediaType.parse(options.mimeType), file);
        form.addFormDataPart("file", file.getName(), new RequestBody() {
            @Override
            public MediaType contentType() {
                return fileBody.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return fileBody.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                final long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        if (options.cancellationSignal != null && options.cancellationSignal.isCancelled()) {
                            throw new InterruptedIOException("cancelled by user");
                        }
                        super.write(source, byteCount);
                        written += byteCount;
                        if (options.progressHandler != null && total > 0) {
                            options.progressHandler.progress(key, (double) written / total);
                        }
                    }
                });
                fileBody.writeTo(counting);
                counting.flush();
            }
        });
        String url = host.startsWith("http://") || host.startsWith("https://") ? host : "https://" + host;
        Request request = new Request.Builder().url(url.endsWith("/") ? url : url + "/").post(form.build()).build();
        try (Response response = client.newCall(request).execute()) {
            String body = response.body() == null ? null : response.body().string();
            String error = null;
            if (response.code() != 200) {
                error = "HTTP " + response.code();
                try {
                    error = new JSONObject(body).optString("error", error);
                } catch (Exception notJson) {
                    // keep the status text
                }
            }
            return new ResponseInfo(response.code(), error, body);
        } catch (InterruptedIOException e) {
            boolean cancelled = options.cancellationSignal != null && options.cancellationSignal.isCancelled();
            return new ResponseInfo(cancelled ? ResponseInfo.CANCELLED : ResponseInfo.NETWORK_ERROR, e.getMessage(), null);
        } catch (IOException e) {
            return new ResponseInfo(ResponseInfo.NETWORK_ERROR, e.getMessage(), null);
        }
    }
}
