package cw;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import app.api.UrlConfig;
import jq.UploadCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads one local file (type 1: a user's head image) to the app server's upload address as a
 * multipart form ("type", "file") and hands the address the server gives back ("data.url", or
 * "url") to the callback. The callback hears of a missing file, a failed request, a non-2xx answer
 * or an answer without an address through onError.
 */
public final class FileUploader {

    static String uploadUrl = UrlConfig.DefaultApiHost + "v1/upload/file.json";

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    private FileUploader() {
    }

    public static void upload(final int type, String path, final UploadCallback callback) {
        File file = path == null ? null : new File(path);
        if (file == null || !file.isFile()) {
            callback.onError(null, new IOException("no file at " + path), type);
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("type", String.valueOf(type))
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .build();
        CLIENT.newCall(new Request.Builder().url(uploadUrl).post(body).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onError(call, e, type);
            }

            @Override
            public void onResponse(Call call, Response response) {
                Object result;
                String url;
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("upload answered " + response.code());
                    }
                    String text = response.peekBody(Long.MAX_VALUE).string();
                    result = callback.parseNetworkResponse(response, type);
                    JSONObject json = new JSONObject(text);
                    JSONObject data = json.optJSONObject("data");
                    url = data != null ? data.optString("url") : json.optString("url");
                    if (url.isEmpty()) {
                        throw new IOException("upload answer without an address");
                    }
                } catch (Exception e) {
                    callback.onError(call, e, type);
                    return;
                } finally {
                    response.close();
                }
                callback.onResponse(result, url, type);
            }
        });
    }
}
