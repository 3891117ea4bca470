/*
 * Handles the response side of request encryption. After the request has run, a body whose content
 * type is exactly application/octet-stream is read whole and decrypted by AcosUtil into a string.
 * It is then returned as a new body with the same content type, but only while AcosSwitch is
 * enabled.
 */
package tv.yixia.component.third.net.okhttp;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.lanveto.utils.AcosSwitch;
import com.lanveto.utils.AcosUtil;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;
import okhttp3.ResponseBody;

import video.yixia.tv.lab.logger.DebugLog;

public class OkHttpDecryptResponseInterceptor implements Interceptor {
    @Override
    public Response intercept(@NonNull Chain chain) throws IOException {
        Response originalResponse = chain.proceed(chain.request());
        Response.Builder responseBuilder = originalResponse.newBuilder();

        ResponseBody body = originalResponse.body();
        if (body == null || body.contentType() == null) {
            return originalResponse;
        }

        // This is an exact string match, so a type with parameters, such as a charset suffix,
        // passes through unchanged.
        if (!TextUtils.equals(body.contentType().toString(), "application/octet-stream")) {
            return originalResponse;
        }
        if (!AcosSwitch.getInstance().isEnabled()) {
            return originalResponse;
        }
        // bytes() buffers the whole body in memory and consumes the original stream.
        byte[] sourceData = originalResponse.body().bytes();
        if (sourceData != null && sourceData.length > 0) {
            if (DebugLog.isDebug()) DebugLog.d("ResponseInterceptor", "before AcosUtil.decrypt");
            String result = AcosUtil.decrypt(sourceData);
            if (DebugLog.isDebug()) DebugLog.d("ResponseInterceptor", "content = " + result);
            body = ResponseBody.create(originalResponse.body().contentType(), result);
            responseBuilder.body(body);
            return responseBuilder.build();
        }

        return originalResponse;
    }
}
