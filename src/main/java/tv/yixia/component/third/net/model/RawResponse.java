/*
 * Wraps a possibly null OkHttp Response behind null-safe accessors and a size-limited body read;
 * being Closeable, it lets callers release the underlying response with try-with-resources.
 */
package tv.yixia.component.third.net.model;

import android.support.annotation.Nullable;

import java.io.Closeable;
import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Response;

import tv.yixia.component.third.net.okhttp.ServerErrorException;

public class RawResponse implements Closeable {
    private final Response okResponse;

    public RawResponse(Builder builder) {
        this.okResponse = builder.okResponse;
    }

    public static class Builder {
        private Response okResponse;

        public Builder setOkResponse(Response okResponse) {
            this.okResponse = okResponse;
            return this;
        }

        public RawResponse build() {
            return new RawResponse(this);
        }
    }

    /**
     * With no wrapped response, it reports failure, code -1 and null headers.
     */
    public boolean isSuccessful() {
        return okResponse != null ? okResponse.isSuccessful() : false;
    }

    public int code() {
        return okResponse != null ? okResponse.code() : -1;
    }

    public Headers headers() {
        return okResponse == null ? null : okResponse.headers();
    }

    @Nullable
    public String getStringContent() throws Exception {
        String result = null;
        if (okResponse != null && okResponse.body() != null) {
            // contentLength() is -1 when the server sent no length, so such bodies pass the check
            // below and are read whole.
            long contentLength = okResponse.body().contentLength();
            // refuse bodies larger than 2 MB
            if (contentLength > 2097152L) {
                throw new ServerErrorException("<too big data : " + contentLength + ">");
            } else {
                // string() consumes the body, so a second call on the same response cannot read it
                // again.
                result = okResponse.body().string();
            }
        }
        return result;
    }

    @Override
    public void close() throws IOException {
        if (okResponse != null) {
            okResponse.close();
        }
    }
}
