/*
 * Sends HTTP requests and returns the response body as text, or for get, parsed by Gson into a
 * given class. post delegates to postWithAuth, which builds a fresh OkHttpClient for each call and
 * blocks until the response arrives. postAsync and get instead use the client from
 * HttpClientManager, and postAsync reports through a ResponseCallback. Query parameters for
 * postWithAuth and get pass through appendParams before the request is built.
 */
package com.cmcm.cmgame.adconfig;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

import lombok.SneakyThrows;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class HttpUtil {

    private static final String TAG = "gamesdk_HttpUtil";

    private static final MediaType JSON_MEDIA_TYPE
            = MediaType.parse("application/json; charset=utf-8");

    public static String post(String url, Map<String, Object> params, String requestBodyStr) {
        return postWithAuth(url, params, requestBodyStr, null);
    }

    @SneakyThrows
    public static String postWithAuth(String url, Map<String, Object> params, String requestBodyStr,
            String auth) {
        if (params != null) {
            url = appendParams(params, url);
        }
        Log.d(TAG, "post: url=" + url + " json=" + requestBodyStr);
        OkHttpClient client = new OkHttpClient();
        Request.Builder req = new Request.Builder();
        // With no body, post is never set, so the builder's default GET method is sent; for
        // example, post(url, null, "") issues a GET.
        if (!TextUtils.isEmpty(requestBodyStr)) {
            req.post(RequestBody.create(JSON_MEDIA_TYPE, requestBodyStr));
        }
        if (!TextUtils.isEmpty(auth)) {
            req.header("Authorization", auth);
        }
        Request request = req.url(url).build();
        Response response = client.newCall(request).execute();
        // A missing response or body yields an empty string rather than null.
        if (response != null && response.body() != null) {
            return response.body().string();
        }
        return "";
    }

    /**
     * Returns at once; the callback runs later on OkHttp's dispatcher thread, not on the caller's
     * thread.
     */
    public static void postAsync(String url, String requestBodyStr, final ResponseCallback callback) {
        // An empty url sends nothing and never invokes the callback.
        if (!TextUtils.isEmpty(url)) {
            Log.d(TAG, "post: url=" + url + "  json:" + requestBodyStr);
            Request request = new Request.Builder()
                    .url(url)
                    .post(RequestBody.create(JSON_MEDIA_TYPE, requestBodyStr))
                    .build();
            HttpClientManager.getInstance().getClient().newCall(request)
                    .enqueue(new Callback() {
                        @Override
                        public void onFailure(Call call, IOException e) {
                            if (callback != null)
                                callback.onError(e);
                        }

                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            // Any status outside 200 to 299 becomes onError with an IOException
                            // carrying the status message, and the response is closed before
                            // returning.
                            if (!response.isSuccessful()) {
                                if (callback != null) {
                                    callback.onError(new IOException(response.message()));
                                }
                                Log.e(TAG, "failure " + response.message());
                                response.close();
                                return;
                            }
                            // The body is only read when a callback exists; a null body skips
                            // onSuccess, so the callback then gets neither result.
                            if (callback != null) {
                                ResponseBody body = response.body();
                                if (body != null) {
                                    callback.onSuccess(body.string());
                                }
                            }
                            response.close();
                        }
                    });
        }
    }

    /**
     * Parses the body into resultCls and returns null when the body is absent or empty; an empty
     * url or a non-2xx status throws RuntimeException, while network failures throw IOException.
     */
    public static <T> T get(String url, Map<String, Object> params, Class<T> resultCls) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new RuntimeException("Url can not be null.");
        }
        if (params != null) {
            url = appendParams(params, url);
        }
        Log.d(TAG, "get: " + url);
        Request request = new Request.Builder()
                .url(url)
                .get()
                .addHeader("Content-Type", "application/json")
                .build();
        Response response = HttpClientManager.getInstance().getClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new RuntimeException("Request failed. Http code = " + response.code());
        }
        ResponseBody body = response.body();

        T resultJson = null;
        if (body != null) {
            String responseBody = body.string();
            Log.d(TAG, "code:" + response.code() + "  url:" + url + "  responseBody: " + responseBody);
            if (!TextUtils.isEmpty(responseBody)) {
                resultJson = new Gson().fromJson(responseBody, resultCls);
            }
        }

        return resultJson;

    }

    /**
     * Receives postAsync results: onSuccess with the body text, onError with the failure or the
     * non-2xx status.
     */
    public interface ResponseCallback {
        void onSuccess(String result);

        void onError(Throwable e);
    }

    /**
     * Appends entries as key=value joined by '&' in the map's iteration order, using each value's
     * string form; for example, url api/list with {a=1, b=x} gives api/list?a=1&b=x. A null or
     * empty map, or an empty url, returns the url unchanged.
     */
    private static String appendParams(Map<String, Object> params, String url) {
        if (params != null && !params.isEmpty() && !TextUtils.isEmpty(url)) {
            StringBuilder sb = new StringBuilder();
            sb.append(url);
            sb.append("?");
            Iterator<Map.Entry<String, Object>> iterator = params.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, Object> entry = iterator.next();
                Object value = entry.getValue();
                sb.append(entry.getKey()).append("=").append(value);
                // Checked after the append so that no trailing '&' follows the last pair.
                if (iterator.hasNext()) {
                    sb.append("&");
                }
            }
            return sb.toString();
        }
        return url;
    }

}
