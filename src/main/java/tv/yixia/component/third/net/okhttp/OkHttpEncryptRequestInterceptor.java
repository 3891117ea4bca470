/*
 * Encrypts JSON request bodies before they are sent. A request goes through unchanged unless
 * BbNetModuleProxy marks its URL for encryption, its body type is exactly application/json;
 * charset=utf-8, the body text is non-empty and AcosSwitch is enabled. When all of these hold, the
 * JSON text is encrypted with AcosUtil and sent as an application/octet-stream body with the
 * original HTTP method.
 */
package tv.yixia.component.third.net.okhttp;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanveto.utils.AcosSwitch;
import com.lanveto.utils.AcosUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import video.yixia.tv.lab.io.IoUtil;

public class OkHttpEncryptRequestInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Request request = chain.request();
        boolean encryption = BbNetModuleProxy.getInstance().encryption(request.url().toString());
        if (!encryption) {//如果当次请求不需要加密，则不进行加密
            return chain.proceed(request);
        }
        RequestBody requestBody = request.body();
        // A missing body or content type yields an empty string, which fails the exact match
        // below.
        String mediaType = requestBody != null && requestBody.contentType() != null ? requestBody.contentType().toString() : "";
        if (!TextUtils.equals(mediaType, "application/json; charset=utf-8")) {
            return chain.proceed(request);
        }
        String body = bodyToString(requestBody);
        if (TextUtils.isEmpty(body)) {
            return chain.proceed(request);
        }
        if (!AcosSwitch.getInstance().isEnabled()) {
            return chain.proceed(request);
        }
        byte[] encryptedData = AcosUtil.encryption(body);

        RequestBody writeBody = okhttp3.RequestBody.create(okhttp3.MediaType.parse("application/octet-stream"), encryptedData);
        Request newRequest = request.newBuilder().method(request.method(), writeBody).build();
        return chain.proceed(newRequest);
    }

    /**
     * Serializes the body into an in-memory buffer and reads it as UTF-8; a null body or any write
     * error gives an empty string, which makes the caller send the request unencrypted.
     */
    private static String bodyToString(RequestBody request) {
        final Buffer buffer = new Buffer();
        try {
            if (request == null) {
                return "";
            }
            request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            IoUtil.closeQuietly(buffer);
        }
    }
}
