package cw;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import app.api.ApiHosts;
import jq.UploadCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import tv.yixia.component.third.net.okhttp.BbNetModuleProxy;
import tv.yixia.component.third.net.okhttp.INetModule;

/**
 * Uploads a file to the server's upload address (a form with the upload's type and the file).
 * The server answers with the file's address in data.url (or data itself); the callback hears on
 * the main thread, with the type as the request's id. It goes out on the app's own client (its
 * net module), as NetGo's requests do.
 */
public final class FileUploader {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private FileUploader() {
    }

    /** Starts the upload; a path that names no file throws at once. */
    public static void upload(final int type, String path, final UploadCallback callback) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            throw new IllegalArgumentException("No file to upload at " + path);
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", String.valueOf(type))
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        Request request = new Request.Builder().url(ApiHosts.BookApiPaths.UploadUrl).post(body).build();
        BbNetModuleProxy.getInstance().findSuitableOkHttpClient(INetModule.Identity_Bb).newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                error(call, e);
            }

            @Override
            public void onResponse(final Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("Upload failed with HTTP " + response.code());
                    }
                    final String url = readUrl(response.peekBody(Long.MAX_VALUE).string());
                    final Object result = callback == null ? null : callback.parseNetworkResponse(response, type);
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onResponse(result, url, type);
                            }
                        }
                    });
                } catch (Exception e) {
                    error(call, e);
                } finally {
                    response.close();
                }
            }

            private void error(final Call call, final Exception e) {
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onError(call, e, type);
                        }
                    }
                });
            }
        });
    }

    /** The uploaded file's address in the answer; null when it names none. */
    static String readUrl(String body) throws Exception {
        JSONObject json = new JSONObject(body);
        JSONObject data = json.optJSONObject("data");
        if (data != null) {
            return data.optString("url", null);
        }
        String url = json.optString("data", null);
        return url == null || url.isEmpty() ? null : url;
    }
}
