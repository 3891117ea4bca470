/*
 * Runs each OkHttp request again while the answer is a failure, pausing longer before each new
 * try. intercept counts tries from 1 up to maxRetries and asks shouldRetry whether a response
 * counts as a failure. After an exception, it retries only while the device still reports a
 * network connection. The remaining helpers read a response body as text, but only when it is
 * uncompressed and looks like plain text.
 */
package net.torbeto;

import com.lanveto.push.L;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.internal.http.HttpHeaders;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import tv.yixia.base.push.PushConfig;
import video.yixia.tv.lab.net.NetWorkTypeUtils;

class RetryInterceptor implements Interceptor {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final int retryDelayMs = 1500;

    private final int maxRetries;

    public RetryInterceptor(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        int tryCount = 1;
        Response response = null;
        Request request = chain.request();
        request.url().url().toString();
        try {
            long netallRequestCost = 0;
            while (tryCount <= maxRetries) {
                long startTime = System.currentTimeMillis();
                try {
                    response = chain.proceed(request);
                    long netRequestCost = System.currentTimeMillis() - startTime;
                    if (netRequestCost > 0) {
                        netallRequestCost += netRequestCost;
                    }
                    // A failed answer raises the count and sleeps for retryDelayMs times the new
                    // count: 3000 ms after the first try and 4500 ms after the second. Once the
                    // count passes maxRetries, the loop ends and that last answer, still open, is
                    // returned.
                    if (shouldRetry(response)) {
                        tryCount = tryCount + 1;
                        if (tryCount <= maxRetries) {
                            // Only the last failed answer is handed on; an earlier one is closed so
                            // that the next call can be made.
                            response.close();
                        }
                        L.d("XPush", "new retry:" + tryCount);
                        try {
                            // An interrupt during the pause is rethrown wrapped in a
                            // RuntimeException, which ends all retries.
                            Thread.sleep(retryDelayMs * tryCount);
                        } catch (InterruptedException e) {
                            throw new RuntimeException(e);
                        }
                    } else {
                        return response;
                    }
                } catch (Exception e) {
                    L.e("XPush", "net request err:" + e);
                    long netRequestCost = System.currentTimeMillis() - startTime;
                    if (netRequestCost > 0) {
                        netallRequestCost += netRequestCost;
                    }
                    // A cancelled call, recognised by its "Canceled" message, is rethrown at once
                    // without waiting.
                    if ("Canceled".equalsIgnoreCase(e.getMessage())) {
                        throw e;
                    }
                    // After an exception, the pause is retryDelayMs times the current count, so
                    // 1500 ms after the first try. The count rises only if the network is reported
                    // available; with no network, or on the last allowed try, the exception is
                    // rethrown.
                    if (tryCount < maxRetries) {
                        try {
                            Thread.sleep(retryDelayMs * tryCount);
                        } catch (InterruptedException e1) {
                            throw new RuntimeException(e1);
                        }
                        if (NetWorkTypeUtils.isNetworkAvailable(PushConfig.getInstance().getContext())) {
                            tryCount = tryCount + 1;
                        } else {
                            L.e("XPush", "net request err:no net");
                            throw e;
                        }
                    } else {
                        throw e;
                    }
                }
            }
        } catch (Exception e) {
            e.toString();
            throw e;
        }

        return response;
    }

    /**
     * Any response outside the successful and redirect codes counts as a failure, so a null
     * response, a 304 or a 404 each lead to another try.
     */
    private boolean shouldRetry(Response response) {
        return !(response != null && (response.isSuccessful() || response.isRedirect()));
    }

    private boolean isCompressed(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }

    /**
     * Checks at most the first 64 bytes, decoding up to 16 code points. Any control character
     * other than whitespace, or a UTF-8 sequence cut off by the end of the buffer, makes the text
     * count as binary.
     */
    static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            buffer.copyTo(prefix, 0, buffer.size() < 64 ? buffer.size() : 64);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }
    
    private String readBody(Response response) throws Exception {
    	if (response == null) {
    		return null;
    	}
    	ResponseBody responseBody = response.body();
    	if (responseBody == null) {
    		return null;
    	}
    	long contentLength = responseBody.contentLength();
    	if (HttpHeaders.hasBody(response) && !isCompressed(response.headers())) {
	    	// A clone of the fully buffered body is read, so the body's own buffer stays unread
	    	// for whoever consumes the response next.
	    	BufferedSource source = responseBody.source();
	        source.request(Long.MAX_VALUE); // Buffer the entire body.
	        Buffer buffer = source.buffer();
	        Charset charset = UTF8;
	        MediaType contentType = responseBody.contentType();
	        if (contentType != null) {
	            try {
	                charset = contentType.charset(UTF8);
	            } catch (UnsupportedCharsetException e) {
	                return null;
	            }
	        }
	        if (!isPlainText(buffer)) {
	            return null;
	        }
	        // A content length of 0 returns null, while an unknown length of -1 still reads the
	        // buffered text.
	        if (contentLength != 0) {
	            return buffer.clone().readString(charset);
	        }
    	}
    	return null;
    }

}
