/*
 * Posts a map of parameters as signed JSON and reports the decoded reply through a Callback2.
 * postJson lazily builds one shared OkHttp client, wraps the parameters under a "common" key,
 * signs that JSON text with sign, and sends it asynchronously. The response bytes are then decoded
 * with DecodeUtil on OkHttp's callback thread. Every request passes through a RetryInterceptor
 * that allows up to 100 tries.
 */
package net.torbeto;

import com.lanveto.push.L;

import java.io.IOException;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import tv.yixia.base.util.DecodeUtil;
import tv.yixia.base.util.DigestUtil;

public class PushClient2 {

    public static final String EMPTY = "";
    OkHttpClient client;

    /**
     * Builds the client on first use only; later calls reuse it with its 10-second connect and
     * read timeouts.
     */
    private void ensureClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.connectTimeout(10 * 1000, TimeUnit.MILLISECONDS);
            builder.readTimeout(10 * 1000, TimeUnit.MILLISECONDS);
            builder.retryOnConnectionFailure(true);
            builder.addInterceptor(new RetryInterceptor(100));
            builder.followRedirects(true);
            client = builder.build();
        }
    }
    
    static String sign(JSONObject data) {
    	return computeDigest(data.toString(), EMPTY);
    }

	/**
	 * The signature is 20 lowercase characters, taken from index 2 up to 22 of the digest of
	 * content followed by appSecret. A digest shorter than 22 characters throws, and postJson's
	 * catch turns that into a log line.
	 */
	private static String computeDigest(String content, String appSecret) {
		return DigestUtil.digest(content + appSecret).substring(2, 22).toLowerCase(Locale.ENGLISH);
	}

    public void postJson(String url, Map<String, String> paramsMap, final Callback2<String> callback) {
        ensureClient();
        // A null or empty map fails at once through the callback, before any JSON is built.
        if (paramsMap == null || paramsMap.isEmpty()) {
            if (callback != null) {
                callback.onFailure("param err!");
            }
            return;
        }
        JSONObject data = new JSONObject();
        try {
			data.put("common", new JSONObject(paramsMap));
			// The signature is computed over the same JSON text that is then sent as the body, so
			// both come from this one data object.
			String sign = sign(data);
			String postBody = null;
			if (data != null) {
				postBody = data.toString();
			}
			if (postBody != null) {
				RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postBody);
				Request request = new Request.Builder().url(url).header("sign", sign).post(body).build();
				client.newCall(request).enqueue(new Callback() {
				    @Override
				    public void onFailure(Call call, IOException e) {
				        if (callback != null) {
				            callback.onFailure(e != null ? e.toString() : "unknow err");
				        }
				    }
				
				    @Override
				    public void onResponse(Call call, Response response) throws IOException {
				        ResponseBody body = response.body();
				        if (body != null) {
				            // Any throwable here, including one thrown by the caller's onSuccess,
				            // is logged and reported as a "parse msg err" failure.
				            try {
				                byte[] bodyBytes = body.bytes();
				                String content = DecodeUtil.decode(bodyBytes, "");
				                if (content != null) {
				                    if (callback != null) {
				                        callback.onSuccess(content);
				                    }
				                } else {
				                    if (callback != null) {
				                        callback.onFailure("result empty");
				                    }
				                }
				            } catch (Throwable throwable) {
				                L.e("XPush", "parse msg err:" + throwable);
				                if (callback != null) {
				                    callback.onFailure("parse msg err");
				                }
				            }
				        } else if (callback != null) {
				            callback.onFailure("body empty!");
				        }
				    }
				});
			}
		} catch (Throwable thr) {
			thr.printStackTrace();
			L.e("XPush", "init request err :" + thr);
		}
    }

    public interface Callback2<T> {
        public void onSuccess(T data) throws IOException;

        void onFailure(String err);
    }

}
